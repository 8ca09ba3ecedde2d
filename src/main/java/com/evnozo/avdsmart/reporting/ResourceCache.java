/*
 * Keeps a lazily created singleton cache of four button images stored under the app's files
 * directory. When the cache is created, it hashes each image file already on disk with MD5, then
 * asks the remote version endpoint for the current hashes. VersionCheckHandler compares the two
 * sets and either loads the local file or calls downloadResource. baseUrl is set only by that
 * handler, so a download can only follow a successful version check.
 */
package com.evnozo.avdsmart.reporting;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.loopj.android.http.AsyncHttpClient;
import com.evnozo.avdsmart.struct.CachedResource;
import com.evnozo.avdsmart.struct.HexUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ResourceCache {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ResourceCache _instance = null;

    /**
     * One client serves the version check, the downloads and VersionCheckHandler's retries.
     */
    static AsyncHttpClient httpClient = new AsyncHttpClient();
    // The resource host; the avdsmart.host setting points it elsewhere, such as a local server.
    static final String CHECK_URL = System.getProperty("avdsmart.host", "http://www.sdk-host.example") + "/appsource/checkver.php?vendor=client";

    Map<String, CachedResource> resources = new HashMap<>();
    String baseUrl;
    String cacheDir;

    private ResourceCache(String configPath) {
        // The directory must exist before any cached file is read or written under it.
        cacheDir = configPath + "/avd/res/";
        new File(cacheDir).mkdirs();

        // A name maps to null when its file is missing or empty, so the version check always
        // downloads it.
        resources.put("back_over.png", loadResource("back_over.png"));
        resources.put("back.png", loadResource("back.png"));
        resources.put("close_over.png", loadResource("close_over.png"));
        resources.put("close.png", loadResource("close.png"));
    }

    /**
     * Reads ScreenInfo.filesDir, so that must be set before the first call; the version check is
     * started only once, at creation.
     */
    public static ResourceCache getInstance() {
        if(_instance == null) {
            _instance = new ResourceCache(ScreenInfo.filesDir);
            _instance.checkVersion();
        }
        return _instance;
    }

    private CachedResource loadResource(String name) {
        try {
            File file = new File(cacheDir + name);
            // A missing file reports length 0, so it returns null instead of throwing.
            if((int) file.length() <= 0)
                return null;
            FileInputStream fs = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] buff = new byte[8192];
            int len;

            // Hashes the file in 8 KB chunks so it never has to fit in memory at once.
            while((len = fs.read(buff)) > 0) {
                digester.update(buff, 0, len);
            }
            byte[] digestBytes = digester.digest();

            fs.close();
            // The drawable is an empty placeholder until VersionCheckHandler replaces it after a
            // hash match.
            return new CachedResource(HexUtils.toHex(digestBytes), new BitmapDrawable());
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses a 5000 ms timeout; the request is asynchronous and its result arrives in
     * VersionCheckHandler.
     */
    public void checkVersion() {
        httpClient.setTimeout(5000);
        httpClient.get(CHECK_URL, new VersionCheckHandler(this));
    }

    /**
     * Appends resName to baseUrl, which stays null until the version check succeeds, so this is
     * only called from that handler.
     */
    final void downloadResource(final String resName, String resHash) {
        httpClient.get(baseUrl + resName, new CacheFileResponseHandler(this, resName, resHash));
    }

    /**
     * Returns null for unknown names and for images whose file was missing at startup.
     */
    public Drawable getDrawable(String resName) {
        CachedResource res = resources.get(resName);
        return res != null ? res.drawable : null;
    }
}

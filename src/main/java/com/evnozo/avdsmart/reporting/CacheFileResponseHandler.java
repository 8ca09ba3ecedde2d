/*
 * Downloads a file into a ResourceCache's cache directory and registers it there. On success the
 * bytes are written to cacheDir plus fileName, and that path is loaded as a BitmapDrawable and
 * stored in the cache's resources map under fileName, paired with cacheKey. On failure it pauses,
 * then requests baseUrl plus fileName again with itself as the handler.
 */
package com.evnozo.avdsmart.reporting;

import android.graphics.drawable.BitmapDrawable;

import com.evnozo.avdsmart.struct.CachedResource;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

class CacheFileResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {

    final ResourceCache loader;
    final String fileName;
    final String cacheKey;

    CacheFileResponseHandler(ResourceCache loader, String fileName, String cacheKey) {
        this.loader = loader;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // cacheDir and fileName are joined with no separator added between them.
            FileOutputStream fileOutputStream = new FileOutputStream(loader.cacheDir + fileName);
            try {
                fileOutputStream.write(bytes);
            } finally {
                fileOutputStream.close();
            }
            // The map entry is added only after the stream is closed, because the drawable is read
            // back from the written file.
            loader.resources.put(fileName, new CachedResource(cacheKey, new BitmapDrawable(loader.cacheDir + fileName)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // Let's retry here
        try {
            // The pause blocks whichever thread delivers this callback, and each failure sends one
            // more request, so attempts repeat for as long as they fail.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ResourceCache.httpClient.get(loader.baseUrl + fileName, this);
    }
}

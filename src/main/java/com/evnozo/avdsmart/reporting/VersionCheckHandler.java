/*
 * Handles the version endpoint's JSON reply for ResourceCache. It stores the download base URL
 * and, for each of the four button images, compares the server's hash with the MD5 recorded at
 * startup. A match loads the cached file into the existing entry, while a mismatch or missing
 * entry starts a download. On failure it waits and sends the same request again, with no limit on
 * attempts.
 */
package com.evnozo.avdsmart.reporting;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.evnozo.avdsmart.struct.CachedResource;

import org.apache.http.Header;
import org.json.JSONObject;

class VersionCheckHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final ResourceCache cache;

    VersionCheckHandler(ResourceCache resourceCache) {
        cache = resourceCache;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

        // optString returns a default rather than throwing when a key is absent, so a partial
        // reply still reaches fetchResource.
        cache.baseUrl = jsonObject.optString("url");
        String backOverHash = jsonObject.optString("back_over.png");
        String backHash = jsonObject.optString("back.png");
        String closeOverHash = jsonObject.optString("close_over.png");
        String closeHash = jsonObject.optString("close.png");

        fetchResource("back_over.png", backOverHash);
        fetchResource("back.png", backHash);
        fetchResource("close_over.png", closeOverHash);
        fetchResource("close.png", closeHash);
    }

    private void fetchResource(String resName, String hash) {
        CachedResource res = cache.resources.get(resName);
        // A null entry means the file was missing or empty at startup, which always leads to a
        // download.
        if(res != null && hash.equals(res.hash)) {
            // match
            Log.d("resource_fetcher", "res " + resName + " is found on local");
            // Replaces the placeholder drawable in place with one decoded from the cached file
            // path.
            res.drawable = new BitmapDrawable(cache.cacheDir + resName);
        }
        else {
            // mismatch
            Log.d("resource_fetcher", "res " + resName + " is now being fetched from web");
            cache.downloadResource(resName, hash);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            // Blocks the calling thread for 5 seconds before retrying.
            Thread.sleep(5000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reuses this handler, so every further failure schedules another attempt.
        ResourceCache.httpClient.get(ResourceCache.CHECK_URL, this);
    }

}

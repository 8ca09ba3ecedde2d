package com.evnozo.avdsmart.reporting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide singleton. Requests are posted to a Handler and dropped without any callback until
 * prepareHandler has succeeded on the main thread.
 */
public class RequestManager {

    com.AVDjHrukkNkTf.AVDjHrukkNkTf.AVDjHrukkNkTf.AVDMfzyTAgSSyBM client = new com.AVDjHrukkNkTf.AVDjHrukkNkTf.AVDjHrukkNkTf.AVDMfzyTAgSSyBM();
    private static RequestManager instance = null;
    public boolean enabled = false;
    private Handler handler;

    public static RequestManager getInstance() {
        if(instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Succeeds only on the main thread. Called elsewhere, it clears the handler, so every later
     * request is ignored until it is called again from the main thread.
     */
    public  boolean prepareHandler() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
            return true;
        }
        else {
            handler = null;
            return false;
        }
    }

    private RequestManager() {
        client.AVDUOvxQuLiEVkg(true);
        client.AVDUOvxQuLiEVkg(30000);
    }

    public void init(Context context) {
        client.AVDUOvxQuLiEVkg(context, true);
    }

    public void requestJson(String url, DataCallback callback) {
        // A null handler means prepareHandler has not succeeded, so the request is discarded
        // silently.
        if(handler == null) return;
        handler.post(new JsonRequestTask(this, callback, url));
    }

    public void requestDrawable(String url, ResourceListener listener) {
        if(handler == null) return;
        handler.post(new DrawableLoadTask(this, url, listener));
    }

    public void requestString(String url, ReportCallback callback) {
        if(handler == null) return;
        handler.post(new StringRequestTask(this, callback, url));
    }

}

/*
 * One shared instance wraps a single async HTTP client. Each request method posts a task to a
 * Handler, and that task starts the HTTP call. prepareHandler has to succeed first, because while
 * the handler is null every request method returns without doing anything.
 */
package com.evnozo.avdsmart.reporting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RequestManager {

    com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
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
     * Binds the handler to the current looper and returns true only on the main thread; on any
     * other thread it clears the handler, which turns off later requests.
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
        client.setEnableRedirects(true);
        client.setTimeout(30000);
        // ReportManager encodes its parameters itself; the client must send them as they are.
        client.setURLEncodingEnabled(false);
    }

    public void init(Context context) {
        client.cancelRequests(context, true);
    }

    public void requestJson(String url, DataCallback callback) {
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

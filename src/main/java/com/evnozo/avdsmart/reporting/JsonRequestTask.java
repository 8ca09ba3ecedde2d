/*
 * Runnable posted by RequestManager to its handler: it wraps itself in a JsonCharsetHandler, logs
 * that handler's charset, and sends a GET for url through the shared client, so the handler can
 * reach this task's callback and url.
 */
package com.evnozo.avdsmart.reporting;

import android.util.Log;

class JsonRequestTask implements Runnable {

    final RequestManager requestManager;
    final DataCallback callback;
    final String url;

    JsonRequestTask(RequestManager requestManager, DataCallback callback, String url) {
        this.requestManager = requestManager;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        com.loopj.android.http.JsonHttpResponseHandler charsetHandler = new JsonCharsetHandler(this);
        Log.w("charset","charset in json handler" + charsetHandler.getCharset());
        requestManager.client.get(url, charsetHandler);
    }

}

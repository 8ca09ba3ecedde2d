/*
 * Runnable posted by requestString: it wraps itself in a StringResponseHandler, logs that
 * handler's charset, and sends a GET for url through the shared client, so the handler can reach
 * this task's callback and url.
 */
package com.evnozo.avdsmart.reporting;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

class StringRequestTask implements Runnable {
    final RequestManager requestManager;
    final ReportCallback callback;
    final String url;

    StringRequestTask(RequestManager requestManager, ReportCallback callback, String url) {
        this.requestManager = requestManager;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        TextHttpResponseHandler charsetHandler = new StringResponseHandler(this);
        Log.w("charset", "charset in string handler" + charsetHandler.getCharset());
        requestManager.client.get(url, charsetHandler);
    }
}

/*
 * Passes a text HTTP response to a StringRequestTask's callback, together with the task's URL. On
 * success the callback gets the body; on failure it gets the error body.
 */
package com.evnozo.avdsmart.reporting;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class StringResponseHandler extends TextHttpResponseHandler {

    final StringRequestTask task;

    StringResponseHandler(StringRequestTask requestTask) {
        task = requestTask;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The failure body is forwarded unchanged, and the callback runs before the log line,
        // while on success the log comes first.
        task.callback.onFailure(task.url, responseString);
        Log.d("utils", "get string from " + task.url + " onFailure");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.d("utils", "get string from " + task.url + " success");
        task.callback.onSuccess(task.url, responseString);
    }

}

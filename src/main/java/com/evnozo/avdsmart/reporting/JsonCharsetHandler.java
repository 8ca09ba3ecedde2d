/*
 * Passes the outcome of one JSON request back to its task's callback together with the task's url,
 * so the callback can tell requests apart.
 */
package com.evnozo.avdsmart.reporting;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Gives the task's callback the JSON with the task's url; any failure arrives as a string result.
 */
class JsonCharsetHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final JsonRequestTask task;

    JsonCharsetHandler(JsonRequestTask requestTask) {
        task = requestTask;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.d("utils", "get json from " + task.url + " success");
        // A parsed JSON object goes to onJsonResult.
        task.callback.onJsonResult(task.url, jsonObject);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("utils", "get json from " + task.url + " onFailure");
        // Failures go to onStringResult with the raw response text, if there is any.
        task.callback.onStringResult(task.url, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        // A failure that still carries JSON is turned into the string form. The throwable's text
        // stands in for the body, so callbacks only ever see the string failure path.
        onFailure(statusCode, headers, String.valueOf(throwable), throwable);
    }
}

/*
 * Receives a request's result as parsed JSON, as text, or as any object.
 */
package com.evnozo.avdsmart.reporting;

import org.json.JSONObject;

public interface DataCallback {
    void onJsonResult(String url, JSONObject result);
    void onStringResult(String url, String result);
    void onResult(Object result);
}

/*
 * Handles the answer to a template's "com.json" config request. A JSON answer can set the holder's
 * size and gives the image url, which it then requests through an ImageLoadCallback. A string
 * answer makes it wait and request the same config again with this same callback. The holder's
 * loadState, set to processing by setTracker, becomes ready only once the image arrives.
 */
package com.evnozo.avdsmart.popup;

import com.evnozo.avdsmart.reporting.DataCallback;
import com.evnozo.avdsmart.reporting.RequestManager;
import com.evnozo.avdsmart.reporting.ReportManager;

import org.json.JSONObject;

class ConfigLoadCallback implements DataCallback {
    final ReportManager tracker;
    final TemplateAdBase holder;
    final String basePath;

    ConfigLoadCallback(TemplateAdBase holder, ReportManager tracker, String basePath) {
        this.holder = holder;
        this.tracker = tracker;
        this.basePath = basePath;
    }

    public void onResult(Object result) {
    }

    public void onJsonResult(String id, JSONObject json) {
        // "imgurl" is preferred and "bgurl" is the fallback; with neither, no image is requested
        // and loadState stays processing.
        JSONObject node = json.optJSONObject("imgurl");
        if (node == null) {
            node = json.optJSONObject("bgurl");
        }

        // Carousel and prompter configs set the size, and a missing key keeps the current value.
        // For example, width "320" becomes 320; a non-numeric value makes parseInt throw.
        if (holder.templateType.equals("carrousel") || holder.templateType.equals("prompter")) {
            holder.width = Integer.parseInt(json.optString("width", String.valueOf(holder.width)));
            holder.height = Integer.parseInt(json.optString("height", String.valueOf(holder.height)));
        }

        if (node != null) {
            node = node.optJSONObject("url");
            // Storing the url lets ImageLoadCallback retry with it, and makes later setTracker
            // calls skip the config request, because that request needs an empty imageUrl.
            holder.imageUrl = tracker.buildUrl(node);
            RequestManager.getInstance().requestDrawable(holder.imageUrl, new ImageLoadCallback(this));
        }
    }

    /**
     * Each string answer leads to one more request after a three-second pause, and this code sets
     * no limit on retries.
     */
    public void onStringResult(String id, String value) {
        // Wait, then request the configuration again
        try {
            // This sleep blocks whatever thread delivers the callback; an interrupt is ignored, so
            // the request is still sent.
            Thread.sleep(3 * 1000);
        } catch (InterruptedException ignored) {
        }
        RequestManager.getInstance().requestJson(basePath + "com.json", this);
    }
}

/*
 * Runnable posted by RequestManager that sends a GET for an image URL and hands the response to a
 * DrawableResponseHandler that accepts only JPEG and PNG content.
 */
package com.evnozo.avdsmart.reporting;

class DrawableLoadTask implements Runnable {

    final RequestManager requestManager;
    final String url;
    final ResourceListener callback;

    DrawableLoadTask(RequestManager requestManager, String url, ResourceListener callback) {
        this.requestManager = requestManager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        requestManager.client.get(url, new DrawableResponseHandler(this, new String[]{"image/jpeg", "image/png"}));
    }

}

/*
 * Decodes a downloaded image into a Drawable and passes it, with its URL, to the listener of the
 * DrawableLoadTask that started the request.
 */
package com.evnozo.avdsmart.reporting;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

class DrawableResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
    final DrawableLoadTask task;

    DrawableResponseHandler(DrawableLoadTask task, String[] contentType) {
        // The base handler accepts only the listed content types, and it treats a response of any
        // other type as a failure.
        super(contentType);
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        Log.d("utils", "get drawable from " + task.url + " success");
        Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(bytes), "drawable");
        task.callback.onDrawableLoaded(task.url, drawable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failure goes to the same listener through onStringLoaded with a message, rather than
        // as a drawable.
        task.callback.onStringLoaded(task.url, "get drawable from " + task.url + " failed");
        Log.d("utils", "get drawable from " + task.url + " onFailure");
    }
}

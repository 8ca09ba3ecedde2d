/*
 * Receives the template image: a drawable is stored on the holder and marks it ready, and a string
 * answer waits three seconds before requesting the holder's imageUrl again.
 */
package com.evnozo.avdsmart.popup;

import android.graphics.drawable.Drawable;

import com.evnozo.avdsmart.reporting.RequestManager;
import com.evnozo.avdsmart.reporting.ResourceListener;

class ImageLoadCallback implements ResourceListener {
    final ConfigLoadCallback parent;

    ImageLoadCallback(ConfigLoadCallback parent) {
        this.parent = parent;
    }

    public void onDrawableLoaded(String id, Drawable drawable) {
        parent.holder.drawable = drawable;
        parent.holder.loadState = LoadState.ready;
    }

    public void onStringLoaded(String id, String value) {
        // Wait, then load the image again
        try {
            Thread.sleep(3 * 1000);
        } catch (InterruptedException ignored) {
        }
        // The url is read from the holder each time, so a retry uses whatever url is stored there
        // now.
        RequestManager.getInstance().requestDrawable(parent.holder.imageUrl, this);
    }
}

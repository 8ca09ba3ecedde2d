/*
 * Callback for a loaded drawable or string, each keyed by its request URL.
 */
package com.evnozo.avdsmart.reporting;

import android.graphics.drawable.Drawable;

public interface ResourceListener {
    void onDrawableLoaded(String url, Drawable drawable);
    void onStringLoaded(String url, String str);
}

/*
 * Web ad that can be placed inside the caller's own layout as well as in the inherited popup.
 * createView replaces any earlier inline web view with a new one loaded for a given spot, and
 * dismiss clears both the popup and the inline content.
 */
package com.evnozo.avdsmart.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.evnozo.avdsmart.callback.AVDEventListener;
import com.evnozo.avdsmart.reporting.ScreenInfo;
import com.evnozo.avdsmart.struct.JsCallBuilder;
import com.evnozo.avdsmart.view.AdWebView;
import com.evnozo.avdsmart.view.CallbackRelativeLayout;

import org.json.JSONObject;

public class WebPopupAd extends AdDisplayBase {
    protected AdWebView inlineWebView;

    public boolean clickable;

    public WebPopupAd(AVDEventListener eventListener, View anchorView) {
        super(eventListener, anchorView);
    }

    @Override
    public CallbackRelativeLayout createView(Context context, String pid, String sid, JSONObject params, int left, int top, AdActionListener handler) {
        if (inlineWebView != null) {
            inlineWebView.clear_content();
        }

        // The context is cast to Activity, so any other kind of context throws ClassCastException
        // here.
        inlineWebView = new AdWebView((Activity) context);
        inlineWebView.set_event_callback(handler);
        // The spot starts at left and top and uses this object's own width and height fields; for
        // example, left 10, top 20, width 300 and height 100 give Rect(10, 20, 310, 120).
        inlineWebView.load_url(ScreenInfo.buildParams(new Rect(left, top, left + width, top + height)), new JsCallBuilder(params, templateType, pid));

        return inlineWebView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The inline view keeps its reference after clearing, so the next createView clears it
        // once more before replacing it.
        if (inlineWebView != null) {
            inlineWebView.clear_content();
        }
    }
}

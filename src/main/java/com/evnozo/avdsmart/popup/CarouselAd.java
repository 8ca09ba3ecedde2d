/*
 * Carousel template: it uses TemplateAdBase to build the view for the current ad and makes the
 * whole view clickable through a TemplateClickHandler that holds the page id, context, params and
 * slot id.
 */
package com.evnozo.avdsmart.popup;

import android.content.Context;
import android.view.View;

import com.evnozo.avdsmart.callback.AVDEventListener;
import com.evnozo.avdsmart.view.CallbackRelativeLayout;

import org.json.JSONObject;

public class CarouselAd extends TemplateAdBase {
    public CarouselAd(AVDEventListener eventListener, View anchorView) {
        super(eventListener, anchorView);
    }

    @Override
    public CallbackRelativeLayout createView(Context context, String pid, String sid, JSONObject params, int width, int height, AdActionListener handlers) {
        CallbackRelativeLayout view = super.createView(context, pid, sid, params, width, height, handlers);
        // TemplateAdBase.createView returns null when building the view throws, for example when
        // dataList has no entry at currentIndex, and that null is returned without a listener.
        if (view != null) {
            view.setOnClickListener(new TemplateClickHandler(this, pid, context, params, sid));
        }

        return view;
    }
}

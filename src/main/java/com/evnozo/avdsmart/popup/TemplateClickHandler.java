/*
 * Click listener that opens a template's page.
 */
package com.evnozo.avdsmart.popup;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * A tap on a template's view opens its full ad page.
 */
class TemplateClickHandler implements View.OnClickListener {
    final TemplateAdBase ad;
    final String pageId;
    final Context context;
    final JSONObject params;
    final String slotId;

    TemplateClickHandler(TemplateAdBase ad, String pageId, Context context, JSONObject params, String slotId) {
        this.ad = ad;
        this.pageId = pageId;
        this.context = context;
        this.params = params;
        this.slotId = slotId;
    }

    @Override
    public void onClick(View v) {
        // Arguments go to show as context, params, pageId, slotId. The constructor takes them in a
        // different order (ad, pageId, context, params, slotId), so keep the two orders apart when
        // editing.
        ad.show(context, params, pageId, slotId);
    }
}

package com.evnozo.avdsmart.popup;

import android.content.Context;
import android.view.View;

import com.evnozo.avdsmart.callback.AVDEventListener;
import com.evnozo.avdsmart.reporting.RequestManager;
import com.evnozo.avdsmart.reporting.ReportManager;
import com.evnozo.avdsmart.view.AdContentView;
import com.evnozo.avdsmart.view.CallbackRelativeLayout;

import org.json.JSONObject;

public class TemplateAdBase extends AdDisplayBase {
    LoadState loadState;

    public String imageUrl = "";
    public int currentIndex;
    public int layoutHeight;
    public int layoutWidth;
    public int itemCount;
    public int pageCount;

    public int scrollPosition;
    public boolean visible;
    /* where the popup sits, from the video's top left */
    public int offsetX;
    public int offsetY;

    public TemplateAdBase(AVDEventListener eventListener, View anchorView) {
        super(eventListener, anchorView);

        layoutWidth = -1;
        layoutHeight = -1;
        currentIndex = 0;
        loadState = LoadState.unready;
    }

    @Override
    public CallbackRelativeLayout createView(Context context, String pid, String sid, JSONObject params, int width, int height, AdActionListener handlers) {
        // Any failure, such as an empty dataList or an index out of range, returns null;
        // subclasses check for that.
        try {
            AdData ad = dataList.get(currentIndex);

            AdContentView view = new AdContentView(context, layoutWidth, layoutHeight, ad);
            view.set_event_callback(handlers);
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setTracker(ReportManager tracker) {
        super.setTracker(tracker);
        // The load starts at most once: it is skipped when an image already exists or a load has
        // already begun.
        if (drawable != null) {
            return;
        }

        if (loadState != LoadState.unready) {
            return;
        }

        loadState = LoadState.processing;
        AdData ad = dataList.get(currentIndex);
        // The ad's path is the config's base path, so path "x/" requests "x/com.json".
        String basePath = ad.path;

        // When the path is empty or an image url was already resolved, no request is sent and
        // loadState stays processing.
        if (!basePath.equals("") && imageUrl.equals("")) {
            RequestManager.getInstance().requestJson(basePath + "com.json", new ConfigLoadCallback(this, tracker, basePath));
        }
    }
}

/*
 * Holds the state that every ad display shares: the ad list, template type, image and size. It
 * shows an ad as a web view inside a BubblePopup placed over the anchor view. The show method
 * tears down any earlier popup, wires the new web view to an AdActionHandler, loads it, pauses the
 * player, signals that an ad is showing and then positions the window. AdActionHandler reports
 * through this object's tracker, so setTracker needs to run before close or share events arrive.
 */
package com.evnozo.avdsmart.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.evnozo.avdsmart.BubblePopup;
import com.evnozo.avdsmart.callback.AVDEventListener;
import com.evnozo.avdsmart.reporting.RequestManager;
import com.evnozo.avdsmart.reporting.ReportManager;
import com.evnozo.avdsmart.reporting.ScreenInfo;
import com.evnozo.avdsmart.struct.JsCallBuilder;
import com.evnozo.avdsmart.view.AdWebView;
import com.evnozo.avdsmart.view.CallbackRelativeLayout;

import java.util.Vector;

import org.json.JSONObject;

public class AdDisplayBase {
    public Vector<AdData> dataList = new Vector<>();
    public String templateType;
    public Drawable drawable;
    public int width;
    public int height;

    protected AdWebView popupWebView;
    private View anchorView;
    protected BubblePopup popupWindow;
    protected AVDEventListener eventListener;
    protected ReportManager tracker;

    public AVDEventListener getEventListener() {
        return eventListener;
    }

    public AdDisplayBase(AVDEventListener eventListener, View anchorView) {
        this.eventListener = eventListener;
        this.anchorView = anchorView;
    }

    /**
     * The base version reads none of its arguments and returns a new, empty layout; template
     * subclasses override it to build real content.
     */
    public CallbackRelativeLayout createView(Context context, String pid, String sid, JSONObject params, int width, int height, AdActionListener handlers) {
        return new CallbackRelativeLayout(context);
    }

    public void setTracker(ReportManager tracker) {
        this.tracker = tracker;
    }

    /**
     * Each resource is released and then set to null, so a second call does nothing, and show can
     * call this safely before anything exists.
     */
    public void dismiss() {
        if (popupWebView != null) {
            popupWebView.clear_content();
            popupWebView = null;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show(Context context, JSONObject params, String pid, String sid) {
        // The earlier popup and web view are torn down first, so a display holds at most one of
        // each at a time.
        dismiss();

        popupWebView = new AdWebView(context);
        popupWebView.set_event_callback(new AdActionHandler(this, pid, sid));
        popupWebView.load_url(ScreenInfo.buildParams(null), new JsCallBuilder(params, templateType, pid));

        popupWindow = new BubblePopup(context, popupWebView);
        RequestManager.getInstance().enabled = true;
        // The player is paused and on_show_ad is called before the window is shown;
        // AdActionHandler resumes the player when the ad is closed.
        eventListener.on_player_pause();
        eventListener.on_show_ad();
        popupWindow.setOnDismissListener(new DismissHandler(this));
        Rect rect = ScreenInfo.getAdRect();
        // Shown at the window origin with no gravity, then moved and resized to the ad rectangle.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update(rect.left, rect.top, rect.width(), rect.height());
    }
}

/*
 * Keeps display metrics and an ad rectangle in static fields and builds query strings from them.
 * init must run first: it reads the metrics, then stores the ad rectangle and a base URL carrying
 * type, model, system, version, vendor and density. buildParams appends the button's size and
 * position to that base, in density-independent units.
 */
package com.evnozo.avdsmart.reporting;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenInfo {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    private static Rect visibleFrame;
    public static String filesDir;
    private static String baseUrl;
    private static Rect adRect;

    private static void loadDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        Log.d("density", "device density: "+ displayMetrics.density);

        visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        Log.d("status bar", "top: " + visibleFrame.top);

        filesDir = activity.getFilesDir().getPath();
    }

    public static Rect getAdRect() {
        return adRect;
    }

    public static String buildParams(Rect buttonFrame) {
        String url = baseUrl;
        Rect buttonSize;

        if (buttonFrame == null) {
            // The ad rectangle is copied so the stored one stays unchanged, then shifted up by the
            // visible frame's top, so its coordinates count from that edge.
            buttonSize = new Rect(adRect);
            buttonSize.top -= visibleFrame.top;
            buttonSize.bottom -= visibleFrame.top;
        } else {
            buttonSize = new Rect(buttonFrame);
        }

        // Dividing the int fields by a float truncates: at density 2.0 the rect 0,25,720,451
        // becomes 0,12,360,225, which gives width 360 and height 213.
        if(density != 1.0f) {
            buttonSize.left /= density;
            buttonSize.top /= density;
            buttonSize.right /= density;
            buttonSize.bottom /= density;
        }

        url += "&bW=" + buttonSize.width();
        url += "&bH=" + buttonSize.height();

        url += "&pW=" + buttonSize.width();
        url += "&pH=" + buttonSize.height();

        // With no button frame, the position is always sent as 0,0.
        if (buttonFrame == null) {
            url += "&pX=0";
            url += "&pY=0";
        } else {
            url += "&pX=" + buttonSize.left;
            url += "&pY=" + buttonSize.top;
        }
        return url;
    }

    public static void init(Activity activity, Rect _adRect, String model, String systemVersion, String _baseUrl) {
        loadDisplayMetrics(activity);
        adRect = _adRect;
        baseUrl = _baseUrl;
        // Adding ?type=1 first lets every later parameter, both here and in buildParams, begin
        // with &.
        baseUrl += "?type=1";
        baseUrl += "&model=" + model;
        baseUrl += "&system=android";
        baseUrl += "&sv=" + systemVersion;
        baseUrl += "&vendor=examplevendor";
        baseUrl += "&den=" + density;
    }

}

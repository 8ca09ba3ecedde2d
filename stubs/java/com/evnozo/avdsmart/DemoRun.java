/*
 * The demo's start on a stand-in host: Robolectric plays the Android device here. It starts the
 * stand-in ad server and DemoVideoActivity, plays the video through, plays the ad page's part
 * (the page loads; the corner's page asks for the full page; a full page is closed after a while)
 * and taps the pretip once, printing what the SDK does.
 */
package com.evnozo.avdsmart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import adserver.AdServerStub;

import com.evnozo.avdsmart.overlay.CornerPopupOverlay;
import com.evnozo.avdsmart.overlay.Overlay;
import com.evnozo.avdsmart.popup.AdDisplayBase;
import com.evnozo.avdsmart.view.AdWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    static final int VIDEO_MS = 30000;

    @Test
    public void run() throws Exception {
        AdServerStub server = AdServerStub.shared();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DemoVideoActivity.VIDEO_URL), new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
        DemoVideoActivity activity = Robolectric.buildActivity(DemoVideoActivity.class).setup().get();
        SmartSDK sdk = activity.sdk;
        waitFor(() -> sdk.state == PlayState.enabled && sdk.pretip.drawable != null && sdk.carousel.drawable != null);
        print(0, "config loaded: " + sdk.overlays.size() + " overlays, pretip " + sdk.pretip.width + "x" + sdk.pretip.height
                + ", carousel " + sdk.carousel.width + "x" + sdk.carousel.height);

        Map<String, String> shown = new HashMap<>();
        boolean playing = true, tapped = false;
        int reports = 0, pageOpened = 0;
        for (int t = 0; t < 2 * VIDEO_MS && sdk.state != PlayState.inactivated; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            int at = DemoVideoActivity.getPlayer(activity).getCurrentPosition();
            Map<String, PopupWindow> windows = windows(sdk);
            for (String name : new ArrayList<>(shown.keySet())) {
                if (!windows.containsKey(name) && shown.remove(name) != null) print(at, name + ": gone");
            }
            for (Map.Entry<String, PopupWindow> w : windows.entrySet()) {
                String state = describe(w.getValue());
                if (!state.equals(shown.put(w.getKey(), state))) print(at, w.getKey() + ": " + state);
            }
            if (DemoVideoActivity.getPlayer(activity).isPlaying() != playing) {
                playing = !playing;
                print(at, playing ? "player resumed" : "player paused");
            }
            List<String> all = server.reports();
            for (String r : all.subList(reports, all.size())) print(at, "report " + r);
            reports = all.size();

            PopupWindow page = windows.get("full ad page");
            if (page != null && pageOpened == 0) {
                WebView web = webView(page);
                String url = shadowOf(web).getLastLoadedUrl();
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                print(at, "full page " + url + " loaded, ran " + shadowOf(web).getLastLoadedUrl());
                pageOpened = t;
            } else if (page != null && t - pageOpened >= 1500) {
                print(at, "the page's close");
                ((AdWebView) page.getContentView()).close();
            } else if (page == null) {
                pageOpened = 0;
            }
            if (at >= 14000 && windows(sdk).containsKey("corner overlay") && shown.get("corner overlay").startsWith("at")) {
                print(at, "the corner page's action cornerShowPageTap");
                ((AdWebView) windows(sdk).get("corner overlay").getContentView()).action("cornerShowPageTap");
            }
            if (!tapped && at >= 20000 && sdk.pretipPopup.hasSize()) {
                tapped = true;
                print(at, "tap on the pretip");
                sdk.pretipPopup.getContentView().performClick();
            }
        }
        print(VIDEO_MS, "video finished; the stand-in recorded " + server.reports().size() + " reports");
    }

    /* the SDK's popups by name, with any full ad page that is open */
    static Map<String, PopupWindow> windows(SmartSDK sdk) throws Exception {
        Map<String, PopupWindow> windows = new LinkedHashMap<>();
        for (Overlay ol : sdk.overlays) {
            put(windows, ol instanceof CornerPopupOverlay ? "corner overlay" : "path overlay", field(Overlay.class, ol, "popup"));
            put(windows, "full ad page", field(AdDisplayBase.class, field(Overlay.class, ol, "parent"), "popupWindow"));
        }
        put(windows, "pretip", sdk.pretipPopup);
        put(windows, "carousel", sdk.carouselPopup);
        if (sdk.pretip != null) put(windows, "full ad page", field(AdDisplayBase.class, sdk.pretip, "popupWindow"));
        if (sdk.carousel != null) put(windows, "full ad page", field(AdDisplayBase.class, sdk.carousel, "popupWindow"));
        return windows;
    }

    static void put(Map<String, PopupWindow> windows, String name, Object popup) {
        if (popup != null) windows.put(name, (PopupWindow) popup);
    }

    public static Object field(Class<?> owner, Object o, String name) throws Exception {
        if (o == null) return null;
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String describe(PopupWindow popup) {
        if (!popup.isShowing()) return "gone";
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        return popup.getWidth() <= 1 || popup.getHeight() <= 1 ? "hidden (1x1)" : "at " + lp.x + "," + lp.y + " size " + popup.getWidth() + "x" + popup.getHeight();
    }

    static WebView webView(PopupWindow popup) {
        ViewGroup content = (ViewGroup) popup.getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
        }
        return null;
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void print(int ms, String what) {
        System.out.printf("%6.2fs  %s%n", ms / 1000.0, what);
    }
}

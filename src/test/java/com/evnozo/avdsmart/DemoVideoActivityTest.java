/*
 * Runs the demo end to end under Robolectric. The video is a 30 s shadow media entry. Each test
 * waits until the SDK has loaded its config and both template images. Playback is driven by idling
 * the main looper in 250 ms steps, so the activity's own tick loop feeds times to the SDK. Popups
 * are read through DemoRun.windows by name. Reports come from the shared AdServerStub, counted
 * only from this test's mark onward.
 */
package com.evnozo.avdsmart;

import static com.evnozo.avdsmart.DemoRun.describe;
import static com.evnozo.avdsmart.DemoRun.waitFor;
import static com.evnozo.avdsmart.DemoRun.webView;
import static com.evnozo.avdsmart.DemoRun.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import adserver.AdServerStub;

import com.evnozo.avdsmart.overlay.Overlay;
import com.evnozo.avdsmart.overlay.OverlayPoint;
import com.evnozo.avdsmart.popup.AdData;
import com.evnozo.avdsmart.popup.AdDisplayBase;
import com.evnozo.avdsmart.popup.PrompterAd;
import com.evnozo.avdsmart.reporting.RequestManager;
import com.evnozo.avdsmart.reporting.ResourceCache;
import com.evnozo.avdsmart.struct.AVDExitCode;
import com.evnozo.avdsmart.struct.AVDReturn;
import com.evnozo.avdsmart.struct.ShareInfo;
import com.evnozo.avdsmart.struct.VideoInfo;
import com.evnozo.avdsmart.view.AdWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The demo as a user starts it, against the stand-in ad server: its config (stubs/www/config/demo.json)
 * puts the video at 0,56 320x180, a path overlay over 2-10 s, a corner overlay over 12-18 s, the
 * pretip over 4-9 s and 18-22 s and the carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoVideoActivityTest {
    AdServerStub server;
    ActivityController<DemoVideoActivity> controller;
    DemoVideoActivity activity;
    SmartSDK sdk;
    MediaPlayer player;
    /**
     * How many reports the shared server already held before this test. sent skips those, so
     * reports left by earlier tests are not counted.
     */
    int mark;

    @Before
    public void start() throws Exception {
        server = AdServerStub.shared();
        mark = server.reports().size();
        // MediaInfo(30000, 0) gives a 30000 ms video with no preparation delay. That duration is
        // why 30001 is rejected later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DemoVideoActivity.VIDEO_URL), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // setup takes the activity through create, start and resume, so onCreate starts preparing
        // the player.
        controller = Robolectric.buildActivity(DemoVideoActivity.class).setup();
        activity = controller.get();
        sdk = activity.sdk;
        player = DemoVideoActivity.getPlayer(activity);
        // The tests start only after the config has been built and both template drawables exist,
        // because popup positions and clicks depend on them.
        waitFor(() -> sdk.state == PlayState.enabled && sdk.pretip.drawable != null && sdk.carousel.drawable != null);
    }

    @After
    public void stop() {
        // Destroying the activity runs onDestroy, which exits the SDK and releases the player.
        controller.pause().stop().destroy();
    }

    /**
     * Each 250 ms idle runs the activity's tick and the InteractionTicker it posts. The loop stops
     * at the first position that reaches ms; from 0, playTo(4000) takes 16 steps.
     */
    void playTo(int ms) {
        while (player.getCurrentPosition() < ms) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    List<String> sent(String event) {
        List<String> all = server.reports();
        // The trailing & stops an event from also matching a longer event name that begins with
        // it.
        return all.subList(mark, all.size()).stream().filter(r -> r.contains("eventid=" + event + "&")).toList();
    }

    /* the reports of event, once the first has arrived */
    List<String> reports(String event) throws InterruptedException {
        waitFor(() -> !sent(event).isEmpty());
        return sent(event);
    }

    PopupWindow window(String name) throws Exception {
        // Returns null when no popup of that name exists, as after exit or an unrelated corner
        // action.
        return windows(sdk).get(name);
    }

    /* the host's side of the SDK: the demo's listener, recording what it is told */
    static class Host extends PlayerEventListener {
        final List<String> calls = new ArrayList<>();
        ShareInfo shared;

        Host(DemoVideoActivity activity) { super(activity); }

        @Override
        public void on_player_pause() { calls.add("on_player_pause"); super.on_player_pause(); }

        @Override
        public void on_show_ad() { calls.add("on_show_ad"); }

        @Override
        public void on_share_to_app(ShareInfo info) { shared = info; }
    }

    /**
     * Builds a prompter outside the config, anchored to the content view. It uses the SDK's
     * tracker so its reports reach the server.
     */
    PrompterAd prompter(Host host) {
        PrompterAd ad = new PrompterAd(host, activity.findViewById(android.R.id.content));
        ad.templateType = "prompter";
        ad.dataList.add(new AdData());
        ad.setTracker(sdk.tracker);
        return ad;
    }

    static PopupWindow page(AdDisplayBase ad) throws Exception {
        // Reads the ad's private popupWindow by reflection.
        return (PopupWindow) DemoRun.field(AdDisplayBase.class, ad, "popupWindow");
    }

    @Test
    public void startPlaysTheVideoAndSetsUpTheInteraction() throws Exception {
        assertTrue(player.isPlaying());
        // The video is 320x180 with its top at 56.
        assertEquals(new Rect(0, 56, 320, 236), sdk.anchorRect);
        // One path overlay and one corner overlay come from the config.
        assertEquals(2, sdk.overlays.size());
        playTo(500);
        assertEquals("hidden (1x1)", describe(window("pretip")));
        // the carousel's size and image come from its com.json, through bgurl
        assertEquals("at 190,64 size 120x90", describe(window("carousel")));
        // A tap on the carousel opens its page and pauses the video.
        sdk.carouselPopup.getContentView().performClick();
        assertFalse(player.isPlaying());
        ((AdWebView) page(sdk.carousel).getContentView()).close();
        assertEquals(1, reports("carousel_close_click").size());
    }

    @Test
    public void playerRequestsReachThePlayer() {
        PlayerEventListener listener = new PlayerEventListener(activity);
        listener.on_player_pause();
        assertFalse(player.isPlaying());
        listener.on_player_resume();
        assertTrue(player.isPlaying());
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.release();
        // With EMULATE, a released player throws, so the two calls after this show the listener
        // does not pass that exception on.
        assertThrows(IllegalStateException.class, player::start);
        listener.on_player_resume();
        listener.on_player_pause();
    }

    @Test
    public void pathOverlayFollowsItsPointsAndReportsItsShow() throws Exception {
        // a point's width and height span from its position
        Object first = ((List<?>) DemoRun.field(Overlay.class, sdk.overlays.get(0), "points")).get(0);
        // The point's bounds start at 10,10 and measure 80x40.
        assertEquals(new Rect(10, 10, 90, 50), DemoRun.field(OverlayPoint.class, first, "bounds"));
        playTo(1500);
        assertEquals("hidden (1x1)", describe(window("path overlay")));
        playTo(4000);
        // halfway from 10,10 at 2 s to 210,90 at 6 s, on the video at 0,56
        assertEquals("at 110,106 size 80x40", describe(window("path overlay")));
        playTo(8000);
        assertEquals("at 210,106 size 80x40", describe(window("path overlay")));
        playTo(10000);
        // From 10 s the overlay is hidden again.
        assertEquals("hidden (1x1)", describe(window("path overlay")));
        // Only one hotspot_show report arrives, however many ticks kept the overlay visible.
        assertEquals(1, reports("hotspot_show").size());
        assertTrue(reports("hotspot_show").get(0).contains("&hotid=path-1&"));
        // the overlay's inline web popup is loaded with its own rectangle
        assertTrue(shadowOf(webView(window("corner overlay"))).getLastLoadedUrl().endsWith("&bW=100&bH=50&pW=100&pH=50&pX=200&pY=120"));
    }

    @Test
    public void pretipShowsInsideTheHotspotWindowsOnly() throws Exception {
        // At 3750 the pretip is still hidden; it appears at the 4000 tick.
        playTo(3750);
        assertEquals("hidden (1x1)", describe(window("pretip")));
        playTo(4000);
        assertEquals("at 16,72 size 160x60", describe(window("pretip")));
        // The pretip is still visible at 9750 and hidden from 10000.
        playTo(9750);
        assertEquals("at 16,72 size 160x60", describe(window("pretip")));
        playTo(10000);
        assertEquals("hidden (1x1)", describe(window("pretip")));
        playTo(12000);
        // One show and one hide report cover the whole first window.
        assertEquals(1, reports("pretip_show").size());
        assertEquals(1, reports("pretip_hide").size());
    }

    @Test
    public void cornerOverlayShowsOverItsTimesAndItsPageActs() throws Exception {
        playTo(11750);
        assertEquals("hidden (1x1)", describe(window("corner overlay")));
        playTo(12000);
        // 200,176 is the inline popup's pX=200, pY=120 from its loaded URL, shifted down by the
        // video's top of 56.
        assertEquals("at 200,176 size 100x50", describe(window("corner overlay")));
        AdWebView corner = (AdWebView) window("corner overlay").getContentView();
        corner.pause(true);
        assertFalse(player.isPlaying());
        corner.pause(false);
        assertTrue(player.isPlaying());
        // An action other than cornerShowPageTap removes the corner overlay without opening the
        // full page.
        corner.action("other");
        assertNull(window("corner overlay"));
        assertNull(window("full ad page"));
        // cornerShowPageTap opens the full page over the video rectangle and pauses playback.
        corner.action("cornerShowPageTap");
        assertEquals("at 0,56 size 320x180", describe(window("full ad page")));
        assertFalse(player.isPlaying());
    }

    @Test
    public void fullPageOpensLoadsClosesAndReports() throws Exception {
        Host host = new Host(activity);
        PrompterAd ad = prompter(host);
        // A size of 0x0 and a null listener are enough here; the click is what opens the page.
        ad.createView(activity, "p-1", "s-1", new JSONObject("{\"title\":\"T\"}"), 0, 0, null).performClick();
        PopupWindow page = page(ad);
        // The full page covers exactly the video's rectangle.
        assertEquals("at 0,56 size 320x180", describe(page));
        assertFalse(player.isPlaying());
        // The host is asked to pause before it is told an ad is shown.
        assertEquals(List.of("on_player_pause", "on_show_ad"), host.calls);
        WebView web = webView(page);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(DemoVideoActivity.SERVER_URL + "page.html?type=1&"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&bW=320&bH=180&pW=320&pH=180&pX=0&pY=0"));
        // Pretends the page has finished loading, which makes AdWebView run its showAd call.
        shadowOf(web).getWebViewClient().onPageFinished(web, "page.html");
        assertEquals("javascript:showAd({\"title\":\"T\"}, \"hotspot\", \"p-1\");", shadowOf(web).getLastLoadedUrl());

        // ticking stops while the page is up
        sdk.avd_update_time(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hidden (1x1)", describe(window("pretip")));

        ((AdWebView) page.getContentView()).share("mail", "Title", "http://a/", "http://a/p.png", "text");
        assertEquals("Title", host.shared.title);
        assertEquals("http://a/p.png", host.shared.pic_url);
        // The share report carries the page id as hotid and the slot id as invideo_id.
        assertTrue(reports("share_click").get(0).contains("&hotid=p-1&invideo_id=s-1&"));

        ((AdWebView) page.getContentView()).close();
        assertFalse(page.isShowing());
        assertTrue(player.isPlaying());
        // In the close report the slot id moves to p3infoid and invideo_id is empty.
        assertTrue(reports("p3_close_click").get(0).contains("&hotid=p-1&invideo_id=&p3infoid=s-1&"));
        // With the page closed, a fed time ticks again and places the pretip.
        sdk.avd_update_time(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("at 16,72 size 160x60", describe(window("pretip")));
    }

    @Test
    public void pageThatDoesNotLoadIsClosed() throws Exception {
        PrompterAd ad = prompter(new Host(activity));
        ad.show(activity, new JSONObject(), "p-1", "s-1");
        PopupWindow page = page(ad);
        // The page never finishes loading, so waitFor lasts through the real LOAD_TIMEOUT until
        // the timer closes it.
        waitFor(() -> !page.isShowing());
        assertFalse(page.isShowing());
        // Closing the page cleared the shared flag, and playback resumed.
        assertFalse(RequestManager.getInstance().enabled);
        assertTrue(player.isPlaying());
    }

    @Test
    public void backGoesBackOnlyThroughHistoryAndCloseCloses() throws Exception {
        PrompterAd ad = prompter(new Host(activity));
        ad.show(activity, new JSONObject(), "p-1", "s-1");
        PopupWindow page = page(ad);
        ViewGroup layout = (ViewGroup) page.getContentView();
        WebView web = webView(page);
        View back = layout.getChildAt(1), close = layout.getChildAt(2);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history, the back key is not consumed and the Back button does not go back.
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_BACK, key));
        back.performClick();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(true);
        // With history, the key and the button each go back once, for two calls in total.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, key));
        back.performClick();
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        // the buttons show the cached images, the _over ones when pressed
        back.setPressed(true);
        assertSame(ResourceCache.getInstance().getDrawable("back_over.png"), back.getBackground().getCurrent());
        close.performClick();
        assertFalse(page.isShowing());
    }

    @Test
    public void badInputsAnswerTheirCodesAndHideAndExitEndTheInteraction() throws Exception {
        Rect rect = new Rect(0, 0, 320, 180);
        // Each bad input returns its own code and leaves the running interaction as it was.
        assertEquals(AVDReturn.AVDInvalidVideoID, sdk.avd_start(new VideoInfo("g", "", 1000, rect)));
        assertEquals(AVDReturn.AVDInvalidTimestamp, sdk.avd_start(new VideoInfo("g", "v", 0, rect)));
        assertEquals(AVDReturn.AVDInvalidPosition, sdk.avd_start(new VideoInfo("g", "v", 1000, new Rect())));
        assertEquals(AVDReturn.AVDInvalidTimestamp, sdk.avd_update_time(-1));
        assertEquals(AVDReturn.AVDInvalidTimestamp, sdk.avd_update_time(30001));

        // At 4250 the pretip and the path overlay are both inside their windows.
        playTo(4250);
        assertEquals(AVDReturn.AVDSuccess, sdk.avd_hide_interaction());
        // Ticks after the hide keep both at 1x1.
        playTo(5000);
        assertEquals("hidden (1x1)", describe(window("pretip")));
        assertEquals("hidden (1x1)", describe(window("path overlay")));
        assertEquals(AVDReturn.AVDSuccess, sdk.avd_exit(AVDExitCode.AVDExitUserAbort));
        // After exit no popup remains.
        assertTrue(windows(sdk).isEmpty());

        List<String> host = new ArrayList<>();
        SmartSDK other = new SmartSDK(activity, new PlayerEventListener(activity) {
            @Override
            public void on_exit(AVDExitCode code) { host.add("on_exit " + code); }
        }, activity.findViewById(android.R.id.content), DemoVideoActivity.SERVER_URL);
        // The start is accepted even for an unknown video id. The failed config load only shows up
        // later as on_exit.
        assertEquals(AVDReturn.AVDSuccess, other.avd_start(new VideoInfo("g", "no-such-video", 1000, rect)));
        waitFor(() -> !host.isEmpty());
        // A config that loads but holds no hotspots or templates ends the same way as a missing
        // one, with AVDExitNoContent.
        other.avd_start(new VideoInfo("g", "empty", 1000, rect));
        waitFor(() -> host.size() == 2);
        assertEquals(List.of("on_exit AVDExitNoContent", "on_exit AVDExitNoContent"), host);
    }
}

/*
 * Tests ReportManager's parsing of a video config, its hotspot windows and its image URLs. It then
 * checks that reports reach the monitor URL only once RequestManager's handler is prepared on the
 * calling thread. Last, it checks that creating ResourceCache downloads only the button images
 * whose cached copy is missing or differs. The network tests share AdServerStub.shared() with
 * other classes, so they note the log size first and look only at later requests. They sort those
 * requests, since threads can deliver them in any order.
 */
package com.evnozo.avdsmart.reporting;

import static com.evnozo.avdsmart.DemoRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.AdServerStub;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    static final String CONFIG = "{\"id\": \"v 1\", \"sdk_version\": \"2.0\", \"urlhead\": {\"monitor\": \"http://127.0.0.1:8765/monitor?\","
            + " \"img\": \"http://img/\"}, \"prompter_interval\": \"10\", \"hotspots_interval\": \"[30,45][100,110]\"}";

    @Test
    public void parseConfigFillsHeadsAndWindows() throws Exception {
        ReportManager manager = new ReportManager();
        assertEquals("[30,45][100,110]", manager.parseConfig(new JSONObject(CONFIG)));
        // windows run from a minus prompter_interval to b, in whole seconds
        assertFalse(manager.isInHotspot(19999));
        assertTrue(manager.isInHotspot(20000));
        assertTrue(manager.isInHotspot(45999));
        assertFalse(manager.isInHotspot(46000));
        assertTrue(manager.isInHotspot(90000));
        assertEquals("http://img/a.png", manager.buildUrl(new JSONObject("{\"type\": \"img\", \"val\": \"a.png\"}")));
        // A val that is already an http URL is kept, and an unknown type or a null spec gives an
        // empty string.
        assertEquals("http://x/b.png", manager.buildUrl(new JSONObject("{\"type\": \"img\", \"val\": \"http://x/b.png\"}")));
        assertEquals("", manager.buildUrl(new JSONObject("{\"type\": \"none\", \"val\": \"c.png\"}")));
        assertEquals("", manager.buildUrl(null));
        // a config without urlhead keeps the earlier heads and windows
        assertEquals("", manager.parseConfig(new JSONObject("{\"id\": \"w\"}")));
        assertTrue(manager.isInHotspot(20000));
        assertEquals("http://img/a.png", manager.buildUrl(new JSONObject("{\"type\": \"img\", \"val\": \"a.png\"}")));
    }

    @Test
    public void reportsReachTheMonitorOnlyOnceTheyCan() throws Exception {
        AdServerStub server = AdServerStub.shared();
        int mark = server.reports().size();
        RequestManager requests = RequestManager.getInstance();
        ReportManager manager = new ReportManager();
        manager.parseConfig(new JSONObject(CONFIG));

        Thread elsewhere = new Thread(requests::prepareHandler);
        elsewhere.start();
        elsewhere.join();
        // The handler was prepared only on a thread that has since ended, so this click never
        // reaches the server, and only two reports arrive.
        manager.reportClick("dropped", "h", "", "", "");

        assertTrue(requests.prepareHandler());
        // This manager has no parsed config, and it sends nothing.
        new ReportManager().reportEvent("no_config");
        manager.reportEvent("event");
        manager.reportClick("click", "h 1&2", "v", "p", "12:00");
        waitFor(() -> server.reports().size() - mark == 2);
        List<String> all = server.reports();
        List<String> reports = all.subList(mark, all.size()).stream().sorted().toList();
        assertEquals(2, reports.size());
        // itemid is the config's id "v 1" in form encoding, and sv is its sdk_version.
        assertTrue(reports.get(1).matches("/monitor\\?eventid=event&rd=\\d+&uniqid=android-[-0-9a-f]+&itemid=v\\+1&sv=2\\.0&ap_id=examplevendor"));
        assertTrue(reports.get(0).startsWith("/monitor?eventid=click&"));
        // "h 1&2" and "12:00" are form-encoded to h+1%262 and 12%3A00.
        assertTrue(reports.get(0).endsWith("&hotid=h+1%262&invideo_id=v&p3infoid=p&time=12%3A00"));
    }

    @Test
    public void versionCheckDownloadsOnlyChangedImages() throws Exception {
        AdServerStub server = AdServerStub.shared();
        int mark = server.requests().size();
        Context context = RuntimeEnvironment.getApplication();
        ScreenInfo.filesDir = context.getFilesDir().getPath();
        File cache = new File(ScreenInfo.filesDir + "/avd/res/");
        cache.mkdirs();
        byte[] back = Files.readAllBytes(new File("stubs/www/res/back.png").toPath());
        byte[] close = Files.readAllBytes(new File("stubs/www/res/close.png").toPath());
        // back.png matches the served copy, close.png holds three other bytes so that its MD5
        // differs, and no _over image is written.
        Files.write(new File(cache, "back.png").toPath(), back);
        Files.write(new File(cache, "close.png").toPath(), new byte[]{1, 2, 3});
        // Clears the singleton so that getInstance below builds a new cache and runs its version
        // check in this test, even if an earlier test already made one.
        Field instance = ResourceCache.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);

        ResourceCache resources = ResourceCache.getInstance();
        waitFor(() -> resources.getDrawable("close_over.png") != null && new File(cache, "close.png").length() == close.length);
        List<String> all = server.requests();
        List<String> requests = all.subList(mark, all.size()).stream().sorted().toList();
        // back.png is not fetched because its MD5 matches, while close.png is fetched again and
        // the _over images are fetched for the first time.
        assertEquals(List.of("/appsource/checkver.php?vendor=client", "/res/back_over.png", "/res/close.png", "/res/close_over.png"), requests);
        assertArrayEquals(close, Files.readAllBytes(new File(cache, "close.png").toPath()));
        assertNotNull(resources.getDrawable("back.png"));
        assertNotNull(resources.getDrawable("back_over.png"));
    }
}

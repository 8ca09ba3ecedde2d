/*
 * Checks that a prompter ad, given a base URL, fetches that URL's com.json once and ends ready
 * with a drawable and a 160 by 60 size, and that it fetches again after a failed first try.
 * prompter() builds the ad, and each test then polls loadState with waitFor and counts requests in
 * an AdServerStub's log.
 */
package com.evnozo.avdsmart.popup;

import static com.evnozo.avdsmart.DemoRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import adserver.AdServerStub;

import com.evnozo.avdsmart.reporting.ReportManager;
import com.evnozo.avdsmart.reporting.RequestManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    static PrompterAd prompter(String path) throws Exception {
        ReportManager tracker = new ReportManager();
        tracker.parseConfig(new JSONObject(new String(Files.readAllBytes(new File("stubs/www/config/demo.json").toPath()))));
        PrompterAd ad = new PrompterAd(null, null);
        ad.templateType = "prompter";
        AdData data = new AdData();
        data.path = path;
        ad.dataList.add(data);
        RequestManager.getInstance().prepareHandler();
        ad.setTracker(tracker);
        // The tracker is set twice here and once more in the first test, yet that test expects
        // only one new fetch of com.json.
        ad.setTracker(tracker);
        return ad;
    }

    static long count(AdServerStub server, String request) {
        return server.requests().stream().filter(request::equals).count();
    }

    @Test
    public void loadsItsConfigThenItsImageOnce() throws Exception {
        AdServerStub server = AdServerStub.shared();
        long before = count(server, "/tpl/prompter/com.json");
        PrompterAd ad = prompter("http://127.0.0.1:8765/tpl/prompter/");
        // waitFor gives up quietly after 1000 rounds of 20 ms, so a load that never ends shows up
        // as the assertions below failing.
        waitFor(() -> ad.loadState == LoadState.ready);
        assertNotNull(ad.drawable);
        assertEquals(160, ad.width);
        assertEquals(60, ad.height);
        ad.setTracker(ad.tracker);
        assertEquals(before + 1, count(server, "/tpl/prompter/com.json"));
    }

    @Test
    public void retriesAfterAFailedLoad() throws Exception {
        Path root = Files.createTempDirectory("ads");
        // Its folder starts empty, so the first /com.json request gets a 404 until the thread
        // below copies the config in.
        AdServerStub server = new AdServerStub(AdServerStub.PORT + 1, root.toFile());
        PrompterAd ad = prompter("http://127.0.0.1:" + (AdServerStub.PORT + 1) + "/");
        // the config appears once the first request has failed
        Thread later = new Thread(() -> {
            try {
                while (count(server, "/com.json") == 0) Thread.sleep(20);
                Files.copy(new File("stubs/www/tpl/prompter/com.json").toPath(), root.resolve("com.json"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        later.start();
        waitFor(() -> ad.loadState == LoadState.ready);
        assertNotNull(ad.drawable);
        // The two fetches are the one that got the 404 and the retry that succeeded.
        assertEquals(2, count(server, "/com.json"));
    }
}

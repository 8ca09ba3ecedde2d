/*
 * Builds tracking URLs from a server configuration and sends event and click reports. parseConfig
 * must run first, because it stores the item id, SDK version, URL prefixes by type and the monitor
 * prefix, and turns the hotspot text into time windows that isInHotspot checks. Reports go out as
 * string requests through RequestManager.
 */
package com.evnozo.avdsmart.reporting;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReportManager {

    /**
     * URL prefixes keyed by type name, filled from urlhead and read by buildUrl and the monitor
     * lookup.
     */
    private HashMap<String, String> config;
    private LinkedList<FetchState> hotspotIntervals;
    private String monitorUrl;
    private Random random;
    private String uniqueId;
    private String itemId;
    private String sdkVersion;
    private String apId;

    public ReportManager() {
        config = new HashMap<>();
        hotspotIntervals = new LinkedList<>();
        random = new Random();
        uniqueId = "android-" + UUID.randomUUID();
        apId = "examplevendor";

    }

    public String parseConfig(JSONObject obj) {
        itemId = obj.optString("id");
        sdkVersion = obj.optString("sdk_version");

        JSONObject urlhead = obj.optJSONObject("urlhead");
        if(urlhead == null) {
            // Without urlhead, the prefixes, monitor URL and windows from any earlier call stay as
            // they were.
            return "";
        }

        config.clear();
        for(Iterator<String> iterator = urlhead.keys(); iterator.hasNext();) {
            String keyName = iterator.next();
            config.put(keyName, urlhead.optString(keyName));
        }

        monitorUrl = config.get("monitor");

        hotspotIntervals.clear();
        // prompter_interval must be a decimal integer: a missing value gives an empty string, and
        // parseInt then throws.
        int prompterInterval = Integer.parseInt(obj.optString("prompter_interval"));  // in seconds
        String intervalText = obj.optString("hotspots_interval");
        // Each [start,end] pair becomes one window, with start moved earlier by prompter_interval
        // and clamped at 0; with an interval of 5, "[10,20][3,9]" gives windows 5–20 and 0–9.
        Matcher matcher = Pattern.compile("\\[([0-9]+),([0-9]+)\\]").matcher(intervalText);
        while(matcher.find()) {
            FetchState window = new FetchState(this);
            window.start  = Integer.parseInt(matcher.group(1));
            window.start -= prompterInterval;
            if(window.start < 0) window.start = 0;

            window.end = Integer.parseInt(matcher.group(2));
            if(window.end < 0) window.end = 0;
            hotspotIntervals.add(window);
        }
        return intervalText;
    }

    public boolean isInHotspot(int playPosition) {  //in MS
        // Positions are truncated to whole seconds and both ends of a window count, so 20999 ms
        // becomes 20 and matches a window that ends at 20.
        int seconds = playPosition / 1000;
        for(FetchState window: hotspotIntervals) {
            if(seconds >= window.start && seconds <= window.end)
                return true;
        }
        return false;
    }

    public String buildUrl(JSONObject configItem){
        if(configItem == null) return "";
        String type = configItem.optString("type");
        String val = configItem.optString("val");

        if(val.startsWith("http://")) {   //direct url
            return val;
        }

        String head = config.get(type);
        if(head != null) {
            return head + val;
        }
        return "";
    }

    //report event
    public void reportEvent(String type) {

        // monitorUrl is set only by parseConfig, from the monitor prefix; until then nothing is
        // sent.
        if(monitorUrl == null)
            return;

        RequestManager.getInstance().requestString(buildEventUrl(type), new MonitorReportCallback(this));

    }

    //report click
    public void reportClick(String eventType, String hotspotId, String invideoId, String p3infoId, String formatedTime) {
        if(monitorUrl == null)
            return;

        String requestUrl = buildEventUrl(eventType);

        try {
            requestUrl += "&hotid=" + URLEncoder.encode(hotspotId, "UTF-8");
            requestUrl += "&invideo_id=" + URLEncoder.encode(invideoId, "UTF-8");
            requestUrl += "&p3infoid=" + URLEncoder.encode(p3infoId, "UTF-8");
            requestUrl += "&time=" + URLEncoder.encode(formatedTime, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestManager.getInstance().requestString(requestUrl, new LogReportCallback(this));

    }

    private String buildEventUrl(String eventType) {
        // The monitor prefix is used as it is, so eventid follows its last character directly, and
        // rd is a random value from 0 to 999998.
        String url = monitorUrl;
        try {
            url += "eventid=" + URLEncoder.encode(eventType, "UTF-8");
            url += "&rd=" + random.nextInt(999999);
            url += "&uniqid=" + URLEncoder.encode(uniqueId, "UTF-8");
            url += "&itemid=" + URLEncoder.encode(itemId, "UTF-8");
            url += "&sv=" + URLEncoder.encode(sdkVersion, "UTF-8");
            url += "&ap_id=" + URLEncoder.encode(apId, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}

/*
 * Report callback used by reportEvent: it only logs, at debug level under the tag utils, the
 * response on success or the reason on failure.
 */
package com.evnozo.avdsmart.reporting;

import android.util.Log;

class MonitorReportCallback implements ReportCallback {

    final ReportManager reportManager;

    MonitorReportCallback(ReportManager manager) {
        this.reportManager = manager;
    }

    @Override
    public void onSuccess(String url, String result) {
        Log.d("utils", "report to " + url + " success with response " + result);
    }

    @Override
    public void onFailure(String url, String reason) {
        Log.d("utils", "report to " + url + " failed with reason " + reason);
    }

}

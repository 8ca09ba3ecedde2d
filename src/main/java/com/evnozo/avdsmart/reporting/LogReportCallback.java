/*
 * Report callback used for click reports: it only writes the outcome, the response text or the
 * failure reason, to the debug log under the tag utils.
 */
package com.evnozo.avdsmart.reporting;

import android.util.Log;

class LogReportCallback implements ReportCallback{
    final ReportManager reportManager;

    LogReportCallback(ReportManager manager){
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

/*
 * Receives the text response or the failure reason of a report request.
 */
package com.evnozo.avdsmart.reporting;

public interface ReportCallback {
    void onSuccess(String url, String result);
    void onFailure(String url, String reason);
}

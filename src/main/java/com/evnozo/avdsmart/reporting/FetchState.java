/*
 * Holds a ReportManager reference together with mutable start and end int values.
 */
package com.evnozo.avdsmart.reporting;

class FetchState {
    final ReportManager reportManager;
    int start;
    int end;

    FetchState(ReportManager reportManager) { this.reportManager = reportManager; }
}

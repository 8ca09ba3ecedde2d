package com.evnozo.avdsmart.reporting;

class FetchState {
    final ReportManager client;
    int loaded;
    int total;

    FetchState(ReportManager reportManager) { client = reportManager; }
}

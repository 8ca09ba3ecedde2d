package com.evnozo.avdsmart.reporting;

import android.util.Log;

import com.AVDjHrukkNkTf.AVDjHrukkNkTf.AVDjHrukkNkTf.AVDEsiEpIxmBpLe;

import org.apache.http.Header;

class StringResponseHandler extends AVDEsiEpIxmBpLe {

    final StringRequestTask task;

    StringResponseHandler(StringRequestTask requestTask) {
        task = requestTask;
    }

    @Override
    public void AVDUOvxQuLiEVkg(int i, Header[] headers, String s, Throwable throwable) {
        task.callback.onStringFailed(task.url, s);
        Log.d("utils", "get string from " + task.url + " onFailure");
    }

    @Override
    public void AVDUOvxQuLiEVkg(int i, Header[] headers, String s) {
        Log.d("utils", "get string from " + task.url + " success");
        task.callback.onStringLoaded(task.url, s);
    }

}

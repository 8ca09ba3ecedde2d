package com.evnozo.avdsmart.view;

import java.util.TimerTask;

class WebHostTimerTask extends TimerTask
{
	final AdWebView activity;

	WebHostTimerTask(AdWebView avdIFrame) { activity = avdIFrame; }

    @Override
    public void run() { activity.host.runOnUiThread(new UiCancelRunnable(this)); }
}

/*
 * When the timer fires, it moves to the host's UI thread, where UiCancelRunnable clears running,
 * cancels the timer and calls onClose.
 */
package com.evnozo.avdsmart.view;

import java.util.TimerTask;

class WebHostTimerTask extends TimerTask
{
	final AdWebView webHost;

	WebHostTimerTask(AdWebView webHost) { this.webHost = webHost; }

    @Override
    public void run() { webHost.host.runOnUiThread(new UiCancelRunnable(this)); }
}

package com.evnozo.avdsmart.view;

class UiCancelRunnable implements Runnable
{
	final WebHostTimerTask task;

	UiCancelRunnable(WebHostTimerTask wxh) { task = wxh; }

    public void run()
	{
		// Mark stopped before cancelling the timer and firing the close.
		task.activity.running = false;
		task.activity.timer.cancel();
		task.activity.eventCallback.onClose();
	}
}

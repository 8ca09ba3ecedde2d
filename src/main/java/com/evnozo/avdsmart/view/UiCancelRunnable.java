package com.evnozo.avdsmart.view;

class UiCancelRunnable implements Runnable
{
	final WebHostTimerTask task;

	UiCancelRunnable(WebHostTimerTask task) { this.task = task; }

    public void run()
	{
		// Mark stopped before cancelling the timer and firing the close.
		task.webHost.running = false;
		task.webHost.timer.cancel();
		task.webHost.eventCallback.onClose();
	}
}

/*
 * Drives the reacquire countdown of DeviceEncryptCloseActivity; the counter starts at 60 and is
 * decremented before each report.
 */
package com.mivarex.mira.devicemgt;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logger2;

/**
 * Counts down once per run and reports the remaining seconds to the activity;
 * after the countdown ends it asks the activity to re-enable the reacquire button.
 */
final class ReacquireCountdownTask extends TimerTask
{
	final DeviceEncryptCloseActivity activity;
	final Timer timer;
	int secondsLeft = 60;

	ReacquireCountdownTask(DeviceEncryptCloseActivity paramDeviceEncryptCloseActivity, Timer paramTimer)
	{
		this.activity = paramDeviceEncryptCloseActivity;
		this.timer = paramTimer;
	}

	public final void run()
	{
		this.secondsLeft -= 1;
		Logger2.debug("DeviceEncryptCloseActivity", "startTimer:" + this.secondsLeft);
		// Reports 59 down to 0, one per run, so 60 ticks; on the 61st run the count reaches -1 and
		// both the task and its Timer are cancelled, ending further runs.
		if (this.secondsLeft != -1)
			this.activity.sendHandlerMessage(1000, this.secondsLeft);
		else {
			this.activity.sendHandlerMessage(1001, 0);
			cancel();
			this.timer.cancel();
		}
	}
}

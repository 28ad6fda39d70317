/*
 * One-shot timer task that plays the activity's sound and then cancels its timer so no further
 * runs happen.
 */
package com.bratator.satan.murder;

import java.util.TimerTask;

final class MainTimerTask extends TimerTask {
	final MainActivity activity;

	MainTimerTask(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void run() {
		activity.playSound();
		activity.timer.cancel();
	}
}

/*
 * One-shot timer task that builds the game-over rate dialog, then cancels adTimer so no further
 * scheduled runs happen on it.
 */
package com.bratator.satan.murder;

import java.util.TimerTask;

final class GameoverTimerTask extends TimerTask {
	final GameoverActivity activity;

	GameoverTimerTask(GameoverActivity gameoverActivity) {
		activity = gameoverActivity;
	}

	@Override
	public final void run() {
		activity.createRateDialog();
		activity.adTimer.cancel();
	}
}

/*
 * Click handler on the rate dialog that plays the activity's sound, starts a retry, and then
 * dismisses the dialog, in that order.
 */
package com.bratator.satan.murder;

import android.view.View;

final class GameoverRetryListener implements View.OnClickListener {
	final GameoverActivity activity;

	GameoverRetryListener(GameoverActivity gameoverActivity) {
		activity = gameoverActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.playSound();
		activity.retry();
		activity.rateDialog.dismiss();
	}
}

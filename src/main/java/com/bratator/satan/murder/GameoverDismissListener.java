/*
 * Click handler that closes the game-over activity's rate dialog and does nothing else.
 */
package com.bratator.satan.murder;

import android.view.View;

final class GameoverDismissListener implements View.OnClickListener {
	final GameoverActivity activity;

	GameoverDismissListener(GameoverActivity gameoverActivity) {
		activity = gameoverActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.rateDialog.dismiss();
	}
}

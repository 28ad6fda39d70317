/*
 * Exit button handler that dismisses the dialog, then sets the game view's status to 4, a code
 * GameStatusHandler treats as a game end.
 */
package com.bratator.satan.murder;

import android.content.DialogInterface;

final class MainExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainExitListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		activity.gameView.setGameStatus(4);
	}
}

/*
 * Dialog button handler that only dismisses its dialog and leaves the game as it is.
 */
package com.bratator.satan.murder;

import android.content.DialogInterface;

final class MainCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainCancelListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

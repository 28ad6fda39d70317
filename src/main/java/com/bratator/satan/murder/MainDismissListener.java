/*
 * Dismiss listener for a MainActivity dialog; its onDismiss takes no action when the dialog
 * closes.
 */
package com.bratator.satan.murder;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	MainDismissListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}

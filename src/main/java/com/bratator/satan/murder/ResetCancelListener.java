/*
 * Cancel button of the reset dialog: dismisses it and leaves every stored progress flag unchanged.
 */
package com.bratator.satan.murder;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {
	final Prefs prefs;

	ResetCancelListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

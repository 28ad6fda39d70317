/*
 * Asks for confirmation before wiping game data: after the click sound it builds an AlertDialog
 * with Yes bound to ResetConfirmListener and Cancel to ResetCancelListener.
 */
package com.bratator.satan.murder;

import android.app.AlertDialog;
import android.view.View;

import com.bratator.satan.murder.game.SoundManager;

final class ResetClickListener implements View.OnClickListener {
	final Prefs prefs;

	ResetClickListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onClick(View view) {

		SoundManager.playSound(1);

		// The Prefs activity serves as the dialog's context.
		AlertDialog dialog = (new AlertDialog.Builder(this.prefs))
				.setMessage("Are you sure to reset game data?")
				.setTitle("Warning")
				.setIcon(R.drawable.icon)
				.setPositiveButton("Yes", new ResetConfirmListener(this.prefs))
				.setNeutralButton("Cancel", new ResetCancelListener(this.prefs))
				.create();
		dialog.show();
	}
}

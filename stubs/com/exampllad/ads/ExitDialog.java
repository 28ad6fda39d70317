/*
 * Shows a yes/no prompt; yes finishes the given activity, no only dismisses.
 */
package com.exampllad.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the ad network's exit prompt, without its ad: it asks whether to exit; yes
 * finishes the activity it was given, no closes the dialog.
 */
public class ExitDialog {
	private final Activity activity;

	public ExitDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("No", null)
				.show();
	}
}

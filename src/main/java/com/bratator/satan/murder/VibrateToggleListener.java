/*
 * Writes the vibrate checkbox state to the boolean "isVibrate" after the click sound; MenuActivity
 * reads it in onResume and passes it to SoundManager.
 */
package com.bratator.satan.murder;

import android.widget.CompoundButton;

import com.bratator.satan.murder.game.SoundManager;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Prefs prefs;

	VibrateToggleListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// click sound.
		SoundManager.playSound(1);

		if (isChecked) {
			prefs.prefs.edit().putBoolean("isVibrate", true).commit();
		} else {
			prefs.prefs.edit().putBoolean("isVibrate", false).commit();
		}
	}
}

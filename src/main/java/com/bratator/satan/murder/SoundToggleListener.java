/*
 * Writes the sound checkbox state to the boolean "isSound" after the click sound; MenuActivity and
 * TipsActivity read it when they start music, and the menu reads it again on every resume.
 */
package com.bratator.satan.murder;

import android.widget.CompoundButton;

import com.bratator.satan.murder.game.SoundManager;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Prefs prefs;

	SoundToggleListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// click sound.
		SoundManager.playSound(1);

		if (isChecked) {
			prefs.prefs.edit().putBoolean("isSound", true).commit();
		} else {
			prefs.prefs.edit().putBoolean("isSound", false).commit();
		}
	}
}

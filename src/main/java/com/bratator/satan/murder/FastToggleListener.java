/*
 * Stores the fast option as an int under "isFast", 2 when checked and 1 when unchecked, after the
 * click sound; Prefs shows it checked only when it reads 2.
 */
package com.bratator.satan.murder;

import android.widget.CompoundButton;

import com.bratator.satan.murder.game.SoundManager;

final class FastToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Prefs prefs;

	FastToggleListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Sound for menu item toggled.
		SoundManager.playSound(1);

		if (isChecked) {
			// commit() writes synchronously, so the new value is saved before the callback
			// returns.
			prefs.prefs.edit().putInt("isFast", 2).commit();
		} else {
			prefs.prefs.edit().putInt("isFast", 1).commit();
		}
	}
}

/*
 * Restores saved progress to a fresh state once reset is confirmed: for i from 1 to 15 it writes
 * the level_unlock key built from (1, i) and clears the three end flags for that level, then sets
 * isFast back to 1.
 */
package com.bratator.satan.murder;

import android.content.DialogInterface;

import com.bratator.satan.murder.game.LevelKeys;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final Prefs prefs;

	ResetConfirmListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		for (int i = 1; i <= 15; ++i) {
			String levelKey = LevelKeys.getKey(1, i, "level_unlock");
			// Only level 1 stays unlocked; for i = 2 and above the key is written false.
			boolean isUnlock = i == 1;
			this.prefs.prefs.edit().putBoolean(levelKey, isUnlock).commit();

			String isKilledKey = LevelKeys.getKey(1, i, "end_isKillOk");
			this.prefs.prefs.edit().putBoolean(isKilledKey, false).commit();

			String isHurtKey = LevelKeys.getKey(1, i, "end_isHurtOk");
			this.prefs.prefs.edit().putBoolean(isHurtKey, false).commit();

			String isHighScoreKey = LevelKeys.getKey(1, i,
					"end_isHighScoreOk");
			this.prefs.prefs.edit().putBoolean(isHighScoreKey, false).commit();
		}

		// With isFast at 1 the fast checkbox reads unchecked, and since level 4 is now locked
		// Prefs hides it.
		this.prefs.prefs.edit().putInt("isFast", 1).commit();
	}
}

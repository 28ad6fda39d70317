/*
 * Back button on the options screen: plays click sound 1, then finishes the Prefs activity so the
 * screen closes.
 */
package com.bratator.satan.murder;

import android.view.View;

import com.bratator.satan.murder.game.SoundManager;

final class BackClickListener implements View.OnClickListener {
	final Prefs prefs;

	BackClickListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onClick(View view) {
		// click button sound
		SoundManager.playSound(1);

		this.prefs.finish();
	}
}

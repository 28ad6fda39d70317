/*
 * Options screen: loads the vibrate, sound and fast settings from the shared preferences into
 * checkboxes and gives each one a listener class that writes changes back through the prefs field.
 * The fast checkbox appears only when the level_unlock key built from (1, 4) is true. The reset
 * button opens a confirmation dialog, and the back button closes the screen.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.bratator.satan.murder.game.LevelKeys;

public class Prefs extends Activity {
	/**
	 * Package-private so the listener classes can write through it; set in onCreate before any
	 * listener is attached.
	 */
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.options);

		this.prefs = this.getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE);

		// 振动开关
		CheckBox vibrateChkBox = (CheckBox) this.findViewById(R.id.options_vibrate_checkbox);
		// setChecked runs before the listener is attached, so loading the stored value neither
		// writes it back nor plays the click sound.
		vibrateChkBox.setChecked(prefs.getBoolean("isVibrate", true));
		vibrateChkBox.setOnCheckedChangeListener(new VibrateToggleListener(this));

		// 静音开关
		CheckBox soundChkBox = (CheckBox) this.findViewById(R.id.options_sounds_checkbox);
		soundChkBox.setChecked(prefs.getBoolean("isSound", true));
		soundChkBox.setOnCheckedChangeListener(new SoundToggleListener(this));

		// Defaults to false, so on fresh data the fast option stays hidden.
		boolean isLevelFourUnlock = prefs.getBoolean(
				LevelKeys.getKey(1, 4, "level_unlock"), false);

		CheckBox fastChkBox = (CheckBox) this.findViewById(R.id.options_fast_checkbox);
		if (isLevelFourUnlock) {
			fastChkBox.setVisibility(View.VISIBLE);
			// isFast holds 1 or 2; only 2 shows as checked, and a missing key reads as 1.
			fastChkBox.setChecked(prefs.getInt("isFast", 1) == 2);
			fastChkBox.setOnCheckedChangeListener(new FastToggleListener(this));
		} else {
			// GONE also takes the checkbox out of the layout, so it leaves no empty space.
			fastChkBox.setVisibility(View.GONE);
		}

		Button resetButton = (Button) this.findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(new ResetClickListener(this));

		Button backButton = (Button) this.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}
}

/*
 * Shows a title-less, full-screen splash image and starts SplashCountDownTimer, which opens the
 * menu; MenuTest expects that two seconds after creation.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The launcher: shows the splash, and SplashCountDownTimer opens the menu.
 */
public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag hides the status bar, in addition to the title hidden just above.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView splash = new ImageView(this);
		splash.setBackgroundResource(R.drawable.splash);
		this.setContentView(splash);

		new SplashCountDownTimer(this).start();
	}
}

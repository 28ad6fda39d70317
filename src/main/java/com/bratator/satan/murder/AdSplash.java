/*
 * Shows one full-screen ad image whose click goes to AdSplashClickListener, and schedules
 * AdSplashTimer to run 3000 ms after creation with AdSplashHandler at hand. The timer is cancelled
 * in onDestroy, so a task still pending does not run after the activity is gone.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import java.util.Timer;

/**
 * The interstitial: a full-screen ad that a click reports and closes. Opened from the game-over
 * screen ("Dialog_is_exit" false), its timer closes it too.
 */
public class AdSplash extends Activity {
	AdSplashHandler handler;
	boolean canFinish;
	private Timer timer = new Timer();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView ad = new ImageView(this);
		ad.setBackgroundResource(R.drawable.ad);
		ad.setOnClickListener(new AdSplashClickListener(this));
		this.setContentView(ad);

		handler = new AdSplashHandler(this);
		// A missing Dialog_is_exit extra counts as false, so canFinish is then true.
		canFinish = !this.getIntent().getBooleanExtra("Dialog_is_exit", false);
		// This is a one-shot task that runs on the Timer's own thread, not the UI thread.
		timer.schedule(new AdSplashTimer(this), 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}

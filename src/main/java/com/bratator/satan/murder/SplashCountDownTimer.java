/*
 * Runs the splash delay: counts down 2000 ms with ticks every 1000 ms that do nothing, then starts
 * MenuActivity with a fade transition and closes the splash.
 */
package com.bratator.satan.murder;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

final class SplashCountDownTimer extends CountDownTimer {
	final SplashActivity activity;

	SplashCountDownTimer(SplashActivity splashActivity) {
		super(2000, 1000);
		this.activity = splashActivity;
	}

	@Override
	public final void onFinish() {
		Intent intent = new Intent();
		intent.setClass(this.activity, MenuActivity.class);
		this.activity.startActivity(intent);

		// Build.VERSION.SDK holds the API level as a string; the custom transition is applied only
		// from Eclair on.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			this.activity.overridePendingTransition(R.anim.alpha_in,
					R.anim.alpha_out);
		}
		this.activity.finish();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}

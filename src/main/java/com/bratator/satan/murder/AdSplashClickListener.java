/*
 * Handles a click on the ad splash screen by reporting the click to the ad SDK first and then
 * closing the splash.
 */
package com.bratator.satan.murder;

import android.view.View;

import com.gamead.sdk.GameAd;

final class AdSplashClickListener implements View.OnClickListener {
	final AdSplash splash;

	AdSplashClickListener(AdSplash adSplash) {
		splash = adSplash;
	}

	@Override
	public final void onClick(View v) {
		GameAd.reportClick();
		splash.finish();
	}
}

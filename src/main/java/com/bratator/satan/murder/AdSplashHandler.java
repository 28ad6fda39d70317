/*
 * Closes the splash when the timer's message reaches this handler's looper thread, but only once
 * canFinish is set; the message's what code is not checked.
 */
package com.bratator.satan.murder;

import android.os.Handler;
import android.os.Message;

final class AdSplashHandler extends Handler {
	final AdSplash splash;

	AdSplashHandler(AdSplash adSplash) {
		splash = adSplash;
	}

	@Override
	public final void handleMessage(Message message) {
		if (splash.canFinish)
			splash.finish();
	}
}

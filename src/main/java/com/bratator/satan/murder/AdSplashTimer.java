/*
 * Timer task that passes the splash close request from the timer thread to the splash's handler as
 * a message with what set to 1.
 */
package com.bratator.satan.murder;

import android.os.Message;

import java.util.TimerTask;

final class AdSplashTimer extends TimerTask {
	final AdSplash splash;

	AdSplashTimer(AdSplash adSplash) {
		splash = adSplash;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		splash.handler.sendMessage(message);
	}
}

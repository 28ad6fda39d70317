/*
 * load ignores all its arguments and shows nothing.
 */
package com.exampllad.ads;

import android.app.Activity;

/**
 * Stand-in for the ad network's banner loader: there is no ad network here, so it loads nothing.
 */
public class AdLoader {
	public void load(Activity activity, String zoneId, String position) {
	}
}

/*
 * register ignores all its arguments and records nothing.
 */
package com.exampllad.ads;

import android.app.Activity;

/**
 * Stand-in for the ad network's screen registration: there is no ad network here, so it
 * registers nothing.
 */
public class AdRegistrar {
	public void register(Activity activity, String zoneId, String position) {
	}
}

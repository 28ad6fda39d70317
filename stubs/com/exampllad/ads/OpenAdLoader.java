/*
 * load does nothing with its context.
 */
package com.exampllad.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's app-open ad: there is no ad network here, so it loads nothing.
 */
public final class OpenAdLoader {
	public static void load(Context context) {
	}
}

/*
 * Reads the url from a system property and accepts only http or https urls.
 */
package com.gamead.sdk;

import android.util.Log;

/**
 * Stand-in for the cross-promotion SDK: there is no promotion server here. The more-games url is
 * the setting "gamead.moregame.url" (a system property), unset by default; clicks are logged.
 */
public final class GameAd {
	public static String getMoreGameUrl() {
		return System.getProperty("gamead.moregame.url");
	}

	public static boolean isUrlAvailable(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static String getMarketUrl() {
		return "market://search?q=games";
	}

	public static void reportClick() {
		Log.i("GameAd", "ad click reported");
	}
}

/*
 * isReady always returns true.
 */
package com.game.ads;

/**
 * Stand-in for the interstitial SDK's state: its placeholder interstitial is always ready.
 */
public final class AdStatus {
	public static boolean isReady() {
		return true;
	}
}

/*
 * Holds app-wide static sound and vibration state. init loads three effects into a fresh
 * SoundPool, playSound plays one by its effect number, vibrate gives a 200 ms buzz, and release
 * frees the pool. Both flags default to on. They only gate playback and vibration and never load
 * or free anything.
 */
package com.bratator.satan.murder.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.bratator.satan.murder.R;

/**
 * Sound effects and vibration. MenuActivity loads the effects and sets both flags from the
 * options; effects play and the play vibrates only while their flag is on.
 */
public final class SoundManager {
	private static SoundPool soundPool;
	/** Effect number (1 click, 27 page turn, 31 locked) to its loaded sound. */
	private static final SparseIntArray sounds = new SparseIntArray();
	private static Context context;
	private static boolean soundEnabled = true;
	private static boolean vibrateEnabled = true;

	public static void init(Context ctx) {
		// Any earlier pool is released first, so a second init does not leave the first pool
		// loaded.
		release();
		context = ctx;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds.put(1, soundPool.load(ctx, R.raw.click, 1));
		sounds.put(27, soundPool.load(ctx, R.raw.page, 1));
		sounds.put(31, soundPool.load(ctx, R.raw.locked, 1));
	}

	public static void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		sounds.clear();
	}

	public static void playSound(int sound) {
		// An unknown effect number, or any number after release clears the map, reads as 0 and is
		// skipped.
		if (soundEnabled && soundPool != null && sounds.get(sound) != 0)
			soundPool.play(sounds.get(sound), 1, 1, 1, 0, 1);
	}

	/** The hurt vibration of the play. */
	public static void vibrate() {
		// Does nothing until init has set the context.
		if (vibrateEnabled && context != null)
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}

	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public static void setVibrateEnabled(boolean enabled) {
		vibrateEnabled = enabled;
	}
}

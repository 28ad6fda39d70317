/*
 * Wraps one MediaPlayer for a screen's background music, choosing the track from the screen type
 * and letting it play only while the enabled flag is set. The player is created in play(),
 * released by stop() and reset(), and rebuilt by resume() once it has been released.
 */
package com.bratator.satan.murder;

import android.content.Context;
import android.media.MediaPlayer;

final class MusicPlayer {
	private Context context;
	private MediaPlayer player;
	private int screenType;
	/**
	 * Defaults to false, so nothing plays until setEnabled(true) is called.
	 */
	private boolean enabled;

	public MusicPlayer(Context context, int screenType) {
		this.player = null;
		this.context = context;
		this.screenType = screenType;
	}

	public final void reset() {
		this.stop();
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void play() {
		if (this.enabled) {
			// Any current player is released first, so each play() starts the track from the
			// beginning with a new player.
			this.stop();

			if (this.player == null) {
				// SCREEN_MENU picks the menu track; any other value, SCREEN_HELP included, picks
				// the tips track.
				int bgMusic = (screenType == SCREEN_MENU) ? R.raw.m_menu : R.raw.tips;
				this.player = MediaPlayer.create(this.context, bgMusic);

				// MediaPlayer.create returns null when the resource cannot be prepared, and
				// playback is then skipped.
				if (this.player == null)
					return;
			}

			this.player.start();
		}
	}

	public final void stop() {
		if (this.player == null)
			return;

		if (this.player.isPlaying())
			this.player.stop();

		this.player.release();
		this.player = null;
	}

	public final void pause() {
		if (this.player != null && this.player.isPlaying()) {
			this.player.pause();
		}
	}

	public final void resume() {
		if (this.player != null) {
			if (this.enabled && !this.player.isPlaying())
				this.player.start();
		} else {
			if (this.enabled)
				this.play();
		}
	}

	/**
	 * Index of the screen whose music is played.
	 */
	public static final int SCREEN_MENU = 1;
	public static final int SCREEN_HELP = 2;

}

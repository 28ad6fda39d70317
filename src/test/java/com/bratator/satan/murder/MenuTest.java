/*
 * Robolectric tests of the launcher, the menu and the tips screen. They cover music following
 * pause and resume, paging the tips, the two play modes, more games, share, exit, and the sound
 * switch.
 */
package com.bratator.satan.murder;

import static com.bratator.satan.murder.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ActivityController<MenuActivity> controller;
	private MenuActivity menu;

	@Before
	public void launchTheGame() {
		// The host plays any track it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = launch();
		menu = controller.get();
	}

	/**
	 * Reaches into the screen's musicPlayer field and then its player to get the live MediaPlayer,
	 * or null once it has been released.
	 */
	private MediaPlayer music(Object screen) throws Exception {
		return (MediaPlayer) field(field(screen, "musicPlayer"), "player");
	}

	@Test
	public void theLauncherOpensTheMenuWhenItsCountdownEnds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// After 1900 ms the menu has not started yet; by 2000 ms it has.
		idle(1900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(100);
		started(splash, MenuActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theMenuMusicPausesWithTheMenuAndStopsWhenSoundIsTurnedOff() throws Exception {
		MediaPlayer music = music(menu);
		assertTrue(music.isPlaying());
		// The menu music follows the menu's own pause and resume.
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());

		tap(menu, R.id.btn_options);
		Prefs options = open(menu, Prefs.class).get();
		// After sound is turned off in the options, the player is gone (null) once the menu
		// resumes, not merely paused.
		tap(options, R.id.options_sounds_checkbox);
		tap(options, R.id.btn_back);
		assertTrue(options.isFinishing());
		controller.pause().resume();
		assertNull(music(menu));
	}

	@Test
	public void playOpensTheStoryAndHelpTheTipsThatNextAndPrevPageThrough() throws Exception {
		// Play opens the tips screen as the story: no tips image, no Prev, and its own music,
		// which follows pause and resume and is released on destroy.
		tap(menu, R.id.btn_play);
		ActivityController<TipsActivity> storyScreen = open(menu, TipsActivity.class);
		TipsActivity story = storyScreen.get();
		assertEquals(View.GONE, story.findViewById(R.id.image_tips).getVisibility());
		assertEquals(View.GONE, story.findViewById(R.id.btn_prev).getVisibility());
		MediaPlayer storyMusic = music(story);
		assertTrue(storyMusic.isPlaying());
		storyScreen.pause();
		assertFalse(storyMusic.isPlaying());
		storyScreen.resume();
		assertTrue(storyMusic.isPlaying());
		storyScreen.pause().stop().destroy();
		assertNull(music(story));

		// Help opens the tips screen on a page with the image and Prev. Two Next taps reach the
		// last page, where Next hides, and the page sound plays. Three Prev taps go one page
		// further back than Help started, to the page without the image.
		tap(menu, R.id.btn_help);
		TipsActivity help = open(menu, TipsActivity.class).get();
		assertEquals(View.VISIBLE, help.findViewById(R.id.image_tips).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.btn_prev).getVisibility());
		tap(help, R.id.btn_next);
		tap(help, R.id.btn_next);
		assertEquals(View.GONE, help.findViewById(R.id.btn_next).getVisibility());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.page));
		tap(help, R.id.btn_prev);
		tap(help, R.id.btn_prev);
		tap(help, R.id.btn_prev);
		assertEquals(View.GONE, help.findViewById(R.id.image_tips).getVisibility());
	}

	@Test
	public void classicAndAdvancedStoreThePlayModeAndOpenTheLevelList() {
		// Each mode is stored as playMode: 0 for classic, 1 for advanced.
		for (int mode = 0; mode < 2; mode++) {
			tap(menu, R.id.btn_play);
			TipsActivity tips = open(menu, TipsActivity.class).get();
			tap(tips, mode == 0 ? R.id.btn_classic : R.id.btn_advanced);
			assertEquals(mode, prefs().getInt("playMode", -1));
			started(tips, LevelChooseActivity.class);
			assertTrue(tips.isFinishing());
		}
	}

	@Test
	public void moreOpensTheMoreGamesUrlWhenOneIsSetAndTheMarketOtherwise() {
		// With no gamead.moregame.url property set, More starts a market: view.
		tap(menu, R.id.btn_more);
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		// With the property set, More opens AdWebMoreGame on that url followed by ?p= and the
		// package name.
		System.setProperty("gamead.moregame.url", "http://localhost/games");
		try {
			tap(menu, R.id.btn_more);
			AdWebMoreGame web = open(menu, AdWebMoreGame.class).get();
			WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("http://localhost/games?p=com.bratator.satan.murder", shadowOf(page).getLastLoadedUrl());
		} finally {
			System.clearProperty("gamead.moregame.url");
		}
	}

	@Test
	public void shareOpensAChooserForATextMessageOnce() {
		// Share starts one chooser for a text/plain send, and nothing else is started after it.
		tap(menu, R.id.btn_share);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void exitAsksAndYesEndsTheMenuReleasesTheSoundsAndEndsTheApp() throws Exception {
		tap(menu, R.id.btn_exit);
		// No keeps the menu open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(menu.isFinishing());

		tap(menu, R.id.btn_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Yes finishes the menu, releases the SoundPool (so soundPool() is null) and kills the
		// process.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(menu.isFinishing());
		assertNull(soundPool());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void effectsPlayOnlyWhileSoundIsOn() throws Exception {
		// While sound is on, Share plays the click effect.
		tap(menu, R.id.btn_share);
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.click));
		shadowOf(soundPool()).clearPlayed();

		// isSound is read back on resume; after that neither the click effect nor the page effect
		// plays.
		prefs().edit().putBoolean("isSound", false).commit();
		controller.pause().resume();
		tap(menu, R.id.btn_share);
		tap(menu, R.id.btn_play);
		TipsActivity help = open(menu, TipsActivity.class).get();
		tap(help, R.id.btn_next);
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.click));
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.page));
	}
}

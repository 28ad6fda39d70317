/*
 * Robolectric tests of the level list, the options screen and the scene list. They cover which
 * levels are open, what a locked tap does, the speed-up and fast options that level 4 unlocks, and
 * the reset that locks everything again.
 */
package com.bratator.satan.murder;

import static com.bratator.satan.murder.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.bratator.satan.murder.game.LevelKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private MenuActivity menu;

	@Before
	public void launchTheGame() {
		menu = launch().get();
	}

	/**
	 * Reads the scene-1 level_unlock flag under its LevelKeys key; a missing flag counts as
	 * locked.
	 */
	private boolean unlocked(int level) {
		return prefs().getBoolean(LevelKeys.getKey(1, level, "level_unlock"), false);
	}

	@Test
	public void levelOneIsOpenTheOthersWaitForTheirUnlockAndLockedTapsAreRefused() throws Exception {
		// Only level 3 is unlocked, so level 2 stays locked; level 1 is open without any flag.
		unlock(3);
		LevelChooseActivity levels = levelList(menu);
		assertEquals(View.VISIBLE, levels.findViewById(R.id.img_l1_icon1).getVisibility());
		assertEquals(View.VISIBLE, levels.findViewById(R.id.img_l3_icon3).getVisibility());
		assertEquals(View.GONE, levels.findViewById(R.id.img_l2_icon1).getVisibility());

		// A locked tap starts nothing, plays the locked effect and animates the button.
		tap(levels, R.id.btn_level_choose2);
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.locked));
		assertNotNull(levels.findViewById(R.id.btn_level_choose2).getAnimation());

		// An open tap starts level 3 of scene 1 and finishes the list.
		tap(levels, R.id.btn_level_choose3);
		Intent play = started(levels, MainActivity.class);
		assertEquals(3, play.getIntExtra("levelIndex", 0));
		assertEquals(1, play.getIntExtra("sceneIndex", 0));
		assertTrue(levels.isFinishing());
	}

	@Test
	public void backClosesTheListAndSpeedUpOpensTheOptionsOnceLevelFourIsOpen() {
		LevelChooseActivity levels = levelList(menu);
		// Before level 4 is open, speed-up does nothing; after the unlock it opens the options.
		tap(levels, R.id.img_speedup);
		assertNull(shadowOf(levels).getNextStartedActivity());
		tap(levels, R.id.btn_level_back);
		assertTrue(levels.isFinishing());

		unlock(4);
		levels = levelList(menu);
		tap(levels, R.id.img_speedup);
		started(levels, Prefs.class);
	}

	@Test
	public void optionsToggleVibrateAndSoundAndShowFastOnceLevelFourIsOpen() {
		tap(menu, R.id.btn_options);
		Prefs options = open(menu, Prefs.class).get();
		// The fast box stays hidden until level 4 is open.
		assertEquals(View.GONE, options.findViewById(R.id.options_fast_checkbox).getVisibility());
		// Each tap stores its flag at once: isVibrate and isSound go false, and a second sound tap
		// sets isSound back to true.
		tap(options, R.id.options_vibrate_checkbox);
		tap(options, R.id.options_sounds_checkbox);
		assertFalse(prefs().getBoolean("isVibrate", true));
		assertFalse(prefs().getBoolean("isSound", true));
		tap(options, R.id.options_sounds_checkbox);
		assertTrue(prefs().getBoolean("isSound", false));

		unlock(4);
		tap(menu, R.id.btn_options);
		options = open(menu, Prefs.class).get();
		CheckBox fast = options.findViewById(R.id.options_fast_checkbox);
		assertEquals(View.VISIBLE, fast.getVisibility());
		tap(options, R.id.options_fast_checkbox);
		// A checked fast box stores isFast 2, the value GameView.startLevel turns into 25 ms
		// ticks.
		assertEquals(2, prefs().getInt("isFast", 1));
		tap(options, R.id.btn_back);
		assertTrue(options.isFinishing());
	}

	@Test
	public void resetAsksAndOnYesLocksAllButLevelOneAndClearsTheirResults() {
		// Opens every level and sets one result and the fast option, giving reset something to
		// clear.
		for (int level = 2; level <= 15; level++)
			unlock(level);
		prefs().edit().putBoolean(LevelKeys.getKey(1, 2, "end_isKillOk"), true).putInt("isFast", 2).commit();
		tap(menu, R.id.btn_options);
		Prefs options = open(menu, Prefs.class).get();

		tap(options, R.id.btn_reset);
		// The neutral button cancels the reset, so level 15 stays open; idle(0) lets any posted
		// work run first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(unlocked(15));

		tap(options, R.id.btn_reset);
		// The positive button resets: only level 1 stays open, the result reads false or is gone,
		// and isFast is back to 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(unlocked(1));
		for (int level = 2; level <= 15; level++)
			assertFalse(unlocked(level));
		assertFalse(prefs().getBoolean(LevelKeys.getKey(1, 2, "end_isKillOk"), true));
		assertEquals(1, prefs().getInt("isFast", 2));
	}

	@Test
	public void eachSceneButtonOpensTheLevelListWithItsScene() {
		int[] buttons = { R.id.btn_scene1, R.id.btn_scene2, R.id.btn_scene3 };
		// Each scene button opens the level list with its own sceneIndex and finishes the scene
		// list, so every round builds a fresh scene list.
		for (int scene = 1; scene <= 3; scene++) {
			SceneChooseActivity scenes = Robolectric.buildActivity(SceneChooseActivity.class).setup().get();
			tap(scenes, buttons[scene - 1]);
			assertEquals(scene, started(scenes, LevelChooseActivity.class).getIntExtra("sceneIndex", 0));
			assertTrue(scenes.isFinishing());
		}
	}
}

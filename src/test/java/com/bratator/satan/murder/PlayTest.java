/*
 * Robolectric tests of one level of play through GameView. They cover completing a level by
 * strikes, failing it by leaving it alone, a hurt and its vibration, the stored results, pause and
 * back, and how level, mode and the fast option change difficulty.
 */
package com.bratator.satan.murder;

import static com.bratator.satan.murder.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.bratator.satan.murder.game.LevelKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private ActivityController<MenuActivity> menu;
	/**
	 * Classic by default; a test may switch to advanced before opening further levels.
	 */
	private int modeButton = R.id.btn_classic;

	@Before
	public void launchTheGame() {
		menu = launch();
	}

	private MainActivity level(int level) {
		return Player.level(menu.get(), modeButton, level);
	}

	/**
	 * Reads a scene-1 result under its LevelKeys key; it is null if never stored.
	 */
	private static Object result(int level, String name) {
		return prefs().getAll().get(LevelKeys.getKey(1, level, name));
	}

	private static Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void aLevelStruckThroughIsCompleteStoresItsResultsAndOpensTheNextLevel() {
		MainActivity main = level(1);
		// Before Start the mission panel shows. Start hides it, and after 400 ms the first enemy,
		// spawned at x 0, has moved in.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mission_layout).getVisibility());
		assertNotNull(main.findViewById(R.id.mission_img_fill).getBackground());
		start(main);
		assertEquals(View.GONE, main.findViewById(R.id.mission_layout).getVisibility());
		idle(400);
		assertTrue(main.gameView.enemies.get(0).x > 0);

		Intent gameover = strikeThrough(main);
		// With every enemy struck, the status is 5 for level 1, all result flags are true, and
		// score and high score both equal enemyCount.
		assertEquals(5, gameover.getIntExtra("gameStatus", 0));
		assertEquals(1, gameover.getIntExtra("levelIndex", 0));
		int enemies = main.gameView.enemyCount;
		assertEquals(true, result(1, "end_isKillOk"));
		assertEquals(true, result(1, "end_isHurtOk"));
		assertEquals(true, result(1, "end_isHighScoreOk"));
		assertEquals(enemies, result(1, "end_CurScore"));
		assertEquals(enemies, result(1, "end_HighScore"));
		assertEquals(1, prefs().getInt("playCounter", 0));

		// A tap on level 2 in the list, which the completion has just unlocked.
		tap(levelList(menu.get()), R.id.btn_level_choose2);
	}

	@Test
	public void aLevelLeftAloneHurtsTheNinjaUntilItFailsAndKeepsTheNextLocked() {
		// Left untouched, enemies hit until lives reach 0: status 4, no kill or unhurt flag, level
		// 2 still locked, and the hurt vibration lasted 200 ms.
		MainActivity main = start(level(1));
		Intent gameover = leaveAlone(main);
		assertEquals(4, gameover.getIntExtra("gameStatus", 0));
		assertEquals(0, main.gameView.lives);
		assertEquals(false, result(1, "end_isKillOk"));
		assertEquals(false, result(1, "end_isHurtOk"));
		assertNull(result(2, "level_unlock"));
		assertEquals(200, shadowOf(vibrator()).getMilliseconds());
	}

	@Test
	public void aHurtCostsOneLifeAndVibratesOnlyWhileVibrateIsOn() {
		// The menu reads isVibrate false on resume, so SoundManager no longer vibrates.
		prefs().edit().putBoolean("isVibrate", false).commit();
		menu.pause().resume();
		MainActivity main = start(level(1));
		// Steps in 40 ms ticks until the first hit: one life is gone, play is still running, and
		// there was no vibration.
		while (main.gameView.lives == GameView.LIVES)
			idle(40);
		assertEquals(GameView.LIVES - 1, main.gameView.lives);
		assertEquals(1, main.gameView.getState());
		assertEquals(0, shadowOf(vibrator()).getMilliseconds());
	}

	@Test
	public void aPoorerReplayKeepsTheHighScoreAndEarnsNoStar() {
		// A full run sets the best score; a lost replay then scores 0, earns no star and keeps the
		// best, while level 2 stays open and two plays are counted.
		strikeThrough(start(level(1)));
		int best = (Integer) result(1, "end_HighScore");
		leaveAlone(start(level(1)));
		assertEquals(false, result(1, "end_isHighScoreOk"));
		assertEquals(0, result(1, "end_CurScore"));
		assertEquals(best, result(1, "end_HighScore"));
		assertEquals(true, result(2, "level_unlock"));
		assertEquals(2, prefs().getInt("playCounter", 0));
	}

	@Test
	public void thePauseButtonStopsThePlayAndTheMusicAndATouchResumes() throws Exception {
		MainActivity main = start(level(1));
		// Start's sound timer starts the game music a second later.
		waitFor(1100);
		idle(400);
		GameView view = main.gameView;
		// 10 px in from the right and 10 px down lies inside the 50 px pause square. Paused, the
		// music player field goes null and the enemies stay put for 2 s.
		touch(main, view.getWidth() - 10, 10);
		assertEquals(2, view.getState());
		assertNull(field(main, "player"));
		float x = view.enemies.get(0).x;
		idle(2000);
		assertEquals(x, view.enemies.get(0).x, 0);

		// Any touch resumes, even outside the pause square; the music and the movement both come
		// back.
		touch(main, 10, 10);
		assertEquals(1, view.getState());
		assertNotNull(field(main, "player"));
		idle(400);
		assertNotEquals(x, view.enemies.get(0).x, 0);
	}

	@Test
	public void backInPlayPausesAndAsksAndYesLeavesTheLevel() {
		MainActivity main = start(level(1));
		// Back pauses the play (state 2) and asks; Yes finishes the play without opening the
		// game-over screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, main.gameView.getState());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void higherLevelsAdvancedPlayAndTheFastSettingAreHarder() {
		// Classic level 2 has 4 + 2 × 2 = 8 enemies against level 1's 6.
		GameView level1 = level(1).gameView;
		GameView level2 = level(2).gameView;
		assertTrue(level2.enemyCount > level1.enemyCount);
		modeButton = R.id.btn_advanced;
		// Advanced level 1, opened after isFast is set to 2, has 10 enemies at 3.33 px per tick
		// against classic's 2.33.
		prefs().edit().putInt("isFast", 2).commit();
		GameView fast = level(1).gameView;
		assertTrue(fast.enemyCount > level1.enemyCount);

		start((MainActivity) level1.getContext());
		start((MainActivity) fast.getContext());
		idle(1000);
		// One second after both start, the first enemy of the harder level has come further in.
		assertTrue(fast.enemies.get(0).x > level1.enemies.get(0).x);
	}
}

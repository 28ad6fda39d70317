/*
 * Test helpers that drive the game's screens under Robolectric the way a player would. Navigation
 * is chained: each step takes the intent the previous screen started and builds the next screen
 * from it, from splash to menu, tips, level list and level. Main-looper time is paused, so idle
 * advances the clock, while waitFor sleeps for real. strikeThrough and leaveAlone play a level
 * until it starts the game-over screen, and the field helpers read private fields by reflection.
 */
package com.bratator.satan.murder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bratator.satan.murder.game.SoundManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a player does in the tests: launch, tap, wait, and open the screen that was started. */
final class Player {
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
	}

	static void unlock(int level) {
		// commit writes before returning, so a level list opened right after already sees the
		// unlock.
		prefs().edit().putBoolean(com.bratator.satan.murder.game.LevelKeys.getKey(1, level, "level_unlock"), true).commit();
	}

	static void idle(long millis) {
		// Advances the paused main looper's clock by millis and runs every task that falls due, so
		// timers fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the screens' real-time timers fire, then runs what they posted. */
	static void waitFor(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void touch(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make one tap; meta state 0 means no modifier
		// keys.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The intent that the activity started last, which must open the given screen. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		// Takes the intent off the shadow's queue, so a second call returns the one started after
		// it. If nothing was started, the null intent fails on getComponent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		// setup takes the new activity through create, start and resume, so its views exist for
		// the next tap.
		return Robolectric.buildActivity(screen, started(from, screen)).setup();
	}

	/** From the launcher, past the splash's countdown, to the menu. */
	static ActivityController<MenuActivity> launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(2000);
		return open(splash, MenuActivity.class);
	}

	/** Menu, Play, Classic: the level list. */
	static LevelChooseActivity levelList(MenuActivity menu) {
		return levelList(menu, R.id.btn_classic);
	}

	/** Menu, Play, and the play mode's button: the level list. */
	static LevelChooseActivity levelList(MenuActivity menu, int modeButton) {
		tap(menu, R.id.btn_play);
		TipsActivity tips = open(menu, TipsActivity.class).get();
		tap(tips, modeButton);
		return open(tips, LevelChooseActivity.class).get();
	}

	/** From the level list, the level's mission overlay. */
	static MainActivity level(MenuActivity menu, int modeButton, int level) {
		if (level > 1)
			unlock(level);
		LevelChooseActivity levels = levelList(menu, modeButton);
		// Only levels 1 and 2 have a button here; any other level falls outside the array.
		tap(levels, new int[] { R.id.btn_level_choose1, R.id.btn_level_choose2 }[level - 1]);
		return open(levels, MainActivity.class).get();
	}

	static MainActivity start(MainActivity main) {
		tap(main, R.id.btn_start);
		return main;
	}

	/** Strikes every enemy as it comes on until the level ends; returns the game-over intent. */
	static Intent strikeThrough(MainActivity main) {
		while (!main.isFinishing()) {
			idle(40);
			// Touches go to a copy, since a struck enemy may leave the list while it is walked;
			// idle(0) then runs what the touches posted.
			for (PointF enemy : new ArrayList<PointF>(main.gameView.enemies))
				touch(main, enemy.x, enemy.y);
			idle(0);
		}
		return started(main, GameoverActivity.class);
	}

	static Intent leaveAlone(MainActivity main) {
		// A minute of looper time with no touches, for the level to end on its own.
		idle(60000);
		return started(main, GameoverActivity.class);
	}

	static SoundPool soundPool() throws Exception {
		// A null target reads the static field.
		return (SoundPool) field(null, SoundManager.class, "soundPool");
	}

	static Object field(Object target, String name) throws Exception {
		// Looks only at fields the runtime class itself declares, not inherited ones.
		return field(target, target.getClass(), name);
	}

	static Object field(Object target, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}

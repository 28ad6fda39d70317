/*
 * Runs one level as a custom view. startLevel derives the level's numbers, and setState(1) starts
 * a ticker that calls step every tickDelay ms on the UI thread. step spawns enemies and walks them
 * in; handleTouch pauses, resumes or strikes. Status codes travel as messages through
 * GameStatusHandler: 6 after a hurt, 7 after the last spawn, 4 when lives run out, 5 when all are
 * killed. showGameEnd then stores the results and opens the game-over screen. It uses the
 * activity, so setActivity must come before any end.
 */
package com.bratator.satan.murder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bratator.satan.murder.game.SoundManager;
import com.bratator.satan.murder.game.LevelKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The play. Enemies walk in from both sides at the ninja in the middle; one that reaches him
 * costs a life and is thrown back to its side. A touch is his strike at that point. MainActivity
 * hands the touches on, and the statuses go out through GameStatusHandler.
 */
public class GameView extends View {
	/**
	 * setActivity installs one that passes each status to MainActivity.updateAdVisibility.
	 */
	interface StatusListener {
		void onGameStatus(int status);
	}

	/**
	 * The lives a level starts with; showGameEnd counts a level unhurt only if lives still equals
	 * this.
	 */
	static final int LIVES = 3;
	/** Radius of the ninja and of an enemy; an enemy this near the ninja hurts him. */
	static final int BODY = 20;
	/** How far from the touched point the strike kills. */
	static final int REACH = 40;
	/** The pause button is a square of this size in the top right corner. */
	static final int PAUSE_SIZE = 50;

	StatusListener statusListener;
	private MainActivity activity;
	private final GameStatusHandler handler = new GameStatusHandler(this);
	private final Paint paint = new Paint();

	/** 0 before Start, 1 running, 2 paused, 3 ended. */
	private int state;
	/**
	 * Scene and level as given to startLevel; they choose the LevelKeys keys and go to the
	 * game-over screen.
	 */
	private int sceneIndex;
	private int levelIndex;
	/**
	 * The level's total; spawning stops when spawned reaches it, and the level is complete when
	 * kills reaches it.
	 */
	int enemyCount;
	int spawned;
	/**
	 * Enemies struck; this is also the score that is drawn and stored.
	 */
	int kills;
	int lives;
	/**
	 * The live enemies, by center point. A strike removes them; a hurt moves them back to an edge
	 * but keeps them in the list.
	 */
	final List<PointF> enemies = new ArrayList<PointF>();
	/**
	 * Pixels an enemy moves toward the center each tick.
	 */
	private float speed;
	/**
	 * Ticks between two spawns, never below 10.
	 */
	private int spawnTicks;
	/**
	 * Milliseconds between ticks: 40, or 25 with the fast option.
	 */
	private int tickDelay;
	/**
	 * Counted only while enemies remain to spawn, and used only to time the spawns.
	 */
	private int ticks;
	/**
	 * True from a strike until the touch lifts; meanwhile onDraw shows the reach circle at
	 * strikeX, strikeY.
	 */
	private boolean striking;
	private float strikeX;
	private float strikeY;

	/**
	 * Each run steps the play, posts the next run only if the step left the game running, and
	 * redraws. A run that still arrives after state has left 1 does nothing.
	 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (state != 1)
				return;
			step();
			if (state == 1)
				postDelayed(this, tickDelay);
			invalidate();
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before the game can end, because showGameEnd starts the next activity from it
	 * and finishes it.
	 */
	final void setActivity(final MainActivity mainActivity) {
		this.activity = mainActivity;
		this.statusListener = new StatusListener() {
			@Override
			public void onGameStatus(int status) {
				mainActivity.updateAdVisibility(status);
			}
		};
	}

	/**
	 * Higher levels bring more and faster enemies, advanced play (1) more still, and the options'
	 * fast setting shortens the tick.
	 */
	final void startLevel(int playMode, int sceneIndex, int levelIndex) {
		this.sceneIndex = sceneIndex;
		this.levelIndex = levelIndex;
		// Classic (0) level 1 gives 4 + 2 = 6 enemies, speed 2 + 1/3 ≈ 2.33 px per tick and a
		// spawn every 40 - 2 = 38 ticks. Advanced (1) level 1 gives 10 enemies, speed 3.33 and a
		// spawn every 28 ticks.
		enemyCount = 4 + levelIndex * 2 + playMode * 4;
		speed = 2 + levelIndex / 3f + playMode;
		// The floor is reached at classic level 15 (40 - 30 = 10) and advanced level 10 (40 - 20 -
		// 10 = 10); advanced level 15 would give 0, which becomes 10.
		spawnTicks = Math.max(10, 40 - levelIndex * 2 - playMode * 10);
		SharedPreferences prefs = getContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
		// Only an isFast value of exactly 2 gives 25 ms ticks; the default of 1, or any other
		// value, keeps 40 ms.
		tickDelay = prefs.getInt("isFast", 1) == 2 ? 25 : 40;
		lives = LIVES;
		kills = 0;
		spawned = 0;
		ticks = 0;
		enemies.clear();
		// In state 0 nothing moves until setState(1) posts the first tick.
		state = 0;
	}

	final int getState() {
		return state;
	}

	/**
	 * Any pending tick is removed first, so there is never a second tick chain; only state 1 posts
	 * a new one.
	 */
	final void setState(int state) {
		this.state = state;
		removeCallbacks(ticker);
		if (state == 1)
			postDelayed(ticker, tickDelay);
		invalidate();
	}

	private void step() {
		float center = getWidth() / 2f;
		// The first tick (0 % spawnTicks == 0) spawns at once. With 38 spawn ticks and 40 ms per
		// tick, the next enemy comes about 1520 ms later.
		if (spawned < enemyCount && ticks++ % spawnTicks == 0) {
			// Even spawns enter at the left edge and odd ones at the right, all at half the view's
			// height.
			enemies.add(new PointF(spawned % 2 == 0 ? 0 : getWidth(), getHeight() / 2f));
			// Status 7 is sent once, as the last enemy appears.
			if (++spawned == enemyCount)
				setGameStatus(7);
		}
		for (PointF enemy : enemies) {
			// Each enemy moves speed pixels toward the center from its own side.
			enemy.x += enemy.x < center ? speed : -speed;
			// Coming within BODY of the center is a hit. The enemy goes back to the edge of its
			// side, a life is lost, the device vibrates if that is allowed, and status 6 is sent.
			if (Math.abs(enemy.x - center) <= BODY) {
				enemy.x = enemy.x < center ? 0 : getWidth();
				lives--;
				SoundManager.vibrate();
				setGameStatus(6);
			}
		}
		// Several hits in one tick can push lives below zero; <= still ends the level, with status
		// 4.
		if (lives <= 0)
			end(4);
	}

	/**
	 * Returns 3 when the pause button pauses the play, 4 when a touch resumes it, 1 for a strike
	 * and 0 when the touch does nothing.
	 */
	final int handleTouch(int x, int y) {
		// While paused, any touch anywhere resumes, including one on the pause button.
		if (state == 2) {
			setState(1);
			return 4;
		}
		if (state != 1)
			return 0;
		// The pause square spans PAUSE_SIZE pixels in from the right edge and down from the top.
		if (x >= getWidth() - PAUSE_SIZE && y <= PAUSE_SIZE) {
			setState(2);
			return 3;
		}
		striking = true;
		strikeX = x;
		strikeY = y;
		// Every enemy whose center is within REACH of the touch dies, so one strike can kill
		// several. Removal goes through the iterator because the list is being walked at the same
		// time.
		for (Iterator<PointF> it = enemies.iterator(); it.hasNext();) {
			PointF enemy = it.next();
			if (Math.hypot(enemy.x - x, enemy.y - y) <= REACH) {
				it.remove();
				kills++;
			}
		}
		// Completion is checked only after strikes; kills can equal enemyCount only once every
		// enemy has spawned and died.
		if (kills == enemyCount)
			end(5);
		invalidate();
		return 1;
	}

	final void onTouchUp() {
		striking = false;
		invalidate();
	}

	/**
	 * Stopping first means no further tick runs before the status message is handled.
	 */
	private void end(int status) {
		stopGame();
		setGameStatus(status);
	}

	/**
	 * The status goes to GameStatusHandler as a message under gameStatus, so it is handled later
	 * from the handler's queue rather than inside the tick or touch that raised it.
	 */
	final void setGameStatus(int status) {
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("gameStatus", status);
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * Stores the level's results where GameoverActivity and LevelChooseActivity read them, opens
	 * the next level on completion (5), and opens the game-over screen.
	 */
	final void showGameEnd(int status) {
		SharedPreferences prefs = getContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
		// The old best is read before any write, so end_isHighScoreOk compares against the
		// previous high score.
		String highScoreKey = LevelKeys.getKey(sceneIndex, levelIndex, "end_HighScore");
		int highScore = prefs.getInt(highScoreKey, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(LevelKeys.getKey(sceneIndex, levelIndex, "end_isKillOk"), kills == enemyCount);
		editor.putBoolean(LevelKeys.getKey(sceneIndex, levelIndex, "end_isHurtOk"), lives == LIVES);
		// The test is strictly greater: tying the best earns no star, and a first run with 0 kills
		// earns none either.
		editor.putBoolean(LevelKeys.getKey(sceneIndex, levelIndex, "end_isHighScoreOk"), kills > highScore);
		editor.putInt(LevelKeys.getKey(sceneIndex, levelIndex, "end_CurScore"), kills);
		editor.putInt(highScoreKey, Math.max(kills, highScore));
		// Only a completed level unlocks the next one, and level 15 unlocks nothing.
		if (status == 5 && levelIndex < 15)
			editor.putBoolean(LevelKeys.getKey(sceneIndex, levelIndex + 1, "level_unlock"), true);
		// Every ended level adds one to playCounter, whether won or lost.
		editor.putInt("playCounter", prefs.getInt("playCounter", 0) + 1);
		// commit writes synchronously, so the values are stored before the game-over screen opens
		// and reads them.
		editor.commit();

		Intent intent = new Intent(activity, GameoverActivity.class);
		intent.putExtra("gameStatus", status);
		intent.putExtra("sceneIndex", sceneIndex);
		intent.putExtra("levelIndex", levelIndex);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Marks the play ended and drops any pending tick; from then on handleTouch returns 0.
	 */
	final void stopGame() {
		state = 3;
		removeCallbacks(ticker);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawColor(0xff203020);
		paint.setColor(0xff3080ff);
		canvas.drawCircle(centerX, centerY, BODY, paint);
		paint.setColor(0xffe03030);
		for (PointF enemy : enemies)
			canvas.drawCircle(enemy.x, enemy.y, BODY, paint);
		if (striking) {
			paint.setColor(0x80ffff00);
			canvas.drawCircle(strikeX, strikeY, REACH, paint);
		}
		paint.setColor(0xff808080);
		canvas.drawRect(getWidth() - PAUSE_SIZE, 0, getWidth(), PAUSE_SIZE, paint);
		paint.setColor(0xffffffff);
		paint.setTextSize(20);
		canvas.drawText("II", getWidth() - PAUSE_SIZE + 18, 32, paint);
		canvas.drawText("Lives " + lives + "   Score " + kills, 10, 25, paint);
		if (state == 2)
			canvas.drawText("Paused - touch to resume", 10, centerY - BODY * 2, paint);
	}
}

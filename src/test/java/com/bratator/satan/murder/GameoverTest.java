/*
 * Robolectric tests of the game-over screen: the results it shows, where its buttons lead, when
 * the rate prompt appears, and the interstitial that the third game over opens. Every test starts
 * from a launched menu.
 */
package com.bratator.satan.murder;

import static com.bratator.satan.murder.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameoverTest {
	private MenuActivity menu;

	@Before
	public void launchTheGame() {
		menu = launch().get();
	}

	/** The game-over screen as the play opens it when a level ends. */
	private static GameoverActivity gameover(int status, int level) {
		// Scene is always 1. Status 5 is a completed level and 4 a failed one, the same codes
		// GameView sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameoverActivity.class)
				.putExtra("gameStatus", status).putExtra("sceneIndex", 1).putExtra("levelIndex", level);
		return Robolectric.buildActivity(GameoverActivity.class, intent).setup().get();
	}

	/**
	 * Decides by a single pixel at (1, 1), comparing the view's background bitmap with the decoded
	 * resource.
	 */
	private static boolean shows(Activity screen, int id, int drawable) {
		int shown = ((BitmapDrawable) screen.findViewById(id).getBackground()).getBitmap().getPixel(1, 1);
		return shown == BitmapFactory.decodeResource(screen.getResources(), drawable).getPixel(1, 1);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Looks the view up inside the rate popup's content, not in the screen itself.
	 */
	private static View popup(GameoverActivity screen, int id) {
		return screen.rateDialog.getContentView().findViewById(id);
	}

	@Test
	public void theGameOverScreenShowsThePlayedLevelsResults() {
		// Plays classic level 1 through to the end by strikes, then builds the game-over screen
		// from the intent that play sent.
		MainActivity main = start(level(menu, R.id.btn_classic, 1));
		GameoverActivity screen = Robolectric.buildActivity(GameoverActivity.class, strikeThrough(main)).setup().get();
		// Every enemy was struck, so the score lines show enemyCount times 100. Classic level 1
		// has 6 enemies, so they read " 6 " and " 600 ".
		int balls = main.gameView.enemyCount;
		assertTrue(shows(screen, R.id.img_title, R.drawable.gaover_complete));
		assertFalse(shows(screen, R.id.img_title, R.drawable.gaover_fail));
		assertTrue(shows(screen, R.id.img_kill, R.drawable.gaover_kill));
		assertTrue(shows(screen, R.id.img_life, R.drawable.gaover_life));
		assertTrue(shows(screen, R.id.img_star, R.drawable.gaover_star));
		assertTrue(shows(screen, R.id.img_level, R.drawable.l1));
		assertEquals(" " + balls + " ", text(screen, R.id.tv_collect_balls));
		assertEquals(" " + balls * 100 + " ", text(screen, R.id.tv_score));
		assertEquals(" " + balls * 100 + "   ", text(screen, R.id.tv_highscore));
		// Next shows for a completed level below 15.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());

		// A failed level 2 greys the kill icon and hides Next; a completed level 15 also hides
		// Next, since GameView unlocks nothing after it.
		screen = gameover(4, 2);
		assertTrue(shows(screen, R.id.img_title, R.drawable.gaover_fail));
		assertTrue(shows(screen, R.id.img_kill, R.drawable.gaover_kill_gray));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_next).getVisibility());
		assertEquals(View.GONE, gameover(5, 15).findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void tryAgainReplaysNextOpensTheNextLevelAndMenuGoesToTheLevelList() {
		// Try again restarts the same level (3) and finishes the screen; Next starts level 4; Menu
		// goes to the level list.
		GameoverActivity screen = gameover(5, 3);
		tap(screen, R.id.btn_tryagain);
		assertEquals(3, started(screen, MainActivity.class).getIntExtra("levelIndex", 0));
		assertTrue(screen.isFinishing());

		screen = gameover(5, 3);
		tap(screen, R.id.btn_next);
		assertEquals(4, started(screen, MainActivity.class).getIntExtra("levelIndex", 0));

		screen = gameover(4, 1);
		tap(screen, R.id.btn_menu);
		started(screen, LevelChooseActivity.class);
	}

	@Test
	public void theRatePromptShowsOnTheFirstAndFourthEligibleMenuPressAndRateOpensTheMarket() {
		// No interstitial comes in between.
		prefs().edit().putInt("gamead_notshow_counter", -100).commit();
		// On the first eligible press, Menu opens the rate popup instead of leaving, and Cancel
		// then goes on to the level list.
		GameoverActivity screen = gameover(5, 2);
		tap(screen, R.id.btn_menu);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.rateDialog.isShowing());
		popup(screen, R.id.btn_cancel).performClick();
		started(screen, LevelChooseActivity.class);
		// Presses two and three go straight to the level list without the popup.
		for (int press = 2; press <= 3; press++) {
			screen = gameover(4, 2);
			tap(screen, R.id.btn_menu);
			started(screen, LevelChooseActivity.class);
		}

		// The fourth press prompts again. Rate both goes to the level list and starts a market:
		// link, and it stores isRate as true.
		screen = gameover(4, 2);
		tap(screen, R.id.btn_menu);
		popup(screen, R.id.btn_rate).performClick();
		started(screen, LevelChooseActivity.class);
		assertEquals("market", shadowOf(screen).getNextStartedActivity().getData().getScheme());
		assertTrue(prefs().getBoolean("isRate", false));

		// With isRate set, the next press leaves without a prompt.
		screen = gameover(4, 2);
		tap(screen, R.id.btn_menu);
		started(screen, LevelChooseActivity.class);
	}

	@Test
	public void theThirdGameOverOpensTheInterstitialWhoseTimerClosesItAndItsPopupRetriesOrCloses() throws Exception {
		// The first two game overs start nothing within a second.
		for (int over = 1; over <= 2; over++) {
			GameoverActivity screen = gameover(4, 1);
			waitFor(1000);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// The third game over starts AdSplash after about a second, and the popup is showing as
		// well.
		GameoverActivity screen = gameover(4, 1);
		waitFor(1000);
		AdSplash ad = Robolectric.buildActivity(AdSplash.class, started(screen, AdSplash.class)).setup().get();
		assertTrue(screen.rateDialog.isShowing());
		// Close only dismisses the popup; the game-over screen stays open.
		popup(screen, R.id.btn_close).performClick();
		assertFalse(screen.rateDialog.isShowing());
		assertFalse(screen.isFinishing());
		// The ad's 3000 ms timer leaves it open 2 s after creation and has it finishing by 4 s.
		waitFor(2000);
		assertFalse(ad.isFinishing());
		waitFor(2000);
		assertTrue(ad.isFinishing());

		// Setting the counter to 2 makes the very next game over start the ad.
		prefs().edit().putInt("gamead_notshow_counter", 2).commit();
		screen = gameover(4, 3);
		waitFor(1000);
		started(screen, AdSplash.class);
		// Retry in the popup replays the same level (3), finishes the screen and dismisses the
		// popup.
		popup(screen, R.id.btn_retry).performClick();
		assertEquals(3, started(screen, MainActivity.class).getIntExtra("levelIndex", 0));
		assertTrue(screen.isFinishing());
		assertFalse(screen.rateDialog.isShowing());
	}

	@Test
	public void aClickOnTheInterstitialIsReportedAndClosesIt() {
		// Dialog_is_exit is false here, as it is when the ad comes from a game over.
		Intent intent = new Intent(menu, AdSplash.class).putExtra("Dialog_is_exit", false);
		AdSplash ad = Robolectric.buildActivity(AdSplash.class, intent).setup().get();
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A single click finishes the ad and writes exactly one log line under the GameAd tag.
		assertTrue(ad.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("GameAd").size());
	}
}

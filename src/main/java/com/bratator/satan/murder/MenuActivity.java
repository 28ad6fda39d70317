/*
 * Builds the full-screen menu, sends all six buttons to one click handler, and keeps menu music
 * and SoundManager flags in step with the stored sound and vibrate preferences. onCreate reads the
 * preferences and starts the music; onResume rereads both flags every time the menu returns, so
 * changes made on the options screen take effect; onPause pauses the music. Play and help both
 * open TipsActivity, the help path with a flag that makes it start on the first tip page. Ads are
 * requested at the end of onCreate.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.exampllad.ads.AdLoader;
import com.exampllad.ads.ExitDialog;
import com.exampllad.ads.OpenAdLoader;
import com.gamead.sdk.GameAd;
import com.bratator.satan.murder.game.SoundManager;

import vn.clevernet.android.sdk.ClevernetView;

/**
 * Main menu. It owns the menu music, starts SoundManager, and routes each button to its screen.
 */
public class MenuActivity extends Activity implements View.OnClickListener {

	/**
	 * Same preferences file that Prefs and TipsActivity use; it is set in onCreate, so
	 * isSoundEnabled and onResume need onCreate to have run first.
	 */
	private SharedPreferences prefs;
	/**
	 * Holds the menu music; created in onCreate, then paused, resumed or stopped as the activity
	 * moves through its lifecycle.
	 */
	private MusicPlayer musicPlayer;

	/**
	 * Sound counts as on when the key has never been written.
	 */
	private boolean isSoundEnabled() {
		return prefs.getBoolean("isSound", true);
	}

	/**
	 * Requests ads for this activity through the ad SDK's AdLoader; called once from onCreate.
	 */
	private void regOpenAds() {
		AdLoader adLoader = new AdLoader();
		adLoader.load(this, "0", "0");
	}

	/**
	 * Leaving the menu ends the game session. SoundManager is released after the activity finishes,
	 * and then App.exit() runs.
	 */
	@Override
	public void finish() {
		super.finish();
		SoundManager.release();
		App.exit();
	}

	@Override
	public void onBackPressed() {
		// Shows the same exit confirmation dialog that the exit button opens.
		new ExitDialog(this).show();
	}

	/**
	 * 改写界面点击的回复方法
	 */
	@Override
	public void onClick(View v) {

		// 播放按钮音效
		SoundManager.playSound(1);

		// intent stays null for cases that start their own activity or show a dialog, so the
		// startActivity call after the switch is skipped for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_share:
			final String subject = "Share Game";
			String body = "Dia chi game hay '" + "Devil Ninja2 -Mission";

			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			// The share sheet is started here through a chooser, and intent is then cleared so it
			// is not started a second time below.
			startActivity(Intent.createChooser(intent, "Complete action using"));

			intent = null;
			break;
		case R.id.btn_more:
			intent = new Intent();

			// When the ad SDK reports the more-games URL as usable, it opens in the in-app
			// AdWebMoreGame screen; otherwise the market URL is opened with ACTION_VIEW.
			String moreurl = GameAd.getMoreGameUrl();
			if (GameAd.isUrlAvailable(moreurl)) {
				// The package name is passed as a query parameter, e.g.
				// "?p=com.bratator.satan.murder".
				moreurl += "?p=" + getPackageName();
				intent.setClass(this, AdWebMoreGame.class);
				Log.v("MenuActivity", "url=" + moreurl);
				intent.putExtra("gamead.webview.url", moreurl);
			} else {
				Uri uri = Uri.parse(GameAd.getMarketUrl());
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}
			startActivity(intent);
			intent = null;
			break;
		case R.id.btn_play:
			// Without extras TipsActivity opens on its story page, pageIndex 0.
			intent = new Intent(this, TipsActivity.class);
			break;
		case R.id.btn_help:
			intent = new Intent(this, TipsActivity.class);
			// showHelp makes TipsActivity step forward once at startup, so it opens on tip page 1.
			intent.putExtra("showHelp", true);
			break;
		case R.id.btn_options:
			intent = new Intent(this, Prefs.class);
			break;
		case R.id.btn_exit:
			new ExitDialog(this).show();
			intent = null;
			break;
		default:
			break;
		}

		if (intent != null)
			startActivity(intent);
	}

	/**
	 * 加载布局，设置声音开关，布局监听等
	 */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu_activity);

		// playButton
		Button playButton = (Button) this.findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);

		// helpButton
		Button helpButton = (Button) this.findViewById(R.id.btn_help);
		helpButton.setOnClickListener(this);

		// moreButton
		Button moreButton = (Button) this.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		// optionsButton
		Button optionsButton = (Button) this.findViewById(R.id.btn_options);
		optionsButton.setOnClickListener(this);

		// exitButton
		Button exitButton = (Button) this.findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);

		// shareButton
		Button shareButton = (Button) this.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		// The file name matches the one in Prefs and TipsActivity, so options written there are
		// read here.
		this.prefs = this.getBaseContext().getSharedPreferences(
				"com.ningo.game.action.stick", MODE_PRIVATE);

		boolean isSoundEnabled = this.isSoundEnabled();
		musicPlayer = new MusicPlayer(this.getBaseContext(),
				MusicPlayer.SCREEN_MENU);
		// The stored flag is applied before play(), since play() does nothing while the player is
		// disabled.
		musicPlayer.setEnabled(isSoundEnabled);
		musicPlayer.play();

		// SoundManager has to be ready before onResume and button clicks, which set its sound flags
		// and play sounds through it.
		SoundManager.init(this.getBaseContext());

		// Play slides in from the left over 800 ms, while help, more, options and exit share one
		// right slide of 500 ms; the share button is not animated.
		Animation slideIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		slideIn.setStartTime(1500);
		slideIn.setDuration(800);
		playButton.startAnimation(slideIn);

		Animation slideIn2 = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		slideIn2.setStartTime(700);
		slideIn2.setDuration(500);
		helpButton.startAnimation(slideIn2);
		moreButton.startAnimation(slideIn2);
		optionsButton.startAnimation(slideIn2);
		exitButton.startAnimation(slideIn2);

		// Ads are requested last, after the layout, music and sound setup are done.
		this.regOpenAds();
		this.regOpen();
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled without passing it to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 暂停播放音乐
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing keeps the MediaPlayer, so onResume can continue from the same position.
		musicPlayer.pause();
	}

	/**
	 * 继续播放音乐，更新声音和振动设置
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean isSoundEnabled = this.isSoundEnabled();
		SoundManager.setSoundEnabled(isSoundEnabled);

		boolean isVibrate = prefs.getBoolean("isVibrate", true);
		SoundManager.setVibrateEnabled(isVibrate);

		if (isVibrate) {
			Log.v("MenuActivity", "SoundManager.vibrate=true");
		} else {

			Log.v("MenuActivity", "SoundManager.vibrate=flase");
		}

		// When sound is off the player is stopped and released; once sound is back on, resume()
		// finds no player and builds a new one through play().
		if (musicPlayer != null) {
			musicPlayer.setEnabled(isSoundEnabled);
			// 点击设置之后播放音乐
			if (isSoundEnabled)
				musicPlayer.resume();
			else
				musicPlayer.stop();
		}
	}

	// ============================开屏广告====================

	public void regOpen() {
		// Loads with the application context rather than the activity.
		OpenAdLoader.load(getApplicationContext());
	}

	public void onLoaded(boolean success, ClevernetView view) {
	}

	public void onError(Exception e) {
	}

	public void onIllegalHttpStatusCode(int code, String message) {
	}
}

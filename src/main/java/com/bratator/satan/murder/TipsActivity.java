/*
 * Tips screen shown before level choice: it pages through a story page and three tip images with
 * next and prev buttons, plays the tips music, and lets the player choose a mode. Choosing classic
 * or advanced stores playMode 0 or 1, opens LevelChooseActivity and closes this screen. pageIndex
 * is the only paging state; showTip moves it by one and redraws the buttons, background and image
 * for the new page. Music is paused in onPause, resumed in onResume, and released in finish or
 * onDestroy.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exampllad.ads.AdLoader;
import com.bratator.satan.murder.game.SoundManager;

import vn.clevernet.android.sdk.ClevernetView;

public class TipsActivity extends Activity implements View.OnClickListener {
	private LinearLayout layoutBg;
	private ImageView imageTips;

	private Button nextButton;
	private Button prevButton;
	/**
	 * Page shown: 0 is the story page and 1 to 3 are tip images; showTip's button visibility keeps
	 * the index inside that range.
	 */
	private int pageIndex;
	private Animation slideInLeft;
	private Animation slideInRight;
	private SharedPreferences prefs;
	private MusicPlayer musicPlayer;

	/**
	 * Moves one page and redraws. For example, from page 1 with prev the index becomes 0: prev is
	 * hidden, next gets the help image, the story background returns and the tip image is hidden.
	 */
	private void showTip(boolean isNext) {
		Animation tipAnimation;
		if (isNext) {
			this.pageIndex++;
			tipAnimation = this.slideInRight;
		} else {
			this.pageIndex--;
			tipAnimation = this.slideInLeft;
		}

		if (this.pageIndex == 0) {
			this.prevButton.setVisibility(View.GONE);
			this.nextButton.setVisibility(View.VISIBLE);
			this.nextButton.setBackgroundResource(R.drawable.tips_btn_help);
			this.layoutBg.setBackgroundResource(R.drawable.tips_bg_story);
			this.imageTips.setVisibility(View.GONE);
		} else {
			this.layoutBg.setBackgroundResource(R.drawable.tips_bg);
			this.nextButton.setBackgroundResource(R.drawable.tips_btn_next);
			// Page 2 keeps this default image, with both buttons shown.
			int imageSrcId = R.drawable.tips_desc_2;
			if (this.pageIndex == 1) {
				this.prevButton.setVisibility(View.VISIBLE);
				this.nextButton.setVisibility(View.VISIBLE);
				imageSrcId = R.drawable.tips_desc_1;
			} else if (this.pageIndex == 3) {
				this.prevButton.setVisibility(View.VISIBLE);
				// Hiding next on page 3 keeps the index from going past 3, just as hiding prev on
				// page 0 keeps it from going below 0.
				this.nextButton.setVisibility(View.GONE);
				imageSrcId = R.drawable.tips_desc_3;
			} else {
				this.prevButton.setVisibility(View.VISIBLE);
				this.nextButton.setVisibility(View.VISIBLE);
			}

			this.imageTips.setBackgroundResource(imageSrcId);
			this.imageTips.setVisibility(View.VISIBLE);
			// Next uses the right-slide animation and prev the left-slide one.
			this.imageTips.startAnimation(tipAnimation);
		}
	}

	private void regOpenAds() {
		AdLoader adLoader = new AdLoader();
		adLoader.load(this, "0", "0");
	}

	@Override
	public void finish() {
		super.finish();
		// Releasing the player here stops the tips music as soon as a mode choice closes the
		// screen.
		musicPlayer.reset();
	}

	@Override
	protected void onPause() {
		super.onPause();
		musicPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		musicPlayer.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also releases the player when the screen is destroyed without finish(), as on rotation.
		musicPlayer.reset();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_classic:
		case R.id.btn_advanced:
			// 按钮点击音效控制
			SoundManager.playSound(1);

			Intent intent = new Intent(this, LevelChooseActivity.class);

			// 点击哪两个按钮的时候启动新的活动
			int playMode = v.getId() == R.id.btn_classic ? 0 : 1;
			// playMode is 0 for classic and 1 for advanced; commit() writes it synchronously,
			// before the next activity is started.
			prefs.edit().putInt("playMode", playMode).commit();

			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_next:
		case R.id.btn_prev:
			// 翻页音效控制
			SoundManager.playSound(27);

			this.showTip(v.getId() == R.id.btn_next);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tips);

		this.prefs = this.getBaseContext().getSharedPreferences(
				"com.ningo.game.action.stick", MODE_PRIVATE);

		// 提示层传递的信息
		Bundle extras = this.getIntent().getExtras();
		// Every launch starts on the story page; the help path then steps forward once to page 1.
		this.pageIndex = 0;
		boolean isHelp = false;
		if (extras != null) {
			isHelp = extras.getBoolean("showHelp", false);
		}

		// Both animations are built before the buttons, because the classic and advanced buttons
		// start them right away and showTip reuses them.
		this.slideInRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		this.slideInRight.setDuration(800);
		this.slideInLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		this.slideInLeft.setDuration(800);

		this.layoutBg = (LinearLayout) this.findViewById(R.id.layout_bg);
		this.imageTips = (ImageView) this.findViewById(R.id.image_tips);

		// classicButton
		Button classicButton = (Button) this.findViewById(R.id.btn_classic);
		classicButton.setOnClickListener(this);
		classicButton.startAnimation(slideInLeft);

		// advancedButton
		Button advancedButton = (Button) this.findViewById(R.id.btn_advanced);
		advancedButton.setOnClickListener(this);
		advancedButton.startAnimation(slideInRight);

		// btn_next
		this.nextButton = (Button) this.findViewById(R.id.btn_next);
		this.nextButton.setOnClickListener(this);

		// btn_prev
		this.prevButton = (Button) this.findViewById(R.id.btn_prev);
		// Prev starts hidden because page 0 has no page before it.
		this.prevButton.setVisibility(View.GONE);
		this.prevButton.setOnClickListener(this);

		// This has to run after nextButton, prevButton, layoutBg and imageTips are assigned, since
		// showTip uses all four.
		if (isHelp) {
			showTip(true);
		}

		musicPlayer = new MusicPlayer(this.getBaseContext(),
				MusicPlayer.SCREEN_HELP);

		// Reads the same isSound key that the options screen writes; play() does nothing while the
		// player is disabled.
		boolean isSoundEnabled = this.prefs.getBoolean("isSound", true);
		musicPlayer.setEnabled(isSoundEnabled);
		musicPlayer.play();

		this.regOpenAds();
	}

	// ============================开屏广告====================

	public void onLoaded(boolean success, ClevernetView view) {
	}

	public void onError(Exception e) {
	}

	public void onIllegalHttpStatusCode(int code, String message) {
	}
}

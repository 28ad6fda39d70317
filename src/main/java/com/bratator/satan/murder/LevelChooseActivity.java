/*
 * Builds the level grid for scene 1. For each of fifteen buttons, it reads a per-level unlock flag
 * and three result flags from shared preferences, then picks the button background and result
 * icons and records the lock state in an array. A click maps the button id to a level number. It
 * then either launches MainActivity for that level and finishes, or, for a locked level, plays a
 * different sound and animates the button. The speed-up image opens the Prefs screen only when
 * level 4 is unlocked and the stored speed setting is not 2.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.exampllad.ads.AdRegistrar;
import com.bratator.satan.murder.game.SoundManager;
import com.bratator.satan.murder.game.LevelKeys;

import vn.clevernet.android.sdk.ClevernetView;

public class LevelChooseActivity extends Activity implements OnClickListener {

	/**
	 * Fixed at 1 in onCreate; every preference key and the launched game use it.
	 */
	private int sceneIndex;
	/**
	 * Reset to 0 at the start of each click and set by the matched level button.
	 */
	private int levelIndex;
	/**
	 * Fifteen entries, indexed by level minus 1; true sends a press to the lock feedback instead
	 * of the game.
	 */
	private boolean[] locked;
	private SharedPreferences prefs;
	/**
	 * Wires one level button. Level 1 is always open; any other level reads its level_unlock key,
	 * so level 5 with no stored flag is locked. Open levels get their numbered background and
	 * three icons (kill, hurt, high score) in ok or fail form. Locked ones get the lock background
	 * and no icons. Both kinds keep the click listener, so a locked press still reaches onClick.
	 */
	private void setupLevel(int btnId, int level, int resid, int imgid0, int imgid1, int imgid2) {

		boolean unlock = false;
		Button btn = (Button)findViewById(btnId);
		
		if (level == 1) {
			this.locked[level-1] = false;
			unlock = true;
		} else {
			String key = LevelKeys.getKey(this.sceneIndex,level, "level_unlock");
			unlock = prefs.getBoolean(key, false);
			this.locked[level-1] = !unlock;
		}
		
		ImageView imgLvlIcon0 = (ImageView)findViewById(imgid0);
	    ImageView imgLvlIcon1 = (ImageView)findViewById(imgid1);
	    ImageView imgLvlIcon2 = (ImageView)findViewById(imgid2);
		if (unlock) {
			btn.setOnClickListener(this);
			btn.setBackgroundResource(resid);
			String key = LevelKeys.getKey(this.sceneIndex,level, "end_isKillOk");
			boolean isKillOk= prefs.getBoolean(key, false);
			key = LevelKeys.getKey(this.sceneIndex,level, "end_isHurtOk");
			boolean isHurtOk= prefs.getBoolean(key, false);
			key = LevelKeys.getKey(this.sceneIndex,level, "end_isHighScoreOk");
			boolean isHighScoreOk= prefs.getBoolean(key, false);

			imgLvlIcon0.setBackgroundResource(isKillOk ?R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
			imgLvlIcon1.setBackgroundResource(isHurtOk ?R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
			imgLvlIcon2.setBackgroundResource(isHighScoreOk ?R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);

		} else {
			btn.setOnClickListener(this);
			btn.setBackgroundResource(R.drawable.lv_btn_lock);
			unlock=false;
		}
		
		// GONE also removes the icons from layout, so a locked tile keeps no space for them.
		if (!unlock) {
			imgLvlIcon0.setVisibility(View.GONE);
			imgLvlIcon1.setVisibility(View.GONE);
			imgLvlIcon2.setVisibility(View.GONE);
		}	
    }
	
	private void regOpenAds() {
		AdRegistrar adMgr = new AdRegistrar();
		adMgr.register(this, "1", "1");
	}
	
	 @Override
	public void onClick(View v) {
		levelIndex=0;
		
		switch (v.getId())      
        {
        case R.id.btn_level_choose1:  
        	levelIndex =  1;
        	break;
        case R.id.btn_level_choose2:  
        	levelIndex =  2;
        	break;
        case R.id.btn_level_choose3:  
        	levelIndex =  3;
        	break;
        case R.id.btn_level_choose4:  
        	levelIndex =  4;
        	break;
        case R.id.btn_level_choose5:  
        	levelIndex =  5;
        	break;
        case R.id.btn_level_choose6:  
        	levelIndex =  6;
        	break;
        case R.id.btn_level_choose7:  
        	levelIndex =  7;
        	break;
        case R.id.btn_level_choose8:  
        	levelIndex =  8;
        	break;
        case R.id.btn_level_choose9:  
        	levelIndex =  9;
        	break;
        case R.id.btn_level_choose10:  
        	levelIndex =  10;
        	break;
        case R.id.btn_level_choose11:  
        	levelIndex =  11;
        	break;
        case R.id.btn_level_choose12:  
        	levelIndex =  12;
        	break;
        case R.id.btn_level_choose13:  
        	levelIndex =  13;
        	break;
        case R.id.btn_level_choose14:  
        	levelIndex =  14;
        	break;
        case R.id.btn_level_choose15:  
        	levelIndex =  15;
        	break;
        case R.id.btn_level_back:  
        	// Back finishes this screen with no sound and no new activity.
        	this.finish();
        	return;
        case R.id.img_speedup:
        	// Prefs opens on top while this screen stays; the listener exists only when level 4 is
        	// unlocked and isFast is not 2.
        	Intent intent = new Intent(this, Prefs.class);
        	startActivity(intent);       	
        	return;
         }
        // Lock state comes from setupLevel, indexed by level minus 1; for example, button 7 reads
        // locked[6].
        if (!this.locked[levelIndex-1]) {
        	
        	SoundManager.playSound(1);
        	
        	// No playMode extra is sent; MainActivity reads its play mode from preferences.
        	Intent i = new Intent(LevelChooseActivity.this, MainActivity.class);
			i.putExtra("sceneIndex", this.sceneIndex);	
			i.putExtra("levelIndex", levelIndex);
			
			startActivity(i);
			this.finish();
        } else {
        	//play clk sound
        	SoundManager.playSound(31);
        	// Animates the pressed button itself, looked up again by the clicked view's id.
        	Animation anim = AnimationUtils.loadAnimation(this, R.anim.grow_fade_in_center_match);
        	Button btn = (Button)findViewById(v.getId());
        	btn.startAnimation(anim);
        }    	
	}
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.level_choose);
	        
	        // The scene is set before the setupLevel calls, whose key lookups depend on it.
	        this.sceneIndex = 1;
	        prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE);

	        // The loop only clears the array; the setupLevel calls below fill in the real lock
	        // state.
	        locked = new boolean[15];
			for (int i=0; i < 15; i++)
				locked[i]=false;

			setupLevel(R.id.btn_level_choose1,  1, R.drawable.lv_btn_1, R.id.img_l1_icon1, R.id.img_l1_icon2, R.id.img_l1_icon3);
			setupLevel(R.id.btn_level_choose2,  2, R.drawable.lv_btn_2, R.id.img_l2_icon1, R.id.img_l2_icon2, R.id.img_l2_icon3);
			setupLevel(R.id.btn_level_choose3,  3, R.drawable.lv_btn_3, R.id.img_l3_icon1, R.id.img_l3_icon2, R.id.img_l3_icon3);
			setupLevel(R.id.btn_level_choose4,  4, R.drawable.lv_btn_4, R.id.img_l4_icon1, R.id.img_l4_icon2, R.id.img_l4_icon3);
			setupLevel(R.id.btn_level_choose5,  5, R.drawable.lv_btn_5, R.id.img_l5_icon1, R.id.img_l5_icon2, R.id.img_l5_icon3);
			
			setupLevel(R.id.btn_level_choose6,  6, R.drawable.lv_btn_6, R.id.img_l6_icon1, R.id.img_l6_icon2, R.id.img_l6_icon3);
			setupLevel(R.id.btn_level_choose7,  7, R.drawable.lv_btn_7, R.id.img_l7_icon1, R.id.img_l7_icon2, R.id.img_l7_icon3);
			setupLevel(R.id.btn_level_choose8,  8, R.drawable.lv_btn_8, R.id.img_l8_icon1, R.id.img_l8_icon2, R.id.img_l8_icon3);
			setupLevel(R.id.btn_level_choose9,  9, R.drawable.lv_btn_9, R.id.img_l9_icon1, R.id.img_l9_icon2, R.id.img_l9_icon3);
			setupLevel(R.id.btn_level_choose10, 10,R.drawable.lv_btn_10,R.id.img_l10_icon1, R.id.img_l10_icon2, R.id.img_l10_icon3);
			
			setupLevel(R.id.btn_level_choose11,  11, R.drawable.lv_btn_11, R.id.img_l11_icon1, R.id.img_l11_icon2, R.id.img_l11_icon3);
			setupLevel(R.id.btn_level_choose12,  12, R.drawable.lv_btn_12, R.id.img_l12_icon1, R.id.img_l12_icon2, R.id.img_l12_icon3);
			setupLevel(R.id.btn_level_choose13,  13, R.drawable.lv_btn_13, R.id.img_l13_icon1, R.id.img_l13_icon2, R.id.img_l13_icon3);
			setupLevel(R.id.btn_level_choose14,  14, R.drawable.lv_btn_14, R.id.img_l14_icon1, R.id.img_l14_icon2, R.id.img_l14_icon3);
			setupLevel(R.id.btn_level_choose15,  15,R.drawable.lv_btn_15,R.id.img_l15_icon1, R.id.img_l15_icon2, R.id.img_l15_icon3);
			Button btn = (Button)findViewById(R.id.btn_level_back);
			btn.setOnClickListener(this);
			
	        ImageView imgspeedup =(ImageView)findViewById(R.id.img_speedup);
			String key = LevelKeys.getKey(this.sceneIndex,4, "level_unlock");
			// the speed-up button becomes available once level 4 is unlocked
			boolean isLevelFourUnlock = prefs.getBoolean(key, false);
			if (isLevelFourUnlock) {
				// isFast defaults to 1; only a stored value of 2 counts as already fast, and then
				// the button is hidden.
				boolean isFast = prefs.getInt("isFast" , 1)==2;
				if (!isFast) {
					imgspeedup.setBackgroundResource(R.drawable.level_btn_highspeed);
					imgspeedup.setOnClickListener(this);
				} else {
					imgspeedup.setVisibility(View.GONE);
				}
			}
			else {
				// Locked case: gray image and no click listener, so taps on it do nothing.
				imgspeedup.setBackgroundResource(R.drawable.level_btn_highspeed_gray);
			}
	        regOpenAds();
	 }

	

	/**
	 * Empty ad callbacks; load results and errors are ignored on this screen.
	 */
	public void onLoaded(boolean succeed, ClevernetView cadView) {
	}

	public void onError(Exception exception) {
	}

	public void onIllegalHttpStatusCode(int statusCode, String message) {
	}
}

/*
 * Shows the end-of-level screen for one scene and level, read from the launching intent, and fills
 * its result icons and scores from per-level preference keys built by LevelKeys. Its buttons lead
 * back into MainActivity, for the same level or the next one, or to LevelChooseActivity. The menu
 * button may first show a rate popup, whose two buttons also end on the level list. onCreate also
 * keeps a stored counter that decides whether a repeating timer task is scheduled for the
 * interstitial, and createRateDialog is the UI-thread entry that opens the ad splash with its own
 * retry and close popup. Every navigation path starts the next activity and then finishes this
 * one.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.exampllad.ads.AdRegistrar;
import com.bratator.satan.murder.game.SoundManager;
import com.bratator.satan.murder.game.LevelKeys;

import java.util.Timer;
import java.util.TimerTask;

import vn.clevernet.android.sdk.ClevernetView;

public class GameoverActivity extends Activity implements OnClickListener {
	/**
	 * Starts at 4 before extras are read; only the value 5 selects the completed layout with a
	 * working next button.
	 */
	private int gameStatus;
	private int sceneIndex;
	/**
	 * Comes from extras (default 1); the next button increments this field in place before
	 * launching.
	 */
	private int levelIndex;
	
	/**
	 * These five fields are loaded in onCreate from keys that LevelKeys builds from scene, level
	 * and an end_ suffix; each is false or 0 when its key is absent.
	 */
	private boolean isKillOk;
	private boolean isHurtOk;
	private boolean isHighScoreOk;
	private int curScore;
	private int highScore;
	private Typeface typeface;
	/**
	 * Opened in onCreate and read again by onClick for the rating keys, so clicks rely on onCreate
	 * having run first.
	 */
	SharedPreferences prefs;
	/**
	 * Holds whichever popup was built last, either the rate popup from onClick or the ad popup
	 * from createRateDialog; the button listeners dismiss it through this field.
	 */
	PopupWindow		rateDialog;
	/**
	 * Per-instance flag: once the rate popup has been shown, later menu presses on this screen go
	 * straight to the level list.
	 */
	private boolean rateShown = false;
	private void regOpenAds() {
		AdRegistrar adMgr = new AdRegistrar();
		adMgr.register(this, "0", "0");
	}
	
	void showAdSplash() {
		Intent intent = new Intent();
		intent.setClass(this, AdSplash.class);
		intent.putExtra("Dialog_is_exit", false);
		startActivity(intent);
	}
	
	/**
	 * Runs on the ad timer's thread: opens the interstitial and, over this screen, the popup that
	 * replays the level or closes.
	 */
	void createRateDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdSplash();
				View popView = getLayoutInflater().inflate(R.layout.ad_dlg, null, false);
				// The popup is 355 by 250 pixels and focusable (third argument), and is centered
				// over the view with id main.
				rateDialog = new PopupWindow(popView, 355, 250, true);
				popView.findViewById(R.id.btn_retry).setOnClickListener(new GameoverRetryListener(GameoverActivity.this));
				popView.findViewById(R.id.btn_close).setOnClickListener(new GameoverDismissListener(GameoverActivity.this));
				rateDialog.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
			}
		});
	}

	void playSound() {
		SoundManager.playSound(1);
	}

	/** The same scene and level again, as the try-again button starts it. */
	void retry() {
		// Mirrors the try-again branch of onClick, but without its 800 ms wait or click sound.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("playMode", 0);
		intent.putExtra("sceneIndex", sceneIndex);
		intent.putExtra("levelIndex", levelIndex);
		startActivity(intent);
		finish();
	}

	private void openMarket() {
		String url = "market://search?q=terspring" + getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// If no activity handles the market URI, startActivity throws; the exception is swallowed,
		// so the rate button still marks the game rated and navigates.
		try {
			startActivity(intent);
		} catch (Exception e) {}
	}
	
	private void markRated() {
		// commit writes synchronously, so the flag is stored before the activity finishes.
		prefs.edit().putBoolean("isRate", true).commit();
	}
	
	 @Override
		public void onClick(View v) {   
		 // Stays null when a branch builds no target, which keeps the final start-and-finish block
		 // from running.
		 Intent intent = null;
		 switch(v.getId())
		 {
		 case R.id.btn_menu:
			 // The popup is only a candidate away from level 1, while isRate is unset, and when it
			 // has not yet been shown on this screen.
			 boolean isNeedRate = (this.levelIndex!=1) && !prefs.getBoolean("isRate", false) && !rateShown;
			 if (isNeedRate) {
				 // Every candidate press bumps not_rate_counter, and the popup appears only when
				 // the new value mod 3 is 1. Counts 1, 4 and 7 show it; counts 2, 3, 5 and 6 fall
				 // through to the level list.
				 int notShowCounter = prefs.getInt("not_rate_counter", 0);
				 ++notShowCounter;
				 prefs.edit().putInt("not_rate_counter", notShowCounter).commit();
				 isNeedRate = notShowCounter%3==1;
				}
			 if (isNeedRate) {
				View mPopView = ((LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rate_dlg, null, false);
				rateDialog = new PopupWindow(mPopView,355,250,true);
				
				 // Both popup buttons end on the level list for the same scene.
				 Button btnCancel = (Button)mPopView.findViewById(R.id.btn_cancel);
				 btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rateDialog.dismiss();	
							Intent intent = new Intent(GameoverActivity.this, LevelChooseActivity.class);
							 intent.putExtra("sceneIndex", sceneIndex);
							 startActivity(intent);
							 GameoverActivity.this.finish();
						}
				 });
				 
				 Button btnRate = (Button)mPopView.findViewById(R.id.btn_rate);
				 btnRate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rateDialog.dismiss();
							// The market is opened before the flag is written, and the flag is
							// stored even when no market app was found.
							openMarket();
							markRated();
							Intent intent = new Intent(GameoverActivity.this, LevelChooseActivity.class);
							 intent.putExtra("sceneIndex", sceneIndex);
							 startActivity(intent);
							 GameoverActivity.this.finish();
						}
				 });
				 rateShown = true;
				 rateDialog.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
				 // intent stays null, so the shared navigation below is skipped for this press,
				 // though the click sound below still plays.
				 break;
			 }
			 intent = new Intent(this, LevelChooseActivity.class);
				intent.putExtra("sceneIndex", sceneIndex);
				break;
			
		 case R.id.btn_tryagain:
			 try {
				 // Waits 800 ms on the calling thread before leaving; an interrupt is ignored.
				 Thread.sleep(800);
			 }catch(Exception e) {}
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("playMode", 0);
				intent.putExtra("sceneIndex", sceneIndex);
				
				// Same scene and level, matching retry().
				intent.putExtra("levelIndex", levelIndex);

				break;
		 case R.id.btn_next:
			 try {
				 Thread.sleep(800);
			 }catch(Exception e) {}
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("playMode", 0);
				intent.putExtra("sceneIndex", sceneIndex);
				
				// This changes the field itself, so level 3 launches level 4. The button is hidden
				// on level 15, so that level never reaches this branch.
				levelIndex++;
				intent.putExtra("levelIndex", levelIndex);

				break;
		 default:
			 // Clicks from any other view do nothing, not even play the sound.
			 return;
		 }
		 
		 // Runs for every handled button, including the menu press that showed the popup.
		 SoundManager.playSound(1);

		 if (intent!=null) {
			 startActivity(intent);
			 this.finish();
		 }
		}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Created with the activity. A TimerTask can be scheduled only once, and onCreate schedules it
	 * at most once per instance.
	 */
	Timer adTimer = new Timer();
	TimerTask adTimerTask = new GameoverTimerTask(
			 this); 
	
	/**
	 * Empty ad callbacks; nothing on this screen reacts to load results or errors.
	 */
	public void onLoaded(boolean succeed, ClevernetView cadView) {
	}
	public void onError(Exception exception) {
	}
	public void onIllegalHttpStatusCode(int statusCode, String message) {
	}

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.gameover);
	        
			Bundle extras = getIntent().getExtras(); 
			// Preset so a launch without extras still shows the failed layout; scene and level
			// then keep their field default of 0.
			gameStatus=4;
			if (extras != null) { 
			    gameStatus = extras.getInt("gameStatus", 4);
			    sceneIndex = extras.getInt("sceneIndex", 1);
			    levelIndex = extras.getInt("levelIndex", 1);
				Log.v("GameOver", "sceneIndex=" + sceneIndex + ",LevelIdx=" + levelIndex);

			} 
		 
			Button btn = (Button)findViewById(R.id.btn_tryagain);
			btn.setOnClickListener(this);
			btn = (Button)findViewById(R.id.btn_menu);
			btn.setOnClickListener(this);
			
			int imgResId = 0;
			// status 5: level completed
			if ( this.gameStatus == 5) {		
				btn = (Button)findViewById(R.id.btn_next);
				// Level 15 has no next level here, so the button is removed instead of wired.
				if (levelIndex==15) {
					btn.setVisibility(View.GONE);
				} else {
					btn.setOnClickListener(this);
				}
				imgResId = R.drawable.gaover_complete;
			}
			else {
				// Any status other than 5 hides the next button and shows the fail title.
				btn = (Button)findViewById(R.id.btn_next);
				btn.setVisibility(View.GONE);
				imgResId = R.drawable.gaover_fail;
			}
			ImageView titleImg= (ImageView)findViewById(R.id.img_title);
			titleImg.setBackgroundResource(imgResId);
	        typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/b.ttf"); 

			// This is the same preference file the other screens open, so results and counters are
			// shared between them.
			prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE);
			
			// Only the keys for this scene and level are read; results of other levels are not
			// consulted.
			String key = LevelKeys.getKey(sceneIndex, levelIndex, "end_isKillOk");
			isKillOk= prefs.getBoolean(key, false);
			key = LevelKeys.getKey(sceneIndex, levelIndex, "end_isHurtOk");
			isHurtOk= prefs.getBoolean(key, false);
			key = LevelKeys.getKey(sceneIndex, levelIndex, "end_isHighScoreOk");
			isHighScoreOk= prefs.getBoolean(key, false);	
			key = LevelKeys.getKey(sceneIndex, levelIndex, "end_CurScore");
			curScore = prefs.getInt(key, 0);
			key = LevelKeys.getKey(sceneIndex, levelIndex, "end_HighScore");
			highScore = prefs.getInt(key, 0);
			
			int imgRes = isKillOk ? R.drawable.gaover_kill : R.drawable.gaover_kill_gray;
			ImageView killImg= (ImageView)findViewById(R.id.img_kill);
			killImg.setBackgroundResource(imgRes);
			
			imgRes = isHurtOk ? R.drawable.gaover_life : R.drawable.gaover_life_gray;
			ImageView lifeImg= (ImageView)findViewById(R.id.img_life);
			lifeImg.setBackgroundResource(imgRes);
			
			imgRes = isHighScoreOk ? R.drawable.gaover_star : R.drawable.gaover_star_gray;
			ImageView starImg= (ImageView)findViewById(R.id.img_star);
			starImg.setBackgroundResource(imgRes);
			
			TextView tv = (TextView)findViewById(R.id.tv_collect_balls);
			tv.setTypeface(typeface);tv.setTextSize(20);
			// The collected count shows the raw stored score, while the two score fields below
			// show it times 100; for example, 7 becomes 700.
			tv.setText(" "+Integer.toString(curScore)+" ");
			
			tv = (TextView)findViewById(R.id.tv_score);			
			tv.setTypeface(typeface);tv.setTextSize(20);
			tv.setText(" "+Integer.toString(curScore*100)+" ");
			
			tv = (TextView)findViewById(R.id.tv_highscore);			
			tv.setTypeface(typeface);tv.setTextSize(20);
			tv.setText(" "+Integer.toString(highScore*100)+"   ");
			
	        ImageView imgView = (ImageView)findViewById(R.id.img_level);
	        // Levels 1 to 14 map to their own image; any other value, including 0 when extras were
	        // absent, falls through to l15.
	        imgRes = 
	        	 levelIndex==1 ? R.drawable.l1:
	        		levelIndex==2 ? R.drawable.l2:
	        			levelIndex==3 ? R.drawable.l3:
	        				levelIndex==4 ? R.drawable.l4:
	        					levelIndex==5 ? R.drawable.l5:
	        						levelIndex==6 ? R.drawable.l6:
	        							levelIndex==7 ? R.drawable.l7:
	        								levelIndex==8 ? R.drawable.l8:
	                							levelIndex==9 ? R.drawable.l9:
	        	        								levelIndex==10 ? R.drawable.l10:
		        		        								levelIndex==11 ? R.drawable.l11:
		        		        	        	        								levelIndex==12 ? R.drawable.l12:
			        		        		        										levelIndex==13 ? R.drawable.l13:
			        		        		        			        	        								levelIndex==14 ? R.drawable.l14:R.drawable.l15;
	        imgView.setBackgroundResource(imgRes);
	        
	        try {
				 // Pauses onCreate for 600 ms before the ad bookkeeping; an interrupt is ignored.
				 Thread.sleep(600);
			 }catch(Exception e) {}

	        // interstitial ad is shown once every 3 game overs
	        int adskipCounter = prefs.getInt("gamead_notshow_counter",-1);
	        // An absent counter (-1) starts at 3 when playCounter is at least 2, and at 0
	        // otherwise. After the increment, that player is at 4 and gets the ad at once, while a
	        // new one goes 1, 2, 3.
	        int playCounter= prefs.getInt("playCounter",  0);
	    	if (adskipCounter==-1) {
	    		adskipCounter = playCounter>=2 ? 3 :0 ;
	    	}
	    	++adskipCounter;
	    	
	    	// The counter resets only when the timer is actually scheduled. If AdStatus is not
	    	// ready, it stays at 3 or above and the next game over tries again.
	    	if (adskipCounter>=3) {
	    		if (com.game.ads.AdStatus.isReady()){
	    			// The first run is after 500 ms, then every 300 ms on the timer's own thread
	    			// until cancelled.
	    			adTimer.schedule(adTimerTask, 500, 300);
	    			adskipCounter=0;
	    		}
	    	}
	    	// Stored on every game over, whether or not the ad was scheduled.
	    	prefs.edit().putInt("gamead_notshow_counter", adskipCounter).commit();
	    	
	    	regOpenAds();
	 }
}

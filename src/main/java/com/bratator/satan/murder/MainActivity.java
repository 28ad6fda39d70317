/*
 * Hosts one play session. onCreate takes scene and level from the intent and the play mode from
 * preferences, starts them in GameView, and shows a mission screen built from two bitmaps until
 * the start button is pressed. The start button frees those bitmaps, sets the view to state 1 and,
 * with sound on, schedules a timer task. The back key and onPause treat state 1 as running, and
 * both move the view to state 2. Looping music runs through an AsyncPlayer that playSound and
 * stopSound create and clear, and finish() stops it. Touches go to GameView.handleTouch, whose
 * result codes 3 and 4 stop or start the music and change banner visibility.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.exampllad.ads.AdRegistrar;
import com.game.media.BitmapLoader;
import com.google.ads.AdView;
import com.bratator.satan.murder.game.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

import vn.clevernet.android.sdk.ClevernetView;

public class MainActivity extends Activity implements OnClickListener{

	/**
	 * Found by id in onCreate and handed this activity through setActivity.
	 */
	GameView 			gameView;
	private Bitmap 		bgBitmap ;
	private Bitmap 		fillBitmap ;
	private RelativeLayout missionLayout;
	private RelativeLayout missionFillLayout;
	private BitmapLoader bitmapLoader;
	
	private AdView		bannerAd;
	private AdView		secondBannerAd;
	
	/**
	 * True from the end of onCreate until finish(); read through isActive().
	 */
	private boolean active;
	/**
	 * Null whenever no music is set up; stopSound nulls it, so playSound builds a fresh player
	 * next time.
	 */
	private AsyncPlayer player = null;
	private SharedPreferences prefs;

	/**
	 * True after a multi-touch event has been handled once; cleared by any single-pointer event.
	 */
	private boolean touching = false;
	
	public void onLoaded(boolean succeed, ClevernetView cadView) {
	}

	public void onError(Exception exception) {
	}

	public void onIllegalHttpStatusCode(int statusCode, String message) {
	}
	
	private int hitTest(float x, float y) {
		// Returns 0 when there is no view; otherwise returns the code from handleTouch for the
		// truncated pixel coordinates.
		return gameView==null ? 0 : gameView.handleTouch((int)x, (int)y);
	}

	private void pauseGame() {
		if (this.gameView!=null) {
			// Passing state 2 leaves both banners as they are, since updateAdVisibility does
			// nothing for 2.
			this.gameView.setState(2);
			this.updateAdVisibility(2);
		}
	}
	
	private void hideAds() {			
		if (this.secondBannerAd!=null) {
			this.secondBannerAd.setVisibility(View.GONE);	
		}
		if (this.bannerAd!=null) {
			this.bannerAd.setVisibility(View.GONE);
		}
	}
	
	private void stopSound() {
		if (player!=null)
		{
			try {
			// Errors from stop are swallowed, and the player is dropped either way.
			player.stop();
			} catch(Exception e) {}
			player = null;
		}
	}
	
	private void regOpenAds() {
		AdRegistrar adMgr = new AdRegistrar();
		adMgr.register(this, "0", "0");
	}
	
	public final void updateAdVisibility(int state) {
		// Trace: states 6 and 7 hide only the second banner, state 2 changes nothing, and every
		// other state hides both, for example state 1.
		if (state != 6 && state != 7) {
			if (state != 2) {
				hideAds();
			}
		} else if (this.secondBannerAd != null) {
			this.secondBannerAd.setVisibility(View.GONE);
		}
	}
	
	public final boolean isActive() {
		return this.active;
	}
	public final void playSound() {
		if (SoundManager.isSoundEnabled()) {
			if (player==null) {
				player = new AsyncPlayer("aPlayer");
				if (player==null)
					return;
			} else {
				// An existing player is stopped before replaying, so the track restarts instead of
				// layering.
				player.stop();
			}
			
			try {
				// Plays the raw game resource by its android.resource URI, looping (true) on the
				// music stream; failures are swallowed.
				player.play(getBaseContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.game), true, AudioManager.STREAM_MUSIC);
			} catch(Exception e) {}	
		}
	}
	
	@Override
	public void finish() {
		// Clears active and stops the music before the activity goes, for every caller, including
		// the exit dialog.
		this.active=false;
		stopSound();
		super.finish();
	}
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean result = false;
		 
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back is handled only while the view is in state 1. In other states nothing
				// happens, super is not called, and result stays false.
				if (gameView!=null && gameView.getState()==1 ) {
					
					// Pauses before the dialog shows; dismissing the dialog does not set state 1
					// again.
					pauseGame();
					
					AlertDialog dialog;
					dialog = new AlertDialog.Builder(this)
					.setMessage("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t game kh\u00f4ng?")
					.setTitle("Tho\u00e1t Game")
					.setIcon(R.drawable.icon)
					.setPositiveButton("C\u00f3", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Calls the overridden finish, which also stops the music.
							finish();
						}
					})
					.setNeutralButton("Kh\u00f4ng", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
						}
					})
					.create();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
					dialog.show();		
				}
			
		} else {
			result = super.onKeyDown(keyCode, event);
		}
			
			return result;
	  }
	 	 
	 @Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_start) {			
			// The mission screen and the banners go away together.
			this.hideAds();
			// The task is scheduled only when isSound is true (default true): first after 1 s,
			// then every 500 ms. A TimerTask can be scheduled once, and the start button sits on
			// the mission layout that is hidden just below.
			if (prefs.getBoolean("isSound", true))
				timer.schedule(timerTask, 1000, 500);
			
			SoundManager.playSound(1);

		    missionLayout.setVisibility(View.GONE);
		    missionLayout.setBackgroundDrawable(null);		    	
		    missionFillLayout.setBackgroundDrawable(null);		    	

			bgBitmap = null;
			missionFillLayout=null;
			// The mission bitmaps are released here, after being detached from both layouts.
			bitmapLoader.release();
			bitmapLoader = null;
				// Only now does the game enter state 1, which the back key and onPause check.
				gameView.setState(1);

		}
		
	 }
	 
	 
	 @Override
		protected void onPause() {
			super.onPause();
			// Wrapped so that a null view or a failed stop cannot break pausing; the music stops
			// even when the game was not running.
			try{
				stopSound();
				if (gameView.getState()==1)
					pauseGame();
			} catch(Exception e) {}
		}
		
		@Override
		protected void onResume() {
			super.onResume();	
			// Music restarts on every resume, including the first one after onCreate; the game
			// state is not changed here.
			playSound();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// multi-touch is only available from API level 5
			boolean multiTouch = Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR && event.getPointerCount() >= 2;
			if (!multiTouch) {
				touching = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (gameView != null) {
						gameView.onTouchUp();
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Only a press is hit-tested for a single pointer. Code 3 stops the music and
					// leaves the banners unchanged, code 4 hides the banners and starts the music,
					// and other codes do nothing more here.
					int hit = hitTest(event.getX(), event.getY());
					if (hit == 3) {
						updateAdVisibility(2);
						stopSound();
					} else if (hit == 4) {
						hideAds();
						playSound();
					}
				}
			} else if (touching) {
				// Later multi-touch events while touching hit-test one fixed point (10, 310)
				// instead of the pointers.
				hitTest(10.0F, 310.0F);
			} else {
				touching = true;
				// The first multi-touch event hit-tests only the first two pointers, even if more
				// are down.
				for (int i = 0; i < 2; i++) {
					hitTest(event.getX(i), event.getY(i));
				}
			}
			return true;
		}
		
		/**
		 * Created with the activity; its task is given this activity.
		 */
		Timer timer = new Timer();
		TimerTask  timerTask = new MainTimerTask(
				this); 
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
 	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.main);	        
	        
	        prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE);
	        // The play mode comes from preferences (default 0), not from the intent extras.
	        int playMode = prefs.getInt("playMode" , 0);

			Bundle extras = getIntent().getExtras(); 
			int sceneIndex=1;
			int levelIndex=1;
			if (extras != null) { 
			    sceneIndex=extras.getInt("sceneIndex",1);
			    levelIndex = extras.getInt("levelIndex", 1);
			} 
			
			gameView = (GameView)findViewById(R.id.gameview);
			gameView.setActivity(this);
			gameView.startLevel(playMode, sceneIndex, levelIndex);
			// With state 2 this changes no banner, so nothing is hidden before start.
			updateAdVisibility(2);
			
			bitmapLoader = new BitmapLoader(getBaseContext());

			missionLayout = (RelativeLayout)findViewById(R.id.mission_layout);
			missionFillLayout = (RelativeLayout)findViewById(R.id.mission_img_fill);
			bgBitmap = bitmapLoader.loadBitmap("data/lv/mp.bin");
			// The fill image follows the level number, so level 7 loads data/lv/m7.bin; a missing
			// one is only logged.
			String fillImagePath= "data/lv/m"+Integer.toString(levelIndex)+".bin";
			fillBitmap = bitmapLoader.loadBitmap(fillImagePath);
			if (fillBitmap==null) {
				Log.v("*****", "mBmpFill = null");
			}
	        missionLayout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
	        missionFillLayout.setBackgroundDrawable(new BitmapDrawable(fillBitmap));
	        
	        Button b = (Button)findViewById(R.id.btn_start);
	        b.setOnClickListener(this);
	        
	        // Set last, so isActive() reports true only after the view and the mission screen are
	        // ready.
	        active = true;
	        
	        regOpenAds();
	    }
}

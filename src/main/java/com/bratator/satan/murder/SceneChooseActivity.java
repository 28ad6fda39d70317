/*
 * Scene picker: the three buttons map to scene indexes 1 to 3, and a click opens
 * LevelChooseActivity with that index in the "sceneIndex" extra, then finishes this screen so back
 * from the level list does not return here. Ads are requested after the buttons are wired.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.exampllad.ads.AdLoader;

import vn.clevernet.android.sdk.ClevernetView;

public class SceneChooseActivity extends Activity implements View.OnClickListener {
	private SharedPreferences prefs;

	private void regOpenAds() {
		AdLoader adLoader = new AdLoader();
		adLoader.load(this, "0", "0");
	}

	@Override
	public void onClick(View v) {
		// 0 is the value passed on if the id matches none of the three buttons.
		int sceneIndex = 0;
		switch (v.getId()) {
		case R.id.btn_scene1:
			sceneIndex = 1;
			break;
		case R.id.btn_scene2:
			sceneIndex = 2;
			break;
		case R.id.btn_scene3:
			sceneIndex = 3;
			break;
		}

		Intent intent = new Intent(this, LevelChooseActivity.class);
		intent.putExtra("sceneIndex", sceneIndex);
		this.startActivity(intent);
		this.finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Same full-screen, keep-screen-on window setup as the menu, done before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.scene_choose);

		this.prefs = this.getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE);

		Button btnScene1 = (Button) this.findViewById(R.id.btn_scene1);
		btnScene1.setOnClickListener(this);

		Button btnScene2 = (Button) this.findViewById(R.id.btn_scene2);
		btnScene2.setOnClickListener(this);

		Button btnScene3 = (Button) this.findViewById(R.id.btn_scene3);
		btnScene3.setOnClickListener(this);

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

/*
 * Fills the screen with a WebView and loads whatever url arrives in the gamead.webview.url extra;
 * nothing else is configured on the view.
 */
package com.bratator.satan.murder;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The more-games page: shows the url that MenuActivity hands it in "gamead.webview.url".
 */
public class AdWebMoreGame extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		WebView webView = new WebView(this);
		this.setContentView(webView);
		webView.loadUrl(this.getIntent().getStringExtra("gamead.webview.url"));
	}
}

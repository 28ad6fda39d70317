/*
 * A plain View that draws nothing.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: a plain view that shows no ad.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}

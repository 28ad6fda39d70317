/*
 * A plain View that draws nothing.
 */
package vn.clevernet.android.sdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's ad view, which the screens' load callbacks name: a plain view that
 * shows no ad.
 */
public class ClevernetView extends View {
	public ClevernetView(Context context) {
		super(context);
	}
}

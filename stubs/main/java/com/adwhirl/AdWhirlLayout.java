/*
 * Stand-in for the AdWhirl ad service's layout, which is not rebuilt here: an empty view that
 * fetches and shows no ads, so that the screens that place it can run.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}
}

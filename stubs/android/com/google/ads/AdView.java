/*
 * Stand-in for legacy AdMob's AdView: no ad is fetched. It shows a plain placeholder banner, a
 * white word on a solid blue bar of the ad's size, and logs loading and being destroyed.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(30, 90, 200));
		setGravity(Gravity.CENTER);
		setMinWidth((int) (size.width * density));
		setMinHeight((int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
		Log.d("AdMob", "banner loaded");
	}

	public void destroy() {
		Log.d("AdMob", "banner destroyed");
	}
}

// Stand-in for AdMob's banner view (com.google.android.gms.ads.AdView), which is not on Maven Central:
// an empty View. No ad is ever loaded, so the banner shows only its background colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** No ad is ever loaded. */
	public void loadAd(AdRequest request) {
	}
}

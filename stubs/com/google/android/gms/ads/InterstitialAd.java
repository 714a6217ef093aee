// Stand-in for AdMob's full-screen InterstitialAd: no ad ever loads, so isLoaded() stays false and
// AndroidLauncher.interstitial() takes its own fallback, finishedInterstitial(true).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** No ad is ever loaded. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** Never reached: nothing is loaded. */
	public void show() {
	}
}

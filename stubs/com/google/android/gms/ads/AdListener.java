// Stand-in for AdMob's AdListener: the callback AndroidLauncher overrides. The stand-in ads never
// show, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}

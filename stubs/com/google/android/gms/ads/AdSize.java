// Stand-in for AdMob's AdSize: only the BANNER constant AndroidLauncher uses; it carries nothing.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

// Stand-in for Google Mobile Ads' AdListener, which no registry here serves:
// only the callbacks the game overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdOpened() {}
	public void onAdClosed() {}
}

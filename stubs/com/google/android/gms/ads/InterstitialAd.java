// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves:
// loadAd marks it loaded at once, and show() acts as an ad shown and dismissed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String id) {}

	public void loadAd(AdRequest request) { loaded = true; }

	public boolean isLoaded() { return loaded; }

	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void show() {
		loaded = false;
		if(listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}

// Stand-in for the Google Mobile Ads SDK (not served): ads never fill.
package com.google.android.gms.ads;

/**
 * Ad events; every method does nothing unless overridden. Only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

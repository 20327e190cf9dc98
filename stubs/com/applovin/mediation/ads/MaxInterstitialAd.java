// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends NoFillAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }

    /**
     * Nothing is ever loaded, so there is nothing to release.
     */
    public void destroy() {
    }
}

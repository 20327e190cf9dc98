// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxErrorCode;

/**
 * Shared part of the full-screen formats: a load answers later on the main thread through
 * onAdLoadFailed (no fill), and the ad is never ready.
 */
abstract class NoFillAd {
    private final String adUnitId;
    private MaxAdListener listener;

    NoFillAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    public void loadAd() {
        Log.d("AppLovinStandIn", getClass().getSimpleName() + " " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, MaxErrorCode.noFill());
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is ever ready, so there is nothing to show.
     */
    public void showAd() {
        Log.w("AppLovinStandIn", getClass().getSimpleName() + " " + adUnitId + ": not ready");
    }
}

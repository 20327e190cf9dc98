// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxErrorCode;

/**
 * Native loader. A load answers later on the main thread through onNativeAdLoadFailed (no fill),
 * to whichever listener is set by then.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        Log.d("AppLovinStandIn", "native " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, MaxErrorCode.noFill());
                }
            }
        });
    }

    /**
     * No ad is ever held, so there is nothing to release.
     */
    public void destroy(MaxAd ad) {
        Log.d("AppLovinStandIn", "native " + adUnitId + ": destroy " + ad);
    }

    /**
     * The loader holds nothing here, so there is nothing to release.
     */
    public void destroy() {
    }
}

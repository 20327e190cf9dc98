// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * A loaded MAX ad; no instance exists here, since nothing fills.
 */
public interface MaxAd {
    MaxNativeAd getNativeAd();
}

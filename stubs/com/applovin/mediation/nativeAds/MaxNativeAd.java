// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation.nativeAds;

/**
 * Assets of a loaded native ad; no instance exists here, since nothing fills.
 */
public abstract class MaxNativeAd {
}

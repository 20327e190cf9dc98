// Stand-in for the Google Mobile Ads SDK (not served): ads never fill.
package com.google.android.gms.ads.initialization;

/**
 * Result of MobileAds.initialize; this stand-in has no adapters to report.
 */
public interface InitializationStatus {
}

// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}

// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

/**
 * A reward earned from a rewarded ad; none is ever earned here.
 */
public interface MaxReward {
}

// Stand-in for the Flurry analytics SDK (not served): events are logged and dropped.
package com.flurry.android;

/**
 * Which performance metrics to collect.
 */
public final class FlurryPerformance {
    public static final int ALL = 7;
}

// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

/**
 * The no-fill error every load of this stand-in answers with.
 */
public final class MaxErrorCode {
    public static MaxError noFill() {
        return new MaxError() {
        };
    }
}

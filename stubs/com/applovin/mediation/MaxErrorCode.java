// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

/**
 * Error codes; every load here ends with {@link #NO_FILL}.
 */
public final class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {
    }

    /**
     * The error every load of this stand-in answers with.
     */
    public static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + NO_FILL + ", message=No fill}";
            }
        };
    }
}

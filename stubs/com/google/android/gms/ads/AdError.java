// Stand-in for the Google Mobile Ads SDK (not served): ads never fill.
package com.google.android.gms.ads;

/**
 * Error handed to an ad callback: a code and a message.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}

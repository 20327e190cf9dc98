// Stand-in for the UMP consent SDK (not served): there is no consent server, so every request fails.
package com.google.android.ump;

/**
 * Error of a consent request or form.
 */
public class FormError {
    public static final int INTERNET_ERROR = 2;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError{" + errorCode + ", " + message + "}";
    }
}

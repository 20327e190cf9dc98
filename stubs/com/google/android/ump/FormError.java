// Stand-in for the UMP consent SDK (not served): there is no consent server, so every request fails.
package com.google.android.ump;

/**
 * Error of a consent request or form; the app only checks that there is one.
 */
public class FormError {
}

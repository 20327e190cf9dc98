// Stand-in for the UMP consent SDK (not served): there is no consent server, so every request fails.
package com.google.android.ump;

/**
 * A consent form; none is ever shown here.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}

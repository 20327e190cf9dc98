// Stand-in for the UMP consent SDK (not served): there is no consent server, so every request fails.
package com.google.android.ump;

/**
 * Parameters of a consent request; no server reads them, so none are kept.
 */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

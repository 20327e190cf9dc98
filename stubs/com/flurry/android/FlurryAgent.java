// Stand-in for the Flurry analytics SDK (not served): events are logged and dropped.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryStandIn";

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.d(TAG, "event dropped: " + eventName + " " + parameters);
    }

    /**
     * The session settings are accepted for the caller's chain; nothing is sent anywhere.
     */
    public static class Builder {
        private int logLevel = Log.WARN;

        public Builder withDataSaleOptOut(boolean optOut) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.println(logLevel, TAG, "session not recorded (stand-in), key " + apiKey);
        }
    }
}

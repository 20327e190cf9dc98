// Stand-in for the Facebook Audience Network SDK (not served): no ads are ever requested.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkStandIn", "initialize: not served, no ads");
    }
}

package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen native interstitial slot used by InterstitialHelperNativeAdOnly3: the same overlay
 * as AdMobNativeOnResume2, under its own layout id.
 */
public class AdMobNativeFullScreenInterstitial3 extends AdMobNativeOnResume2 {

    public AdMobNativeFullScreenInterstitial3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

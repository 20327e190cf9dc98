package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen native interstitial slot used by InterstitialHelperNativeAdOnly: the same overlay
 * as AdMobNativeOnResume2, under its own layout id.
 */
public class AdMobNativeFullScreenInterstitial extends AdMobNativeOnResume2 {

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen native interstitial slot used by InterstitialHelperNativeAdOnly4: the same overlay
 * as AdMobNativeOnResume2, under its own layout id.
 */
public class AdMobNativeFullScreenInterstitial4 extends AdMobNativeOnResume2 {

    public AdMobNativeFullScreenInterstitial4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

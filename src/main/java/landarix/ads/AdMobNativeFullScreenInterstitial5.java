package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen native interstitial slot used by InterstitialHelperNativeAdOnly5: the same overlay
 * as AdMobNativeOnResume2, under its own layout id.
 */
public class AdMobNativeFullScreenInterstitial5 extends AdMobNativeOnResume2 {

    public AdMobNativeFullScreenInterstitial5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

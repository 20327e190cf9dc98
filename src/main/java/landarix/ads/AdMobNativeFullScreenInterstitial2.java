package landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen native interstitial slot used by InterstitialHelperNativeAdOnly2: the same overlay
 * as AdMobNativeOnResume2, under its own layout id.
 */
public class AdMobNativeFullScreenInterstitial2 extends AdMobNativeOnResume2 {

    public AdMobNativeFullScreenInterstitial2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

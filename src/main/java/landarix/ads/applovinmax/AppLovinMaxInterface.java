package landarix.ads.applovinmax;

/**
 * Callbacks from AppLovinAdManager to the host activity.
 */
public interface AppLovinMaxInterface {
    void nativeInterstitialOpen();

    void nativeInterstitialClose();

    void videoRewarded();
}

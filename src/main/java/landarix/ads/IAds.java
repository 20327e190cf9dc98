package landarix.ads;

/**
 * Callbacks from AdManager to the host activity.
 */
public interface IAds {
    /** An interstitial now covers the screen. */
    void nativeInterstitialOpen();

    /** The interstitial was closed. */
    void nativeInterstitialClose();

    /** An offerwall credited reward of total; status tells whether it was accepted. */
    void onOfferwallAdCredited(int reward, int total, boolean status);

    /** A rewarded interstitial was watched to the end. */
    void videoRewardedInterstitial();

    /** Text content of a native ad, for hosts that show it themselves. */
    void sendNativeAdContent(String content);
}

package landarix.ads;

/**
 * Told by AppOpenManagerResume how each app open ad load ended.
 */
public interface AppOpenAdOnLoadListener {
    void onAdLoaded();

    void onAdLoadedFailed();
}

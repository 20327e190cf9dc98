/*
 * Binds one native full-screen ad view of type AdMobNativeFullScreenInterstitial2, found by id
 * native_fullscreen_interstitial2 in the given activity's layout, and drives it through load, show
 * and close. The activity sets the listener and then calls LoadAllInterstititalsOnStart. That call
 * binds the view on first use, attaches an adapter that relays the view's events to the listener,
 * and requests an ad. isLoading stays true from that request until the view reports loaded or
 * failed. CallInterstitial shows the ad only if one is loaded, and onBackPressed closes it while
 * it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.GlitterZipper.LockScreen.R;

/**
 * This Class Organises Showing an AdMob: Native full screen Interstitial.
 */
public class InterstitialHelperNativeAdOnly2 {

    public Activity activityInstance = null;

    // **********************************************

    /**
     * This is the interface which more of less handle all the interstitial related callbacks. i.e when an interstitial is loaded, when fails and etc
     */
    public interface InterstitialHelperInterface {
        /**
         * The adapter in loadNativeFullScreenInterstitial forwards the view's close, loaded,
         * failed and opened events to InterstitialClosed, OnNativeLoaded, OnNativeLoadedFailed and
         * OnNativeOpened.
         */
        void InterstitialClosed();
        void ImageUseInterstitialFinished();
        void OnNativeLoaded();
        void OnNativeLoadedFailed();
        void OnNativeOpened();
    }

    /**
     * False until the first request; a close leaves it unchanged.
     */
    public boolean isLoading = false;
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Requires a prior load, because the view field is assigned only in
     * loadNativeFullScreenInterstitial; unlike onBackPressed it closes without a visibility check.
     */
    public void closeNativeAdmob(){
        adMobNativeFullScreenInterstitial.CloseInterstititial();
    }


    /**
     * Every relayed event calls this without a null check, so set it before requesting the first
     * ad.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    // ***********************************************

    public InterstitialHelperNativeAdOnly2(Activity mainActivity) {
        // Only stores the activity; the ad view is looked up at the first load, so the layout
        // holding it must be set by then.
        activityInstance = mainActivity;
    }


    // ************************************************


    /** *
     * This function is called to load all the Interstitials on initialisation of activity.
     */
    public void LoadAllInterstititalsOnStart(){
        loadNativeFullScreenInterstitial();
    }


    /**
     * This function is called to display an Interstitial. It shows the native full screen interstitial if one is loaded.
     */
    public boolean CallInterstitial(Activity mainActivity , String placement){
        // True means a loaded ad has just been shown; false means nothing was shown, including
        // when no load was ever requested.
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }

        //if no Interstitial is ready
        return false;
    }



    // ************************************************

    private void loadNativeFullScreenInterstitial() {
        if (activityInstance != null) {
            // The lookup and adapter wiring run only on the first load; later loads reuse the
            // bound view. If the layout lacks this id, findViewById returns null and the next call
            // throws.
            if (adMobNativeFullScreenInterstitial == null){
                adMobNativeFullScreenInterstitial =
                        activityInstance.findViewById(R.id.native_fullscreen_interstitial2);

                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial2.AdMobNativeFullScreenInterface() {
                                                                                        @Override
                                                                                        public void onInterstitialFailedToLoad() {
                                                                                            // isLoading is cleared after the listener runs, so
                                                                                            // the listener still reads it as true.
                                                                                            interstitialHelperInterface.OnNativeLoadedFailed();
                                                                                            isLoading = false;
                                                                                            Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
                                                                                        }

                                                                                        @Override
                                                                                        public void onInterstitialLoaded() {
                                                                                            interstitialHelperInterface.OnNativeLoaded();
                                                                                            Log.e("interstitialTest123", "native int loaded: ");
                                                                                            isLoading = false;
                                                                                        }

                                                                                        @Override
                                                                                        public void onInterstitialClosed() {
                                                                                            // A close neither clears isLoading nor requests
                                                                                            // another ad; call LoadAllInterstititalsOnStart
                                                                                            // again for that.
                                                                                            interstitialHelperInterface.InterstitialClosed();
                                                                                            Log.e("interstitialTest123", "onInterstitialClosed: 123 ");
                                                                                        }

                                                                                        @Override
                                                                                        public void onInterstitalShown() {

                                                                                        }

                                                                                        @Override
                                                                                        public void OnNativeOpened() {
                                                                                            interstitialHelperInterface.OnNativeOpened();
                                                                                        }
                                                                                    }
                );
            }

            // Set before the request so that a callback raised during LoadNativeAd resets it to
            // false instead of being overwritten.
            isLoading = true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_FULLSCREEN_2");
        }
    }

    /**
     * The field is null until the first load, and a bound view may not hold an ad yet; the ad is
     * shown only when both checks pass.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed(){
        if (adMobNativeFullScreenInterstitial != null) {
            if (adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
                adMobNativeFullScreenInterstitial.ShowInterstitial();
                return true;
            }
        }
        return false;
    }

    AdMobNativeFullScreenInterstitial2 adMobNativeFullScreenInterstitial;

    // ************************************************

    /**
     * This function should be called in the onBackPressed function of activity that uses this class.
     */
    public boolean onBackPressed() {
        // True means the press closed a visible ad and the activity should skip its default back
        // handling; false when no view is bound or the ad is not visible.
        if (adMobNativeFullScreenInterstitial != null) {
            if (adMobNativeFullScreenInterstitial.isVisible()) {
                adMobNativeFullScreenInterstitial.CloseInterstititial();
                return true;
            }
        }

        return false;
    }


}

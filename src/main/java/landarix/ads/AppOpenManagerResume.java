/*
 * Keeps at most one app-open ad ready, loaded against the activity given at construction, and
 * shows it on the most recently started or resumed activity. showAdIfAvailable shows the held ad
 * and returns true, or starts a fetch and returns false. fetchAd loads only when no ad is held and
 * reports success or failure to the caller's listener. After a dismissal or a failed show, the
 * reference is cleared and a new fetch begins. currentActivity is filled only if the caller
 * registers this object for activity lifecycle callbacks, because the constructor registers it
 * only with the process lifecycle.
 */
package landarix.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Prefetches and shows App Open Ads on resume.
 */
public class AppOpenManagerResume implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";



    private static final String AD_UNIT_ID = "YOUR_RESUME_APP_OPEN_AD_UNIT_ID";

    /**
     * Replaced by every fetch that gets past the availability check.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * The context passed to AppOpenAd.load.
     */
    private final Activity activity;
    /**
     * Non-null means a loaded ad that has not yet been dismissed or failed to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * The activity passed to show; it is set on start and resume and cleared by the destroy
     * callback.
     */
    private Activity currentActivity;

    /**
     * Static, so it is shared by every instance: while any instance's ad is on screen, every
     * instance's showAdIfAvailable fetches and returns false.
     */
    private static boolean isShowingAd = false;


    /**
     * Told the result of each load; it must be non-null, because both load callbacks call it
     * directly.
     */
    private AppOpenAdOnLoadListener appOpenAdOnLoadListener;





    public AppOpenManagerResume(Activity activity,  AppOpenAdOnLoadListener appOpenAdOnLoadListener) {
        this.activity = activity;
        this.appOpenAdOnLoadListener = appOpenAdOnLoadListener;


        // Only the process observer is added here, and its ON_START handler only logs.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    /**
     * Shows the ad if one isn't already showing, otherwise fetches one.
     */
    public boolean showAdIfAvailable() {


        // If the app open ad is already shown, do not show the ad again.
        if (!isShowingAd && isAdAvailable() ) {
            Log.e("AdsTest453", "Will show ad.   resume");

            // Attached before show, so the showed, dismissed and failed events all reach it.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // The reference was cleared just above; without that, fetchAd's guard
                            // would return at once and no new ad would load.
                            fetchAd();



                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The dead ad is dropped and a fresh one fetched, as after a dismissal.
                            appOpenAd = null;
                            // Clearing the reference first lets this fetch load a replacement.
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set when the ad appears, not when show is called; from then until
                            // dismissal, showAdIfAvailable fetches and returns false.
                            isShowingAd = true;


                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
            // True only means show was requested; whether the ad appeared is reported through the
            // callback.
            return true;
        } else {
            Log.e("AdsTest453", "On test.");

            // Example: the first call with nothing loaded returns false and starts a load; after
            // onAdLoaded notifies the listener, a second call shows the ad and returns true.
            fetchAd();
            return false;

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TestNewAds123", "onStart");
    }



    /**
     * The guard checks only the held ad, so a second call made while a load is still pending
     * starts another load.
     */
    public void fetchAd() {
        Log.e("AdsLoaded123","start" );
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {

            return;
        }
        Log.e("AdsLoaded123","start2" );

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // Stored before the listener is told, so a listener that calls
                        // showAdIfAvailable finds the ad.
                        appOpenAd = ad;
                        appOpenAdOnLoadListener.onAdLoaded();
                        Log.e("loadAds","onResume  -  onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The reference stays null, so the next fetchAd or showAdIfAvailable call
                        // retries the load.
                        appOpenAdOnLoadListener.onAdLoadedFailed();
                        Log.e("loadAds","onResume  -  onAdFailedToLoad");
                    }


                };
        AdRequest request = getAdRequest();
        // Loads in portrait orientation using the constructor's activity; the result arrives only
        // through loadCallback.
        AppOpenAd.load (activity , AD_UNIT_ID , request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback) ;



        Log.e("AdsLoaded123","end" );







    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        currentActivity = activity;




    }

    @Override
    public void onActivityResumed(Activity activity) {

        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {


    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {




        // Cleared when any activity is destroyed, not just the tracked one, so show gets null
        // until the next start or resume.
        currentActivity = null;
    }
}

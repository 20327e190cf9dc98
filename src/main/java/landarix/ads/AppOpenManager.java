package landarix.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorvario.younes.fingerprint_lockscreen.MyApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import eventbus.AdDismissedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Prefetches and shows App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {



    private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final MyApp myApplication;
    private  boolean createAppShowed =false;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;

    /**
     * Static, so it is shared by every instance in the process.
     */
    private static boolean isShowingAd = false;

    SharedPreferences sharedpreferences;



    /**
     * Registering for activity callbacks keeps currentActivity pointing at the latest started or
     * resumed activity, which is where the ad is shown.
     */
    public AppOpenManager(MyApp myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    /**
     * Shows the ad if one isn't already showing, otherwise fetches one.
     */
    public void showAdIfAvailable() {

         // The ad is suppressed when "NoAdsAS" is true. A key that was never written reads as
         // false, so the ad is allowed.
         sharedpreferences = myApplication.getApplicationContext().getSharedPreferences("AdsPreferences", Context.MODE_PRIVATE);
         boolean noAds = sharedpreferences.getBoolean("NoAdsAS", false);

         Log.e("NoAdsBought",  "NoAdsBought  " + noAds);

        // If the app open ad is already shown, do not show the ad again.
        if (!isShowingAd && isAdAvailable() && !noAds && !MyApp.onCreatedShowed) {
            Log.e("AdsTest453", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            try {

                                // Any Throwable raised while posting the dismissal event is
                                // swallowed, so the dismissal still completes.
                                EventBus.getDefault().post(new AdDismissedEvent());
                            }
                            catch (Throwable t){}
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Nothing showed: the ad is dropped and the start ad may show again.
                            appOpenAd = null;
                            MyApp.onCreatedShowed = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows on the tracked activity, which is null once that activity is destroyed.
            appOpenAd.show(currentActivity);
            // Once this is set, later calls skip showing and fall through to fetchAd until
            // MyApp.onCreatedShowed is reset, as a failed show does. onResumeFlag is cleared at the
            // same moment.
            MyApp.onCreatedShowed= true;
            MyApp.onResumeFlag = false;
        } else {
            Log.e("AdsTest453", "On test.");

            // Also reached when an ad is loaded but blocked. fetchAd then returns at once, so no
            // new request is made.
            fetchAd();


        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TestNewAds123", "onStart");
    }



    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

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
                        appOpenAd = ad;
                       // createAppShowed is only ever false in this class, so each completed load
                       // tries to show. If showing is blocked, fetchAd sees the stored ad and
                       // stops, so this cannot loop.
                       if(!createAppShowed) {
                           showAdIfAvailable();
                       }

                        Log.e("AdsLoaded123","ggggg");

                    }
                };
        AdRequest request = getAdRequest();
        // No failure callback is overridden. A failed load leaves appOpenAd null, and the next
        // showAdIfAvailable retries.
        AppOpenAd.load (myApplication , AD_UNIT_ID , request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback) ;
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




        // Cleared only when the tracked activity itself is destroyed.
        if (activity == currentActivity) currentActivity = null;
    }
}

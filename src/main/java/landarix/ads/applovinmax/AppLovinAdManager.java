/*
 * Runs AppLovin MAX ads for one activity through a shared singleton. createAppLovinAds stores the
 * activity and its callback interface, finds the container frames, schedules the first loads and
 * starts watching connectionFlag so that every ad reloads when the connection returns. The
 * interstitial, app-open and banner ads all report to this object as their MAX listener, so the
 * shared callbacks sort events out by the per-format loading and showed flags set just before
 * loadAd or showAd. Each native format has its own loader and listener, keeps its latest MaxAd and
 * destroys the one before it, and is shown by adding its MaxNativeAdView to a container frame.
 * Interstitials are limited by adsTimer, a static 15-second gap measured from lasttime, which
 * closeInterstitial also restarts.
 */
package landarix.ads.applovinmax;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.GlitterZipper.LockScreen.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lorvario.younes.fingerprint_lockscreen.MyApp;

import java.util.concurrent.TimeUnit;

/**
 * The shared callbacks below never look at the MaxAd they receive to learn its format; they act on
 * whichever loading or showed flags are set when they run.
 */
public class AppLovinAdManager implements  MaxAdListener, MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener {

    /**
     * Built on the first getInstance call; every caller then shares the same activity reference,
     * ads and flags.
     */
    private static AppLovinAdManager singleton = null;
    /**
     * Set by createAppLovinAds and used for SDK constructors, layout inflation and runOnUiThread,
     * so those paths need createAppLovinAds to have run first.
     */
    private Activity mActivity;
    private MaxInterstitialAd interstitialAd;
    /**
     * This and the other container frames are found by id in the activity's layout; findViewById
     * gives null when the layout lacks the id.
     */
    private FrameLayout native_applovin_fullscreen_interstitial;
    private FrameLayout native_applovin_rewarded_interstitial;
    private FrameLayout native_applovin_on_resume;
    private FrameLayout native_applovin_exit_panel;
    private MaxAppOpenAd appOpenAd;
    private MaxRewardedAd rewardedAd;
    private View exitPanelView;
    /**
     * Set when the MAX banner is added to bannerView; onAdHidden and onAdDisplayFailed use it to
     * reload the banner and then clear it.
     */
    private boolean bannerShowed = false;
    private boolean rewardedShowed = false;
    private ConstraintLayout bannerView;
    private FrameLayout native_bottom_banner;
    /**
     * Counts failed loads in a row across every format on the shared listener; any successful load
     * resets it to zero, and it sets the backoff delay in onAdLoadFailed.
     */
    private int retryAttempt;
    private AppLovinMaxInterface iAppLovinAds;
    View onResumeView;

    /**
     * Static and fed from outside this class; refresh observes it. A null value would break the
     * unboxing in the observer, while the retry check in onAdLoadFailed accepts null.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();
    /**
     * True only until the observer's first delivery, so the value that LiveData hands over at
     * registration does not trigger a second round of loads.
     */
    boolean firstInit = true;

    private boolean appLovinAppOpen1 = false;
    /**
     * Set just before appOpenAd.loadAd so the shared onAdLoaded and onAdLoadFailed know an
     * app-open load is in flight.
     */
    boolean isAppOpenLoading = false;
    boolean isAppOpenLoaded = false;
    private boolean appOpenShowed;

    private boolean appLovinInt1 = false;
    /**
     * Set just before interstitialAd.loadAd, and again by the delayed retry, so the shared
     * callbacks can attribute the result to the interstitial.
     */
    boolean isInterstitialLoading = false;
    boolean isAppLovinIntLoaded = false;
    private boolean intShowed;

    private boolean appLovinNativeInt1 = false;
    boolean isNativeIntLoaded = false;

    View nativeInterstitialView;
    private MaxNativeAdLoader nativeAdLoaderInt;
    private MaxNativeAdView nativeAdViewInt;
    private MaxAd nativeAdInt;

    private MaxAdView adView;
    private boolean isBannerLoading = false;
    private boolean isAppLovinBannerLoaded = false;
    private boolean appLovinBanner1;

    private boolean appLovinNativeBanner1 = false;
    boolean isNativeBannerLoaded = false;
    private MaxNativeAdLoader nativeAdLoaderBanner;
    private MaxNativeAdView nativeAdViewBanner;
    private MaxAd nativeAd;
    /**
     * Minimum gap in milliseconds between two interstitials allowed by adsTimer.
     */
    private static long timeout = 15000L;
    /**
     * Time of the last interstitial opened or closed, in epoch milliseconds; 0 means adsTimer has
     * not started its clock yet.
     */
    public static long lasttime = 0L;
    /**
     * Counts the calls to adsTimer that allowed an ad.
     */
    private static int adsCount = 0;

    private MaxNativeAdLoader nativeAdLoaderRewarded;
    private MaxNativeAdView nativeAdViewRewarded;
    private MaxAd nativeAdRewarded;
    private boolean appLovinRewarded1;
    private boolean appLovinNativeRewarded1;
    MaxNativeAdView nativeRewardedLoaded;
    private boolean isRewardedLoading = false;
    private boolean isAppLovinRewardedLoaded = false;
    boolean isNativeRewardedLoaded = false;
    View nativeRewardedView;

    private MaxNativeAdLoader nativeAdLoaderOnResume;
    private MaxNativeAdView nativeAdViewOnResume;
    private MaxAd nativeAdOnResume;
    private boolean appLovinOnResume1;
    private boolean appLovinOnResume2 = false;
    MaxNativeAdView nativeOnResumeLoaded;

    private MaxNativeAdLoader nativeAdLoaderExitPanel;
    private MaxNativeAdView nativeAdViewExit;
    private MaxAd nativeAdExit;
    private MaxNativeAdView nativeExitPanelLoaded;
    private boolean isExitAdLoaded;

    /**
     * Lazily creates the single instance; later calls return the same object, whichever activity
     * last called createAppLovinAds.
     */
    public static AppLovinAdManager getInstance() {
        if (singleton == null) singleton = new AppLovinAdManager();
        return singleton;
    }

    /**
     * The activity must also be a LifecycleOwner, because refresh casts it to one to observe
     * connectionFlag.
     */
    public void createAppLovinAds(Activity activity, AppLovinMaxInterface ads) {

        this.mActivity = activity;
        this.iAppLovinAds = ads;

        bannerView = mActivity.findViewById(R.id.bannerView);
        native_bottom_banner = mActivity.findViewById(R.id.native_bottom_banner);
        native_applovin_fullscreen_interstitial = mActivity.findViewById(R.id.native_applovin_fullscreen_interstitial);
        native_applovin_exit_panel = mActivity.findViewById(R.id.native_applovin_exit_panel);
        native_applovin_rewarded_interstitial = mActivity.findViewById(R.id.native_applovin_rewarded_interstitial);
        native_applovin_on_resume = mActivity.findViewById(R.id.native_applovin_on_resume);

        // The loads are scheduled before the observer is registered, which is why refresh can skip
        // the observer's first delivery.
        loadAllAds();

        refresh();
    }

    /**
     * Posts the delayed loads for the native interstitial and the native banner (30 ms) and the
     * MAX interstitial (70 ms). Each load runs only when its unit id passes isValidId. new
     * Handler() binds to the Looper of the calling thread, so that thread must have one.
     */
    private void loadAllAds() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidId("38e2b0117d510ae7"))
                    loadAppLovinInterstitial();
            }
        }, 70);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidId("17628f0ddb8063af"))
                    loadAppLovinNativeInt();
            }
        }, 30);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidId("58f5f6b2ce913cd5"))
                    loadAppLovinNativeBanner();
            }
        }, 30);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }

    /**
     * Ties the observer to the activity's lifecycle, so LiveData stops delivering once that
     * activity is destroyed.
     */
    private void refresh() {

        connectionFlag.observe((LifecycleOwner) mActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {

                // LiveData hands its current value to a new observer straight away. firstInit
                // skips that first delivery because createAppLovinAds has just called loadAllAds.
                // Later true values reload everything. connected is unboxed, so connectionFlag must
                // never hold null.
                if (connected && !firstInit) {

                    loadAllAds();
                    Log.e("Internet_Check", "Connection onChanged: " + connected);

                }

                firstInit = false;

            }
        });
    }

    /**
     * Returns false only for the four literal strings compared here; any other id counts as
     * usable.
     */
    private boolean isValidId(String id) {
        return !id.equals("") && !id.equals("x") && !id.equals("XXX") && !id.equals("xxx");
    }

    // APP OPEN
    private void loadAppLovinAppOpen() {

        // The listener and revenue listener are this object, so the load result arrives in the
        // shared onAdLoaded or onAdLoadFailed.
        appOpenAd = new MaxAppOpenAd("xxx", mActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);
        isAppOpenLoading = true;

        // Load the first ad
        appOpenAd.loadAd();
    }

    /**
     * Returns true whenever an earlier app-open load succeeded, even when isReady is false and
     * nothing is shown. appOpenShowed is set only when showAd really runs, so that onAdHidden
     * reloads only then.
     */
    private boolean showAppLovinAppOpen() {

        if(!isAppOpenLoaded) {
            return false;
        } else {

            if(appOpenAd.isReady()) {

                appOpenAd.showAd();
                appOpenShowed = true;

            }
            return true;
        }
    }

    public boolean haveAppLovinAppOpen() {

        // appOpenAd is created only in loadAppLovinAppOpen; before that runs there is no ad.
        if(appOpenAd != null && appOpenAd.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Tries the app-open ad; nothing else is tried when it returns false.
     */
    public void showAppOpen() {

        if (!showAppLovinAppOpen()) {
        }

    }

    // INTERSTITIAL
    private void loadAppLovinInterstitial() {
        // The interstitial this one replaces is destroyed, with its listener.
        if (interstitialAd != null) interstitialAd.destroy();
        // A fresh MaxInterstitialAd object is built for each call, with this object as its
        // listener and revenue listener.
        interstitialAd = new MaxInterstitialAd("38e2b0117d510ae7", mActivity);

        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        // Set before loadAd so the callback that the load produces sees it.
        isInterstitialLoading = true;

        interstitialAd.loadAd();

    }

    /**
     * Like showAppLovinAppOpen: true means an earlier load succeeded, not that an ad appeared;
     * intShowed makes onAdHidden or onAdDisplayFailed load the next one.
     */
    private boolean showAppLovinInt() {

        if(!isAppLovinIntLoaded) {
            return false;
        } else {

            if(interstitialAd.isReady()) {

                interstitialAd.showAd();
                intShowed = true;

            }
            return true;
        }
    }

    /**
     * True when either the MAX interstitial is ready or a native interstitial is loaded.
     * interstitialAd must already exist, which is only after the delayed load in loadAllAds has
     * run.
     */
    public boolean haveAppLovinIntestitial() {

        if (interstitialAd.isReady() || appLovinNativeInt1)
            return true;
        return false;

    }

    /**
     * global=true skips the cooldown, and because of the short-circuit it leaves lasttime alone.
     * Otherwise adsTimer decides and resets lasttime when it allows the ad. The choice between ads
     * is posted to the UI thread.
     */
    public void showInterstitial(boolean global){

        if(global || adsTimer()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showNativeOrMaxInterstitial();
                }
            });
        }

    }

    /**
     * The native interstitial is tried first; the MAX interstitial is tried only when no native
     * one is loaded.
     */
    private void showNativeOrMaxInterstitial() {

        if (showAppLovinNativeInt()) {

        } else if (showAppLovinInt()) {

        }

    }

    // NATIVE FULLSCREEN
    private void loadAppLovinNativeInt() {

        try {

            nativeInterstitialView =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);


            // The binder maps the inflated layout's views to the ad's title, body, icon, media,
            // call-to-action and options areas, so these ids must exist in the layout.
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeInterstitialView)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            // Kept in a field so showAppLovinNativeInt can show this cover and hide it again. The
            // empty click listener makes the view clickable, so taps on it do not reach the views
            // behind it.
            black_screen_ad = nativeInterstitialView.findViewById(R.id.black_screen_ad);
            View fullscreenExit = nativeInterstitialView.findViewById(R.id.x_button);

            if (black_screen_ad != null) {
                black_screen_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // x_button is the only control on this layout that closes the native interstitial.
            if (fullscreenExit != null) {
                fullscreenExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeInterstitial();
                    }
                });
            }

            // The previous loader is destroyed with the ad it loaded, whose view is replaced here.
            if (nativeAdLoaderInt != null) {
                if (nativeAdInt != null) nativeAdLoaderInt.destroy(nativeAdInt);
                nativeAdLoaderInt.destroy();
                nativeAdInt = null;
                appLovinNativeInt1 = false;
            }
            nativeAdViewInt = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderInt = new MaxNativeAdLoader("17628f0ddb8063af", mActivity);
            // The listener is attached after loadAd is called on the same thread; the result
            // callback reaches it after this method has returned.
            nativeAdLoaderInt.loadAd(nativeAdViewInt);
            nativeAdLoaderInt.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                    Loge("onNativeAdLoaded: Native Interstitial");
                    isNativeIntLoaded = true;
                    appLovinNativeInt1 = true;

                    if (nativeAdInt != null) {
                        nativeAdLoaderInt.destroy(nativeAdInt);
                    }
                    nativeAdInt = ad;
                    ad.getNativeAd();
                }

                @Override
                public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    Loge("onNativeAdLoadFailed: Native Interstitial");
                    appLovinNativeInt1 = false;
                }

                @Override
                public void onNativeAdClicked(@Nullable MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(@Nullable MaxAd ad) {
                }

            });

        } catch (Throwable e) {

            Loge("throwable Native Interstitial");
        }

    }

    /**
     * Removes the ad from its container and tells the interface it closed. It restarts the
     * cooldown from now and loads a fresh native interstitial 300 ms later, on the UI thread's
     * Looper.
     */
    public void closeInterstitial() {

        try {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    native_applovin_fullscreen_interstitial.removeAllViews();
                    // The closed ad is used up: nothing counts as loaded until the new one arrives.
                    appLovinNativeInt1 = false;
                    iAppLovinAds.nativeInterstitialClose();

                    // Counting the cooldown from the close: closed at time T, the next non-global
                    // showInterstitial is allowed only after T + 15000 ms.
                    lasttime = System.currentTimeMillis();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            loadAppLovinNativeInt();
                        }
                    }, 300);
                }
            });

        } catch (Throwable e) {

            Loge("throwable Close Native Interstitial");
        }
    }

    ConstraintLayout black_screen_ad;

    /**
     * Returns true as soon as a native ad is marked loaded; the view work is posted to the UI
     * thread and may run after the return. The ad stays on screen and stays marked loaded until
     * closeInterstitial runs.
     */
    public boolean showAppLovinNativeInt() {

        try {

            if (!appLovinNativeInt1) {

                return false;

            } else {

                // The black cover is made visible first so it sits over the ad while the ad is
                // attached; it is hidden one second later.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (black_screen_ad != null)
                            black_screen_ad.setVisibility(View.VISIBLE);

                    }
                });

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The container is emptied first; the same nativeAdViewInt is added again
                        // on each show.
                        native_applovin_fullscreen_interstitial.removeAllViews();
                        native_applovin_fullscreen_interstitial.addView(nativeAdViewInt);
                        iAppLovinAds.nativeInterstitialOpen();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (black_screen_ad != null)
                                    if (black_screen_ad.getVisibility() == View.VISIBLE)
                                        black_screen_ad.setVisibility(View.GONE);

                            }
                        }, 1000);

                    }
                });

                return true;
            }

        } catch (Throwable e) {

            Loge("throwable Error Showing Native Interstitial");

            return false;
        }

    }

    // BANNER
    private void loadAppLovinBanner() {

        try {
            adView = new MaxAdView("xxx", mActivity);
            adView.setListener(this);
            adView.setRevenueListener(this);
            isBannerLoading = true;
            adView.loadAd();
        } catch (Throwable ignored) {
        }

    }

    /**
     * The banner is 90 dp high on tablets and 50 dp otherwise; for example, on a phone with a
     * density of 2.0, dpToPx turns 50 dp into 100 px. bannerShowed is set before addView so the
     * banner reloads after it is hidden.
     */
    public boolean showAppLovinBanner() {

        try {

            if (!isAppLovinBannerLoaded) {
                return false;
            }

            boolean isTablet = AppLovinSdkUtils.isTablet(mActivity);
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, isTablet ? 90 : 50);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
            adView.setLayoutParams(params);

            bannerShowed = true;
            adView.setBackgroundColor(Color.BLACK);
            bannerView.addView(adView);

            return true;

        } catch (Throwable e) {

            Loge("throwable AppLovinBanner");

            return false;
        }

    }

    /**
     * Reports only the native banner; the MAX banner's state is not checked.
     */
    public boolean haveAppLovinBanner() {

        if(appLovinNativeBanner1)
            return true;

        return false;
    }

    // NATIVE BANNER
    private void loadAppLovinNativeBanner() {

        try {

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            nativeAdViewBanner = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderBanner = new MaxNativeAdLoader("58f5f6b2ce913cd5", mActivity);
            nativeAdLoaderBanner.loadAd(nativeAdViewBanner);
            nativeAdLoaderBanner.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                    Loge("onNativeAdLoaded: Native Banner");
                    isNativeBannerLoaded = true;
                    // The previous banner MaxAd is destroyed before the new one is stored, so only
                    // one banner ad is held at a time.
                    appLovinNativeBanner1 = true;

                    if (nativeAd != null) {
                        nativeAdLoaderBanner.destroy(nativeAd);
                    }

                    nativeAd = ad;
                    ad.getNativeAd();

                }

                @Override
                public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    Loge("onNativeAdLoadFailed: Native Banner");
                    appLovinNativeBanner1 = false;
                }

                @Override
                public void onNativeAdClicked(@Nullable MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(@Nullable MaxAd ad) {

                }
            });

        } catch (Throwable e) {

            Loge("throwable Native Banner");
        }

    }

    /**
     * Empties both banner containers on the UI thread without destroying any ad, so a later
     * showNativeBanner can add the same view again.
     */
    public void hideBanner() {

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    bannerView.removeAllViews();
                    native_bottom_banner.removeAllViews();
                }
            });
        } catch (Throwable e) {
            Loge("throwable HideBanner");
        }

    }

    /**
     * Touches the views directly, so it must run on the UI thread. The isNativeBannerLoaded gate
     * is set only by a successful load and cleared nowhere in this class, so once one ad has
     * loaded, its view keeps being shown.
     */
    public boolean showNativeBanner() {

        try {

            if (!isNativeBannerLoaded) {

                return false;

            } else {

                native_bottom_banner.removeAllViews();
                native_bottom_banner.addView(nativeAdViewBanner);

                return true;
            }

        } catch (Throwable e) {

            Loge("throwable Error Showing Native Banner");

            return false;
        }

    }

    public void showBanner() {

        if (!showNativeBanner()) {

        }

    }

    // REWARDED
    private void loadAppLovinRewarded() {

        // Obtained through MaxRewardedAd.getInstance rather than a constructor, with this object
        // as its listener, so onUserRewarded receives the reward.
        rewardedAd = MaxRewardedAd.getInstance("d317d2ae3fe639af", mActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        isRewardedLoading = true;

        rewardedAd.loadAd();
    }

    /**
     * Reuses the fullscreen interstitial layout without its options area; here
     * tap_to_continue_label is the control that closes it.
     */
    private void loadAppLovinNativeRewarded() {

        try {

            nativeRewardedView =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);


            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeRewardedView)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            View tapToContinue = nativeRewardedView.findViewById(R.id.tap_to_continue_label);

            if (tapToContinue != null) {
                tapToContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        closeRewarded();

                    }
                });
            }

            nativeAdViewRewarded = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderRewarded = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderRewarded.loadAd(nativeAdViewRewarded);
            nativeAdLoaderRewarded.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                    Loge("onNativeAdLoaded: Native Rewarded");

                    // The view the SDK passes back is kept in nativeRewardedLoaded, and the
                    // previous rewarded MaxAd is destroyed before the new one replaces it.
                    appLovinNativeRewarded1 = true;
                    isNativeRewardedLoaded = true;

                    if (nativeAdRewarded != null) {
                        nativeAdLoaderRewarded.destroy(nativeAdRewarded);
                    }

                    nativeAdRewarded = ad;
                    nativeRewardedLoaded = nativeAdView;

                }

                @Override
                public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    Loge("onNativeAdLoadFailed: Native Rewarded");

                    appLovinNativeRewarded1 = false;
                    isNativeRewardedLoaded = false;

                }

                @Override
                public void onNativeAdClicked(@Nullable MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(@Nullable MaxAd ad) {

                }
            });

        } catch (Throwable e) {

            Loge("Error displaying native rewarded");
        }

    }

    /**
     * Only empties the rewarded container on the UI thread; the loaded ad and its flags stay as
     * they are.
     */
    public void closeRewarded() {

        try {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    native_applovin_rewarded_interstitial.removeAllViews();

                }
            });

        } catch (Throwable e) {

            Loge("throwable Close Rewarded");
        }

    }

    /**
     * Adds the same nativeAdViewRewarded each time, after emptying the container, and touches
     * views directly, so it must run on the UI thread.
     */
    public boolean showAppLovinNativeRewarded() {

        try {

            if (!isNativeRewardedLoaded) {

                return false;

            } else {

                native_applovin_rewarded_interstitial.removeAllViews();
                native_applovin_rewarded_interstitial.addView(nativeAdViewRewarded);

                return true;
            }

        } catch (Throwable e) {

            Loge("throwable Error Showing Native Interstitial");

            return false;
        }

    }

    public boolean showAppLovinRewarded() {

        return false;

    }

    public void showVideoRewarded() {

        if (!showAppLovinRewarded()) {

        }
    }

    public boolean haveAppLovinVideo() {

        return false;

    }

    //NATIVE EXIT PANEL
    private void loadAppLovinExitPanel() {

        try {

            exitPanelView =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_exit_dialog, null);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(exitPanelView)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            Button exit = exitPanelView.findViewById(R.id.exit_btn);

            if (exit != null){
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                        System.exit(0);
                    }
                });
            }

            Button more = exitPanelView.findViewById(R.id.more_btn);

            if (more != null){
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                        } catch (ActivityNotFoundException anfe) {

                        }
                    }
                });

            }

            Button cancel = exitPanelView.findViewById(R.id.cancel_btn);

            if (cancel != null){
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeExitPanel();
                    }
                });
            }

            nativeAdViewExit = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderExitPanel = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderExitPanel.loadAd(nativeAdViewExit);
            nativeAdLoaderExitPanel.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                    Loge("onNativeAdLoaded: Native Exit");

                    if (nativeAdExit != null) {
                        nativeAdLoaderExitPanel.destroy(nativeAdExit);
                    }

                    // The previous exit MaxAd is destroyed first; isExitAdLoaded becomes true only
                    // after the new ad and view are stored.
                    nativeAdExit = ad;
                    nativeExitPanelLoaded = nativeAdView;
                    isExitAdLoaded = true;

                }

                @Override
                public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    Loge("onNativeAdLoadFailed: Native Exit");

                    isExitAdLoaded = false;

                }

                @Override
                public void onNativeAdClicked(@Nullable MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(@Nullable MaxAd ad) {

                }
            });

        } catch (Throwable e) {

            Loge("throwable: exitPanel");
        }

    }

    /**
     * Clears MyApp.isAppLovinExitOpened, which showAppLovinExitPanel sets, so the app can see that
     * the panel is gone.
     */
    public void closeExitPanel() {

        try {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    native_applovin_exit_panel.removeAllViews();
                    MyApp.isAppLovinExitOpened = false;

                }
            });

        } catch (Throwable e) {

            Loge("throwable Close Exit Panel");
        }

    }

    /**
     * Returns false without showing anything when no exit ad is loaded, leaving the fallback to
     * the caller. Only an exception while showing falls back to showNoAdExitDialog here.
     */
    public boolean showAppLovinExitPanel() {

        try {

            if (!isExitAdLoaded) {

                return false;

            } else {

                native_applovin_exit_panel.removeAllViews();
                native_applovin_exit_panel.addView(nativeAdViewExit);
                MyApp.isAppLovinExitOpened = true;

                return true;
            }

        } catch (Throwable e) {

            Loge("throwable Error Showing Exit Panel");
            showNoAdExitDialog();

            return false;
        }

    }

    /**
     * Not null while the no-ad dialog exists; while it is set, showNoAdExitDialog does not build a
     * second dialog.
     */
    Dialog noExitAdDialog = null;

    /**
     * Builds and shows the dialog only when none exists, and returns true in both cases; it
     * returns false only when building it throws.
     */
    public boolean showNoAdExitDialog() {

        try {

            if (noExitAdDialog == null) {

                // The translucent, fullscreen theme with a transparent window background lets the
                // layout draw its own panel over the activity.
                noExitAdDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noExitAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noExitAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                noExitAdDialog.setContentView(R.layout.applovin_no_ad_exit_dialog);
                noExitAdDialog.setCancelable(true);
                // Any way of dismissing the dialog, including the back press allowed by
                // setCancelable(true), sets the field back to null, so the next call builds a
                // fresh dialog.
                noExitAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (noExitAdDialog != null) {
                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;
                        }
                    }
                });

                Button exit = noExitAdDialog.findViewById(R.id.button1);

                if (exit != null){
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Like the exit panel: the activity is finished and the process ended.
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
                }

                Button more = noExitAdDialog.findViewById(R.id.button2);

                if (more != null){
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                            } catch (ActivityNotFoundException anfe) {

                            }
                        }
                    });

                }

                Button cancel = noExitAdDialog.findViewById(R.id.button3);

                if (cancel != null){
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;
                        }
                    });
                }

                noExitAdDialog.show();
            }

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public boolean haveAppLovinExitAd() {

        if (isExitAdLoaded)
            return true;

        return false;
    }

    //NATIVE ON RESUME
    private void loadAppLovinOnResume() {

        try {

            onResumeView =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_on_resume, null);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onResumeView)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setIconImageViewId(R.id.ad_icon)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build();

            nativeAdViewOnResume = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderOnResume = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderOnResume.loadAd(nativeAdViewOnResume);
            nativeAdLoaderOnResume.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                    Loge("onNativeAdLoaded: Native onResume");
                    // appLovinOnResume1 alone gates showNativeOnResume; a failed load clears it.
                    appLovinOnResume1 = true;

                    if (nativeAdOnResume != null) {
                        nativeAdLoaderOnResume.destroy(nativeAdOnResume);
                    }

                    nativeAdOnResume = ad;
                    nativeOnResumeLoaded = nativeAdView;

                }

                @Override
                public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    Loge("onNativeAdLoadFailed: Native onResume");

                    appLovinOnResume1 = false;

                }

                @Override
                public void onNativeAdClicked(@Nullable MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(@Nullable MaxAd ad) {

                }
            });

        } catch (Throwable e) {

            Loge("throwable: onResume 1");
        }
    }

    /**
     * Only empties the on-resume container; MyApp.isOnResumeOpened is cleared by the tap handlers
     * that call this method.
     */
    public void closeOnResume() {

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    native_applovin_on_resume.removeAllViews();

                }
            });
        } catch (Throwable e) {

            Loge("throwable Close OnResume");
        }

    }

    /**
     * Shows the on-resume ad with a progress view. The label closes the ad at once, while the
     * larger continue_view only closes it after 3000 ms, when the progress view is hidden and the
     * next icon appears.
     */
    private boolean showNativeOnResume() {

        try {

            if (!appLovinOnResume1) {

                return false;

            } else {

                native_applovin_on_resume.removeAllViews();
                native_applovin_on_resume.addView(nativeAdViewOnResume);

                // These views come from onResumeView, the layout inflated in loadAppLovinOnResume
                // and bound into nativeAdViewOnResume, so they are the ones now on screen.
                View tapToContinueButton = onResumeView.findViewById(R.id.continue_view);
                View next_icon = onResumeView.findViewById(R.id.next_icon);
                View ad_progress = onResumeView.findViewById(R.id.on_resume_progress);
                TextView tap_to_continue_label = onResumeView.findViewById(R.id.tap_to_continue_label);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ad_progress.setVisibility(View.VISIBLE);
                        next_icon.setVisibility(View.INVISIBLE);

                        // The empty listener makes continue_view clickable but inert until the
                        // delayed runnable swaps in the closing listener.
                        tapToContinueButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        tap_to_continue_label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                closeOnResume();
                                MyApp.isOnResumeOpened = false;

                            }
                        });

                    }
                });

                // 3 * 1000 = 3000 ms during which continue_view does nothing.
                final long adSeenTime = 3 * 1000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        next_icon.setVisibility(View.VISIBLE);
                        ad_progress.setVisibility(View.GONE);

                        if (tapToContinueButton != null) {
                            tapToContinueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    closeOnResume();
                                    MyApp.isOnResumeOpened = false;

                                }
                            });
                        }
                    }
                }, adSeenTime);

                return true;
            }

        } catch (Throwable e) {
            // The container is emptied on failure so a half-set-up ad is not left on screen.
            closeOnResume();
            Loge("throwable Error Showing On Resume");

            return false;
        }

    }

    /**
     * Acts on MyApp.onResumeFlag at most once: the flag is cleared whether or not an ad was shown.
     * For example, with the flag true and no ad loaded, nothing appears and later calls do nothing
     * until the flag is set true again.
     */
    public void OnResumeAppLovinMax() {

        try {

            if (MyApp.onResumeFlag) {
                if (showNativeOnResume()) {

                    MyApp.isOnResumeOpened = true;

                }

                MyApp.onResumeFlag = false;
            }

        } catch (Throwable e) {

        }

    }

    public boolean haveAppLovinOnResume() {

        if (appLovinOnResume1)
            return true;

        return false;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {

        // Any successful load resets the shared backoff counter, whichever format it was for.
        retryAttempt = 0;

        // The checks are separate ifs, not else-ifs, so one callback settles every format whose
        // loading flag is set at that moment.
        if (isAppOpenLoading) {

            Loge("onAdLoaded: AppLovinAppOpen");
            isAppOpenLoaded = true;
            isAppOpenLoading = false;
            appLovinAppOpen1 = true;


        } if (isInterstitialLoading) {

            Loge("onAdLoaded: AppLovinInterstitial");

            isAppLovinIntLoaded = true;
            isInterstitialLoading = false;
            appLovinInt1 = true;

        }if (isBannerLoading) {

            Loge("onAdLoaded: AppLovinBanner");

            isBannerLoading = false;
            isAppLovinBannerLoaded = true;
            appLovinBanner1 = true;

        }
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd maxAd) {

    }

    /**
     * Starts a new load for each format whose showed flag is set and clears that flag.
     */
    @Override
    public void onAdHidden(@NonNull MaxAd maxAd) {

        if(appOpenShowed) {
            appOpenAd.loadAd();
            appOpenShowed = false;
        }

        if(intShowed) {
            interstitialAd.loadAd();
            intShowed = false;
        }

        if(bannerShowed) {
            adView.loadAd();
            bannerShowed = false;
        }
    }

    @Override
    public void onAdClicked(@NonNull MaxAd maxAd) {

    }

    /**
     * The delay doubles with each failure in a row, capped at 2^6: the 1st failure waits 2 s, the
     * 3rd 8 s, and the 6th and later 64 s. Only the interstitial retries; app-open and banner
     * failures just clear their flags.
     */
    @Override
    public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {

        retryAttempt++;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        if(isAppOpenLoading) {

            Loge("onAdLoadFailed: AppLovinAppOpen");
            isAppOpenLoading = false;
            isAppOpenLoaded = false;
            appLovinAppOpen1 = false;

        } if(isInterstitialLoading) {

            Loge("onAdLoadFailed: AppLovinInterstitial");
            isInterstitialLoading = false;
            isAppLovinIntLoaded = false;
            appLovinInt1 = false;

            // The interstitial loads again after the backoff delay, unless offline by then: going
            // back online reloads every ad anyway.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Boolean.FALSE.equals gives false for both true and null, so the retry is
                    // skipped only when connectionFlag is known to be false.
                    if (!Boolean.FALSE.equals(connectionFlag.getValue())) {
                        isInterstitialLoading = true;
                        interstitialAd.loadAd();
                    }
                }
            }, delayMillis);

        } if(isBannerLoading) {

            Loge("onAdLoadFailed: AppLovinBanner");

            isAppLovinBannerLoaded = false;
            isBannerLoading = false;
            appLovinBanner1 = false;

        }

    }

    /**
     * A failed display reloads the interstitial or the banner, the same as onAdHidden does after a
     * normal close.
     */
    @Override
    public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {

        if (intShowed) {
            interstitialAd.loadAd();
            intShowed = false;
        }

        if (bannerShowed) {
            adView.loadAd();
            bannerShowed = false;
        }

    }

    @Override
    public void onAdExpanded(@NonNull MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(@NonNull MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoStarted(@NonNull MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(@NonNull MaxAd maxAd) {

    }

    /**
     * Passes the reward to the interface given to createAppLovinAds.
     */
    @Override
    public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {

        iAppLovinAds.videoRewarded();

    }

    /**
     * Static, so the cooldown is shared by all callers. Example: the first call at t=100000 stores
     * lasttime and returns false. A call at 110000 (gap 10000) returns false and leaves lasttime
     * unchanged. A call at 115001 (gap 15001 > 15000) returns true and sets lasttime to 115001. A
     * gap of exactly 15000 returns false.
     */
    public static boolean adsTimer() {

        if (lasttime == 0L) {
            lasttime = System.currentTimeMillis();
            return false;
        }


        if ((System.currentTimeMillis() - lasttime) > timeout) {
            lasttime = System.currentTimeMillis();
            adsCount++;
            return true;

        } else {
            return false;
        }

    }

    /**
     * Every message goes out at error level under one tag, so the whole ad flow can be followed
     * with a single log filter.
     */
    private void Loge(String text) {
        Log.e("loadAppLovinAds", text);
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd maxAd) {

    }
}

package landarix.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.GlitterZipper.LockScreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorvario.younes.fingerprint_lockscreen.BuildConfig;
import com.lorvario.younes.fingerprint_lockscreen.MyApp;

import java.util.ArrayList;
import java.util.List;

import landarix.ads.applovinmax.AppLovinAdManager;

/**
 * AdMob side of the ads: five native full-screen interstitials tried in turn, the bottom banner,
 * the native ads of the theme grid, the resume app open ad and the exit panel. The single instance
 * serves the activity that called createAds last.
 */
public class AdManager implements AppOpenAdOnLoadListener {
    private static final String TAG = "AdManager";
    /**
     * The theme grid has three ad slots.
     */
    private static final int NATIVE_LIST_SIZE = 3;

    /**
     * Whether the device is online, set by NetworkChangeReceiver.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();
    private static AdManager singleton;

    private Activity activity;
    private IAds iAds;
    private InterstitialHelperNativeAdOnly interstitial1;
    private InterstitialHelperNativeAdOnly2 interstitial2;
    private InterstitialHelperNativeAdOnly3 interstitial3;
    private InterstitialHelperNativeAdOnly4 interstitial4;
    private InterstitialHelperNativeAdOnly5 interstitial5;
    private final List<NativeAd> nativeAds = new ArrayList<>();
    private AdView banner;
    private boolean bannerLoaded;
    private AppOpenManagerResume resumeAd;
    private ExitDialog exitDialog;
    private boolean interstitialOpened;
    private Boolean lastConnection;

    public static AdManager getInstance() {
        if (singleton == null) singleton = new AdManager();
        return singleton;
    }

    /**
     * Binds the ads to the activity, whose layout holds the five interstitial views and the
     * banner bar, and starts every load. A connection that comes back reloads them.
     */
    public void createAds(Activity activity, IAds iAds) {
        this.activity = activity;
        this.iAds = iAds;
        HelperListener listener = new HelperListener();
        interstitial1 = new InterstitialHelperNativeAdOnly(activity);
        interstitial1.setInterstitialHelperInterface(listener);
        interstitial2 = new InterstitialHelperNativeAdOnly2(activity);
        interstitial2.setInterstitialHelperInterface(listener);
        interstitial3 = new InterstitialHelperNativeAdOnly3(activity);
        interstitial3.setInterstitialHelperInterface(listener);
        interstitial4 = new InterstitialHelperNativeAdOnly4(activity);
        interstitial4.setInterstitialHelperInterface(listener);
        interstitial5 = new InterstitialHelperNativeAdOnly5(activity);
        interstitial5.setInterstitialHelperInterface(listener);

        bannerLoaded = false;
        banner = new AdView(activity);
        banner.setAdUnitId(BuildConfig.Admob_Banner);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerLoaded = false;
            }
        });
        // The replaced resume ad leaves the process lifecycle, so it no longer holds its activity.
        if (resumeAd != null) ProcessLifecycleOwner.get().getLifecycle().removeObserver(resumeAd);
        resumeAd = new AppOpenManagerResume(activity, this);
        exitDialog = new ExitDialog(activity);

        loadInterstitials();
        loadOthers();
        connectionFlag.observe((LifecycleOwner) activity, connected -> {
            // The first report after start only records the state; a return from offline reloads.
            if (connected && Boolean.FALSE.equals(lastConnection)) {
                loadInterstitials();
                loadOthers();
            }
            lastConnection = connected;
        });
    }

    private void loadInterstitials() {
        interstitial1.LoadAllInterstititalsOnStart();
        interstitial2.LoadAllInterstititalsOnStart();
        interstitial3.LoadAllInterstititalsOnStart();
        interstitial4.LoadAllInterstititalsOnStart();
        interstitial5.LoadAllInterstititalsOnStart();
    }

    /**
     * Requests the banner, the exit banner and the resume ad unless already there, and tops the
     * native list up to its three slots.
     */
    private void loadOthers() {
        if (!bannerLoaded) banner.loadAd(new AdRequest.Builder().build());
        if (!exitDialog.haveAd()) exitDialog.load();
        resumeAd.fetchAd();
        int missing = NATIVE_LIST_SIZE - nativeAds.size();
        if (missing > 0) {
            new AdLoader.Builder(activity, BuildConfig.AdmobNativeList)
                    .forNativeAd(nativeAds::add)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e(TAG, "native list: " + loadAdError);
                        }
                    })
                    .build()
                    .loadAds(new AdRequest.Builder().build(), missing);
        }
    }

    /**
     * The live list the theme grid reads; it grows as native ads arrive.
     */
    public List<NativeAd> getNativeAdsList() {
        return nativeAds;
    }

    /**
     * Puts the loaded banner into the banner bar at the bottom ("DOWN", the only bar the layout
     * has); with no banner the bar is hidden.
     */
    public void showBanner(String position) {
        ViewGroup bar = activity.findViewById(R.id.bannerView);
        Log.e(TAG, "banner " + position + " loaded: " + bannerLoaded);
        if (bar == null) return;
        if (!bannerLoaded) {
            bar.setVisibility(View.GONE);
            return;
        }
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        bar.addView(banner);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the first loaded of the five native interstitials. Unless global, the 15 s gap that
     * AppLovinAdManager.adsTimer keeps for both networks must have passed. With nothing shown the
     * caller's own flow just goes on.
     */
    public void showInterstitial(boolean global) {
        if (!global && !AppLovinAdManager.adsTimer()) {
            Log.e(TAG, "interstitial: too soon");
            return;
        }
        String placement = global ? "no timer" : "timer";
        if (interstitial1.CallInterstitial(activity, placement)
                || interstitial2.CallInterstitial(activity, placement)
                || interstitial3.CallInterstitial(activity, placement)
                || interstitial4.CallInterstitial(activity, placement)
                || interstitial5.CallInterstitial(activity, placement)) {
            interstitialOpened = true;
            iAds.nativeInterstitialOpen();
        } else {
            Log.e(TAG, "interstitial: none loaded");
        }
    }

    public boolean isInterstitialOpened() {
        return interstitialOpened;
    }

    /**
     * The activity is going, and its interstitial views with it: none counts as open any more.
     */
    public void resteIntLoader() {
        interstitialOpened = false;
    }

    public boolean haveExitAd() {
        return exitDialog.haveAd();
    }

    public void showExitDialog() {
        exitDialog.show();
    }

    public void showNoAdExitDialog() {
        AppLovinAdManager.getInstance().showNoAdExitDialog();
    }

    /**
     * Leaving the screen arms the resume ad for the next onResume.
     */
    public void onPause() {
        MyApp.onResumeFlag = true;
    }

    /**
     * Back after onPause: the resume app open ad when one is ready, otherwise AppLovin's native
     * resume ad; nothing while an interstitial is open.
     */
    public void onResume() {
        if (MyApp.onResumeFlag && !interstitialOpened && !resumeAd.showAdIfAvailable()) {
            AppLovinAdManager.getInstance().OnResumeAppLovinMax();
        }
        MyApp.onResumeFlag = false;
    }

    @Override
    public void onAdLoaded() {
        Log.e(TAG, "resume ad ready");
    }

    @Override
    public void onAdLoadedFailed() {
        Log.e(TAG, "resume ad: no fill");
    }

    /**
     * Shared by the five interstitial helpers.
     */
    private class HelperListener implements InterstitialHelperNativeAdOnly.InterstitialHelperInterface,
            InterstitialHelperNativeAdOnly2.InterstitialHelperInterface,
            InterstitialHelperNativeAdOnly3.InterstitialHelperInterface,
            InterstitialHelperNativeAdOnly4.InterstitialHelperInterface,
            InterstitialHelperNativeAdOnly5.InterstitialHelperInterface {

        /**
         * The shown ad is used up, so all five load again.
         */
        @Override
        public void InterstitialClosed() {
            interstitialOpened = false;
            iAds.nativeInterstitialClose();
            loadInterstitials();
        }

        @Override
        public void ImageUseInterstitialFinished() {
            Log.e(TAG, "image interstitial finished");
        }

        @Override
        public void OnNativeLoaded() {
            Log.e(TAG, "native interstitial loaded");
        }

        @Override
        public void OnNativeLoadedFailed() {
            Log.e(TAG, "native interstitial: no fill");
        }

        @Override
        public void OnNativeOpened() {
            Log.e(TAG, "native interstitial ad clicked");
        }
    }
}

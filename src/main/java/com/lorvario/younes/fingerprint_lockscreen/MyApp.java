/*
 * Application class that runs once per process: it gets a keyguard lock, publishes itself through
 * getInstance() and GameAdapter.ctx, starts the analytics and ad SDKs, and prefetches an app-open
 * ad. As a SharedPreferences listener it turns off the system keyguard on any preference change,
 * whatever the key. The static flags are shared state for other screens and are not read here.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import UgameLib.GameAdapters.GameAdapter;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import landarix.ads.AppOpenManager;

public class MyApp extends MultiDexApplication implements SharedPreferences.OnSharedPreferenceChangeListener{


    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;


    public static AppOpenManager appOpenManager;


    /**
     * Process-wide flags shared between screens; this class only declares them.
     */
    public static boolean onCreatedShowed, onResumeFlag,isSplash ,isFragment,isOnResumeOpened;

    public static boolean isAppLovinExitOpened=false;

    public static boolean hasInternet;

    @Override
    public void onCreate() {

        super.onCreate();

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The lock is taken once at startup so that onSharedPreferenceChanged can use it later.
        keyguardLock = keyguardManager.newKeyguardLock("IN");

        instance = this;
        // Gives GameAdapter an application context that outlives any activity; MoreSettings passes
        // it to AppAdapter.SetLock.
        GameAdapter.ctx = this;

        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, "YOUR_FLURRY_API_KEY");


        // initialize third party SDKs
        AudienceNetworkAds.initialize(this);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        } );



        // Kept in a static field so the app-open ad fetched here can be reached from any screen.
        appOpenManager = new AppOpenManager(this);
        appOpenManager.fetchAd();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        Log.e("jobService2","onSharedPreferenceChanged: " );

        // Runs for every changed key, and never looks at the preference values, before disabling
        // the keyguard.
        keyguardLock.disableKeyguard();
    }


    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }




}

/*
 * Hosts the app's fragment screens in one container and sends ad requests either to an AppLovin
 * manager or to the AdManager singleton. onCreate picks a first fragment from the launch intent,
 * registers with EventBus, sets up both ad managers, the exit and success dialogs, a notification
 * channel and three broadcast receivers; onDestroy undoes those registrations. The interstitial
 * and banner methods prefer AppLovin when it reports an ad ready and otherwise fall back to
 * AdManager. Static flags here and in MyApp and Config, shared with other classes, decide what
 * back does and whether a toast follows a closed interstitial.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvario.younes.fingerprint_lockscreen.ui.main3.Main3Fragment;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.MainInterface;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.SplashFragment;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.ThemeFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import eventbus.AdDismissedEvent;

import java.util.ArrayList;
import java.util.List;

import landarix.ads.AdManager;
import landarix.ads.ExitDialog;
import landarix.ads.IAds;
import landarix.ads.NetworkChangeReceiver;
import landarix.ads.SuccessDialog;
import landarix.ads.applovinmax.AppLovinAdManager;
import landarix.ads.applovinmax.AppLovinMaxInterface;
import landarix.ads.applovinmax.NetworkChangeReceiverAppLovin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Main3Activity extends FragmentActivity implements MainInterface, IAds, AppLovinMaxInterface {
    AdManager adManager;
    AdLoader adLoader;
    AppLovinAdManager appLovinAdManager;
    List<NativeAd> mNativeAds = new ArrayList<>();
    int loadedCount;
    InnerRecevier innerReceiver;
    BroadcastReceiver mNetworkReceiver;
    BroadcastReceiver mNetworkReceiverAppLovin;
    private ExitDialog exitDialog;
    SuccessDialog successDialog;
    /**
     * Stays true until the first connectionFlag value reaches the observer in refresh, so that
     * first value never reloads the success dialog.
     */
    boolean firstInit = true;
    /**
     * Static and read only in onBackPressed here; while true, back shows the exit panel unless
     * adFlag is also true.
     */
    public static boolean mainOpen = false;
    public static boolean firstSession;
    public static boolean adFlag = false;
    public static boolean setBgFlag = false;

    @Override
    public List<NativeAd> getNativeList() {
        // Delegates to the AdManager singleton's list, so it needs onCreate to have assigned
        // adManager first.
        return adManager.getNativeAdsList();
    }

    @Override
    public AdLoader getAdLoader() {
        return this.adLoader;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Goes through a null-checked helper because adManager is only set partway through
        // onCreate.
        adManagerResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManagerPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main3_activity);
        Log.e("testCreate", "onCreate: main");
        // Any extras at all, not only "permission", send the user straight to ThemeFragment; an
        // intent without extras starts at SplashFragment.
        if (getIntent().getExtras() != null) {
            Log.e("testPermission", "onCreate: " + getIntent().getExtras().getBoolean("permission", false));
            // Only on a fresh start; after recreation the fragment manager restores the previous
            // fragment itself.
            if (savedInstanceState == null) {
                // commitNow runs the transaction synchronously, so the container already holds its
                // fragment before the rest of onCreate runs.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ThemeFragment.newInstance())
                        .commitNow();
            }
        } else {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, SplashFragment.newInstance())
                        .commitNow();
            }
        }
        // EventBus throws if the same subscriber registers twice; the Throwable catch keeps
        // onCreate going in that case.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {
        }
        // Both managers are singletons that get this activity as context and as the callback for
        // their ad events.
        adManager = AdManager.getInstance();
        adManager.createAds(this, this);

        Log.e("initAds", "InitAppLovin");
        appLovinAdManager = AppLovinAdManager.getInstance();
        appLovinAdManager.createAppLovinAds(this, this);
        Log.e("testPermission", "onCreate: ");
        exitDialog = new ExitDialog(this);
        successDialog = new SuccessDialog(this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Creates the channel here only on API 26 to 31; notificationPermissionCall creates the
        // same channel id on any API from 26 up, and re-creating an existing id is allowed.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            CharSequence name = "Weather";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("fcm_default_channel", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS; onDestroy unregisters it only if it was
        // created.
        innerReceiver = new InnerRecevier();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, intentFilter);
        registerNetworkChanges();
        registerNetworkChangesAppLovin();
        // Must run after successDialog is built, since the connectivity observer calls into it.
        refresh();
    }

    @Override
    public void notificationPermissionCall() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The prompt appears only while the permission is not granted; the channel below
                // is created either way.
                if (ContextCompat.checkSelfPermission(Main3Activity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Request code 534 is not handled anywhere in this class.
                                    ActivityCompat.requestPermissions(Main3Activity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 534);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main3Activity.this);
                    // Not cancelable, so the user must choose Enable, which requests the
                    // permission, or Later, which just closes the dialog.
                    builder.setMessage("You must enable notifications in order zippers to work")
                            .setPositiveButton("Enable", dialogClickListener)
                            .setNegativeButton("Later", dialogClickListener).setCancelable(false).show();
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager =
                            getSystemService(NotificationManager.class);

                    CharSequence name = "Weather";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel("fcm_default_channel", name, importance);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
        });
    }

    /**
     * EventBus delivers on the posting thread by default, so the fragment swap is moved to the UI
     * thread; it replaces the container without a back stack entry.
     */
    @Subscribe
    public void onAdDismissed(AdDismissedEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ThemeFragment.newInstance())
                        .commitNow();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
        Log.e("testCreate", "onDestroy: main");
        // The two network receivers are instead unregistered inside try blocks: below API 23 they
        // are never registered, so unregisterReceiver throws IllegalArgumentException, which is
        // printed and skipped.
        if (innerReceiver != null) {
            unregisterReceiver(innerReceiver);
        }
        if (adManager != null) {
            adManager.resteIntLoader();
        }
        unregisterNetworkChanges();
        unregisterNetworkChangesAppLovin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("permissionTest", "onActivityResult: req:"+requestCode+" result: "+resultCode );
    }

    @Override
    public void showBanner() {
        // Banner source follows the same AppLovin-first rule as the interstitials, with AdManager
        // placing its banner at "DOWN".
        if (appLovinAdManager.haveAppLovinBanner()){
            appLovinAdManager.showBanner();
            Log.e("whatAdType", "appLoovin Banner true");
        }else {
            adManager.showBanner("DOWN");
            Log.e("whatAdType", "adMob Banner true");
        }
    }

    @Override
    public void showInterstitialStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // MyApp.onCreatedShowed is set before showing, so only the first call per process
                // tries a start interstitial, even if that show fails.
                if (!MyApp.onCreatedShowed) {
                    MyApp.onCreatedShowed = true;
                    if (appLovinAdManager.haveAppLovinIntestitial()){
                        // showInterstitialStart and showInterstitialNoTimer pass true while
                        // showInterstitial passes false; how the flag is used lies in the
                        // managers.
                        appLovinAdManager.showInterstitial(true);
                        Log.e("whatAdType", "appLoovin true");
                    }else {
                        adManager.showInterstitial(true);
                        Log.e("whatAdType", "admob true");
                    }

                }
            }
        });
    }

    @Override
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appLovinAdManager.haveAppLovinIntestitial()){
                    appLovinAdManager.showInterstitial(false);
                    Log.e("whatAdType", "appLoovin true");
                }else {
                    adManager.showInterstitial(false);
                    Log.e("whatAdType", "admob true");
                }
            }
        });
    }


    @Override
    public void showInterstitialNoTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appLovinAdManager.haveAppLovinIntestitial()) {
                    appLovinAdManager.showInterstitial(true);
                    Log.e("whatAdType", "appLoovin true");
                }else  {
                    adManager.showInterstitial(true);
                    Log.e("whatAdType", "admob true");
                }
            }
        });
    }


    /**
     * Pushes a back stack entry, so back returns to the screen before it; commit is asynchronous,
     * unlike the commitNow calls in onCreate.
     */
    public void showMain3Fragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Main3Fragment main3Fragment = new Main3Fragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, main3Fragment).addToBackStack("tag");
        transaction.commit();
    }

    /**
     * Every call adds another "tag" entry, so repeated calls build up a back stack that back pops
     * one screen at a time.
     */
    @Override
    public void changeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment).addToBackStack("tag");
        transaction.commit();
    }

    // Network change receiver
    private void registerNetworkChanges() {
        // Registration happens only on API 23 and up; a failure is swallowed and leaves
        // mNetworkReceiver set but unregistered, a case the unregister catch covers.
        try {
            mNetworkReceiver = new NetworkChangeReceiver();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } catch (Throwable ignored) {
        }
    }

    // Make sure we stay unregistered for network changes
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ignored) {
        }
    }

    // AppLovin network change receiver
    private void registerNetworkChangesAppLovin() {
        // Same pattern as registerNetworkChanges, with a second receiver for the AppLovin side on
        // the same connectivity action.
        try {
            mNetworkReceiverAppLovin = new NetworkChangeReceiverAppLovin();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.registerReceiver(mNetworkReceiverAppLovin, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } catch (Throwable ignored) {
        }
    }

    // Make sure we stay unregistered for network changes
    protected void unregisterNetworkChangesAppLovin() {
        try {
            unregisterReceiver(mNetworkReceiverAppLovin);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Traced: mainOpen true and adFlag false shows the exit panel; mainOpen false and
        // MyApp.isFragment true swallows the back press; any other case does the default back.
        if (mainOpen) {
            if (adFlag) {
                super.onBackPressed();
                Log.e("eBack", "back3");
            } else {
                ShowExitPanel();
                Log.e("eBack", "back12");
            }
        } else if (MyApp.isFragment) {
        } else
            super.onBackPressed();

    }

    public void ShowExitPanel() {
        try {
            // If an interstitial is open, neither exit dialog appears, so back does nothing
            // visible; Exceptions and Errors from the ad code are swallowed.
            if (adManager.haveExitAd()) {
                if (!adManager.isInterstitialOpened())
                    adManager.showExitDialog();
            } else {
                if (!adManager.isInterstitialOpened())
                    adManager.showNoAdExitDialog();
            }
        } catch (Exception | Error ignored) {
        }

    }

    @Override
    public void ShowSuccessPanel(Boolean newSuccess) {
        try {
            // Picks the dialog with or without an ad based on what successDialog reports at call
            // time.
            if (haveSuccessAd()) {
                showSuccessDialog(newSuccess);
            } else {
                showNoAdSuccessDialog(newSuccess);
            }
        } catch (Exception | Error ignored) {
        }

    }

    @Override
    public void onBack() {
        // Runs the default back directly, skipping the mainOpen and isFragment checks in this
        // class's onBackPressed.
        super.onBackPressed();
    }

    /**
     * Posted to the UI thread so callers on any thread can show the dialog.
     */
    public void showSuccessDialog(Boolean newSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                successDialog.showExitDialog(newSuccess);
            }
        });
    }

    public void showNoAdSuccessDialog(Boolean newSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                successDialog.showNoAdExit(newSuccess);
            }
        });
    }

    public boolean haveSuccessAd() {
        return successDialog.haveExitAd();
    }

    private void refresh() {
        // Tied to this activity's lifecycle; LiveData hands over its current value when
        // observation starts, which is the value firstInit skips. Traced: first true does nothing,
        // a later true reloads the dialog and sets hasInternet; false never clears hasInternet
        // here.
        AdManager.connectionFlag.observe(this, flag -> {
            if (flag) {
                if (!firstInit) {
                    successDialog.reloadSuccessDialog();
                    MyApp.hasInternet = true;

                }
            }
            firstInit = false;
        });
    }

    private void adManagerResume() {
        if (adManager != null) {
            adManager.onResume();
        }
    }

    private void adManagerPause() {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    @Override
    public void nativeInterstitialClose() {
        // The toast shows once for each time setZipper is set, because the flag is cleared right
        // after the toast.
        Config.intOpened = false;
        if (!Config.intOpened && Config.setZipper) {
            Toast.makeText(this, getString(R.string.great_dialog_text), Toast.LENGTH_SHORT).show();
            Config.setZipper = false;
        }
    }

    @Override
    public void nativeInterstitialOpen() {
        // Marks an interstitial as showing until nativeInterstitialClose clears the flag.
        Config.intOpened = true;
    }

    /**
     * The rewarded, offerwall and native content callbacks are required by the interfaces and do
     * nothing in this activity.
     */
    @Override
    public void onOfferwallAdCredited(int reward, int total, boolean status) {

    }

    @Override
    public void videoRewarded() {

    }

    @Override
    public void videoRewardedInterstitial() {

    }

    @Override
    public void sendNativeAdContent(String content) {

    }
}

package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lorvario.younes.fingerprint_lockscreen.Main3Activity;
import com.lorvario.younes.fingerprint_lockscreen.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Splash screen that gathers consent through the User Messaging Platform. It then opens
 * Main3Activity once and finishes itself.
 */
public class ConsentDialogActivity extends Activity {

    private ConsentInformation consentInformation;
    /**
     * Shared guard for initializeMobileAdsSdk and continueWithApp. Several callbacks and the check
     * after the request can all reach them, but Main3Activity opens only once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);

        ProgressBar progressBar = findViewById(R.id.progressbar);
        // Tints the spinner drawable with a fixed ARGB color.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF1967D2, PorterDuff.Mode.MULTIPLY);
        initGDPR();


    }


    private void initGDPR(){



        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(ConsentDialogActivity.this);
        // The callbacks run later, after this method returns. On either error the app goes on to
        // the main screen without ads.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            // On a load error the main screen opens at once. The canRequestAds
                            // check below still runs, but the shared flag blocks a second launch.
                            if (loadAndShowError != null) {
                                continueWithApp();
                                Log.e("eeaDialog","no");
                            }

                            // Consent has been gathered.
                            if (consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                                Log.e("eeaDialog","yes");
                            }});},
                requestConsentError -> {
                    continueWithApp();
                    Log.e("eeaDialog","nono");
                }  );
        // Consent obtained in the previous session lets the app continue
        // while new consent information is still being checked.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
            Log.e("eeaDialog","yesyes");
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller in this activity gets
        // past the guard.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        startActivity(new Intent(ConsentDialogActivity.this, Main3Activity.class));
        ConsentDialogActivity.this.finish();
    }

    private void continueWithApp(){
        // Open the main screen only once, even if several consent callbacks fire
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        startActivity(new Intent(ConsentDialogActivity.this, Main3Activity.class));
        ConsentDialogActivity.this.finish();
    }
}

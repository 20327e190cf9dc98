/*
 * Picks and shows one exit dialog from five ad sources and a plain fallback, loading those sources
 * on timers after construction. The constructor loads three native helpers after 3 s and two
 * banner AdViews after 4 s. showExitDialog either closes an exit screen already up or starts a
 * chain that runs native 1, native 2, native 3, banner 1, banner 2 and then the no-ad dialog. Each
 * step hands off to the next when it has nothing to show. The counter notShowed carries across
 * calls, and showedExit is set by showExitDialog and cleared by the dialogs' dismiss listeners.
 */
package landarix.ads;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.GlitterZipper.LockScreen.R;
import com.lorvario.younes.fingerprint_lockscreen.MyApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows an exit or success dialog by trying three native ad helpers in turn, then two
 * medium-rectangle banners, then the no-ad dialog, and keeps the state that decides which one
 * appears.
 */
public class SuccessDialog {
    /**
     * One pair per instance, so they go with its activity. Each banner load destroys and replaces
     * its view.
     */
    public AdView Adview2;
    public AdView Adview3;
    ConstraintLayout dialog_color;
    Dialog admobBanerDialog;
    Dialog fbBanerDialog;
    Activity mActivity;
    /**
     * Readiness flags per ad slot; the banner listeners set index 1 for Adview2 and index 2 for
     * Adview3. Nothing in this class clears a flag after the constructor, so a slot stays marked
     * as loaded across reloads.
     */
    boolean[] loadedAds;
    Dialog noAdDialog;
    /**
     * True while an exit screen is believed to be up. showExitDialog sets it, and the banner and
     * no-ad dismiss listeners clear it. It makes the next showExitDialog call close the screen
     * instead of opening another.
     */
    private boolean showedExit = false;
    AdMobNativeSuccessDialogHelper adMobNativeSuccessDialogHelper;
    AdMobNativeSuccessDialogHelper2 adMobNativeSuccessDialogHelper2;
    AdMobNativeSuccessDialogHelper3 adMobNativeSuccessDialogHelper3;
    int firstAd = -1;
    /**
     * Counts misses along the chain. A miss adds one, and only a banner step that shows resets it
     * to 0, so misses before a native ad that shows carry into the next call.
     */
    int notShowed = 0;
    ImageView dialog_icon;
    TextView greatTitle;
    TextView greatText;

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructors bind to the
     * calling thread's looper. Until the timers fire, every ad field is null and every slot reads
     * as not loaded.
     */
    public SuccessDialog(Activity activity) {
        mActivity = activity;
        loadedAds = new boolean[4];
        for (int i = 0; i < loadedAds.length; i++) {
            loadedAds[i] = false;
        }

        // Native helpers are created 3 s after construction and banners 4 s after, so a show in
        // the first seconds falls through to the no-ad dialog or throws inside the chain.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNativeAdmob();
                loadNativeAdmob2();
                loadNativeAdmob3();
            }
        }, 3000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdmobBanner();
                loadAdmobBanner2();
            }
        }, 4000);

    }

    /**
     * Replaces all three native helpers at once and recreates both banners 4 s later. Loaded flags
     * are not cleared, so a slot that loaded before still counts as loaded while its new view is
     * loading.
     */
    public void reloadSuccessDialog(){
        loadNativeAdmob();
        loadNativeAdmob2();
        loadNativeAdmob3();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdmobBanner();
                loadAdmobBanner2();
            }
        }, 4000);
    }

    /**
     * Returns true as soon as any slot flag is set, and false when none is or the array is null.
     * With the shown listeners, only a loaded banner turns this true.
     */
    public boolean haveExitAd() {
        if (loadedAds != null) {
            for (int i = 0; i < loadedAds.length; i++) {
                if (loadedAds[i]) {
                    return true;
                }
            }
        }

        return false;
    }

    // Each native helper falls through to the next ad source when it has nothing to show
    public void showNativeExitDialog(Boolean activated) {
        Log.e("showExitAd", "native 1");

        // Until the 3-second load has created the helpers, each native step counts as a miss.
        if (adMobNativeSuccessDialogHelper == null || adMobNativeSuccessDialogHelper.CallInterstitial(mActivity, "not used", activated) == false) {
            // A native ad that does show ends the chain without changing notShowed.
            notShowed++;
            showNativeExitDialog2(activated);
        }
    }

    public void showNativeExitDialog2(Boolean activated) {
        Log.e("showExitAd", "native 2");

        // Same test for the second helper. A null helper counts as a miss rather than throwing.
        if (adMobNativeSuccessDialogHelper2 == null || adMobNativeSuccessDialogHelper2.CallInterstitial(mActivity, "not used", activated) == false) {
            notShowed++;
            showNativeExitDialog3(activated);
        }
    }

    public void showNativeExitDialog3(Boolean activated) {
        Log.e("showExitAd", "native 3");

        if (adMobNativeSuccessDialogHelper3 == null || adMobNativeSuccessDialogHelper3.CallInterstitial(mActivity, "not used", activated) == false) {
            notShowed++;
            showAdmobExitBanner(activated);
        }

    }

    /**
     * Each call builds a new helper and drops the old one. The listener callbacks are empty, so
     * this class learns whether a native ad is ready only from CallInterstitial's return value.
     */
    private void loadNativeAdmob() {
        adMobNativeSuccessDialogHelper = new AdMobNativeSuccessDialogHelper(mActivity);

        adMobNativeSuccessDialogHelper.setInterstitialHelperInterface(new AdMobNativeSuccessDialogHelper.InterstitialHelperInterface() {
            @Override
            public void InterstitialClosed() {
            }

            @Override
            public void OnNativeOpened() {

            }

            @Override
            public void ImageUseInterstitialFinished() {
            }
        });
        // Starts loading at once; whether it is ready is checked later at show time.
        adMobNativeSuccessDialogHelper.LoadAllInterstititalsOnStart();
    }

    private void loadNativeAdmob2() {

        adMobNativeSuccessDialogHelper2 = new AdMobNativeSuccessDialogHelper2(mActivity);

        adMobNativeSuccessDialogHelper2.setInterstitialHelperInterface(new AdMobNativeSuccessDialogHelper2.InterstitialHelperInterface() {
            @Override
            public void InterstitialClosed() {
            }

            @Override
            public void OnNativeOpened() {

            }

            @Override
            public void ImageUseInterstitialFinished() {
            }
        });
        adMobNativeSuccessDialogHelper2.LoadAllInterstititalsOnStart();
    }

    private void loadNativeAdmob3() {

        adMobNativeSuccessDialogHelper3 = new AdMobNativeSuccessDialogHelper3(mActivity);

        adMobNativeSuccessDialogHelper3.setInterstitialHelperInterface(new AdMobNativeSuccessDialogHelper3.InterstitialHelperInterface() {
            @Override
            public void InterstitialClosed() {
            }

            @Override
            public void OnNativeOpened() {

            }

            @Override
            public void ImageUseInterstitialFinished() {
            }
        });
        adMobNativeSuccessDialogHelper3.LoadAllInterstititalsOnStart();
    }

    /**
     * The old AdView is destroyed before the field is replaced, so a dialog built around it no
     * longer matches this slot and is rebuilt on the next show.
     */
    private void loadAdmobBanner() {
        if (Adview2 != null) Adview2.destroy();
        Adview2 = new AdView(mActivity);
        Adview2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        Adview2.setAdSize(AdSize.MEDIUM_RECTANGLE);
        Adview2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("bannerLoaded123", "onAdLoaded: ");
                // Runs on every successful load of this view. Only this sets the flag.
                loadedAds[1] = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Loading is asynchronous; the flag is set later in onAdLoaded.
        Adview2.loadAd(new AdRequest.Builder().build());
    }

    private void loadAdmobBanner2() {
        if (Adview3 != null) Adview3.destroy();
        Adview3 = new AdView(mActivity);
        Adview3.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        Adview3.setAdSize(AdSize.MEDIUM_RECTANGLE);
        Adview3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("bannerLoaded123", "onAdLoaded: ");
                loadedAds[2] = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        Adview3.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows Adview2 in the exit dialog when slot 1 has loaded or the miss count is above 5;
     * otherwise it hands on to the second banner step.
     */
    public void showAdmobExitBanner(Boolean activated) {


        // Starting from 0, one full pass with nothing loaded ends at 5 in the no-ad dialog. The
        // next pass reaches this line at 8, so the dialog is shown even though no banner has
        // loaded.
        if (!loadedAds[1] && notShowed <= 5) {
            Log.e("showExitAd", "admob 1");
            notShowed++;
            showAdmobExitBanner2(activated);
        } else {
            // A banner shown here ends the counting cycle, so the next call starts from 0.
            notShowed = 0;

            // This dialog is shared with showAdmobExitBanner2. It is built again when it does not
            // hold this slot's current AdView: a reload replaced the view, or the other slot built
            // it.
            if (admobBanerDialog == null || Adview2.getParent() != admobBanerDialog.findViewById(R.id.top_lin)) {
                admobBanerDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                admobBanerDialog.setContentView(R.layout.custom_exit_dialog);
                admobBanerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The back key dismisses the dialog, but a tap outside it does not.
                admobBanerDialog.setCancelable(true);
                admobBanerDialog.setCanceledOnTouchOutside(false);

                final LinearLayout linear = admobBanerDialog.findViewById(R.id.top_lin);

                Window window = admobBanerDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);

                admobBanerDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        admobBanerDialog.dismiss();
                        // Detaches the AdView before the activity finishes, so the view is no
                        // longer held by this dialog's layout.
                        linear.removeAllViews();
                        // Sets the app-wide flag before the activity finishes; this is the only
                        // button that ends the activity.
                        MyApp.onResumeFlag = true;
                        mActivity.finish();
                    }
                });
                admobBanerDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store page with ACTION_VIEW. If no app can handle it, the
                        // error is swallowed and the dialog still closes.
                        try {
                            String url = "https://play.google.com/store/apps/developer?id=ExampleStudio";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                        }
                        admobBanerDialog.dismiss();

                    }

                });
                admobBanerDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        admobBanerDialog.dismiss();
                    }

                });
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // Leaves a 20-pixel gap below the ad; setMargins takes pixels, not dp.
                adParams.setMargins(0, 0, 0, 20);
                try {
                    // An AdView can have only one parent, so it first leaves a dialog built
                    // before. A failing addView is caught here instead of failing the show.
                    linear.removeAllViews();
                    if (Adview2.getParent() != null) ((ViewGroup) Adview2.getParent()).removeView(Adview2);
                    linear.addView(Adview2, adParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                admobBanerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.e("dismissTest123", "onDismiss: ");
                        // Clearing the flag here lets the next showExitDialog call run the chain
                        // instead of treating the screen as open.
                        showedExit = false;
                    }
                });
            }
            // When the dialog already holds this slot's current view, it is shown again as it was
            // built, with its listeners unchanged.
            admobBanerDialog.show();
        }
    }

    /**
     * The last banner step. On a miss under the limit it counts the miss and shows the no-ad
     * dialog.
     */
    public void showAdmobExitBanner2(Boolean activated) {


        // Here the chain ends in the no-ad dialog, and notShowed carries the count into the next
        // call.
        if (!loadedAds[2] && notShowed <= 5) {
            notShowed++;
            Log.e("showExitAd", "admob 2");
            showNoAdExit(activated);
        } else {
            notShowed = 0;

            // Same rebuild test as the first banner step, but against Adview3. Because both steps
            // share one dialog field, switching slots always rebuilds it.
            if (admobBanerDialog == null || Adview3.getParent() != admobBanerDialog.findViewById(R.id.top_lin)) {
                admobBanerDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                admobBanerDialog.setContentView(R.layout.custom_exit_dialog);
                admobBanerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                admobBanerDialog.setCancelable(true);
                admobBanerDialog.setCanceledOnTouchOutside(false);

                final LinearLayout linear = admobBanerDialog.findViewById(R.id.top_lin);

                Window window = admobBanerDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);

                admobBanerDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        admobBanerDialog.dismiss();
                        linear.removeAllViews();
                        MyApp.onResumeFlag = true;
                        mActivity.finish();
                    }
                });
                admobBanerDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String url = "https://play.google.com/store/apps/developer?id=ExampleStudio";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                        }
                        admobBanerDialog.dismiss();

                    }

                });
                admobBanerDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        admobBanerDialog.dismiss();
                    }

                });
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                adParams.setMargins(0, 0, 0, 20);
                try {
                    linear.removeAllViews();
                    if (Adview3.getParent() != null) ((ViewGroup) Adview3.getParent()).removeView(Adview3);
                    linear.addView(Adview3, adParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                admobBanerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.e("dismissTest123", "onDismiss: ");
                        showedExit = false;
                    }
                });
            }
            admobBanerDialog.show();
        }
    }

    /**
     * The fallback at the end of the chain. The dialog and its views are built once and then
     * reused, and only its text, icon and colour change per call.
     */
    public void showNoAdExit(Boolean activated) {
        // While the dialog exists, only the activated branch below runs on later calls.
        if (noAdDialog == null) {
            noAdDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            noAdDialog.setContentView(R.layout.no_ad_success_dialog);
            noAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noAdDialog.setCancelable(true);
            noAdDialog.setCanceledOnTouchOutside(false);
            Window window = noAdDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);

            // The view fields are filled only here, so they stay null until the first no-ad show.
            greatTitle = noAdDialog.findViewById(R.id.greatTitle);
            greatText = noAdDialog.findViewById(R.id.greatText);
            dialog_icon = noAdDialog.findViewById(R.id.dialog_icon);
            dialog_color = noAdDialog.findViewById(R.id.dialog_color);

            ImageView exitCorner = noAdDialog.findViewById(R.id.exitCorner);
            Button exitButton = noAdDialog.findViewById(R.id.cancel_btn);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noAdDialog.dismiss();
                }
            });
            exitCorner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noAdDialog.dismiss();
                }
            });
            noAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showedExit = false;
                }
            });
        }

        // Activated selects the enabled title, text, icon and colour; otherwise the disabled set
        // is used. A null Boolean throws when it is unboxed here.
        if (activated){
            greatTitle.setText(R.string.great_dailog_title);
            greatText.setText(R.string.great_dialog_text);
            dialog_icon.setBackgroundResource(R.drawable.ic_baseline_check_circle_outline);
            dialog_color.setBackgroundResource(R.color.dialog_color_activate);
        }

        if (!activated){
            greatTitle.setText(R.string.great_dailog_title_disable);
            greatText.setText(R.string.great_dialog_text_disble);
            dialog_icon.setBackgroundResource(R.drawable.ic_baseline_highlight_off);
            dialog_color.setBackgroundResource(R.color.dialog_color_deactivate);
        }
        noAdDialog.show();
    }
    /**
     * Acts as a toggle. When an exit screen is marked shown and the first native helper reports
     * itself shown for this value, it closes everything and returns. Otherwise it marks the screen
     * shown and runs the chain.
     */
    public void showExitDialog(Boolean activated) {
        try {
            // Both conditions must hold to close. A false result from isShowed falls through and
            // shows again even though showedExit is already true.
            if (showedExit == true && adMobNativeSuccessDialogHelper.isShowed(activated) == true) {
                closeExitDialog();
                showedExit = false;
                return;
            }
        } catch (NullPointerException e) {
            Log.e("CloseExitError", "showExitDialog:" + e);
        } catch (Exception e) {
            Log.e("CloseExitError", "showExitDialog2:" + e);
        }
        // Set before the chain runs, so it stays true even when the chain throws. The chain can
        // also end on a native ad that has no dismiss listener here to clear it.
        showedExit = true;

        Log.e("CloseTest1234", "closeExitDialog: 3");
        try {
            showNativeExitDialog(activated);

        } catch (Exception e) {
            Log.e("FBException", "showExitDialog: " + e);
        }

    }

    /**
     * Calls all three helpers in turn and assumes each has been created. A null helper throws
     * before the later helpers are closed.
     */
    public void closeAdmobNative() {
        adMobNativeSuccessDialogHelper.closeAdmobNative();
        adMobNativeSuccessDialogHelper2.closeAdmobNative();
        adMobNativeSuccessDialogHelper3.closeAdmobNative();
    }


    /**
     * Dismissing fires the dialog's dismiss listener, which also clears showedExit.
     */
    public void closeAdmobBaner() {
        if (admobBanerDialog != null) {
            admobBanerDialog.dismiss();
        }
    }

    /**
     * Closes the banner dialog first and then the native helpers; the no-ad dialog is left as it
     * is.
     */
    public void closeExitDialog() {
        Log.e("CloseTest123", "closeExitDialog: ");

        closeAdmobBaner();

        closeAdmobNative();
    }

}

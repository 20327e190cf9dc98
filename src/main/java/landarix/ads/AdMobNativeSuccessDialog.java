/*
 * Shows a native ad inside a dialog overlay whose title, text, icon and colour switch on a boolean
 * passed when it is shown. LoadNativeAd releases any held ad and starts an asynchronous request;
 * the loaded ad is bound into the NativeAdView, adLoaded is set, and a 59-minute timer later
 * clears it. ShowInterstitial makes the overlay visible and picks its content, while the X label,
 * cancel button and exit corner all close it through CloseInterstititial. Load results, showing,
 * closing and ad opening are reported through AdMobNativeFullScreenInterface, which must be set
 * before loading or showing.
 */
package landarix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.GlitterZipper.LockScreen.R;
import com.lorvario.younes.fingerprint_lockscreen.MyApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeSuccessDialog extends RelativeLayout {
    private String nativeAdID;
    private Activity activity;
    boolean adLoaded = false;
    /**
     * Set by ShowInterstitial and cleared by CloseInterstititial; nothing in this class reads it.
     */
    boolean showed = false;
    Context context;
    private NativeAd nativeUnifiedAd;
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the view.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 59 * 60000 ms = 3,540,000 ms, so adLoaded is cleared 59 minutes after an ad is bound.
     */
    long timeForAdmobInvalidation = 59 * 60000;
    private void StopInvalidationHandler(){
    }

    private void StartInvalidationHandler(){
        StopInvalidationHandler();

        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }
    public static long interstitialBlockTime = 2000;
    private View main_view_wrapper;
    public AdMobNativeSuccessDialog(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public AdMobNativeSuccessDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeSuccessDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Must be set before LoadNativeAd or ShowInterstitial, as the load callbacks and the show and
     * close paths call it without a null check.
     */
    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobFullScreenInterface;
    }
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    /**
     * Releases the held ad, then, only for a non-null activity, builds a loader with muted video
     * and starts an asynchronous load. The ad arrives via NativeAdLoadedListener and failures via
     * LoggingAdListener; a null activity loads nothing and keeps the earlier activity.
     */
    public void LoadNativeAd(Activity activity, String admobID) {
        destroyAds();

        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = admobID;
            builder = new AdLoader.Builder(activity, admobID);
            builder.forNativeAd(new NativeAdLoadedListener());
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder().
                            setStartMuted(true).build())
                    .build();


            builder.withNativeAdOptions(adOptions);

            adLoader = builder.withAdListener(new LoggingAdListener()).build();

            // Load an ad into the AdLoader.
            adLoader.loadAd(new AdRequest.Builder().build());
            StopInvalidationHandler();
        }
    }
    AdLoader adLoader;
    View dialog_x;
    TextView ad_headline, ad_body, ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    View ad_content_wrap;
    private NativeAdView native_unified_ad_wrap;
    ConstraintLayout native_success_background;
    AdLoader.Builder builder;
    /**
     * Inflates the dialog into this view and wires its close controls. inflate with this as root
     * returns this, so view.findViewById and findViewById search the same hierarchy.
     */
    private void init() {

        View view = inflate(context,R.layout.custom_success_dialog,this);

        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // Returning true consumes every touch on the wrapper, so touches don't pass through the
        // overlay.
        main_view_wrapper.setOnTouchListener(new MainViewTouchListener());

        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        ad_headline.setSelected(true);
        ad_body = view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = view.findViewById(R.id.ad_icon);
        mediaView = view.findViewById(R.id.media_view);
//         AD WRAP
        ad_content_wrap = findViewById(R.id.ad_content_wrap);
//          X DIALOG
        dialog_x = findViewById(R.id.tap_to_continue_label);
        // The X label closes the dialog at once through the same path as the cancel button and
        // exit corner.
        dialog_x.setOnClickListener(new DialogCloseClickListener());



        // Hidden right after wiring; the title, text, icon and colour views found next are only
        // filled in by ShowInterstitial.
        setVisibility(GONE);
        greatTitle = findViewById(R.id.greatTitle);
        greatText = findViewById(R.id.greatText);
        dialog_icon = findViewById(R.id.dialog_icon);
        dialog_color = findViewById(R.id.dialog_color);

        native_success_background = view.findViewById(R.id.native_success_background);
        // An empty click listener makes the background clickable, so taps on it are consumed
        // without closing the dialog.
        native_success_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Button cancel_btn = findViewById(R.id.cancel_btn);

        // The cancel button and the exit corner both close the dialog like the X label.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });
        ImageView exitCorner = findViewById(R.id.exitCorner);
        exitCorner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });

        ConstraintLayout native_exit_background = findViewById(R.id.native_exit_background);
        CardView native_success_card_background =findViewById(R.id.native_success_card_background);
        TextView exit_title = findViewById(R.id.exit_title);
    }


    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Acts only while an ad is held, clearing adLoaded with it; later calls do nothing.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
            nativeUnifiedAd = null;
            adLoaded = false;
        }
    }


    class DialogCloseClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CloseInterstititial();
        }
    }

    /**
     * Runs directly in the load callback with no thread switch. It fills the asset views and
     * leaves the media view's visibility as the layout sets it, then attaches the ad, sets
     * adLoaded, notifies the listener and starts the invalidation timer.
     */
    private void populateNativeUnifiedAdView() {

        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);

        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());
        NativeAd.Image icon = nativeUnifiedAd.getIcon();
        if (icon != null) {
            ad_icon.setImageDrawable(icon.getDrawable());
            ad_icon.setVisibility(View.VISIBLE);
        } else {
            ad_icon.setVisibility(View.GONE);
        }

        // VideoEndCallbacks adds nothing beyond the base class on video end.
        VideoController vc = nativeUnifiedAd.getMediaContent().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoEndCallbacks());

        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();

        StartInvalidationHandler();
    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            nativeUnifiedAd = nativeAd;
            populateNativeUnifiedAdView();
        }
    }


    class VideoEndCallbacks extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * On failure, logs only the error code and reports onInterstitialFailedToLoad without calling
     * super; adLoaded stays false because destroyAds in LoadNativeAd already cleared it.
     */
    class LoggingAdListener extends AdListener {

        LoggingAdListener() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e("!!!!", "onAdFailedToLoad: " + loadAdError.getCode());
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            CloseInterstititial();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            adMobNativeFullScreenInterface.OnNativeOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }


    }

    /**
     * Hides the dialog and reports onInterstitialClosed.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        // onInterstitialClosed is reported before the view is hidden, so during the callback
        // isVisible still returns true.
        adMobNativeFullScreenInterface.onInterstitialClosed();
        setVisibility(GONE);
        showed = false;
    }
    ConstraintLayout dialog_color;
    ImageView dialog_icon;
    TextView greatTitle, greatText;
    /**
     * Changes views directly with no runOnUiThread, so call it on the UI thread. A null activate
     * throws when it is unboxed at the first if.
     */
    public void ShowInterstitial(Boolean activate) {
        StopInvalidationHandler();
        // Sets MyApp.hasInternet to true each time the dialog is shown.
        MyApp.hasInternet = true;
        dialog_x.setVisibility(VISIBLE);
        // The listener hears onInterstitalShown before the overlay becomes visible.
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(VISIBLE);

        showed = true;

        // Exactly one branch runs: true picks the activate title, text, check icon and colour;
        // false picks the disable ones.
        if(activate){
            greatTitle.setText(R.string.great_dailog_title);
            greatText.setText(R.string.great_dialog_text);
            dialog_icon.setBackgroundResource(R.drawable.ic_baseline_check_circle_outline);
            dialog_color.setBackgroundResource(R.color.dialog_color_activate);
        }
        if(!activate){
            greatTitle.setText(R.string.great_dailog_title_disable);
            greatText.setText(R.string.great_dialog_text_disble);
            dialog_icon.setBackgroundResource(R.drawable.ic_baseline_highlight_off);
            dialog_color.setBackgroundResource(R.color.dialog_color_deactivate);
        }

    }


    class MainViewTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Callbacks the host supplies; here onInterstitalShown fires only from ShowInterstitial, and
     * OnNativeOpened fires when the SDK reports that the ad opened.
     */
    public interface AdMobNativeFullScreenInterface {
        void onInterstitialLoaded();

        void onInterstitialFailedToLoad();

        void onInterstitalShown();

        void onInterstitialClosed();

        void OnNativeOpened();
    }

    /**
     * Clears only the flag; the ad stays held until the next LoadNativeAd or onDestroy.
     */
    class InvalidationRunnable implements Runnable {
        @Override
        public void run() {
            adLoaded = false;
        }
    }

}

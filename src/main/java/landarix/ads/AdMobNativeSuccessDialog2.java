/*
 * Shows a success or failure message over a native AdMob ad, as a full-size overlay view, and
 * reports its lifecycle to an AdMobNativeFullScreenInterface listener. init inflates
 * custom_success_dialog into this view, wires its close controls to CloseInterstititial and starts
 * hidden. LoadNativeAd builds an AdLoader whose NativeAdLoadedListener stores the ad and fills the
 * NativeAdView through populateNativeUnifiedAdView; that method sets adLoaded and schedules
 * InvalidationRunnable to clear it 59 minutes later, while load failures go to
 * onInterstitialFailedToLoad. ShowInterstitial and CloseInterstititial toggle visibility and
 * notify the listener, independently of whether an ad is loaded, and onDestroy releases the held
 * ad.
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

public class AdMobNativeSuccessDialog2 extends RelativeLayout {

    public static long interstitialBlockTime = 2000;//2 seconds
    private View main_view_wrapper;
    Context context;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * view, and InvalidationRunnable runs on that thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 1000 * 60 * 59 = 3,540,000 ms, so adLoaded is cleared 59 minutes after an ad is populated.
     */
    long timeForAdmobInvalidation = 1000 * 60 * 59;
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    /**
     * Set true only in populateNativeUnifiedAdView, after nativeUnifiedAd is assigned, and cleared
     * by destroyAds and InvalidationRunnable, so true always implies a held ad.
     */
    boolean adLoaded = false;
    boolean showed = false;
    AdLoader adLoader;
    AdLoader.Builder builder;
    private NativeAdView native_unified_ad_wrap;

    /**
     * Every constructor stores the context before init because init inflates the layout with it,
     * so views built from XML or from code are wired the same way.
     */
    public AdMobNativeSuccessDialog2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public AdMobNativeSuccessDialog2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeSuccessDialog2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Posts InvalidationRunnable to run once after timeForAdmobInvalidation; it is called only
     * once an ad has been fully populated.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    private String nativeAdID;
    private Activity activity;
    TextView greatTitle;
    TextView greatText;
    View ad_content_wrap;
    ImageView dialog_icon;
    ConstraintLayout dialog_color;
    ConstraintLayout native_success_background;

    View dialog_x;


    public void LoadNativeAd(Activity activity, String nativeAdID) {
        // Releasing the previous ad comes before the null check, so even a call with a null
        // activity drops the old ad and leaves isNativeAdLoaded false.
        destroyAds();
        if (activity == null)
            return;
        this.activity = activity;
        this.nativeAdID = nativeAdID;
        builder = new AdLoader.Builder(activity, nativeAdID);

        // On success the SDK hands the ad to this listener, which stores it and fills the views.
        builder.forNativeAd(new NativeAdLoadedListener());


        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        adLoader = builder.withAdListener(new AdEventListener()).build();

        // The request is asynchronous: this returns at once and the outcome arrives later in
        // NativeAdLoadedListener or AdEventListener.onAdFailedToLoad.
        adLoader.loadAd(new AdRequest.Builder().build());
        StopInvalidationHandler();
    }

    class AdEventListener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.e("!!!!", "onAdFailedToLoad: " + loadAdError.getCode());
            // No ad is stored on failure, so adLoaded stays false from the destroyAds call at the
            // start of the load.
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // When the ad's own screen closes, this overlay is hidden too and onInterstitialClosed
            // fires.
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


    private NativeAd nativeUnifiedAd;


    /**
     * Does nothing when no ad is held, so repeated calls from LoadNativeAd and onDestroy are
     * harmless.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
            nativeUnifiedAd = null;
            adLoaded = false;
        }
    }

    private void init() {
        // Inflating with this as root attaches the layout's children to this view, so view and
        // this are the same object and both lookup forms below search one tree.
        View view = View.inflate(context, R.layout.custom_success_dialog, this);
        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // Touches on the wrapper that no child handles are consumed here, so they do not fall
        // through to views behind the overlay.
        main_view_wrapper.setOnTouchListener(new TouchBlocker());
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);

        // Marking the ad text views selected lets them scroll if the layout gives them marquee
        // ellipsizing.
        ad_headline.setSelected(true);
        ad_body = view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = view.findViewById(R.id.ad_icon);
        mediaView = view.findViewById(R.id.media_view);
        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        dialog_x = findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new DismissClickListener());
        // The overlay starts hidden; only ShowInterstitial makes it visible.
        setVisibility(GONE);
        greatTitle = findViewById(R.id.greatTitle);
        greatText = findViewById(R.id.greatText);
        dialog_icon = findViewById(R.id.dialog_icon);
        dialog_color = findViewById(R.id.dialog_color);
        native_success_background = view.findViewById(R.id.native_success_background);
        // Registering a listener, even one that does nothing, makes the background clickable, so
        // taps on it are consumed instead of reaching views behind it.
        native_success_background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The cancel button, the corner image and the tap-to-continue label all close through
        // CloseInterstititial.
        Button cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });
        ImageView cornerX = findViewById(R.id.exitCorner);
        cornerX.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });
        ConstraintLayout native_exit_background = findViewById(R.id.native_exit_background);
        CardView native_success_card_background = findViewById(R.id.native_success_card_background);
        TextView exit_title = findViewById(R.id.exit_title);
    }

    /**
     * Releases the held ad and clears adLoaded; a later LoadNativeAd can still load a new one.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    MediaView mediaView;


    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            // The field is set first because populateNativeUnifiedAdView reads it rather than
            // taking the ad as a parameter.
            nativeUnifiedAd = ad;
            populateNativeUnifiedAdView();
        }
    }

    private void populateNativeUnifiedAdView() {
        VideoController vc = nativeUnifiedAd.getMediaContent().getVideoController();

        // The VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoCallbacks());
        // Registering each asset view with the NativeAdView tells the SDK which view shows which
        // asset, so clicks on them count as ad clicks.
        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);

        // Set other ad assets.
        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());

        // The icon isn't guaranteed to be in every native ad, so check before trying to display it.
        if (nativeUnifiedAd.getIcon() == null) {
            ad_icon.setVisibility(View.GONE);
        } else {
            ad_icon.setImageDrawable(nativeUnifiedAd.getIcon().getDrawable());
            ad_icon.setVisibility(VISIBLE);
        }

        // Attaching the ad comes after every asset view is registered and filled, the order the
        // NativeAdView needs to bind them.
        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);

        // The flag is set before the callback, so isNativeAdLoaded already returns true inside
        // onInterstitialLoaded.
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();//only if it's completely loaded we start the invalidation handler
    }

    /**
     * Check if the native ad for this unit is loaded.
     *
     * @return true or false
     */
    public boolean isNativeAdLoaded() {
        // For an ad populated at time T, this returns true until T plus 59 minutes, or earlier if
        // LoadNativeAd or onDestroy releases the ad.
        return adLoaded;
    }

    /**
     * Attached to the video controller of each populated ad; onVideoEnd adds nothing to the base
     * behaviour.
     */
    class VideoCallbacks extends VideoController.VideoLifecycleCallbacks {

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    /**
     * Hides the overlay and its tap-to-continue label, clears showed and reports
     * onInterstitialClosed, even when already hidden.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        // The listener is told before the view is hidden, so isVisible still returns true inside
        // onInterstitialClosed when closing from a shown state.
        adMobNativeFullScreenInterface.onInterstitialClosed();
        setVisibility(GONE);
        showed = false;
    }

    /**
     * Show the dialog
     * @param activate whether to show the activated or the deactivated texts
     */
    public void ShowInterstitial(Boolean activate) {
        StopInvalidationHandler();
        // Sets MyApp's static hasInternet flag on every show.
        MyApp.hasInternet = true;
        dialog_x.setVisibility(VISIBLE);
        // The listener is notified before setVisibility(VISIBLE) and before the texts change, so
        // isVisible returns false inside onInterstitalShown if the overlay was hidden.
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(VISIBLE);
        showed = true;

        // activate is a boxed Boolean unboxed here, so null throws NullPointerException; true
        // picks the activated strings, check icon and activate colour, false the disable strings,
        // highlight-off icon and deactivate colour.
        if (activate) {
            greatTitle.setText(R.string.great_dailog_title);
            greatText.setText(R.string.great_dialog_text);
            dialog_icon.setBackgroundResource(R.drawable.ic_baseline_check_circle_outline);
            dialog_color.setBackgroundResource(R.color.dialog_color_activate);
        }

        if (!activate) {
            greatTitle.setText(R.string.great_dailog_title_disable);
            greatText.setText(R.string.great_dialog_text_disble);
            dialog_icon.setBackgroundResource(R.drawable.ic_baseline_highlight_off);
            dialog_color.setBackgroundResource(R.color.dialog_color_deactivate);
        }


    }

    /**
     * Every method here is called without a null check, so an implementation must be set with
     * setAdMobNativeFullScreenInterface before loading, showing or closing.
     */
    public interface AdMobNativeFullScreenInterface {
        void onInterstitialClosed();

        void onInterstitialFailedToLoad();

        void onInterstitalShown();

        void onInterstitialLoaded();

        void OnNativeOpened();
    }

    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CloseInterstititial();
        }
    }

    /**
     * Returning true marks each event as handled, including the initial down, so later events of
     * the same gesture keep arriving here.
     */
    class TouchBlocker implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

    }

    /**
     * Only the flag is cleared; nativeUnifiedAd stays attached to the view until the next
     * LoadNativeAd or onDestroy.
     */
    class InvalidationRunnable implements Runnable {
        @Override
        public void run() {
            adLoaded = false;
        }
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}

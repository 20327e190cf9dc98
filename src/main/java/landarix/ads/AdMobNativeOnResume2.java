/*
 * Shows one native ad as a full-screen overlay that starts hidden and consumes touches on its main
 * wrapper. LoadNativeAd releases any held ad and starts an asynchronous request. When the ad
 * arrives, NativeAdLoadedListener stores it and populateNativeUnifiedAdView binds its headline,
 * body, call to action, icon and media into the inflated NativeAdView, marks it loaded and starts
 * a 59-minute timer that later clears the loaded flag. ShowInterstitial reveals the overlay with a
 * progress indicator; the continue view closes it only after three seconds, while the X label
 * closes it at once. Load results, show, close and ad opening are reported through
 * AdMobNativeFullScreenInterface, which must be set before loading or showing.
 */
package landarix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GlitterZipper.LockScreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeOnResume2 extends RelativeLayout {
    private String nativeAdID;
    private Activity activity;
    /**
     * True from the moment an ad is fully bound until destroyAds releases it or
     * InvalidationRunnable fires; isNativeAdLoaded exposes it, and it is only set true while
     * nativeUnifiedAd holds an ad.
     */
    boolean adLoaded = false;
    Context context;
    /**
     * The currently held ad; destroyAds destroys it before dropping the reference, and
     * populateNativeUnifiedAdView reads it.
     */
    private NativeAd nativeUnifiedAd;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs this view,
     * normally the UI thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 59 * 60000 ms = 3,540,000 ms, so adLoaded is cleared 59 minutes after an ad is bound.
     */
    long timeForAdmobInvalidation = 59 * 60000;
    private void StopInvalidationHandler(){
    }

    /**
     * Called once per bound ad; each call posts a new delayed InvalidationRunnable on the
     * construction thread's Handler.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();

        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }

    public static long interstitialBlockTime = 2000;
    private View main_view_wrapper;
    /**
     * Every constructor stores the context before init, because init inflates the layout with it;
     * the view is complete whether built in code or from XML.
     */
    public AdMobNativeOnResume2(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public AdMobNativeOnResume2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeOnResume2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Must be called before LoadNativeAd or ShowInterstitial: the ad callbacks,
     * populateNativeUnifiedAdView and both the show and close paths call this listener without a
     * null check.
     */
    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobFullScreenInterface;
    }

    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;

    /**
     * Destroys the earlier ad and starts an asynchronous load. Results arrive through
     * NativeAdLoadedListener or onAdFailedToLoad. A null activity skips the load, keeping any
     * earlier activity and loader.
     */
    public void LoadNativeAd(Activity activity, String admobID) {
        // Runs before the activity check, so the previous ad is released and adLoaded cleared even
        // when activity is null and nothing new is requested.
        destroyAds();
        Log.e("interstitialTest123","567 ");
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = admobID;
            // A fresh builder and loader per call; the NativeAdLoadedListener receives the ad
            // itself, while the AdListener built below only reports lifecycle events.
            builder = new AdLoader.Builder(activity, admobID);
            builder.forNativeAd(new NativeAdLoadedListener());
            // Video ads start muted.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder().
                            setStartMuted(true).build())
                    .build();


            builder.withNativeAdOptions(adOptions);
            Log.e("interstitialTest123","778 ");
            adLoader = builder.withAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // When the SDK reports the ad closed, the overlay closes through the same path
                    // as the X label.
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
                    Log.e("interstitialTest123","onAdLoaded 777ff: ");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Failure leaves adLoaded false, since destroyAds already cleared it, so
                    // isNativeAdLoaded keeps reporting false.
                    adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                    Log.e("interstitialTest123","onAdFailedToLoad 135ff: "+loadAdError);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            }).build();

            // Load an ad into the AdLoader.
            adLoader.loadAd(new AdRequest.Builder().build());
            StopInvalidationHandler();
        }
    }

    AdLoader adLoader;
    View dialog_x, continue_view, ad_progress, next_icon;
    TextView ad_headline, ad_body, ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    View ad_content_wrap;
    private NativeAdView native_unified_ad_wrap;
    AdLoader.Builder builder;

    /**
     * Inflates the overlay into this layout and caches its views. Both orientation branches
     * inflate the same layout; only the log message differs.
     */
    private void init() {

        View view;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflate(context, R.layout.native_on_resume, this);
            Log.e("OrientNative", "ORIENTATION_PORTRAIT");
        } else {
            view = inflate(context, R.layout.native_on_resume, this);
            Log.e("OrientNative", "ORIENTATION_LANDSCAPE");
        }

        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // Returning true consumes every touch on the wrapper, so taps on the overlay background do
        // nothing and don't reach views beneath it.
        main_view_wrapper.setOnTouchListener(new MainViewTouchListener());

        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        // Selecting the TextView is what lets it scroll as a marquee when the layout sets marquee
        // ellipsizing.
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
        continue_view = findViewById(R.id.continue_view);
        // The X label closes the overlay immediately; continue_view only closes it once
        // ShowInterstitial's delay has passed.
        dialog_x.setOnClickListener(new DialogCloseClickListener());
//          PROGRESS INDICATOR
        ad_progress = findViewById(R.id.on_resume_progress);
//          NEXT ICON
        next_icon = findViewById(R.id.next_icon);

        // Starts hidden; ShowInterstitial makes it visible and CloseInterstititial hides it again.
        setVisibility(GONE);
    }

    /**
     * Call from the host's teardown to release the held ad.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Acts only while an ad is held, so calls after the first do nothing.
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
     * Registers each asset view with the NativeAdView and fills it, and calls setNativeAd only
     * afterwards so the ad is attached with its views already in place.
     */
    private void populateNativeUnifiedAdView() {
        final MediaContent mediaContent = nativeUnifiedAd.getMediaContent();
        Drawable mainImageDrawable = mediaContent.getMainImage();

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
            // The drawable is set directly but the visibility change is posted through the
            // activity; when already on the UI thread, runOnUiThread runs it at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_icon.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ad_icon.setVisibility(View.GONE);
        }

        // Shown for video and image-only ads alike: the media view plays the video or shows the
        // main image.
        if (nativeUnifiedAd.getMediaContent().hasVideoContent()) {
            mediaView.setVisibility(VISIBLE);
            Log.e("visibilyMedia", "hasVideo");
        } else {
            mediaView.setVisibility(VISIBLE);
            Log.e("visibilyMedia", "noVideo");
        }

        // The ad is attached and adLoaded set before the listener hears onInterstitialLoaded, so a
        // listener calling isNativeAdLoaded there gets true; the 59-minute timer starts last.
        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();

        StartInvalidationHandler();

    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    /**
     * Replaces nativeUnifiedAd without destroying the old one; LoadNativeAd already did that
     * before requesting.
     */
    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            Log.e("interstitialTest123","native ad loaded 135 fff: ");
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
     * Forwards load failure, open and close to the interface just like the listener built inline
     * in LoadNativeAd, and logs on construction and on load.
     */
    class LoggingAdListener extends AdListener {

        LoggingAdListener() {
            Log.e("interstitialTest123","889 ");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            Log.e("interstitialTest123","onAdFailedToLoad 135ff: "+loadAdError);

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
            Log.e("interstitialTest123","onAdLoaded 777ff: ");
        }


    }

    /**
     * Reports onInterstitalShown, hides the overlay, then reports onInterstitialClosed. It changes
     * views directly, so call it on the UI thread; the ad close callback and click listeners
     * already do.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    /**
     * Needs activity from a LoadNativeAd call with a non-null activity, since every view change is
     * posted through it. Must run on a thread with a Looper, because the Handler for the delay is
     * created here.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog_x.setVisibility(VISIBLE);
            }
        });

        adMobNativeFullScreenInterface.onInterstitalShown();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdMobNativeOnResume2.this.setVisibility(VISIBLE);
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad_progress.setVisibility(VISIBLE);
                next_icon.setVisibility(INVISIBLE);
                // A do-nothing listener keeps continue_view inert while the progress indicator
                // shows; any earlier close listener is replaced.
                continue_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        // 3000 ms after the call, the progress indicator gives way to the next icon and
        // continue_view starts closing the overlay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Remove Progress Indicator & turn on next Icon
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad_progress.setVisibility(GONE);
                        next_icon.setVisibility(VISIBLE);
                        continue_view.setOnClickListener(new DialogCloseClickListener());
                    }
                });
            }
        }, 3000);

    }


    class MainViewTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Callbacks the host supplies. onInterstitalShown fires in both ShowInterstitial and
     * CloseInterstititial; OnNativeOpened fires when the SDK reports that the ad opened.
     */
    public interface AdMobNativeFullScreenInterface {
        void onInterstitialLoaded();

        void onInterstitialFailedToLoad();

        void onInterstitalShown();

        void onInterstitialClosed();

        void OnNativeOpened();
    }

    /**
     * Clears only the flag; the ad object stays held until the next LoadNativeAd or onDestroy.
     */
    class InvalidationRunnable implements Runnable {
        @Override
        public void run() {
            adLoaded = false;
        }
    }

}

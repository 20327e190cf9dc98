package landarix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;

import com.GlitterZipper.LockScreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lorvario.younes.fingerprint_lockscreen.BuildConfig;

/**
 * Exit panel with Exit / More apps / Cancel: custom_exit_dialog with the exit banner above the
 * buttons. Without a banner AppLovinAdManager's no-ad exit dialog shows instead.
 */
public class ExitDialog {
    private final Activity activity;
    private final AdView banner;
    private boolean bannerLoaded = false;

    /**
     * Nothing is requested until load is called.
     */
    public ExitDialog(Activity activity) {
        this.activity = activity;
        banner = new AdView(activity);
        banner.setAdUnitId(BuildConfig.ADMOB_EXIT_BANNER);
        banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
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
    }

    public void load() {
        banner.loadAd(new AdRequest.Builder().build());
    }

    public boolean haveAd() {
        return bannerLoaded;
    }

    /**
     * Exit closes every activity of the app, More apps opens the developer page, Cancel (or back)
     * only dismisses.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The banner is reused by every dialog, so it leaves its previous one first.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        ((ViewGroup) dialog.findViewById(R.id.top_lin)).addView(banner);
        dialog.findViewById(R.id.button1).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAffinity();
        });
        dialog.findViewById(R.id.button2).setOnClickListener(v -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.More_Apps_Link)));
            } catch (ActivityNotFoundException ignored) {
            }
            dialog.dismiss();
        });
        dialog.findViewById(R.id.button3).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}

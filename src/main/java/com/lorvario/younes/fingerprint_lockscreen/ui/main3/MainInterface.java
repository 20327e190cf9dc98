/*
 * Contract the host activity must meet. Fragments cast their activity to it in onAttach, then call
 * it to switch fragments and to get or show ads.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

public interface MainInterface {

    void changeFragment(Fragment fragment);

    void ShowSuccessPanel(Boolean forceShow);

    void onBack();

    void notificationPermissionCall();

    List<NativeAd> getNativeList();
    void showInterstitial();
    void showInterstitialNoTimer();
    void showBanner();

    AdLoader getAdLoader();

    void showInterstitialStart();
}

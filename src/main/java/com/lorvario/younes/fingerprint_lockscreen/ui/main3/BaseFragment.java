/*
 * Base fragment for the main3 screens. onAttach casts the host activity to MainInterface and keeps
 * it, and the two show methods pass interstitial requests on to that host. mainInterface stays
 * null until onAttach has run, so the show methods only work on an attached fragment. onCreateView
 * inflates fragment_base, and subclasses such as ThemeFragment override it.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorvario.younes.fingerprint_lockscreen.R;

public class BaseFragment extends Fragment{

    MainInterface mainInterface;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    public void showInterstitialTimer(){

        mainInterface.showInterstitial();
    }
    public void showInterstitialNoTimer(){
        mainInterface.showInterstitialNoTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_base, container, false);



    }
    @Override

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mainInterface = (MainInterface) activity;
        } catch (ClassCastException e) {
            // A host that does not implement MainInterface fails at attach time, with the
            // activity's name in the message.
            throw new ClassCastException(activity.toString()
                    + " must implement BottomSheetBehaviorInterface");
        }
    }
}

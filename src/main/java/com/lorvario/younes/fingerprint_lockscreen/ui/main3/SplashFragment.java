/*
 * Splash screen. It shows a loading bar for 4.5 seconds, then replaces the bar with a continue
 * button. Tapping the button asks the host to switch to ThemeFragment and then to show the start
 * interstitial. A static splashInstance points to the most recently created fragment: newInstance
 * sets it, and onDestroy clears it only if it still points to this fragment. The host activity is
 * reached through mainInterface, which onAttach sets.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.lorvario.younes.fingerprint_lockscreen.R;

import landarix.ads.AdManager;

public class SplashFragment extends Fragment {

    MainInterface mainInterface;

    /**
     * Each call replaces the static splashInstance. getSplashInstance returns the latest
     * fragment, or null before the first call and once it is destroyed.
     */
    public static SplashFragment newInstance() {
        // An older instance that is still alive is no longer reachable through getSplashInstance
        // after this assignment.
        splashInstance = new SplashFragment();
        return splashInstance;
    }

    static SplashFragment splashInstance;

    public static SplashFragment getSplashInstance(){
       return splashInstance;
    }

    private ImageView continueButton;
    private ProgressBar progressBar;
    private TextView buttonText;
    private CardView cardView;
    private TextView title;


    AdManager adManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.splash_fragment, container, false);

        Log.e("testCreate","onCreate: splash");
        // Must run before the delayed task and the click listener below, because both use the
        // views it looks up.
        initialize(view);
        adManager = AdManager.getInstance();

        // The no-argument Handler uses the looper of the current thread, which is the UI thread
        // during onCreateView. So after 4500 ms the visibility changes run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.VISIBLE);


            }
        }, 4500);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment switch is requested first. Because the click already runs on the UI
                // thread, runOnUiThread then runs the interstitial request right away, after the
                // switch call.
                mainInterface.changeFragment(new ThemeFragment());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainInterface.showInterstitialStart();
                    }
                });

            }
        });


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the finished splash, and through mainInterface its activity, from outliving it.
        if (splashInstance == this) splashInstance = null;
    }

    private void initialize(View view){
        continueButton = view.findViewById(R.id.splash_continue);
        progressBar = view.findViewById(R.id.splash_loading);
        buttonText = view.findViewById(R.id.splash_button_text);
        cardView = view.findViewById(R.id.imageView2);
        title = view.findViewById(R.id.title);


    }

    @Override

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // mainInterface must be set here before onCreateView, because the click listener calls
            // it.
            mainInterface = (MainInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MyInterface ");
        }
    }


}

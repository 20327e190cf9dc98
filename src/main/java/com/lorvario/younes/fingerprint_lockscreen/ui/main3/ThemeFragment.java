/*
 * Theme chooser screen. It shows a two-column grid that ThemeAdapter fills from getThemes and the
 * host's native ads. While its view exists, Main3Activity.mainOpen is true, and onDestroyView
 * clears it along with adFlag. Tapping a theme stores its index in Config.globalPos and marks
 * first activation as done. If the activity was started with the "next" extra, the tap then goes
 * on to MoreSettings; otherwise it shows the main fragment. This class declares its own
 * mainInterface, separate from BaseFragment's; onAttach sets both, through super.onAttach and then
 * here.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvario.younes.fingerprint_lockscreen.Config;
import com.lorvario.younes.fingerprint_lockscreen.Main3Activity;
import com.lorvario.younes.fingerprint_lockscreen.MoreSettings;
import com.lorvario.younes.fingerprint_lockscreen.R;
import com.lorvario.younes.fingerprint_lockscreen.SharedPreferencisUtil;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment {

    RecyclerView gridView;
    ThemeAdapter adapter;
    MainInterface mainInterface;

    private List<NativeAd> mNativeAds = new ArrayList<NativeAd>();
    GridLayoutManager layout;

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_fragment, container, false);

        // Set while this view exists and cleared in onDestroyView.
        Main3Activity.mainOpen = true;


        gridView = view.findViewById(R.id.grid_view);



        mainInterface.showBanner();

        // This list is used only by the span lookup. The adapter gets its own list from a second
        // getNativeList call below.
        mNativeAds = mainInterface.getNativeList();



        layout = new GridLayoutManager(getActivity(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // With no ads, every row takes one column, so ad slots do not create full-width
                // gaps.
                if(mNativeAds == null || mNativeAds.size() <= 0){
                    return 1;
                }
                // Adapter positions 2 and 7 take both columns of the two-column grid.
                if(position == 2 || position == 7) return 2;
                return 1;

            }
        });


        adapter = new ThemeAdapter(getContext(),getThemes(),mainInterface.getNativeList());

        adapter.setOnZipperClickListener(new ThemeAdapter.ZipperClickListener() {
            @Override
            public void onZipperClick(int globalPos) {

                Log.e("themes","onItemClick: "+ globalPos);

                // The notification permission request happens only on Android 12 (API 31) and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    mainInterface.notificationPermissionCall();
                }

                // Stores the theme index before showMain3Fragment() runs and marks first activation as done.
                Config.globalPos = globalPos;
                new SharedPreferencisUtil(getContext()).setFirstActivate(false);

                // Started as the setup's style chooser ("next"), the tap goes on to More settings.
                if (getActivity().getIntent().getBooleanExtra("next", false)) {
                    startActivity(new Intent(getActivity(), MoreSettings.class).putExtra("next", true));
                    getActivity().finish();
                } else {
                    ((Main3Activity)getActivity()).showMain3Fragment();
                }
                // setBgFlag is set only when adFlag was already true when the theme was tapped.
                if(Main3Activity.adFlag) Main3Activity.setBgFlag = true;

            }
        });

        gridView.setHasFixedSize(true);


        gridView.setLayoutManager(layout);
        gridView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Sets this class's own mainInterface. super.onAttach has already set BaseFragment's
            // copy.
            mainInterface = (MainInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MyInterface ");
        }
    }


    /**
     * Returns a new list of six names each time. ThemeAdapter looks these names up as drawable
     * resource names.
     */
    public static List<String> getThemes(){

        List<String> themes = new ArrayList<String>();
        themes.add("a1");
        themes.add("b1");
        themes.add("c1");
        themes.add("d1");
        themes.add("e1");
        themes.add("f1");

        return themes;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both static flags are reset when the view is destroyed, even if no theme was tapped.
        Main3Activity.mainOpen = false;
        Main3Activity.adFlag = false;


    }
}

package com.lorvario.younes.fingerprint_lockscreen;

import UgameLib.GameAdapters.GameAdapter;
import UgameLib.GameAdapters.Screen;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Readies the game adapter for screens that are not game activities: the application context the
 * lock switches pass on, and the screen size in pixels.
 */
public class Uscreen {

    public static void Init(Activity activity) {
        GameAdapter.ctx = activity.getApplicationContext();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Screen.Width = metrics.widthPixels;
        Screen.Height = metrics.heightPixels;
    }
}

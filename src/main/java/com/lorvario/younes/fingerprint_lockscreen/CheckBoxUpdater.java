package com.lorvario.younes.fingerprint_lockscreen;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows an on-off setting stored by UserDataAdapter (1 = on) as an enable/disable image and an
 * on/off text.
 */
public class CheckBoxUpdater {

    /**
     * Loads the stored value of key into the image and text and returns it.
     */
    public static boolean Load(ImageView img, String key, Context ctx, TextView text) {
        boolean state = UserDataAdapter.LoadPref(key, ctx) == 1;
        Show(img, state, text);
        return state;
    }

    /**
     * Flips current, shows the new state and, when save is true, stores it under key at once.
     * Returns the new state.
     */
    public static boolean Toggle(ImageView img, boolean current, String key, Context ctx, boolean save, TextView text) {
        boolean state = !current;
        if (save) {
            UserDataAdapter.SavePrefString(key, state ? "1" : "0", ctx);
        }
        Show(img, state, text);
        return state;
    }

    private static void Show(ImageView img, boolean state, TextView text) {
        img.setImageResource(state ? R.drawable.enable : R.drawable.disable);
        text.setText(state ? R.string.on : R.string.of);
    }
}

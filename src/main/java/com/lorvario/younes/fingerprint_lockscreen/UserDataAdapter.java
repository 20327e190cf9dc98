/*
 * Loads and saves keyed values in the IDFU.data preferences file, and integer reads parse the
 * stored string. SavePref writes from a new background thread, while SavePrefString commits on the
 * caller's thread. Both reuse prefs if a load has already set it.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

/**
 * Static helpers over the IDFU.data file that store every value as a string. prefs is shared and
 * reassigned on each load.
 */
public class UserDataAdapter {

    public static SharedPreferences prefs;
    public static String DataFileName = "IDFU.data";

    /**
     * A stored "1" returns 1. A missing key takes the default "0" and gives 0, and a stored "abc"
     * throws NumberFormatException inside the try and also gives 0.
     */
    public static int LoadPref(String key, Context ctx) {
        prefs = ctx.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);

        String defaultValue = "0";
        String sRet;

        try {
            sRet = prefs.getString(key, defaultValue);
            return Integer.parseInt(sRet);
        } catch (Exception e) {
            return 0;
        }

    }

    public static String LoadPrefString(String key, Context ctx) {
        prefs = ctx.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);

        String defaultValue = "";

        try {
            // A missing key yields the empty default, and any exception also yields an empty
            // string.
            return prefs.getString(key, defaultValue);
        } catch (Exception e) {
            return "";
        }

    }

    public static void SavePref(final String pref, final String DataToSave, final Context ctx) {
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        // Disk writes are allowed on the calling thread only until the previous policy is restored
        // below.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskWrites().build());
        Thread writer = new Thread() {
            @Override
            public void run() {

                if (prefs == null) {
                    prefs = ctx.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor edt = prefs.edit();
                edt.putString(pref, DataToSave);
                edt.commit();
            }
        };
        // The method returns right after start, so a LoadPref called straight afterwards may still
        // read the old value.
        writer.start();

        StrictMode.setThreadPolicy(old);
    }

    public static void SavePrefString(String pref, String DataToSave, Context ctx) {
        // When prefs is null it is opened here; otherwise the instance left by an earlier load is
        // reused.
        if (prefs == null) {
            prefs = ctx.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(pref, DataToSave);
        edt.commit();
    }
}

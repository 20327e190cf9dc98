package com.lorvario.younes.fingerprint_lockscreen;

import android.content.Context;

/**
 * Lock state and first-use flag, kept as strings by UserDataAdapter.
 */
public class AppAdapter {

    private static final String FIRST_USE = "first_use_done";

    /**
     * Stores "1" for lock on and "2" for off under Recivermain.LOCK.
     */
    public static void SetLock(Context ctx, String state) {
        UserDataAdapter.SavePrefString(Recivermain.LOCK, state, ctx);
    }

    /**
     * True until SetFirstUseTrue has been called once.
     */
    public static boolean IsFirstUse(Context ctx) {
        return UserDataAdapter.LoadPref(FIRST_USE, ctx) != 1;
    }

    /**
     * Records that the first use has happened.
     */
    public static void SetFirstUseTrue(Context ctx) {
        UserDataAdapter.SavePrefString(FIRST_USE, "1", ctx);
    }
}

/*
 * Static helpers that keep one password in user preferences, with "PasswordSet" set to 1 once a
 * password has been saved. Loading when that flag is 0 returns an empty string and caches it in
 * Password.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.content.Context;

public class PasswordAdapter {
    public static String Password;
    public static boolean PasswordSet;

    public static String LoadPassword(Context ctx) {

        if (UserDataAdapter.LoadPref("PasswordSet", ctx) == 0) {
            Password = "";

        } else {
            Password = UserDataAdapter.LoadPrefString("pass", ctx);
        }
        return Password;
    }

    public static void SavePassword(Context ctx, String password) {
        // The flag is written before the password itself.
        UserDataAdapter.SavePref("PasswordSet", "1", ctx);
        UserDataAdapter.SavePref("pass", password, ctx);
    }
}

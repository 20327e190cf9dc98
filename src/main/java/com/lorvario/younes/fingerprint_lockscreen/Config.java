package com.lorvario.younes.fingerprint_lockscreen;

/**
 * Keys of the on-off settings kept by UserDataAdapter (1 = on) and flags shared between screens.
 */
public class Config {
    /**
     * The same file UserDataAdapter writes, so the reminder flags sit beside the settings.
     */
    public static final String DataFileName = UserDataAdapter.DataFileName;

    /**
     * "active" is also what LockscreenIntentReceiver reads.
     */
    public static final String ActivePref = "active";
    public static final String SoActivePref = "sound_active";
    public static final String DActivePref = "date_active";
    public static final String TActivePref = "time_active";
    public static final String BateryActivePref = "battery_active";
    public static final String VibratActivePref = "vibration_active";

    /**
     * True while a full-screen interstitial is open.
     */
    public static boolean intOpened;
    /**
     * Set when a background was applied, so the success toast can follow the interstitial.
     */
    public static boolean setZipper;
    /**
     * Index of the theme last tapped in the grid, 0 for the first; themes are stored as globalPos + 1.
     */
    public static int globalPos;
}

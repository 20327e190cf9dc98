package TorleTia;

import android.graphics.Color;

/**
 * Public static fields act as shared defaults that any class can change at runtime.
 */
public class AppConfig {
    /// developer name
    public static String  DevloperName="Google Inc.";
    /// StartApp app id
    public static final String StartAppAppId ="YOUR_STARTAPP_APP_ID";
    /// number of actions before an interstitial ad is shown
    public static int ShowAdsAfterNumberOfActions=3;
    /**
     * Counter starting at 0, kept next to the ShowAdsAfterNumberOfActions threshold of 3.
     */
    public static int CurentOpenCount=0;
    /// enables AdMob ads
    public static boolean EnableAdmob=true;
    /// AdMob interstitial ad unit id
    public static String AdmobInterId="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /// number of actions on the lockscreen before an interstitial ad is shown
    public static int ShowAdsOnLockscreenAfterNumberOfAction=1;
    /**
     * Separate counter for the lockscreen threshold ShowAdsOnLockscreenAfterNumberOfAction of 1.
     */
    public static int SecondCurentOpenCount=0;
    /// lockscreen appearance
    public static String selectedImageName = "IOSLockScreen";
    ///Unlocking code style
    public static  int FontColor = Color.rgb(255, 255, 255); // text font color for unlocking code
    public static  int CodeTextColor =Color.rgb(255,255,255) ;// font color for unlock text
    public static  int TimeAndDateTextColor =Color.rgb(255,255,255);// time and date font color
    /// animation setting
    public static int AnimationSpeed =500; // animation speed
    public static  String LockscreenNotificationMessage="Lockscreen working"; // notification message
    public static boolean AcriveAdsOnUnlockingScreen=true;
}

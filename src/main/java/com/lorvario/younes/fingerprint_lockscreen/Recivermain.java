/*
 * Reads the lock_screen flag from the package-named preferences on every broadcast it gets. Only
 * on boot completion, and only when that flag equals 1, does it start Servicesclass and then
 * LiveService. Servicesclass also registers an instance for screen-on and screen-off, and those
 * broadcasts only reach the flag read and the logging.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class Recivermain extends BroadcastReceiver {
    Context mContext;
    public static final String LOCK="lock";
    private int checkbox;
    public static boolean wasScreenOn = true;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("###Recivermain_1", "onReceive");
        mContext = context;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        checkbox = prefs.getInt("lock_screen", 0);
        Log.e("###Recivermain_1", "checkBox: " + checkbox);

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // The same file and key are read again, so the value matches the read above unless a
            // write landed in between.
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            checkbox = prefs.getInt("lock_screen", 0);

            Log.e("CheckBox_RECIVERMAIN_2 " ,String.valueOf(checkbox));
            // 1 is the value TestStartActivity stores under lock_screen when the lock test is
            // accepted, so the services come back after a reboot only in that case.
            if (checkbox == 1) {
                Log.e("###Recivermain_2", "onReceive ACTION_BOOT_COMPLETED");

                mContext.startService(new Intent(mContext, Servicesclass.class));
                LiveService.StartServiceIfNotNull(mContext);

                Log.e("###Recivermain_2_end", "onReceive ACTION_BOOT_COMPLETED");
            }
        }

        Log.e("###Recivermain_1_end", "onReceive");

    }
}

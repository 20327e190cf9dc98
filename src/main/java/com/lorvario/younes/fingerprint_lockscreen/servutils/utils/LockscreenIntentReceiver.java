/*
 * Handles screen-off, screen-on and boot-completed broadcasts. Screen-off and screen-on both go to
 * start_lockscreen, which reads the "active" preference and only writes a log line saying whether
 * the lock is active. Boot-completed starts LockscreenService, but only when its static mReceiver
 * is still null.
 */
package com.lorvario.younes.fingerprint_lockscreen.servutils.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvario.younes.fingerprint_lockscreen.UserDataAdapter;

/******************************************************************************
 * LockscreenIntentReceiver.java
 *
 * Receives broadcasts for screen on/off and boot.
 *
 * On boot it starts the LockscreenService if no receiver is registered yet.
 *
 *
 *********************************************************************************/
public class
        LockscreenIntentReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("LockscreenIntent","onReceive: ");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            start_lockscreen(context, false);
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            start_lockscreen(context, true);
        }
        else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // mReceiver is a static field set in LockscreenService.onStartCommand, so null here
            // means that method has not run in this process.
            if(LockscreenService.mReceiver == null){
                context.getApplicationContext().startService(new Intent(context, LockscreenService.class));
            }
        }
    }

    private void start_lockscreen(Context context, boolean screenOn) {
        // Any stored "active" value other than 5 counts as active. The result only chooses which
        // log line is written below.
        boolean lockActive = UserDataAdapter.LoadPref("active",context) != 5;

        if(lockActive) {

            Log.i("Servece called", "Servece called");

        } else {

            Log.i("lockscreen is not on ", "lock screen is not active ");
        }
    }




}

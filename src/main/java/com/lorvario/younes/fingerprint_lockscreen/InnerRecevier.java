package com.lorvario.younes.fingerprint_lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by Main3Activity for ACTION_CLOSE_SYSTEM_DIALOGS; logs why the system dialogs closed
 * (home key, recent apps).
 */
public class InnerRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("InnerRecevier", "onReceive: " + intent.getStringExtra("reason"));
    }
}

/*
 * Runs as a started service that disables the system keyguard when created. It then registers a
 * Recivermain for screen-on and screen-off broadcasts and unregisters it in onDestroy. onBind
 * returns null, so the service cannot be bound.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class Servicesclass extends Service {
    BroadcastReceiver mReceiver;
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service_class", "onBind: " );
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("Service_class", "onCreate: " );

        KeyguardManager.KeyguardLock keyguardLock;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();
        final IntentFilter theFilter = new IntentFilter();
        /** System Defined Broadcast */
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is kept in a field because onDestroy must pass this same instance to
        // unregisterReceiver.
        mReceiver = new Recivermain();

        // Screen-on and screen-off broadcasts reach only receivers registered at runtime, so this
        // registration lasts only as long as the service lives.
        registerReceiver(mReceiver, theFilter);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("Service_class", "onStart: " );
        super.onStart(intent, startId);
    }
    @Override
    public void onDestroy() {
        Log.e("Service_class", "onDestroy: " );
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}

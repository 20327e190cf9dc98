package com.lorvario.younes.fingerprint_lockscreen.servutils.utils;

import UgameLib.GameAdapters.GameAdapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.lorvario.younes.fingerprint_lockscreen.Main3Activity;
import com.lorvario.younes.fingerprint_lockscreen.R;

/******************************************************************************
 * LockscreenService.java
 *
 * Starts a service in the background that listens to Intents that
 * indicate specific events happened.
 *
 * The events to listen for are defined in the IntentFilter
 * in onStartCommand.
 *
 *
 *********************************************************************************/
public class LockscreenService extends Service {

    /**
     * Set when onStartCommand registers the receiver. LockscreenIntentReceiver reads it on boot to
     * decide whether to start this service.
     */
    public static BroadcastReceiver mReceiver;
    /**
     * Set in onCreate and cleared in finish, so isInstanceCreated tells whether an instance is
     * held.
     */
    public static LockscreenService instance = null;
    public static boolean isInstanceCreated() {
        return instance != null;

    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.e("startForeground","onBind: ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.e("startForeground","onCreate: ");

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Set up the filters for the events the BroadcastReceiver should receive (screen on/off, phone boot...)
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_BOOT_COMPLETED);

        // BroadcastReceiver that listens for the specified filters

        mReceiver = new LockscreenIntentReceiver();
        registerReceiver(mReceiver,theFilter);
        // Runs after the receiver is registered. It moves the service to the foreground with an
        // ongoing notification.
        startForeground();
        Log.e("startForeground","onStartCommand: ");

        // Keeps the service running until stopped
        return START_STICKY;


    }

    private void startForeground()
    {
        Intent notificationIntent = new Intent(this, Main3Activity.class);
        // Tapping the notification opens Main3Activity. Request code 0 with FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Android 8 and later refuse a foreground notification without a channel; this is the
        // channel of the app's other services.
        String channelId = getPackageName() + "123";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Test", NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)

                .setContentTitle(this.getResources().getString(R.string.app_name))
                .setTicker(this.getResources().getString(R.string.app_name))
                .setContentText("Running")
                .setSmallIcon(R.drawable.rate)
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();

        // 9999 is the notification id. A later call with the same id updates this notification
        // instead of adding one.
        startForeground(9999,
                notification);

        Log.e("startForeground","InitialForeground: 6");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver held in mReceiver, the one registered by the latest
        // onStartCommand.
        unregisterReceiver(mReceiver);
    }
    /**
     * Closes GameAdapter, removes the foreground notification and stops the service. Clearing
     * instance last makes isInstanceCreated return false.
     */
    public void finish() {
        GameAdapter.close();
        WindowManager wm = (WindowManager)instance.getSystemService(Context.WINDOW_SERVICE);
        stopForeground(true);
        stopSelf();
        Log.e("LockScreenService", "finish: ");
        instance = null;

    }



}

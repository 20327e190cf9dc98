package com.lorvario.younes.fingerprint_lockscreen;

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

import androidx.core.app.NotificationCompat;

import TorleTia.AppConfig;

/**
 * Foreground service that runs while the lock is on and shows the lock screen each time the
 * screen turns off. Screen-off broadcasts reach only receivers registered at runtime, so the
 * receiver lives as long as this service.
 */
public class LiveService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no service runs.
     */
    public static LiveService instance;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A service started after boot keeps running only while the stored lock is on.
            if (UserDataAdapter.LoadPref(Config.ActivePref, context) == 1) {
                LockScreenService.IsPreview = false;
                LockScreenService.Start(context);
            } else {
                stopSelf();
            }
        }
    };

    public static void StartService(Context context) {
        Intent intent = new Intent(context, LiveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Starts the service only when none is running yet.
     */
    public static void StartServiceIfNotNull(Context context) {
        if (instance == null) {
            StartService(context);
        }
    }

    /**
     * Stops the service, and with it the lock on screen off.
     */
    public static void StopService(Context context) {
        context.stopService(new Intent(context, LiveService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Same channel as LockScreenService's notification.
        String channelId = getPackageName() + "123";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Test", NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, Main3Activity.class), PendingIntent.FLAG_IMMUTABLE);
        startForeground(1338, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon250)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(AppConfig.LockscreenNotificationMessage)
                .setContentIntent(open)
                .setOngoing(true).build());
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

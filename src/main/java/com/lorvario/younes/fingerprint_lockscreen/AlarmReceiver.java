/*
 * Posts the app's reminder notification when its alarm fires, then stores "notification_shown" =
 * true in the Config.DataFileName preferences. AlarmBootReceiver reads that flag and stops arming
 * further alarms. The notification is built one of three ways depending on API level, and tapping
 * it opens Main3Activity on the two builder paths.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AlarmReceiver extends BroadcastReceiver{
    /**
     * Body text of the notification; public and non-final, so other code can replace it before the
     * alarm fires.
     */
    public static String NOTIFICATION_CONTENT = "Customize the look of your lock screen";

    public AlarmReceiver() {
    }

    private SharedPreferences prefs;

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences(Config.DataFileName, Context.MODE_PRIVATE);
        // Content intent used by both builder branches; tapping the notification launches
        // Main3Activity.
        PendingIntent pi = PendingIntent.getActivity(context, 42, new Intent(context, Main3Activity.class), 0);

        // The same request code and target as AlarmBootReceiver's alarm PendingIntent, so it
        // refers to that alarm's intent.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 42, new Intent(context, AlarmReceiver.class), 0);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        String tickerText = context.getString(R.string.app_name);
        Notification notification;
        String bodyText =  NOTIFICATION_CONTENT
                ;

        // Before API 10 the legacy constructor is used, and setLatestEventInfo is looked up
        // reflectively because it is absent from newer SDKs. If the lookup or call fails, the
        // exception is swallowed and the notification is posted without that event info.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            notification = new Notification(
                    R.drawable.icon_share, bodyText,
                    System.currentTimeMillis());
            try {
                Method deprecatedMethod = notification.getClass().getMethod(
                        "setLatestEventInfo", Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class);
                deprecatedMethod.invoke(notification, context, tickerText,
                        null, alarmIntent);
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            }
            notification.flags = notification.flags
                    | Notification.FLAG_AUTO_CANCEL;
            notification.flags = notification.flags
                    | Notification.FLAG_SHOW_LIGHTS;
            notification.flags = notification.flags
                    | Notification.FLAG_ONGOING_EVENT;
            notification.ledARGB = Color.BLUE;
            notification.flags = notification.flags
                    | Notification.FLAG_SHOW_LIGHTS;

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            notification = new Notification.Builder(context)
                    .setContentTitle(tickerText).setContentText(bodyText)
                    .setSmallIcon(R.drawable.icon_share)
                    .setVibrate(new long[]{0, 100, 300, 300})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setLights(Color.BLUE, 3000, 3000)
                    .setContentIntent(pi).setAutoCancel(true)
                    .getNotification();
        else
            notification = new Notification.Builder(context)
                    .setContentTitle(tickerText).setContentText(bodyText)
                    .setSmallIcon(R.drawable.icon_share)
                    .setVibrate(new long[]{0, 100, 300, 300})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setLights(Color.BLUE, 3000, 3000)
                    .setContentIntent(pi).setAutoCancel(true)
                    .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(0, notification);

        // Setting this flag after posting is what stops AlarmBootReceiver from scheduling the
        // reminder again.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("notification_shown", true);
        ed.commit();
    }
}

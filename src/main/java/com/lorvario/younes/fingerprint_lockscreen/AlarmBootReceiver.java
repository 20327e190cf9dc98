/*
 * Runs on every broadcast delivered to it. On BOOT_COMPLETED it also restarts LiveService and
 * reschedules the job. It then arms a one-shot wake-up alarm for AlarmReceiver, unless the
 * "notification_shown" flag that AlarmReceiver sets is already true.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class AlarmBootReceiver extends BroadcastReceiver {

    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.e("startuptest", "StartUpBootReceiver BOOT_COMPLETED");
            LiveService.StartService(context);
            JobUtil.scheduleJob(context);
        }
        prefs = context.getSharedPreferences(Config.DataFileName, Context.MODE_PRIVATE);
        // The stored value is an epoch-millisecond time compared against the current clock below;
        // 99999999 is used when none is stored.
        long notificationTime = prefs.getLong("notification_time", 99999999);
        // Set the alarm here.
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // Request code 42 and the same AlarmReceiver intent match the PendingIntent that
        // AlarmReceiver builds, so setting it again replaces any earlier alarm instead of adding
        // one.
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, 42, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        boolean fired = prefs.getBoolean("notification_shown",false);

        if (!fired){
            // A stored time already in the past is not dropped: the alarm is moved to fifteen
            // minutes from now. For example, a time one hour ago fires at now + 900000 ms. A
            // future time is used unchanged.
            if(notificationTime< now.getTimeInMillis()){
                // Each branch chooses the most exact alarm call the API level offers, with
                // setExactAndAllowWhileIdle still firing in Doze from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  now.getTimeInMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingAlarm);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,now.getTimeInMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingAlarm);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingAlarm);
                    }
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  notificationTime, pendingAlarm);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,notificationTime, pendingAlarm);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, pendingAlarm);
                    }
                }
            }
        }

    }
}

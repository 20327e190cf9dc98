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

/**
 * Re-arms the reminder alarm. Only the service and job start depend on BOOT_COMPLETED; the alarm
 * is set for any broadcast this receiver gets.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

    private SharedPreferences Tpdata;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.e("startuptest", "StartUpBootReceiver BOOT_COMPLETED");
            LiveService.StartService(context);
            JobUtil.scheduleJob(context);
        }
        Tpdata = context.getSharedPreferences(Config.DataFileName, 0);
        // The default of 99999999 ms is about 28 hours after the epoch, so with no stored time the
        // alarm is set 15 minutes from now.
        long mytime = Tpdata.getLong("notification_time", 99999999);
        // Set the alarm here.
        Intent intent2 = new Intent(context, AlarmReceiver.class);
        // This uses the same request code and target as AlarmReceiver, so setting it replaces any
        // alarm already armed with it.
        PendingIntent pi2 = PendingIntent.getBroadcast(context, 42, intent2, 0);
        AlarmManager m2 = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(System.currentTimeMillis());
        boolean fired = Tpdata.getBoolean("notification_shown",false);

        // Once the reminder has been shown, no new alarm is set.
        if (!fired){
            // A stored time that has already passed is moved to now plus 900000 ms (15 minutes).
            if(mytime< c2.getTimeInMillis()){
                if (Build.VERSION.SDK_INT >= 23) {
                    m2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  c2.getTimeInMillis()+900000, pi2);
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        m2.setExact(AlarmManager.RTC_WAKEUP,c2.getTimeInMillis()+900000, pi2);
                    } else {
                        m2.set(AlarmManager.RTC_WAKEUP, c2.getTimeInMillis()+900000, pi2);
                    }
                }
            }else{
                if (Build.VERSION.SDK_INT >= 23) {
                    m2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  mytime, pi2);
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        m2.setExact(AlarmManager.RTC_WAKEUP,mytime, pi2);
                    } else {
                        m2.set(AlarmManager.RTC_WAKEUP, mytime, pi2);
                    }
                }
            }
        }

    }
}

/*
 * Runs as a scheduled job that reads the lockRunning flag from the package-named preferences. When
 * the flag is true it starts LiveService and schedules the job again through JobUtil, so the check
 * repeats while the flag stays true. onStartJob does its work synchronously, and a separate
 * STATE_DATA file holds the isZipperShow flag through its own setter and getter.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

public class TestJobService extends JobService {
    private static final String TAG = "SyncService";

    public static final String STATE_DATA = "STATE_DATA";
    BroadcastReceiver mybroadcast;
    private static boolean zipperShowed = true;
    SharedPreferences packagePrefs;
    public boolean isRunning() {
        // packagePrefs is reassigned on each call; lockRunning reads false when it was never
        // written.
        packagePrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return packagePrefs.getBoolean("lockRunning", false);
    }
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {


        if(isRunning()){
            LiveService.StartServiceIfNotNull(getApplicationContext());
            // When lockRunning is false nothing is scheduled here, so this job does not queue
            // itself again.
            JobUtil.scheduleJob(getApplicationContext()); // reschedule the job

        }

        // The work is done here, so the job ends now: false, with no jobFinished to call.
        return false;
    }

    public void setIsZipperShow(boolean shown){

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(STATE_DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("isZipperShow",shown);
        editor.apply();
    }
    public boolean getIsZipperShow(){

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(STATE_DATA,Context.MODE_PRIVATE);
        if(preferences != null){
            // Defaults to true when isZipperShow was never written.
            return preferences.getBoolean("isZipperShow",true);
        }
        return true;
    }
    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true;
    }
}

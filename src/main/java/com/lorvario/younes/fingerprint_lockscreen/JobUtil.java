package com.lorvario.younes.fingerprint_lockscreen;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules TestJobService, which restarts LiveService and schedules itself again while the lock
 * runs.
 */
public class JobUtil {

    /**
     * One job id, so scheduling again replaces the pending job instead of adding one.
     */
    private static final int JOB_ID = 1;

    /**
     * The job runs between one and two minutes from now.
     */
    public static void scheduleJob(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, TestJobService.class))
                .setMinimumLatency(60 * 1000)
                .setOverrideDeadline(2 * 60 * 1000)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }
}

/*
 * Runs three repeating jobs, all on one background HandlerThread: server time sync, the intercept
 * data refresh, and queueing of the scan-data upload. Each start method goes through repeat, which
 * drops the job's pending runnable before posting a new one. Because all jobs share that single
 * thread, they never run at the same time, so a slow job delays the next post of the others.
 */
package cn.jaldavo.sxz.base.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import cn.jaldavo.sxz.base.data.rule.InterceptManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataUploadService;

/**
 * Repeating background jobs: server time sync, intercept (Bloom) data sync and the automatic
 * scan-data upload. Starting a job again replaces its schedule.
 */
public class AlarmClockManager {
    private static final long MINUTE = 60 * 1000L;
    private static final long TIME_SYNC_INTERVAL = 30 * MINUTE;
    private static final long INTERCEPT_SYNC_INTERVAL = 60 * MINUTE;
    private static volatile AlarmClockManager instance;
    private final Context context;
    private final Handler handler;
    private Runnable timeSyncTask;
    private Runnable interceptTask;
    private Runnable uploadTask;

    private AlarmClockManager(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // activity passed in by a caller.
        this.context = context.getApplicationContext();
        // The thread is started once and never quit, so it lives as long as the process.
        HandlerThread thread = new HandlerThread("alarm-clock");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Double-checked locking on the volatile field creates the manager only once. On later calls
     * the context argument is ignored.
     */
    public static AlarmClockManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmClockManager.class) {
                if (instance == null) {
                    instance = new AlarmClockManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Syncs the server time now and every 30 minutes.
     */
    public synchronized void startAutoTimeSync() {
        timeSyncTask = repeat(timeSyncTask, 0, TIME_SYNC_INTERVAL,
                () -> TimeSyncManager.getInstance(context).timeSync());
    }

    /**
     * Loads the intercept data now and every hour.
     */
    public synchronized void startAutoInterceptDataSync() {
        interceptTask = repeat(interceptTask, 0, INTERCEPT_SYNC_INTERVAL,
                () -> InterceptManager.getInstance().updateBloomData());
    }

    /**
     * Uploads the pending scan data the first time after delayMinutes, then every intervalMinutes.
     */
    public synchronized void startAutoUploadAlarm(float delayMinutes, int intervalMinutes) {
        // Example: delayMinutes 0.5 and intervalMinutes 10 give a first post after 30000 ms and
        // later runs every 600000 ms. The float product is cast to long.
        uploadTask = repeat(uploadTask, (long) (delayMinutes * MINUTE), intervalMinutes * MINUTE,
                () -> ScanDataUploadService.enqueueWork(context, new Intent()));
    }

    private Runnable repeat(Runnable old, long delay, final long interval, final Runnable job) {
        if (old != null) {
            // Cancels the pending post of the previous runnable for this job before a new one is
            // scheduled.
            handler.removeCallbacks(old);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    // Reposting in finally keeps the schedule alive even when the job throws. The
                    // interval counts from the end of one run, so a 30-minute interval with a
                    // 2-minute job starts runs 32 minutes apart.
                    handler.postDelayed(this, interval);
                }
            }
        };
        // A delay of 0 runs the job as soon as the thread's queue reaches it.
        handler.postDelayed(task, delay);
        return task;
    }
}

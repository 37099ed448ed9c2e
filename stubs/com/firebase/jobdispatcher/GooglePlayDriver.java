// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.GooglePlayDriver): instead of
// handing the job to Google Play services, it runs it in this process. A job with Trigger.NOW
// starts on the main looper: its JobService is created with the application as base context,
// then onCreate and onStartJob are called. A job whose tag is running is kept, unless the new one
// says setReplaceCurrent(true): then the running one gets onStopJob and onDestroy and the new one
// starts.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class GooglePlayDriver implements Driver {
    private static final String TAG = "FJD.GooglePlayDriver";
    /** The running jobs of each application, by tag. */
    private static final Map<Context, Map<String, JobService>> RUNNING = new WeakHashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(final Job job) {
        if (job.getTrigger() == Trigger.NOW) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start(job);
                }
            });
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    private void start(Job job) {
        Map<String, JobService> running = running();
        JobService current = running.get(job.getTag());
        if (current != null) {
            if (!job.shouldReplaceCurrent()) {
                return;
            }
            current.onStopJob(current.getParameters());
            running.remove(job.getTag());
            current.onDestroy();
        }
        JobService service;
        try {
            service = job.getService().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "Cannot create " + job.getService(), e);
            return;
        }
        service.attach(context, job);
        service.onCreate();
        running.put(job.getTag(), service);
        if (!service.onStartJob(job)) {
            // false means the work is already done
            running.remove(job.getTag());
            service.onDestroy();
        }
    }

    private Map<String, JobService> running() {
        synchronized (RUNNING) {
            Map<String, JobService> running = RUNNING.get(context);
            if (running == null) {
                running = new HashMap<>();
                RUNNING.put(context, running);
            }
            return running;
        }
    }
}

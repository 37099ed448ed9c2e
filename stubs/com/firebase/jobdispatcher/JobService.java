// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.JobService): the service a job
// runs in; GooglePlayDriver creates and starts it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private JobParameters parameters;

    /** Called on the main thread; returns whether work is still going on. */
    public abstract boolean onStartJob(JobParameters job);

    /** Called on the main thread when the job is stopped early; returns whether to retry. */
    public abstract boolean onStopJob(JobParameters job);

    void attach(Context base, JobParameters job) {
        attachBaseContext(base);
        parameters = job;
    }

    JobParameters getParameters() {
        return parameters;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

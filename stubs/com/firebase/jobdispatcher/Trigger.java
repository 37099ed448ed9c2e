// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.Trigger): only NOW is used.
package com.firebase.jobdispatcher;

public final class Trigger {
    /** Run the job as soon as possible. */
    public static final JobTrigger NOW = new JobTrigger();

    private Trigger() {
    }
}

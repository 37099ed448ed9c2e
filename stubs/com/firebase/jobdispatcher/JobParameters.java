// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.JobParameters).
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}

// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.JobTrigger).
package com.firebase.jobdispatcher;

public class JobTrigger {
    JobTrigger() {
    }
}

// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.Driver).
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}

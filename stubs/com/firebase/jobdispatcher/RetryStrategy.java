// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher.RetryStrategy).
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    /** Linear backoff. */
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}

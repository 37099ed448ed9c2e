package app.ixvira.event;

import app.ixvira.Util;

import com.androidnetworking.error.ANError;

/**
 * Predicate used for checking if the flow must be repeated
 */
class RetryPredicate implements io.reactivex.functions.Predicate {
    final RetryWhenFunction retryWhen;

    /**
     * Counts every error seen, including ones rejected for having no network.
     */
    int attemptCount;

    RetryPredicate(RetryWhenFunction retryWhen) {
        this.retryWhen = retryWhen;
        this.attemptCount = 0;
    }

    public boolean shouldRetry(Throwable throwable) {
        // Post-increment: with getMaxAttempts() of 3, errors one to three pass (0, 1, 2 < 3) and
        // the fourth fails.
        final boolean shouldRetry = this.attemptCount++ < retryWhen.event.getMaxAttempts();
        // Network errors retry regardless of the event flag.
        if (throwable instanceof ANError) {
            return Util.isNetworkAvailable(retryWhen.event.context) && shouldRetry;
        }
        // Other errors are only retried while online and without the flag set
        return Util.isNetworkAvailable(retryWhen.event.context)
                && !retryWhen.event.hasFlag()
                && shouldRetry;
    }

    @Override
    public boolean test(Object o) {
        return shouldRetry((Throwable) o);
    }
}

package app.ixvira.event;

import io.reactivex.f_2;

import java.util.concurrent.TimeUnit;

/**
 * Function used for delaying each retry
 */
class RetryDelayFunction implements io.reactivex.b.e {

    /**
     * The owning function is read for its event's getMaxRetries() value on every error.
     */
    final RetryWhenFunction retryWhen;

    RetryDelayFunction(RetryWhenFunction retryWhen) {
        this.retryWhen = retryWhen;
    }

    /**
     * The throwable is ignored; every retry waits getMaxRetries() seconds.
     */
    public org.a.b_2<?> delayRetry(Throwable throwable) {
        return f_2.a(retryWhen.event.getMaxRetries(),  TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object o) {
        return delayRetry((Throwable) o);
    }
}

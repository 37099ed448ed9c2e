/*
 * Maps each error of the retry flow to a one-item Flowable.timer, so each retry waits a fixed
 * number of seconds taken from the event's getMaxRetries().
 */
package app.ixvira.event;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * Function used for delaying each retry
 */
class RetryDelayFunction implements io.reactivex.functions.Function {

    final RetryWhenFunction retryWhen;

    RetryDelayFunction(RetryWhenFunction retryWhen) {
        this.retryWhen = retryWhen;
    }

    public org.reactivestreams.Publisher<?> delayRetry(Throwable throwable) {
        // The error itself is not inspected; every retry gets the same delay.
        return Flowable.timer(retryWhen.event.getMaxRetries(),  TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object o) {
        return delayRetry((Throwable) o);
    }
}

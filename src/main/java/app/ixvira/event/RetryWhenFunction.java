/*
 * Builds the flow that decides whether and when to retry: errors pass through a RetryPredicate,
 * which stops the flow once attempts run out or the network check fails, and each error let
 * through is delayed by RetryDelayFunction.
 */
package app.ixvira.event;

import io.reactivex.Flowable;

/**
 * Function used for defining the retry logic within the flow
 */
class RetryWhenFunction implements io.reactivex.functions.Function {

    final BaseEvent event;

    RetryWhenFunction(BaseEvent event) {
        this.event = event;
    }

    public org.reactivestreams.Publisher<?> createRetryFlow(Flowable<Throwable> errors) {
        // A new RetryPredicate per call keeps the attempt count separate for each error flow; once
        // takeWhile stops, the returned flow completes.
        return errors
                .takeWhile(new RetryPredicate(this))
                .flatMap(new RetryDelayFunction(this));
    }

    @Override
    public Object apply(Object o) {
        return createRetryFlow((Flowable<Throwable>) o);
    }
}

package app.ixvira.event;

import io.reactivex.f_2;

/**
 * Function used for defining the retry logic within the flow
 */
class RetryWhenFunction implements io.reactivex.b.e {

    /**
     * Each createRetryFlow call builds its own RetryPredicate, so attempt counts are not shared
     * between retry flows.
     */
    final BaseEvent event;

    RetryWhenFunction(BaseEvent event) {
        this.event = event;
    }

    /**
     * Errors first pass RetryPredicate; those it accepts go on to RetryDelayFunction.
     */
    public org.a.b_2<?> createRetryFlow(f_2<Throwable> errors) {
        return errors
                .a(new RetryPredicate(this))
                .a(new RetryDelayFunction(this));
    }

    @Override
    public Object apply(Object o) {
        return createRetryFlow((f_2<Throwable>) o);
    }
}

package com.mivonia.app;

import io.reactivex.functions.Predicate;

/**
 * Lets a failed fetch be retried until the fetcher's retryAttempts are used up.
 */
class RetryFunction implements Predicate<Throwable> {
    final RetryHandler handler;
    private int attempts;

    RetryFunction(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean test(Throwable throwable) {
        return attempts++ < handler.fetcher.retryAttempts;
    }
}

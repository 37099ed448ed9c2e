/*
 * Maps each failure, whatever its type, to one 10-second timer; when it emits, retryWhen
 * resubscribes to the network request.
 */
package com.mivonia.app;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

class RetryDelayMapper implements io.reactivex.functions.Function<Throwable, org.reactivestreams.Publisher<?>> {

    final RetryHandler handler;

    RetryDelayMapper(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public org.reactivestreams.Publisher<?> apply(Throwable throwable) {
        return Flowable.timer(10L, TimeUnit.SECONDS);
    }
}

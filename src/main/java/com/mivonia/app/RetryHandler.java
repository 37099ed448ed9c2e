/*
 * Drives retryWhen: errors pass while RetryFunction allows, each delayed ten seconds by
 * RetryDelayMapper; once it refuses, the handler stream completes and resubscribing stops.
 */
package com.mivonia.app;

import io.reactivex.Flowable;

class RetryHandler implements io.reactivex.functions.Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> {

    final NetworkConfigFetcher fetcher;

    RetryHandler(NetworkConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public org.reactivestreams.Publisher<?> apply(final Flowable<Throwable> flowable) {
        return flowable.takeWhile(new RetryFunction(this)).flatMap(new RetryDelayMapper(this));
    }
}

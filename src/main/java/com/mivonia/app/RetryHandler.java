package com.mivonia.app;

import io.reactivex.f_2;

class RetryHandler implements io.reactivex.b.e<f_2<Throwable>, org.a.b_2<?>> {

    final NetworkConfigFetcher fetcher;

    RetryHandler(NetworkConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public org.a.b_2<?> apply(final f_2<Throwable> flowable) {
        return flowable.a(new RetryFunction(this)).a(new RetryDelayMapper(this));
    }
}

package com.mivonia.app;

import io.reactivex.f_2;

import java.util.concurrent.TimeUnit;

class RetryDelayMapper implements io.reactivex.b.e<Throwable, org.a.b_2<?>> {

    final RetryHandler handler;

    RetryDelayMapper(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public org.a.b_2<?> apply(Throwable throwable) {
        return f_2.a(10L, TimeUnit.SECONDS);
    }
}

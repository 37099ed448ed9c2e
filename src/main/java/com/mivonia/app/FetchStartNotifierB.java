package com.mivonia.app;

class FetchStartNotifierB implements io.reactivex.b.d<io.reactivex.a.b_2> {

    final NetworkConfigFetcher fetcher;
    final AsConfigListener listener;

    FetchStartNotifierB(NetworkConfigFetcher fetcher, AsConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void accept(io.reactivex.a.b_2 disposable) {
        if (listener != null)
            listener.onFetching();
    }
}

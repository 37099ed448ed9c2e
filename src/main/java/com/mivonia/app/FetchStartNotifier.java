package com.mivonia.app;

/**
 * On subscribe: before subscribing to data source notify listener that we are fetching.
 */
class FetchStartNotifier implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

    final NetworkConfigFetcher fetcher;
    final AsConfigListener listener;

    FetchStartNotifier(NetworkConfigFetcher fetcher, AsConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void accept(io.reactivex.disposables.Disposable disposable) {
        if (listener != null)
            listener.onFetching();
    }
}

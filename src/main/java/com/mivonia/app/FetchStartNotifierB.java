/*
 * Calls the listener's onFetching when the network path in NetworkConfigFetcher is subscribed,
 * before any request runs; a null listener is skipped.
 */
package com.mivonia.app;

class FetchStartNotifierB implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

    final NetworkConfigFetcher fetcher;
    final AsConfigListener listener;

    FetchStartNotifierB(NetworkConfigFetcher fetcher, AsConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void accept(io.reactivex.disposables.Disposable disposable) {
        if (listener != null)
            listener.onFetching();
    }
}

package com.calrevel.options;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

public interface GenericAdListener<T extends GenericAd> {

    void onAdLoaded(T ad);

    /**
     * code is the channel's own error code, or MatrixAd.ERROR_NO_FILL / MatrixAd.ERROR_DISABLED
     * (with a null ad and channel) when the matrix ad gives up.
     */
    void onAdFailedToLoad(T ad, Channel channel, String cause, int code);
}

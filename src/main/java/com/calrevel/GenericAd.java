package com.calrevel;

import android.content.Context;

import com.calrevel.options.GenericAdListener;

/**
 * One channel's ad request. It reports to the listener it was built with, normally the matrix ad
 * that created it.
 */
public abstract class GenericAd {

    private Context context;

    protected String adUnitId;

    private boolean enabled;

    protected Channel channel;

    protected GenericAdListener listener;

    public GenericAd(Context context, String adUnitId, boolean enabled, GenericAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.enabled = enabled;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Drops the listener, so a late callback of the network reaches nobody.
     */
    public void destroy() {
        listener = null;
    }

    public abstract void load();
}

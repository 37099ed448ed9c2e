/*
 * Wraps an appwall ad: builds a channel-specific GenericAppwallAd by reflection and tags its
 * events with the appwall type. The MatrixAd base, filled through Builder, supplies the context,
 * the selected channel and the per-channel options map that createAd reads. Its own load and
 * failure callbacks do nothing, and createAd gives the constructed ad no listener.
 */
package com.calrevel.appwall;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.options.GenericAdListener;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

public class MatrixAppwallAd extends MatrixAd<GenericAppwallAd, GenericAdListener> implements GenericAdListener<GenericAppwallAd> {

    private MatrixAppwallAd(Builder builder) {
        super(builder);
    }

    @Override
    protected GenericAppwallAd createAd() {
        GenericAppwallAd instance = null;
        try {
            // The class names come from the channel, so each channel names its own appwall and
            // options classes; a missing class throws, and createAd logs it and returns null.
            Class adClass = getContext().getClassLoader().loadClass(channel.getAppwallClassName());
            Class optionsClass = getContext().getClassLoader().loadClass(
                    channel.getAppwallOptionClassName());
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class,
                    optionsClass);

            // The constructor is looked up before these checks, so a channel without options still
            // needs its classes present; with no entry, or a null entry, no ad is built and null
            // is returned.
            if(!options.containsKey(channel)) return null;

            GenericOptions adOptions = options.get(channel);

            if(adOptions == null) return null;

            Object[] args = new Object[]{getContext(), adOptions};
            // setAccessible lets a non-public constructor of the channel class be called.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            instance = (GenericAppwallAd) constructor.newInstance(args);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }
        return instance;
    }

    @Override
    protected String getEventPrefix(boolean clear) {
        // With clear, the channel name is prepended: a channel whose getName() returns N gives
        // N_aw_; without it, every channel shares aw_.
        if(clear) return channel.getName() + "_aw_";
        return "aw_";
    }

    @Override
    protected String getType() {
        return "aw";
    }

    @Override
    public void onAdLoaded(GenericAppwallAd ad) {
        //no impl
    }

    @Override
    public void onAdFailedToLoad(GenericAppwallAd ad, Channel channel, String cause, int code) {
        //no impl
    }

    public static class Builder extends MatrixAd.Builder<MatrixAppwallAd, Builder, GenericAdListener> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixAppwallAd build() {
            return new MatrixAppwallAd(this);
        }
    }
}

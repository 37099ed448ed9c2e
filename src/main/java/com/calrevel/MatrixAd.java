package com.calrevel;

import android.content.Context;
import android.text.TextUtils;

import com.calrevel.options.GenericAdListener;
import com.calrevel.options.GenericOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad mediated over the channels: load() asks the channels in priority order, skipping those
 * that are disabled or have no options, and a channel failure moves on to the next one. The first
 * channel that loads wins. When no channel is left the listener gets ERROR_NO_FILL; a disabled ad
 * asks no channel and the listener gets ERROR_DISABLED.
 */
public abstract class MatrixAd<T extends GenericAd, L extends GenericAdListener> {

    /**
     * Every channel failed or none could be asked: no ad will come for this load.
     */
    public static final int ERROR_NO_FILL = 20181214;

    /**
     * The ad is switched off (setEnabled(false)), so no channel was asked.
     */
    public static final int ERROR_DISABLED = 20181215;

    private final Context context;

    private final String placementName;

    private final boolean enabled;

    private final List<Channel> priority;

    private int channelIndex = 0;

    protected Channel channel;

    protected Map<Channel, GenericOptions> options;

    protected L listener;

    protected T ad;

    protected boolean isAdLoaded;

    protected MatrixAd(Builder builder) {
        this.context = builder.context;
        this.placementName = builder.placementName;
        this.enabled = builder.enabled;
        this.priority = new ArrayList<>(builder.priority);
        this.options = new HashMap<>(builder.options);
        this.listener = (L) builder.listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds the current channel's adapter, or returns null when the channel has none.
     */
    protected abstract T createAd();

    protected abstract String getEventPrefix(boolean clear);

    protected abstract String getType();

    protected void log(String event) {
        String name = placementName == null ? getType() : placementName;
        CalreVelLogger logger = CalreVelLogger.getInstance(context);
        logger.log(getEventPrefix(false) + name + "_" + event);
        if (channel != null) logger.log(getEventPrefix(true) + name + "_" + event);
    }

    /**
     * Requests an ad from the current channel, or from the next usable one in priority. After a
     * loaded ad or ERROR_NO_FILL the next load starts over from the first channel.
     */
    public void load() {
        if (!enabled) {
            log("disabled");
            if (listener != null) listener.onAdFailedToLoad(null, null, "ad disabled", ERROR_DISABLED);
            return;
        }
        // a new load after a loaded ad starts over from the first channel
        if (isAdLoaded) channelIndex = 0;
        isAdLoaded = false;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        for (; channelIndex < priority.size(); channelIndex++) {
            channel = priority.get(channelIndex);
            GenericOptions channelOptions = options.get(channel);
            if (channelOptions == null || !channelOptions.isEnabled()) continue;
            T channelAd = createAd();
            if (channelAd == null) continue;
            channelAd.setChannel(channel);
            ad = channelAd;
            log("request");
            channelAd.load();
            return;
        }
        channelIndex = 0;
        channel = null;
        log("failed");
        if (listener != null) listener.onAdFailedToLoad(null, null, "no channel loaded", ERROR_NO_FILL);
    }

    /**
     * A channel failed: the caller hears of it with the channel's code, then the next channel is
     * asked. Callbacks of an adapter that is no longer current are ignored.
     */
    public void onAdFailedToLoad(T ad, Channel channel, String cause, int code) {
        if (ad == null || ad != this.ad) return;
        log("error");
        if (listener != null) listener.onAdFailedToLoad(ad, channel, cause, code);
        // the caller may have destroyed or reloaded this ad meanwhile
        if (ad != this.ad) return;
        channelIndex++;
        load();
    }

    /**
     * Back to the first channel, with nothing loaded.
     */
    public void reset() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        isAdLoaded = false;
        channelIndex = 0;
        channel = null;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void destroy() {
        reset();
        listener = null;
    }

    public static abstract class Builder<A extends MatrixAd, B extends Builder<A, B, L>, L> {

        private final Context context;

        private final Map<Channel, GenericOptions> options = new HashMap<>();

        private List<Channel> priority = new ArrayList<>(Arrays.asList(Channel.values()));

        private boolean enabled = true;

        private String placementName;

        private L listener;

        public Builder(Context context) {
            this.context = context;
        }

        public B setAdMobOptions(GenericOptions options) {
            this.options.put(Channel.GAD, options);
            return (B) this;
        }

        public B setDfpOptions(GenericOptions options) {
            this.options.put(Channel.DFP, options);
            return (B) this;
        }

        public B setFANOptions(GenericOptions options) {
            this.options.put(Channel.FAN, options);
            return (B) this;
        }

        public B setCpOptions(GenericOptions options) {
            this.options.put(Channel.CP, options);
            return (B) this;
        }

        /**
         * Comma-separated channel names, highest priority first, e.g. "dfp,fan,gad,cp". Unknown
         * names are skipped and a channel named twice is asked once; channels left out are not
         * asked. A null or empty string keeps the default order.
         */
        public B setAdPriority(String adPriority) {
            if (TextUtils.isEmpty(adPriority)) return (B) this;
            List<Channel> channels = new ArrayList<>();
            for (String name : adPriority.split(",")) {
                Channel channel = Channel.fromName(name);
                if (channel != null && !channels.contains(channel)) channels.add(channel);
            }
            this.priority = channels;
            return (B) this;
        }

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

        public B setAdPlacementName(String placementName) {
            this.placementName = placementName;
            return (B) this;
        }

        public B setListener(L listener) {
            this.listener = listener;
            return (B) this;
        }

        public abstract A build();
    }
}

/*
 * Keeps a single process-wide remote config instance. initialize builds the cache, the fetcher and
 * the request values, and mustFetch and fetch use that instance afterwards. getNode reads nodes
 * from a new AsConfigCache, so it needs only a Context. It returns defaults when the cache has
 * expired or cannot be read.
 */
package com.mivonia.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * Remote config: fetches the app's config, keeps it in an AsConfigCache and hands out its nodes.
 */
public class AsConfig {
    // Opaque predicate left by the obfuscator; always 0.
    static int controlFlag;

    /**
     * Null until initialize runs, so calling mustFetch or fetch before that throws
     * NullPointerException.
     */
    private static AsConfig instance;

    private final Context context;
    private final DeviceInfo deviceInfo;
    private final NetworkConfigFetcher fetcher;
    AsConfigCrashlytics crashlytics;
    AsConfigCache cache;

    private AsConfig(Options options) {
        // Only the application context is kept, so the instance outlives no activity.
        this.context = options.context.getApplicationContext();
        this.cache = new AsConfigCache(context);
        this.fetcher = new NetworkConfigFetcher(cache);
        String versionName = null;
        Integer versionCode = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.deviceInfo = new DeviceInfo(context.getPackageName(), options.appCode, versionName, versionCode);
    }

    public static void initialize(Options options) {
        // Each call builds a new instance and replaces the previous one.
        instance = new AsConfig(options);
    }

    public static AsConfig get() {
        return instance;
    }

    public static boolean mustFetch() {
        return instance.cache.isExpried();
    }

    public static void fetch() {
        // Each fetch reports through a new LoggingListener bound to the current instance.
        instance.fetcher.fetch(instance.deviceInfo, new LoggingListener(instance));
    }

    public AsConfigCrashlytics getCrashlytics() {
        return crashlytics;
    }

    public AsConfigNode getNode0() {
        return getNode(context, "node0");
    }

    public AsConfigNode getNode1() {
        return getNode(context, "node1");
    }

    /**
     * The named node of the cached config while it is valid; empty otherwise, so its getters answer
     * their defaults.
     */
    public static AsConfigNode getNode(Context context, String name) {
        AsConfigCache cache = new AsConfigCache(context);
        // An expired cache, a failed read and an absent node all end in empty JSON, so the
        // returned node answers its defaults. The read blocks until the cache delivers a result.
        JSONObject config = cache.isExpried() ? new JSONObject() : cache.get().onErrorReturnItem(new JSONObject()).blockingGet();
        return new AsConfigNode(config.optJSONObject(name));
    }

    public static class Options {
        final Context context;
        String appCode;

        public Options(Context context) {
            this.context = context;
        }

        public Options appCode(String appCode) {
            this.appCode = appCode;
            return this;
        }
    }
}

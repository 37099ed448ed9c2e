package com.calrevel.channel.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdMobConfiguration {
    /**
     * CalreVel calls this by reflection, so its name and parameters must not change.
     */
    public static void initSdk(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }
}

package com.calrevel.channel.fan;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class FANConfiguration {
    /**
     * CalreVel calls this by reflection, so its name and parameter must not change.
     */
    public static void initSdk(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}

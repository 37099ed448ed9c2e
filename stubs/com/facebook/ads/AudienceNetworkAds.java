// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds): initialisation does nothing,
// since the ad stand-ins need no SDK state.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}

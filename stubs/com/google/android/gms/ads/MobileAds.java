// Stand-in for Google Mobile Ads, pre-20 API (com.google.android.gms.ads.MobileAds): initialisation does nothing,
// since the ad stand-ins need no SDK state.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}

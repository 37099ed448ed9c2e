// Stand-in for Google Mobile Ads, pre-20 API (com.google.android.gms.ads.AdSize).
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, height from the content. */
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

/*
 * Base for appwall ads. It takes the ad unit ID and the enabled flag from the options and passes
 * no listener to GenericAd.
 */
package com.calrevel.appwall;

import android.content.Context;

import com.calrevel.GenericAd;
import com.calrevel.options.GenericOptions;

public abstract class GenericAppwallAd extends GenericAd {

    public GenericAppwallAd(Context context, GenericOptions options) {
        super(context, options.getAdUnitId(), options.isEnabled(), null);
    }
}

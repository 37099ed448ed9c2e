package com.calrevel.channel.cp;

import app.alvitia.AlviTia;
import app.alvitia.ImageLoader;

public class CpConfiguration {
    /**
     * CalreVel calls this by reflection, so its name and parameter must not change.
     */
    public static void initSdk(ImageLoader imageLoader) {
        AlviTia.getInstance().setImageLoader(imageLoader);
    }
}

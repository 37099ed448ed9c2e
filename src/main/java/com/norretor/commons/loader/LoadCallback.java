package com.norretor.commons.loader;

import java.util.List;

/**
 * Results of ItemLoader.load, delivered on the main thread. Override what is needed.
 */
public abstract class LoadCallback {

    public void onItemLoaded(LoadedItem item, int index) {
    }

    public void onLoaded(List<LoadedItem> items) {
    }
}

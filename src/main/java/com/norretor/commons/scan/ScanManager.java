/*
 * Wraps ItemLoader for callers that need only package names. scan loads the app list and gives the
 * listener one ScanItem per loaded item, in the same order, on the main thread. process stops the
 * background processes of every item it is given, because a ScanItem has no checked state that
 * could skip it. One shared instance is kept, created on first use.
 */
package com.norretor.commons.scan;

import android.app.Activity;

import com.norretor.commons.loader.ItemLoader;
import com.norretor.commons.loader.LoadCallback;
import com.norretor.commons.loader.LoadedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for the apps that hold memory in the background and stops them, through ItemLoader.
 */
public class ScanManager {

    private static ScanManager instance;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public void scan(Activity activity, final ScanListener listener) {
        ItemLoader.getInstance().load(activity, new LoadCallback() {
            @Override
            public void onLoaded(List<LoadedItem> items) {
                List<ScanItem> result = new ArrayList<>();
                for (LoadedItem item : items) {
                    result.add(new ScanItem(item.getPackageName()));
                }
                listener.onScanned(result);
            }
        });
    }

    public void process(Activity activity, List<ScanItem> items) {
        for (ScanItem item : items) {
            ItemLoader.killProcess(activity, item.getPackageName());
        }
    }
}

package com.norretor.commons.scan;

import java.util.List;

public interface ScanListener {

    /**
     * Called on the main thread.
     */
    void onScanned(List<ScanItem> items);
}

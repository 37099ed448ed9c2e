/*
 * Holds only the package name of one scanned app, fixed at construction.
 */
package com.norretor.commons.scan;

/**
 * An app found by ScanManager.scan.
 */
public class ScanItem {

    private final String packageName;

    public ScanItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}

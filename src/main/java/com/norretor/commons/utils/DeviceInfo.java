package com.norretor.commons.utils;

import android.content.Context;

import java.util.Locale;

public final class DeviceInfo {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private DeviceInfo() {
    }

    /**
     * Splits a byte count into a value with one decimal and its unit, e.g. 2097152 gives
     * {"2.0", "MB"}.
     */
    public static String[] formatSize(Context context, long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return new String[]{String.format(locale, "%.1f", value), UNITS[unit]};
    }
}

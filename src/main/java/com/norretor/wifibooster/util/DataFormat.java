/*
 * Turns raw counts into short display strings and reads the name of the connected Wi-Fi network.
 * Both formatters step units by 1024: the bit-rate one varies its decimals with magnitude, while
 * the byte one truncates to whole units except between 1 and 3 MB.
 */
package com.norretor.wifibooster.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

public class DataFormat {
    /**
     * Switches unit once the value reaches 1000 of the smaller unit, then divides by 1024.
     * Example: 1500 becomes 1500 / 1024 = 1.46 and prints as 1.46Kbps, and 5,000,000 becomes
     * 4.77Mbps.
     */
    public static String formatBitsPerSecond(long size) {
        if (size < 0) return "0.00bps";
        float format;
        String formatUnit;
        if (size < 1000) return size + "bps";
        if (size < 1000L << 10) {
            format = size / 1024.0f;
            formatUnit = "Kbps";
        } else if (size < 1000L << 20) {
            format = size / 1024.0f / 1024.0f;
            formatUnit = "Mbps";
        } else if (size < 1000L << 30) {
            format = size / 1024.0f / 1024.0f / 1024.0f;
            formatUnit = "Gbps";
        } else {
            format = size / 1024.0f / 1024.0f / 1024.0f / 1024.0f;
            formatUnit = "Tbps";
        }
        String formatString;
        if (format < 10) formatString = "%.2f";
        else if (format < 100) formatString = "%.1f";
        else formatString = "%.0f";
        // No Locale is given, so the decimal separator follows the device default.
        return String.format(formatString + formatUnit, format);
    }

    public static String getWifiSsid(Context cxt) {
        try {
            WifiManager wifiManager = (WifiManager) cxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The SSID comes back wrapped in double quotes, and stripping them gives the bare
            // name. Any exception on the way yields null.
            String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            return ssid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 将byte转成以b,kb,mb,G为单位
     */
    public static String formatBytes(long size) {
        if (size < 0) return "0b";
        if (size < 1 << 10) {
            return size + "b";
        }
        if (size < 1 << 20) {
            size = size / 1024;
            return size + "Kb";
        }
        if (size < 1 << 30) {
            // 2,621,440 bytes gives sizeInMb 2 and prints 2.5Mb, while 5,242,880 prints 5Mb.
            long sizeInMb = size / 1024 / 1024;
            //不到3M时返回小数点1位
            if ((int) sizeInMb < 3) {
                return String.format(Locale.US, "%.1fMb", 1f * size / 1024 / 1024);
            }
            return sizeInMb + "Mb";
        }
        //不到1T
        if (size < 1L << 40) {
            size = size / 1024 / 1024 / 1024;
            return size + "Gb";
        }
        size = size / 1024 / 1024 / 1024 / 1024;

        return size + "Tb";
    }

}

package com.norretor.gamebooster;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * RAM figures for the boost screens.
 */
public final class MemoryMonitor {

    /**
     * Used RAM as a percentage of the total (0-100).
     */
    public static float getMemoryUsage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0f;
        }
        return (info.totalMem - info.availMem) * 100f / info.totalMem;
    }

    /**
     * Available RAM in bytes, read from /proc/meminfo (MemAvailable, or MemFree on old kernels);
     * 0 when it cannot be read.
     */
    public static long getAvailableMemory() {
        long free = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemAvailable:")) {
                    return parseKb(line) * 1024;
                }
                if (line.startsWith("MemFree:")) {
                    free = parseKb(line) * 1024;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return free;
    }

    private static long parseKb(String line) {
        return Long.parseLong(line.replaceAll("[^0-9]", ""));
    }
}

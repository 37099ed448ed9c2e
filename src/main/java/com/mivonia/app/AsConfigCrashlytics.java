package com.mivonia.app;

/**
 * Crash reporting that AsConfig hands its logs and non-fatal errors to, when one is set.
 */
public interface AsConfigCrashlytics {
    void log(int priority, String tag, String msg);

    void logNonFatal(Throwable throwable);
}

package app.ixvira;

/**
 * Crash reporting that Aslytic hands its logs and non-fatal errors to, when one is set.
 */
public interface AsEventCrashlytics {
    void log(int priority, String tag, String msg);

    void logNonFatal(Throwable throwable);
}

/*
 * RxJava error consumer that first calls trackError(false) on the shared Aslytic, then prints the
 * stack trace, then logs the throwable as non-fatal when crashlytics is set.
 */
package app.ixvira;

class CrashlyticsErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    final Aslytic aslytic;

    CrashlyticsErrorLogger(Aslytic aslytic) {
        this.aslytic = aslytic;
    }

    @Override
    public void accept(Throwable throwable) {
        aslytic.trackError(false);
        throwable.printStackTrace();
        if (aslytic.crashlytics != null)
            aslytic.crashlytics.logNonFatal(throwable);
    }
}

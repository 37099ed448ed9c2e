/*
 * RxJava error consumer that prints the stack trace and logs the throwable as non-fatal only when
 * the Aslytic holds a crashlytics object.
 */
package app.ixvira;

class ErrorStackReporter implements io.reactivex.functions.Consumer<Throwable> {
    final Aslytic aslytic;

    ErrorStackReporter(Aslytic aslytic) {
        this.aslytic = aslytic;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        if(aslytic.crashlytics != null)
            aslytic.crashlytics.logNonFatal(throwable);
    }
}

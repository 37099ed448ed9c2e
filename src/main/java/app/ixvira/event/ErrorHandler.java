package app.ixvira.event;

import io.reactivex.functions.Consumer;

/**
 * Reports an event's final failure as a non-fatal error.
 */
class ErrorHandler implements Consumer<Throwable> {
    final BaseEvent event;

    ErrorHandler(BaseEvent event) {
        this.event = event;
    }

    @Override
    public void accept(Throwable throwable) {
        if (event.crashlytics != null)
            event.crashlytics.logNonFatal(throwable);
    }
}

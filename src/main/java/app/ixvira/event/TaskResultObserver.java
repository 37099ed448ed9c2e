/*
 * Single observer that passes a successful result to BaseEvent.handleResponse and then sets its
 * flag to true. If handleResponse throws, the exception goes to onError, handleError receives it,
 * and setFlag is never called.
 */
package app.ixvira.event;

class TaskResultObserver extends io.reactivex.observers.DisposableSingleObserver<String> {
    final BaseEvent baseEvent;

    TaskResultObserver(BaseEvent baseEvent) {
        this.baseEvent = baseEvent;
    }

    @Override
    public void onSuccess(String result) {
        handleResult(result);
    }

    public void handleResult(String result) {
        try {
            baseEvent.handleResponse(result);
            baseEvent.setFlag(true);
        } catch (Exception ge) {
            onError(ge);
        }
    }

    @Override
    public void onError(Throwable e) {
        baseEvent.handleError(e);
    }
}

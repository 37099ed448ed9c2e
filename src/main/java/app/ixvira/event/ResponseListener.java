/*
 * Consumer that writes each server answer to the debug log under the tag of the event it was built
 * for.
 */
package app.ixvira.event;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Logs the server's answer to an event.
 */
class ResponseListener implements Consumer<String> {
    final BaseEvent event;

    ResponseListener(BaseEvent event) {
        this.event = event;
    }

    @Override
    public void accept(String response) {
        Log.d(event.getTag(), response);
    }
}

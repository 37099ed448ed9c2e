/*
 * Registers a listener on the MessageDispatcher singleton, then sends MyMessagingService a
 * messaging event whose type has no registered handler. The dispatcher is expected to report the
 * payload as received and never as executed. It must also pass exactly one
 * IllegalArgumentException to onError.
 */
package io.reactivex.android.messaging;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import garnorex.coolermaster.cpucooler.phonecooler.services.MyMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void unregisteredTypeIsReportedAsErrorAndNotExecuted() {
        // Calls and errors are kept apart so the received and executed callbacks can be compared,
        // in order, as one string.
        final List<String> calls = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        MessageDispatcher.getInstance().setListener(new MessageListener() {
            @Override
            public void onReceived(MessagePayload payload) {
                calls.add("received " + payload.getType());
            }

            @Override
            public void onExecuted(MessagePayload payload) {
                calls.add("executed " + payload.getType());
            }

            @Override
            public void onError(Throwable throwable) {
                errors.add(throwable);
            }

            @Override
            public void onEvent(String event) {
            }
        });
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", "unknown");
        Robolectric.buildService(MyMessagingService.class, push).create().startCommand(0, 1);

        // Just one entry: onExecuted must not run for the unknown type.
        assertEquals("[received unknown]", calls.toString());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof IllegalArgumentException);
    }
}

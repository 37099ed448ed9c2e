/*
 * Receives Firebase Cloud Messaging events. Each incoming message goes straight to
 * MessageDispatcher with the application context. Each new registration token first resubscribes
 * MessageCenter's default topics and then saves and records the token with Aslytic. The Aslytic
 * step runs in its own try block, so a failure there only prints a stack trace.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import app.ixvira.Aslytic;
import app.ixvira.event.AslyticEvent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.android.messaging.MessageDispatcher;

import valvinex.message.MessageCenter;

import java.util.Date;

public class MyMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        MessageDispatcher.getInstance().dispatch(this.getApplicationContext(), remoteMessage);
    }

    @Override
    public void onNewToken(String s) {
        // The message center's topics are subscribed again for the new token.
        MessageCenter.getInstance(this).subscribeDefaultTopics();
        try {
            // The sender id from the default FirebaseApp's options is the key the token is saved
            // under.
            String fcm_key = FirebaseApp.getInstance().getOptions().getGcmSenderId();
            Aslytic.instance().saveToken(fcm_key, s);
            // The recorded event carries the token, the instance id, the sender id and the
            // creation time in epoch milliseconds.
            AslyticEvent.with(MyMessagingService.this)
                    .action(1)
                    .addParam(Aslytic.FcmConstants.KEY_FCM_TOKEN, s)
                    .addParam(Aslytic.FcmConstants.KEY_FCM_INSTANCE_ID, FirebaseInstanceId.getInstance().getId())
                    .addParam(Aslytic.FcmConstants.KEY_FCM_ID, fcm_key)
                    .addParam(Aslytic.FcmConstants.FCM_CREATED, new Date().getTime())
                    .record();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Firebase messaging service that passes the "data" entry of each incoming payload to
 * MessageCenter. When a new registration token is issued, it subscribes the default topics again
 * and hands the token to MessageCenter's listener, if one is set.
 */
package valvinex.message;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessageCenterService extends FirebaseMessagingService {
    private final String tag = MessageCenterService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        final Map<String, String> map = remoteMessage.getData();
        // The value is null when the payload has no "data" key, and it is passed on unchanged.
        final String data = map.get("data");
        MessageCenter.getInstance(this).handleJsonMessages(this, data);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(tag, "onNewToken");
        MessageCenter.getInstance(this).subscribeDefaultTopics();
        final MessageCenter.Listener listener = MessageCenter.getInstance(this).getListener();
        if (listener != null) {
            listener.onEvent(token);
        }
    }
}

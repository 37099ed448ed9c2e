package io.reactivex.android.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide dispatcher of push messages: the message's "type" picks the task registered for it,
 * which runs at once on the messaging service's thread (runOnService) or else on the main thread.
 * The listener hears of each message received, each task executed and each failure.
 */
public class MessageDispatcher {

    public static final String TYPE_ADX = "adx";

    private static MessageDispatcher instance;

    private final Map<String, Class<? extends MessageExecuteTask>> tasks = new HashMap<>();
    private MessageListener listener;

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        synchronized (MessageDispatcher.class) {
            if (instance == null) {
                instance = new MessageDispatcher();
            }
            return instance;
        }
    }

    public MessageDispatcher registerTask(String type, Class<? extends MessageExecuteTask> task) {
        tasks.put(type, task);
        return this;
    }

    public MessageDispatcher setListener(MessageListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A message whose type has no registered task is reported to the listener as an error and
     * dropped.
     */
    public void dispatch(Context context, RemoteMessage remoteMessage) {
        final MessagePayload payload = new MessagePayload(remoteMessage.getData());
        if (listener != null) {
            listener.onReceived(payload);
        }

        Class<? extends MessageExecuteTask> taskClass = tasks.get(payload.getType());
        if (taskClass == null) {
            onError(new IllegalArgumentException("No task registered for message type " + payload.getType()));
            return;
        }

        final MessageExecuteTask task;
        try {
            task = taskClass.getConstructor(Context.class, MessagePayload.class).newInstance(context, payload);
        } catch (Exception e) {
            onError(e);
            return;
        }

        if (task.runOnService()) {
            execute(task, payload);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    execute(task, payload);
                }
            });
        }
    }

    private void execute(MessageExecuteTask task, MessagePayload payload) {
        try {
            task.execute();
        } catch (Exception e) {
            onError(e);
            return;
        }
        if (listener != null) {
            listener.onExecuted(payload);
        }
    }

    private void onError(Throwable throwable) {
        if (listener != null) {
            listener.onError(throwable);
        }
    }
}

package io.reactivex.android.messaging;

/**
 * Hears what MessageDispatcher does with each push message.
 */
public interface MessageListener {
    void onReceived(MessagePayload payload);

    void onExecuted(MessagePayload payload);

    void onError(Throwable throwable);

    void onEvent(String event);
}

package io.reactivex.android.messaging;

import android.content.Context;

/**
 * A job run for one push message type. Tasks that return true from runOnService run at once on
 * the messaging service's thread; the others run on the main thread.
 */
public abstract class MessageExecuteTask {

    protected MessagePayload messagePayload;

    public MessageExecuteTask(Context context, MessagePayload messagePayload) {
        this.messagePayload = messagePayload;
    }

    public abstract void execute();

    public boolean runOnService() {
        return false;
    }
}

/*
 * Handles a pushed message payload by passing its "data" string to
 * MessageCenter.handleJsonMessages, printing and dropping any exception. runOnService returns true
 * for every task.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.content.Context;

import valvinex.message.MessageCenter;

import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.MessageExecuteTask;

public class AppMessageExecuteTask extends MessageExecuteTask {

    private final String TAG = "AppMessageExecuteTask";
    private Context context;;

    public AppMessageExecuteTask(Context context, MessagePayload messagePayload) {
        super(context, messagePayload);
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            MessageCenter.getInstance(context).handleJsonMessages(context, messagePayload.getContent().getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean runOnService() {
        return true;
    }

}

package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.content.Context;
import android.util.Log;

import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.MessageExecuteTask;

/**
 * Task for the ad-exchange message type. Nothing in the app consumes its data, so it is only
 * logged.
 */
public class AdxExecuteTask extends MessageExecuteTask {

    private final String TAG = "AdxExecuteTask";

    public AdxExecuteTask(Context context, MessagePayload messagePayload) {
        super(context, messagePayload);
    }

    @Override
    public void execute() {
        Log.i(TAG, "execute: " + messagePayload.getContent());
    }

    @Override
    public boolean runOnService() {
        return true;
    }
}

package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.content.Context;

import valvinex.message.MessageCenter;

import io.reactivex.android.messaging.b_2;

/**
 * Passes the "data" field of an incoming message payload to MessageCenter as JSON.
 */
public class AppMessageExecuteTask extends io.reactivex.android.messaging.b.a_2 {

    private final String TAG = "AppMessageExecuteTask";
    private Context context;;

    public AppMessageExecuteTask(Context context, b_2 messagePayload) {
        super(context, messagePayload);
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            // Any exception here is logged and the message is dropped.
            MessageCenter.getInstance(context).handleJsonMessages(context, messagePayload.d().getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean runOnService() {
        return true;
    }

}

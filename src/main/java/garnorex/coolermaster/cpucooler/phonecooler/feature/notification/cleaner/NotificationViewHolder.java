package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.ErrorConsumer;

/**
 * Plain holder for day-header rows; it carries the SwipeCallback.NonSwipeable marker.
 */
public class NotificationViewHolder extends ErrorConsumer implements SwipeCallback.NonSwipeable {

    public NotificationViewHolder(View itemView) {
        super(itemView);
    }
}

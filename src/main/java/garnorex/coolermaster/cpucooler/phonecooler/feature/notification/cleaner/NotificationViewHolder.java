package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.BindingViewHolder;

/**
 * Plain holder for day-header rows; it carries the SwipeCallback.NonSwipeable marker.
 */
public class NotificationViewHolder extends BindingViewHolder implements SwipeCallback.NonSwipeable {

    public NotificationViewHolder(View itemView) {
        super(itemView);
    }
}

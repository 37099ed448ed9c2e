package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.delegate.BindingViewHolder;

/**
 * Plain holder that carries the SwipeCallback.Swipeable marker.
 */
public class NotificationViewHolder extends BindingViewHolder implements SwipeCallback.Swipeable {

    public NotificationViewHolder(View itemView) {
        super(itemView);
    }
}

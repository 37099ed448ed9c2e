/*
 * Binds DayHeader values into list rows. It declares DayHeader as its only supported class,
 * inflates the header layout into a NotificationViewHolder, and writes the header's title into
 * that row's text view on each bind.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.BindingViewHolder;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.TypedBinder;

public class DayHeaderDelegate implements TypedBinder<DayHeader> {
    @Override
    public Class<? extends DayHeader>[] getSupportedClasses() {
        return new Class[]{DayHeader.class};
    }

    @Override
    public BindingViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflates with the parent's context instead of the supplied inflater; attachToRoot is
        // false because the list attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_header, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BindingViewHolder holder, DayHeader dayHeader, int position) {
        ((TextView) holder.itemView.findViewById(R.id.header_text)).setText(dayHeader.title);
    }
}

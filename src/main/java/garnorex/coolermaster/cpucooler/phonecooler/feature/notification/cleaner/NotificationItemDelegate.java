/*
 * Serves TypeRegistry as the binder for notification rows. createViewHolder runs once for each
 * view the list creates, and bindViewHolder runs each time a view is reused for another item. So
 * every bind has to reset any state that the previous item could have left, such as alpha, the
 * icon and the click listener.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.app.PendingIntent;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.BindingViewHolder;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.TypedBinder;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Binds NotificationItem rows for TypeRegistry. A row shows the title, text, post time and app
 * icon, and a tap fires the notification's content intent.
 */
public class NotificationItemDelegate implements TypedBinder<NotificationItem> {
    @Override
    public Class<? extends NotificationItem>[] getSupportedClasses() {
        // TypeRegistry looks items up by their own runtime class, so only exact NotificationItem
        // instances route here.
        return new Class[] { NotificationItem.class };
    }

    @Override
    public BindingViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        final Context context = parent.getContext();
        // The inflater argument is not used; a new inflater comes from the parent's context.
        // attachToRoot is false because RecyclerView adds the view itself.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_notification, parent,
                        false);
        return new BindingViewHolder(view);
    }

    @Override
    public void bindViewHolder(BindingViewHolder holder, final NotificationItem item, int position) {
        // Restores full opacity, because a reused view can keep the alpha lowered by a swipe fade
        // such as SwipeCallback's.
        holder.itemView.setAlpha(1.0f);
        TextView descriptionText = holder.itemView.findViewById(R.id.description);
        TextView itemTimeText = holder.itemView.findViewById(R.id.time);
        ImageView iconImage = holder.itemView.findViewById(R.id.icon);
        TextView titleText = holder.itemView.findViewById(R.id.title);
        titleText.setText(item.getTitle());
        descriptionText.setText(item.getText());
        itemTimeText.setText(formatTime(item.getPostTime(), holder.itemView.getContext()));
        // Picasso scales the icon to fit inside the view. If loading fails, onError draws the icon
        // straight from the package manager instead.
        Picasso.get().load(AppHelper.getAppIconUri(iconImage.getContext().getPackageManager(), item.getPackageName()))
                .fit()
                .centerInside()
                .into(iconImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception ex) {
                        iconImage.setImageDrawable(AppHelper.getAppIcon(iconImage.getContext().getPackageManager(), item.getPackageName()));
                    }
                });

        // The listener is replaced on every bind, so a reused view sends the intent of its current
        // item, not a former one.
        holder.itemView.setOnClickListener(view -> sendContentIntent(item, view));
    }

    private static void sendContentIntent(NotificationItem item, View view) {
        PendingIntent contentIntent = item.getContentIntent();
        // A tap does nothing when the content intent is null. A CanceledException, thrown when the
        // intent can no longer be sent, is ignored the same way.
        if (contentIntent != null) {
            try {
                contentIntent.send();
            } catch (PendingIntent.CanceledException ignore) {
            }
        }
    }

    private String formatTime(long postTime, Context context) {
        // Converts epoch milliseconds to wall-clock time in the device's zone and picks the
        // pattern from the 24-hour setting. A post at 14:05 local time shows as 14:05, or as 02:05
        // PM in 12-hour mode, with the AM/PM text taken from the default locale.
        LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(postTime), ZoneId.systemDefault());
        return time.format(DateTimeFormatter.ofPattern(
                DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a"));
    }
}

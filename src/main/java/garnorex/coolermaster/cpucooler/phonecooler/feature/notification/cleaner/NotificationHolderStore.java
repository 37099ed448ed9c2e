/*
 * Singleton in-memory list of held notifications, kept in arrival order, that keeps the status-bar
 * summary and the listeners in step with it. Every public method is synchronized. Adding an item
 * or removing one explicitly reposts the summary through HolderNotificationHelper, while clearAll
 * cancels it. Each change is forwarded to the ListenerDispatcher, which delivers it later on the
 * main thread.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.content.Context;

import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationHolderStore {

    public interface Listener {
        void onAdded(NotificationItem notification);
        void onRemoved(NotificationItem notification);
        void onCleared();
    }

    private final ListenerDispatcher dispatcher;
    private static NotificationHolderStore instance = null;
    private final ArrayList<NotificationItem> notifications;

    private NotificationHolderStore() {
        this.notifications = new ArrayList<>();
        this.dispatcher = new ListenerDispatcher();
    }

    public static NotificationHolderStore getInstance() {
        if (instance == null) {
            synchronized (NotificationHolderStore.class) {
                if (instance == null) {
                    instance = new NotificationHolderStore();
                }
            }
        }

        return instance;
    }

    public synchronized void addListener(Listener listener) {
        dispatcher.addListener(listener);
    }

    public synchronized void removeListener(Listener listener) {
        dispatcher.removeListener(listener);
    }

    /**
     * @return a list of all the notifications we currently hold
     */
    public synchronized List<NotificationItem> getNotifications() {
        // Drops entries older than five days, then returns a copy that the caller may change
        // freely.
        pruneOlderThan(5);
        ArrayList<NotificationItem> copy = new ArrayList<>(notifications);
        return copy;
    }

    public synchronized void addNotification(Context context, NotificationItem item) {
        // An equal item, with the same id and package, is removed first and the new one is
        // appended. A reposted notification therefore moves to the end, and listeners see
        // onRemoved and then onAdded.
        removeNotification(item);
        notifications.add(item);
        saveNotifications(context);
        dispatcher.onAdded(item);
    }

    private void removeNotification(NotificationItem notification) {
        int index = notifications.indexOf(notification);
        if (index != -1) {
            notifications.remove(index);
            dispatcher.onRemoved(notification);
        }
    }

    public synchronized void removeNotificationFromStore(Context context, NotificationItem notification) {
        notifications.remove(notification);
        saveNotifications(context);
        // onRemoved fires even when the item was not held.
        dispatcher.onRemoved(notification);
    }

    public synchronized void clearAll(Context context) {
        notifications.clear();
        HolderNotificationHelper.cancelHolderNotification(context);
        dispatcher.onCleared();
    }

    private void saveNotifications(Context context) {
        // Only reposts the status-bar summary from the current list; nothing here writes to
        // storage.
        HolderNotificationHelper.showHolderNotification(notifications, context);
    }

    private void pruneOlderThan(int daysAgo) {
        Iterator<NotificationItem> it = this.notifications.iterator();
        while (it.hasNext()) {
            // Assumes the oldest items come first, as appending makes them. With day counts [7, 6,
            // 2, 9] and a limit of 5, the first two are removed and the scan stops at 2, which
            // keeps 9.
            if (AppHelper.daysSince(it.next().getPostTime()) <= daysAgo) {
                // Stop at the first notification that is not older than daysAgo
                break;
            }
            it.remove();
        }
    }
}

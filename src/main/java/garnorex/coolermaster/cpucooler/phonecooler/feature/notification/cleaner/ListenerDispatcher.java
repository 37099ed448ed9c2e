/*
 * Relays store change events to registered listeners through a handler, by default on the main
 * looper. Each onAdded, onRemoved or onCleared call posts one runnable per listener registered at
 * that moment. When a runnable runs, it delivers the event only if that listener is still
 * registered, and any exception the listener throws is printed and swallowed so it does not
 * propagate out of the handler.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class ListenerDispatcher implements NotificationHolderStore.Listener {
    private final Handler handler;
    private final ArrayList<NotificationHolderStore.Listener> listeners;

    public ListenerDispatcher() {
        this(new Handler(Looper.getMainLooper()));
    }
    /**
     * Takes the handler that every event is posted to; the list starts with room for two
     * listeners.
     */
    public ListenerDispatcher(Handler handler) {
        this.listeners = new ArrayList<>(2);
        this.handler = handler;
    }

    public void addListener(NotificationHolderStore.Listener listener) {
        if (listener == null) {
            // Null is rejected up front, but duplicates are not checked, so a listener added twice
            // receives each event twice.
            throw new NullPointerException("listener == null");
        }
        listeners.add(listener);
    }

    public void removeListener(NotificationHolderStore.Listener listener) {
        // Matching is by identity, and removing a listener that is not registered throws
        // IllegalArgumentException instead of being ignored.
        for (int i = 0; i < listeners.size(); i++) {
            NotificationHolderStore.Listener notificationsListener = listeners.get(i);
            if (notificationsListener == listener) {
                listeners.remove(notificationsListener);
                return;
            }
        }
        throw new IllegalArgumentException("MutedNotificationsListener not registered: " + listener);
    }

    @Override
    public void onAdded(NotificationItem muted) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                NotificationHolderStore.Listener listener = listeners.get(i);
                // The listener is captured now and skipped if it is removed before the runnable
                // runs.
                handler.post(() -> notifyAdded(listener, muted));
            }
        }
    }

    private void notifyAdded(NotificationHolderStore.Listener listener, NotificationItem notification) {
        if (!listeners.contains(listener)) {
            return;
        }
        try {
            listener.onAdded(notification);
        } catch (Exception e) {
            // The failure is only printed; the other queued deliveries still run.
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoved(NotificationItem muted) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                NotificationHolderStore.Listener listener = listeners.get(i);
                // Delivery is asynchronous, so the callback runs after the caller, such as a
                // synchronized store method, has returned.
                handler.post(() -> notifyRemoved(listener, muted));
            }
        }
    }

    private void notifyRemoved(NotificationHolderStore.Listener listener, NotificationItem notification) {
        if (!listeners.contains(listener)) {
            return;
        }
        try {
            listener.onRemoved(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCleared() {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                NotificationHolderStore.Listener listener = listeners.get(i);
                handler.post(() -> notifyCleared(listener));
            }
        }
    }

    private void notifyCleared(NotificationHolderStore.Listener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        try {
            listener.onCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Replays store events to listeners on the handler's thread, the main looper by default. A
 * listener's exception is printed so that the other listeners still run.
 */
public final class ListenerDispatcher implements NotificationHolderStore.Listener {
    private final Handler handler;
    private final ArrayList<NotificationHolderStore.Listener> listeners;

    public ListenerDispatcher() {
        this(new Handler(Looper.getMainLooper()));
    }
    public ListenerDispatcher(Handler handler) {
        // Duplicates are kept, so a listener added twice is called twice.
        this.listeners = new ArrayList<>(2);
        this.handler = handler;
    }

    public void addListener(NotificationHolderStore.Listener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }
        listeners.add(listener);
    }

    /**
     * Matches by identity. Throws if the listener is not registered.
     */
    public void removeListener(NotificationHolderStore.Listener listener) {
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
                int finalI = i;
                // The index is captured now but resolved when the runnable runs. An add or remove
                // in between shifts which listener is called, and an index past the end throws
                // inside the caught block.
                handler.post(() -> notifyAddedAt(finalI, muted));
            }
        }
    }

    private void notifyAddedAt(int i, NotificationItem notification) {
        try {
            this.listeners.get(i).onAdded(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoved(NotificationItem muted) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                int finalI = i;
                handler.post(() -> ListenerDispatcher.this.notifyRemovedAt(finalI, muted));
            }
        }
    }

    private void notifyRemovedAt(int i, NotificationItem notification) {
        try {
            this.listeners.get(i).onRemoved(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCleared() {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                int finalI = i;
                handler.post(() -> ListenerDispatcher.this.notifyClearedAt(finalI));
            }
        }
    }

    private void notifyClearedAt(int i) {
        try {
            listeners.get(i).onCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// Replacement for InternetAvailabilityChecker (com.treebo.internetavailabilitychecker), which the
// registry doesn't serve: while it has listeners it listens to the connectivity broadcasts and
// tells each listener, on the main thread, whether ConnectivityManager has a connected network.
// Like the sticky broadcast on a device, the current state is told once when listening starts.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private InternetAvailabilityChecker(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new InternetAvailabilityChecker(app);
        }
    }

    public static InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("call init(Context) in your Application class before calling getInstance()");
        }
        return instance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyListeners();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners();
                }
            });
        }
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            stopListening();
        }
    }

    /** The same as removeInternetConnectivityChangeListener. */
    public void removeInternetConnectivityListener(InternetConnectivityListener listener) {
        removeInternetConnectivityChangeListener(listener);
    }

    public void removeAllInternetConnectivityChangeListeners() {
        listeners.clear();
        stopListening();
    }

    private void stopListening() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void notifyListeners() {
        if (receiver == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // This stub reports only whether ConnectivityManager has a connected network, while the
        // library itself also checks that the internet can actually be reached before telling
        // listeners.
        boolean connected = info != null && info.isConnected();
        for (InternetConnectivityListener listener : new ArrayList<>(listeners)) {
            listener.onInternetConnectivityChanged(connected);
        }
    }
}

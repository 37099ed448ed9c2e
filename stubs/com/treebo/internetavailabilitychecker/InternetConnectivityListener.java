// Replacement for InternetAvailabilityChecker (com.treebo.internetavailabilitychecker.InternetConnectivityListener).
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}

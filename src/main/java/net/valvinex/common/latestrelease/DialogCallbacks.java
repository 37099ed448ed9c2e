/*
 * Groups ShowCallback, the listener that runViewAction notifies through onShown.
 */
package net.valvinex.common.latestrelease;

interface DialogCallbacks {
    interface ShowCallback extends ResultListener<Object> {
        void onShown();
    }
}

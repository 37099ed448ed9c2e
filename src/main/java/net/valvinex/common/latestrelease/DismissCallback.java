/*
 * A single notification that a dialog was dismissed; SimpleUpdateDialog forwards it to its
 * presenter.
 */
package net.valvinex.common.latestrelease;

interface DismissCallback {
    void onDismissed();
}

/*
 * Callback with no arguments; ExitNativeAdView calls it when its close button is tapped.
 */
package valvinex.exitad;

public interface ExitCloseListener {
    void onClose();
}

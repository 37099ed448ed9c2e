/*
 * Callback with no arguments or result, run to trigger an action.
 */
package valvinex.exitad;

public interface ExitActionListener {
    void onAction();
}

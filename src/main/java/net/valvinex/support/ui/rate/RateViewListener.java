package net.valvinex.support.ui.rate;

/**
 * Override only the callbacks you need; the defaults do nothing.
 */
public abstract class RateViewListener {

    /**
     * Called when users click positive button
     */
    public void onPositiveClick() {
    }

    /**
     * Called when users click negative button
     */
    public void onNegativeClick() {
    }
}

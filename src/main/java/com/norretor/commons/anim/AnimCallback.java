package com.norretor.commons.anim;

/**
 * Told by an AnimPresenter when its animation has ended (the presenter detached). AnimActivity and
 * AnimFragment implement it for the presenter they host.
 */
public interface AnimCallback {

    void onAnimStop();

    /**
     * The ad lifecycle of an AnimAd. The host screens implement onShown (the ad went on screen)
     * and onHidden (the ad was closed). The ad network side reports clicks and closes through
     * onAdClicked and onAdClosed, which AnimAd turns into onHidden.
     */
    interface AnimStateListener {

        void onShown();

        void onHidden();

        default void onAdClicked() {
        }

        default void onAdClosed() {
        }
    }
}

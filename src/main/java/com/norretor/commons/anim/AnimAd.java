package com.norretor.commons.anim;

/**
 * An interstitial ad played by the anim screens. The app supplies loadAd, showAd and isAdLoaded;
 * the screen sets a state listener and calls play() when isReady().
 */
public abstract class AnimAd {

    private AnimCallback.AnimStateListener stateListener;

    /**
     * The listener given to loadAd hands the ad's close to the screen's state listener.
     */
    private final AnimCallback.AnimStateListener adListener = new AnimCallback.AnimStateListener() {
        @Override
        public void onShown() {
            if (stateListener != null) stateListener.onShown();
        }

        @Override
        public void onHidden() {
            if (stateListener != null) stateListener.onHidden();
        }

        @Override
        public void onAdClosed() {
            onHidden();
        }
    };

    public abstract void loadAd(AnimCallback.AnimStateListener listener);

    public abstract void showAd();

    public abstract boolean isAdLoaded();

    public void load() {
        loadAd(adListener);
    }

    public void setStateListener(AnimCallback.AnimStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isReady() {
        return isAdLoaded();
    }

    public void play() {
        showAd();
        adListener.onShown();
    }
}

package net.valvinex.support.ui.views;

import android.animation.ValueAnimator;

/**
 * Sweeps the shimmer band of a ShimmerTextView across its text once per duration, repeating
 * until the view leaves the window.
 */
public class ShimmerAnimator {
    private long duration = 1000;

    public ShimmerAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start(final ShimmerTextView view) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 2f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            if (!view.isAttachedToWindow()) {
                animator.cancel();
                return;
            }
            view.setShimmerOffset((float) animation.getAnimatedValue() * view.getWidth());
        });
        animator.start();
    }
}

package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import garnorex.coolermaster.cpucooler.phonecooler.util.animation.SimpleAnimatorListener;

/*
 * This is a simple cross fade where two views are animating: the 1st view
 * is made visible and fades in while the 2nd view fades out.
 */
public final class CrossFadeUtil {

    public static void crossFade(final View from, final View into, long animationDuration) {
        // No target is given, so this only produces values from 0 to 1 and the listeners apply
        // them.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress is linear, so at 0.25 from has alpha 0.25 and into has 0.75.
                float progress = (Float) animation.getAnimatedValue();
                from.setAlpha(progress);
                into.setAlpha(1f - progress);
            }
        });
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only from is made visible; into ends at alpha 0 with its visibility unchanged.
                from.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.start();
    }
}

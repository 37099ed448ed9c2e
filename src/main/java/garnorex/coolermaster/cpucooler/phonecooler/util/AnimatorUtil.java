/*
 * Small factories for property animations on views. The holder methods name the View float
 * properties alpha, scaleX and scaleY, which ObjectAnimator matches to the View's setters, and the
 * animator methods apply those holders to one target view, optionally with an interpolator. The
 * returned animators are not started; playTogether wraps several into one AnimatorSet that runs
 * them at the same time once it is started.
 */
package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimatorUtil {

    public static Animator playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    public static Animator ofHolders(View view, PropertyValuesHolder... holders) {
        return ObjectAnimator.ofPropertyValuesHolder(view, holders);
    }

    public static Animator animateWithInterpolator(View target, Interpolator interpolator, PropertyValuesHolder... holders) {
        Animator animator = ofHolders(target, holders);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static PropertyValuesHolder alphaHolder(float... alphas) {
        return PropertyValuesHolder.ofFloat("alpha", alphas);
    }

    public static PropertyValuesHolder scaleYHolder(float... alphas) {
        return PropertyValuesHolder.ofFloat("scaleY", alphas);
    }

    public static PropertyValuesHolder scaleXHolder(float... alphas) {
        return PropertyValuesHolder.ofFloat("scaleX", alphas);
    }
}

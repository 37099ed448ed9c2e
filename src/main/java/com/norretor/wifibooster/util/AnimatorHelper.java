/*
 * Builds property animators for views: the holder factories wrap float keyframes for the alpha,
 * scaleX and scaleY properties, and createAnimator combines any number of those holders into one
 * ObjectAnimator on a target view, optionally with an interpolator.
 */
package com.norretor.wifibooster.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimatorHelper {
    public static PropertyValuesHolder alphaHolder(float... values) {
        return PropertyValuesHolder.ofFloat("alpha", values);
    }

    public static PropertyValuesHolder scaleXHolder(float... values) {
        return PropertyValuesHolder.ofFloat("scaleX", values);
    }

    public static PropertyValuesHolder scaleYHolder(float... values) {
        return PropertyValuesHolder.ofFloat("scaleY", values);
    }

    public static Animator createAnimator(View target, PropertyValuesHolder... propertyValuesHolder) {
        return ObjectAnimator.ofPropertyValuesHolder(target, propertyValuesHolder);
    }

    /**
     * Delegates to the two-argument overload, then sets the interpolator on that animator and
     * returns it without starting it.
     */
    public static Animator createAnimator(View target, Interpolator interpolator, PropertyValuesHolder... propertyValuesHolder) {
        Animator animator = createAnimator(target, propertyValuesHolder);
        animator.setInterpolator(interpolator);
        return animator;
    }
}

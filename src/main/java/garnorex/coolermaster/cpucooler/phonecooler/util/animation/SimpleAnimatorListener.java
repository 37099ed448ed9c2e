package garnorex.coolermaster.cpucooler.phonecooler.util.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; callers override the ones they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}

/*
 * Spins the fan image around its own centre while the gradient background animates to another
 * colour type, then calls detach() when the spin ends. attach() must run first: it binds the
 * background field, which the rotation's start listener reads, and only then starts the rotation.
 * The rotation sets no repeat count, so the end callback fires once and ends this presenter.
 */
package com.norretor.phonecooler.anim;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.norretor.commons.anim.AnimPresenter;
import com.norretor.commons.views.GradientView;
import com.norretor.phonecooler.R;

/**
 * Animated presenter view showing a rotating fan cooling animation.
 *
 * <p>Features a rotating fan graphic with gradient background transition.
 * The animation completes when the fan makes 10 full rotations (3600 degrees).
 */
public class CoolingAnimView extends AnimPresenter {

    private GradientView background;

    public CoolingAnimView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pcl_view_anim_cooling;
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);

        background = (GradientView) findView(R.id.coolingBackground);
        // The background is bound here, before the rotation starts, because onAnimationStart uses
        // it.
        background.setColorType(2);

        Animation rotateAnim = createRotateAnimation();
        findView(R.id.iv_scan_app_fan).startAnimation(rotateAnim);
    }

    private RotateAnimation createRotateAnimation() {
        final int ROTATIONS = 10;
        final int TOTAL_ANGLE = 360 * ROTATIONS;

        // A pivot of 0.5 relative to the view itself turns the fan about its own centre, not about
        // a corner.
        RotateAnimation rotate = new RotateAnimation(
                0, TOTAL_ANGLE,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        // The spin takes 600 ms per turn, so 10 turns take 6000 ms, and the 3000 ms background
        // change covers only the first half of it.
        rotate.setDuration(600 * ROTATIONS);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                background.animateColorType(0, 3000L);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                detach();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return rotate;
    }
}

/*
 * Plays the boost effect in the view given by getLayoutId as soon as the presenter attaches. The
 * rocket icon runs a two-part translate set while the boost container plays a close animation
 * loaded from resources. The second translate's end listener calls detach, so the presenter
 * removes itself once the rocket's motion ends at 1900 ms (1400 ms offset plus 500 ms).
 */
package com.norretor.gamebooster;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norretor.commons.anim.AnimPresenter;

public class BoostAnimator extends AnimPresenter {

    public BoostAnimator(Context context) {
        super(context);
    }

    @Override
    public void attach(Activity activity) {
        // The animation starts right after super.attach, on the views found by findView.
        super.attach(activity);
        playBoostAnimation(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gamebooster_boosting_view;
    }

    /**
     * The set is built with sharing off so each part keeps its own interpolator. Part one rises
     * from one parent height below (Y 1 to 0) over 500 ms with overshoot. Part two starts at 1400
     * ms and moves from 0 to -1.5 parent heights over 500 ms with anticipate.
     */
    private AnimationSet createBoostAnimation() {
        long durationTime = 500;

        AnimationSet set = new AnimationSet(false);

        Animation am = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        am.setDuration(durationTime);
        am.setInterpolator(new OvershootInterpolator(1.5f));
        set.addAnimation(am);

        am = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1.5f);
        am.setDuration(durationTime);
        am.setInterpolator(new AnticipateInterpolator(1.5f));
        am.setStartOffset(1400);
        set.addAnimation(am);
        // Fill-after keeps the rocket at its final position above the parent instead of snapping
        // back before detach runs.
        set.setFillEnabled(true);
        set.setFillAfter(true);
        // Only the second part has the listener, so detach waits for the exit move rather than the
        // rise.
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                detach();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return set;
    }

    private void playBoostAnimation(Activity activity) {
        ImageView ivRocket = (ImageView) findView(R.id.iv_boosting_icon);
        ImageView ivBgLight = (ImageView) findView(R.id.iv_bg_light);

        ivRocket.setImageResource(R.drawable.gamebooster_rocket);
        ivBgLight.setImageResource(R.drawable.gamebooster_bg_light);

        RelativeLayout rlEffect = (RelativeLayout) findView(R.id.rl_boost);

        ivRocket.startAnimation(createBoostAnimation());
        rlEffect.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.gameboost_boost_close));
    }
}

/*
 * A five-star rating control. It inflates a layout with five clickable normal stars, five selected
 * stars laid over them, and three CircleAnimation rings. When attached, it waits 150 ms and then
 * drops the normal stars in 120 ms apart. The first star's start launches a loop of ring pulses.
 * Clicking a normal star sets the count, cross-fades stars up to it into their selected images and
 * the rest back to normal, stops the pulses and reports the count. Every delayed step goes through
 * one Handler, so detaching the view drops all pending work at once.
 */
package net.valvinex.support.ui.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import net.valvinex.support.ui.rate.guide.RateResources;

import java.util.ArrayList;
import java.util.List;

public class RatingBarLayout extends ConstraintLayout
        implements View.OnClickListener {

    private Context context;
    private Drawable imgStarNormal;
    private Drawable imgStarSelected;
    /**
     * A size of 0 means the size from the inflated layout is kept; starSizeBig applies only to the
     * fifth star.
     */
    private float starSize;
    private float starSizeBig;
    /**
     * 0 means nothing is chosen yet; clicks set it to 1 to 5, and each attach resets it to 0.
     */
    private int starCount;

    private OnStarClickListener starClickListener;

    private AppCompatImageView firstNormalStar;
    private AppCompatImageView secondNormalStar;
    private AppCompatImageView thirdNormalStar;
    private AppCompatImageView fourthNormalStar;
    private AppCompatImageView fifthNormalStar;
    private AppCompatImageView firstSelectedStar;
    private AppCompatImageView secondSelectedStar;
    private AppCompatImageView thirdSelectedStar;
    private AppCompatImageView fourthSelectedStar;
    private AppCompatImageView fifthSelectedStar;
    private CircleAnimation circleAnimation1;
    private CircleAnimation circleAnimation2;
    private CircleAnimation circleAnimation3;

    /**
     * Filled once by refreshStars in first-to-fifth order, so index 4 is always the fifth star.
     */
    private List<AppCompatImageView> normalStars;
    private List<AppCompatImageView> selectedStars;

    /**
     * All entrance, selection and pulse callbacks are posted here, which lets onDetachedFromWindow
     * cancel them with a single call.
     */
    private Handler handler;
    /**
     * Checked between pulse rounds; once true, no further round is scheduled.
     */
    private boolean stopped;

    public RatingBarLayout(Context context) {
        super(context);
        handler = new Handler();
        normalStars = new ArrayList<>();
        selectedStars = new ArrayList<>();

        this.context = context;

        // initViews returns true on failure; the star fields may then be null, so listeners and
        // sizing are skipped and the lists stay empty.
        boolean hasError = initViews(context);
        if (hasError) {
            return;
        }
        bindClickListeners();
        refreshStars();
    }

    public RatingBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler();
        normalStars = new ArrayList<>();
        selectedStars = new ArrayList<>();

        this.context = context;
        // Attributes are read before inflating so the first refreshStars already uses the styled
        // drawables and sizes.
        readAttributes(attrs);

        boolean hasError = initViews(context);
        if (hasError) {
            return;
        }
        bindClickListeners();
        refreshStars();
    }

    public RatingBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        handler = new Handler();
        normalStars = new ArrayList<>();
        selectedStars = new ArrayList<>();

        this.context = context;
        readAttributes(attrs);

        boolean hasError = initViews(context);
        if (hasError) {
            return;
        }
        bindClickListeners();
        refreshStars();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listeners are bound again because clearClickListeners may have removed them during the
        // previous attachment.
        bindClickListeners();
        starCount = 0;

        if (handler != null) {
            // The 150 ms delay lets the dialog appear before the stars start dropping in.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playEntranceAnimation();
                }
            }, 150);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending entrance, pulse and selection callbacks are dropped; the next attach replays
        // the entrance.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void setOnClickStarListener(OnStarClickListener listener) {
        starClickListener = listener;
    }

    /**
     * Returns true when inflating or lookup throws, so a false result means success.
     */
    private boolean initViews(Context context) {
        try {
            inflate(context, R.layout.asr_view_rating_bar, this);

            firstNormalStar = findViewById(R.id.asr_iv_first_normal_star);
            secondNormalStar = findViewById(R.id.asr_iv_second_normal_star);
            thirdNormalStar = findViewById(R.id.asr_iv_third_normal_star);
            fourthNormalStar = findViewById(R.id.asr_iv_fourth_normal_star);
            fifthNormalStar = findViewById(R.id.asr_iv_fifth_normal_star);
            firstSelectedStar = findViewById(R.id.asr_iv_first_selected_star);
            secondSelectedStar = findViewById(R.id.asr_iv_second_selected_star);
            thirdSelectedStar = findViewById(R.id.asr_iv_third_selected_star);
            fourthSelectedStar = findViewById(R.id.asr_iv_fourth_selected_star);
            fifthSelectedStar = findViewById(R.id.asr_iv_fifth_selected_star);
            circleAnimation1 = findViewById(R.id.asr_anim_circle1);
            circleAnimation2 = findViewById(R.id.asr_anim_circle2);
            circleAnimation3 = findViewById(R.id.asr_anim_circle3);

            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Values are read by position: 0 is the normal drawable, 1 the selected drawable, 2 the star
     * size and 3 the big size. Missing dimensions become 0, which keeps the layout sizes.
     */
    private void readAttributes(AttributeSet attrs) {
        try {
            TypedArray a = RateResources.obtainStyledAttributes(context, "RatingBarLayout", attrs);
            if (a != null) {
                imgStarNormal = a.getDrawable(0);
                imgStarSelected = a.getDrawable(1);
                starSize = a.getDimension(2, 0);
                starSizeBig = a.getDimension(3, 0);

                // The TypedArray is recycled so its storage can be reused; it must not be read
                // after this.
                a.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only normal stars get clicks, because the selected stars are overlays shown after a choice.
     */
    private void bindClickListeners() {
        try {
            firstNormalStar.setOnClickListener(this);
            secondNormalStar.setOnClickListener(this);
            thirdNormalStar.setOnClickListener(this);
            fourthNormalStar.setOnClickListener(this);
            fifthNormalStar.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNumberOfStar() {
        return starCount;
    }

    /**
     * Only stores the count; it does not animate or change which stars are shown.
     */
    public void setNumberOfStar(int star) {
        this.starCount = star;
    }

    public void setImgStarNormal(int res) {
        imgStarNormal = ContextCompat.getDrawable(context, res);
        refreshStars();
    }

    public void setImgStarNormal(Drawable normal) {
        this.imgStarNormal = normal;
        refreshStars();
    }

    public void setImgStarSelected(int res) {
        imgStarSelected = ContextCompat.getDrawable(context, res);
        refreshStars();
    }

    public void setImgStarSelected(Drawable selected) {
        this.imgStarSelected = selected;
        refreshStars();
    }

    public void setStarSize(float size) {
        this.starSize = size;
        refreshStars();
    }

    public void setStarSize(int res) {
        this.starSize = context.getResources().getDimension(res);
        refreshStars();
    }

    public void setStarSizeBig(float size) {
        this.starSizeBig = size;
        refreshStars();
    }

    public void setStarSizeBig(int res) {
        this.starSizeBig = context.getResources().getDimension(res);
        refreshStars();
    }

    private void refreshStars() {
        // The lists are filled only while empty, so repeated refreshes from the setters never add
        // duplicates.
        if (normalStars != null && normalStars.size() == 0) {
            normalStars.add(firstNormalStar);
            normalStars.add(secondNormalStar);
            normalStars.add(thirdNormalStar);
            normalStars.add(fourthNormalStar);
            normalStars.add(fifthNormalStar);
        }

        if (selectedStars != null && selectedStars.size() == 0) {
            selectedStars.add(firstSelectedStar);
            selectedStars.add(secondSelectedStar);
            selectedStars.add(thirdSelectedStar);
            selectedStars.add(fourthSelectedStar);
            selectedStars.add(fifthSelectedStar);
        }

        if (normalStars == null) {
            // do nothing..
        } else {
            for (int i = 0; i < normalStars.size(); i++) {
                if (imgStarNormal != null) {
                    normalStars.get(i).setImageDrawable(imgStarNormal);
                }

                ViewGroup.LayoutParams params = normalStars.get(i).getLayoutParams();
                // For example, with starSize 40 and starSizeBig 56, stars one to four become 40 px
                // and the fifth 56 px; with starSizeBig 0, all five become 40 px.
                if (starSizeBig == 0 || i != normalStars.size() - 1) {
                    if (starSize != 0) {
                        params.width = (int) starSize;
                        params.height = (int) starSize;
                    }
                }

                if (starSizeBig != 0 && i == normalStars.size() - 1) {
                    params.width = (int) starSizeBig;
                    params.height = (int) starSizeBig;
                }
            }
        }

        if (selectedStars == null) {
            // do nothing..
        } else {
            for (int i = 0; i < selectedStars.size(); i++) {
                if (imgStarSelected != null) {
                    selectedStars.get(i).setImageDrawable(imgStarSelected);
                    // Selected stars are hidden here only when a selected drawable is set;
                    // hideSelectedStars hides them again at every entrance.
                    selectedStars.get(i).setVisibility(INVISIBLE);
                }

                ViewGroup.LayoutParams params = selectedStars.get(i).getLayoutParams();
                if (starSizeBig == 0 || i != selectedStars.size() - 1) {
                    if (starSize != 0) {
                        params.width = (int) starSize;
                        params.height = (int) starSize;
                    }
                }

                if (starSizeBig != 0 && i == normalStars.size() - 1) {
                    params.width = (int) starSizeBig;
                    params.height = (int) starSizeBig;
                }
            }
        }
    }

    /**
     * The star pops in from 20% scale, rotated -60°, at half alpha, dipping 10 px, rising to -20
     * and settling at 0 over 320 ms.
     */
    private void animateStarIn(final ImageView star, final long delay) {
        final PropertyValuesHolder translationY = PropertyValuesHolder
                .ofFloat("translationY", 10, -20, 0);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f);
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1f);
        final PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", -60f, 0f);

        final ObjectAnimator animator = ObjectAnimator
                .ofPropertyValuesHolder(star, translationY, alpha, scaleX, scaleY, rotation);
        animator.setDuration(320);
        animator.setInterpolator(new DecelerateInterpolator());

        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                animator.addListener(new ShowStarListener());
                animator.start();
            }

            class ShowStarListener extends AnimatorListenerAdapter {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The pulse loop is restarted as the first star starts, so the rings begin
                    // with the entrance and not when it ends.
                    if (star == firstNormalStar) {
                        restartAnimations();
                    }
                    // The star is made visible only when its delayed start runs, so it stays in
                    // its layout visibility until then.
                    star.setVisibility(VISIBLE);
                }
            }
        }, delay);
    }

    @Override
    public void onClick(View v) {
        // The reset means a click from a view with another id reports 0 and leaves the pulses
        // running.
        starCount = 0;
        final int id = v.getId();
        if (id == R.id.asr_iv_first_normal_star) {
            starCount = 1;

            animateStarSelect(firstNormalStar, firstSelectedStar, 0);
            animateStarSelect(secondSelectedStar, secondNormalStar, 120);
            animateStarSelect(thirdSelectedStar, thirdNormalStar, 240);
            animateStarSelect(fourthSelectedStar, fourthNormalStar, 360);
            animateStarSelect(fifthSelectedStar, fifthNormalStar, 480);

        } else if (id == R.id.asr_iv_second_normal_star) {
            starCount = 2;

            animateStarSelect(firstNormalStar, firstSelectedStar, 0);
            animateStarSelect(secondNormalStar, secondSelectedStar, 120);
            animateStarSelect(thirdSelectedStar, thirdNormalStar, 240);
            animateStarSelect(fourthSelectedStar, fourthNormalStar, 360);
            animateStarSelect(fifthSelectedStar, fifthNormalStar, 480);

        } else if (id == R.id.asr_iv_third_normal_star) {
            // For a third-star click, stars one to three switch to selected at 0, 120 and 240 ms,
            // while four and five switch back to normal at 360 and 480 ms.
            starCount = 3;

            animateStarSelect(firstNormalStar, firstSelectedStar, 0);
            animateStarSelect(secondNormalStar, secondSelectedStar, 120);
            animateStarSelect(thirdNormalStar, thirdSelectedStar, 240);
            animateStarSelect(fourthSelectedStar, fourthNormalStar, 360);
            animateStarSelect(fifthSelectedStar, fifthNormalStar, 480);

        } else if (id == R.id.asr_iv_fourth_normal_star) {
            starCount = 4;

            animateStarSelect(firstNormalStar, firstSelectedStar, 0);
            animateStarSelect(secondNormalStar, secondSelectedStar, 120);
            animateStarSelect(thirdNormalStar, thirdSelectedStar, 240);
            animateStarSelect(fourthNormalStar, fourthSelectedStar, 360);
            animateStarSelect(fifthSelectedStar, fifthNormalStar, 480);

        } else if (id == R.id.asr_iv_fifth_normal_star) {
            starCount = 5;

            animateStarSelect(firstNormalStar, firstSelectedStar, 0);
            animateStarSelect(secondNormalStar, secondSelectedStar, 120);
            animateStarSelect(thirdNormalStar, thirdSelectedStar, 240);
            animateStarSelect(fourthNormalStar, fourthSelectedStar, 360);
            animateStarSelect(fifthNormalStar, fifthSelectedStar, 480);

        }

        // Any real choice ends the pulse loop and the running rings.
        if (getNumberOfStar() != 0) {
            stopAnimations();
        }

        if (starClickListener != null) {
            // The listener is called with the count even when it is 0.
            starClickListener.onStarClick(getNumberOfStar());
        }

    }

    /**
     * image1 is the outgoing star and image2 the incoming one. The outgoing star grows to 1.2x and
     * fades out in 120 ms, while the incoming star fades in over 560 ms and zoomAnimation drives
     * its scale.
     */
    private void animateStarSelect(final ImageView image1, final ImageView image2,
            final long delay) {
        final ObjectAnimator scaleAnimation = ObjectAnimator
                .ofPropertyValuesHolder(image1,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        scaleAnimation.setDuration(120);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());

        // The value runs from 0 to 560 over 560 ms, and updateStarScale turns it into an
        // overshooting scale.
        final ValueAnimator zoomAnimation = ValueAnimator.ofFloat(0, 560);
        zoomAnimation.setDuration(560);
        zoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomAnimation.addUpdateListener(
                animation -> updateStarScale(image2, animation));

        final ObjectAnimator alphaAnimation = ObjectAnimator
                .ofPropertyValuesHolder(image2, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        alphaAnimation.setDuration(560);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        handler.postDelayed(() -> startStarTransition(image2, scaleAnimation, alphaAnimation,
                zoomAnimation, image1), delay);
        zoomAnimation.cancel();
    }

    /**
     * The scale climbs from 0 to 1.3 while the value goes up to 240, then eases back to 1.0 by
     * 560. For example, a value of 400 gives 1.3 - (160 / 320) × 0.3 = 1.15.
     */
    private static void updateStarScale(ImageView v, ValueAnimator animation) {
        float scale;
        float value = (float) animation.getAnimatedValue();
        if (value <= 240) {
            scale = value / 240f * 1.3f;
        } else {
            scale = 1.3f - ((value - 240f) / 320f) * 0.3f;
        }
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    private void startStarTransition(ImageView image2, ObjectAnimator scaleAnimation,
            ObjectAnimator alphaAnimation, ValueAnimator zoomAnimation,
            ImageView image1) {
        // The incoming star is made visible before its fade starts, so the fade is seen from alpha
        // 0.
        image2.setVisibility(VISIBLE);
        scaleAnimation.start();
        alphaAnimation.start();
        zoomAnimation.start();
        // When the fifth normal star is the outgoing one it is kept VISIBLE, yet its alpha still
        // reaches 0 through scaleAnimation.
        if (image1 == fifthNormalStar) {
            image1.setVisibility(VISIBLE);
        }
    }

    private void playEntranceAnimation() {
        // The ring container is raised by 11 dp; at density 2 that is 22 px.
        findViewById(R.id.asr_rl_circle_anim).setTranslationY(-dpToPx(11));
        animateStarIn(firstNormalStar, 0);
        animateStarIn(secondNormalStar, 120);
        animateStarIn(thirdNormalStar, 240);
        animateStarIn(fourthNormalStar, 360);
        animateStarIn(fifthNormalStar, 480);

        // Selected stars are hidden now, before the delayed drop-ins run, so only normal stars
        // appear during the entrance.
        hideSelectedStars();
    }

    private void hideSelectedStars() {
        firstSelectedStar.setVisibility(INVISIBLE);
        secondSelectedStar.setVisibility(INVISIBLE);
        thirdSelectedStar.setVisibility(INVISIBLE);
        fourthSelectedStar.setVisibility(INVISIBLE);
        fifthSelectedStar.setVisibility(INVISIBLE);
    }

    /**
     * One round starts the three rings at delayAfter, +160 and +320 ms, then at +680 ms asks
     * chainStarAnimations for the next round. Each round is posted after the previous one's chain
     * call, so rounds begin 1480 ms apart when delayAfter is 800.
     */
    private void scheduleCircleAnimations(final int delayId, final long delayAfter) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(this::startCircle1, delayAfter);
        handler.postDelayed(this::startCircle2, delayAfter + 160);
        handler.postDelayed(this::startCircle3, delayAfter + 320);
        handler.postDelayed(() -> chainStarAnimations(delayId, delayAfter), delayAfter + 680);
    }

    private void startCircle1() {
        circleAnimation1.playAnimation();
    }

    private void startCircle2() {
        circleAnimation2.playAnimation();
    }

    private void startCircle3() {
        circleAnimation3.playAnimation();
    }

    private void chainStarAnimations(int delayId, long lastDelay) {
        // delayId counts down to 0, so restartAnimations(3, 800) gives four rounds, with delayId
        // 3, 2, 1 and 0, before the loop ends.
        if (!stopped && delayId != 0) {
            scheduleCircleAnimations(delayId - 1, lastDelay);
        }
    }

    /**
     * Besides blocking further rounds, this ends each ring's running animators at their final
     * values. Ring starts already posted for the current round still fire, because the handler is
     * not cleared here.
     */
    public void stopAnimations() {
        stopped = true;
        circleAnimation1.stopAnimation();
        circleAnimation2.stopAnimation();
        circleAnimation3.stopAnimation();
    }

    /**
     * After this the stars ignore clicks until the next attach binds them again.
     */
    public void clearClickListeners() {
        firstNormalStar.setOnClickListener(null);
        secondNormalStar.setOnClickListener(null);
        thirdNormalStar.setOnClickListener(null);
        fourthNormalStar.setOnClickListener(null);
        fifthNormalStar.setOnClickListener(null);
    }

    private void restartAnimations() {
        // stopped is cleared first so a loop ended by an earlier click can run again when the
        // entrance replays.
        stopped = false;
        scheduleCircleAnimations(3, 800);
    }

    private int dpToPx(int dp) {
        // The result is rounded to the nearest pixel: 11 dp at density 2.75 gives 30.25, which
        // rounds to 30.
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().density));
    }

    /**
     * Receives 1 to 5 for a chosen star, or 0 when the click matched no star.
     */
    public interface OnStarClickListener {

        public void onStarClick(int numberOfStar);

    }
}

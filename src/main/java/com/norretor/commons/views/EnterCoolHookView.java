/*
 * A ValueAnimator moves progress from 0 to 1 and calls invalidate on each frame, and onDraw turns
 * progress into the mark. The circle fills the first half of the range and the check mark the
 * second half. The animator is created once per view, from setVisibility(VISIBLE) or from setting
 * the listener while the view is visible. After that the mark never replays.
 */
package com.norretor.commons.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "done" mark: a circle with a check mark drawn stroke by stroke. The listener is told once,
 * when the mark is complete; a tap completes it at once. The drawing starts when the view becomes
 * visible.
 */
public class EnterCoolHookView extends View {

    private static final long DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hook = new Path();
    private final Path hookPart = new Path();
    private final RectF oval = new RectF();
    /**
     * The animated value from 0 to 1, written by the animator's updates and read by onDraw.
     */
    private float progress;
    /**
     * Guards the listener call, so onHookEnd runs at most once.
     */
    private boolean ended;
    private ValueAnimator animator;
    private OnHookEnd listener;

    public EnterCoolHookView(Context context) {
        this(context, null);
    }

    public EnterCoolHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // end() jumps the animator to its last value, which draws the full mark and fires
                // onAnimationEnd. Before the animation starts, animator is null and a tap does
                // nothing.
                if (animator != null) animator.end();
            }
        });
    }

    public void setEnterCoolHookViewListener(OnHookEnd listener) {
        this.listener = listener;
        // Starts the mark when the view is already visible as the listener arrives, since
        // setVisibility may not be called again.
        if (getVisibility() == VISIBLE) start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE starts the drawing. Hiding the view neither stops nor resets it.
        if (visibility == VISIBLE) start();
    }

    private void start() {
        // Returns at once when an animator already exists, so showing the view again does not
        // replay the mark.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ended) return;
                ended = true;
                if (listener != null) listener.onHookEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mark sits in the largest centred square. Its radius is 0.9 of half the side and the
        // stroke is a twentieth of the side. For a 200 x 300 view: size 200, radius 90, stroke 10,
        // so the stroke's outer edge is at 95, inside the square.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f * 0.9f;
        paint.setStrokeWidth(size / 20f);
        // The circle takes the first half of the progress, the check mark the second.
        float circle = Math.min(progress * 2f, 1f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 starts at the top and the sweep grows clockwise up to 360. Progress 0.25 gives
        // circle 0.5, a 180-degree arc.
        canvas.drawArc(oval, -90, 360 * circle, false, paint);
        if (progress > 0.5f) {
            // The check is rebuilt on each frame from the current radius, with its points set as
            // fractions of the radius around the centre.
            hook.reset();
            hook.moveTo(cx - radius * 0.45f, cy);
            hook.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            hook.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            PathMeasure measure = new PathMeasure(hook, false);
            hookPart.reset();
            // The drawn length grows from 0 to the full path as progress goes from 0.5 to 1, so at
            // 0.75 half the check is drawn. Passing true starts the segment with a moveTo, so no
            // line joins it from the origin.
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2f, hookPart, true);
            canvas.drawPath(hookPart, paint);
        }
    }

    public interface OnHookEnd {
        void onHookEnd();
    }
}

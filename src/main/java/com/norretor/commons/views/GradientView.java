/*
 * Paints the whole view with a vertical gradient, startColor at the top and endColor at the
 * bottom. setColorType jumps to a preset, and animateColorType blends both colours toward one.
 * Each of them first cancels a running blend. A blend starts from the current colours, so one that
 * was cut off midway goes on from its midpoint colours.
 */
package com.norretor.commons.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A top-to-bottom gradient background in one of three colour presets: 0 cool (blue), 1 warm
 * (orange), 2 hot (red). animateColorType cross-fades from the current colours to a preset.
 */
public class GradientView extends View {

    /**
     * Indexed by type, and each row is {top colour, bottom colour}. A type outside 0-2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[][] PRESETS = {
            {0xFF1E88E5, 0xFF26C6DA},
            {0xFFFB8C00, 0xFFFFCA28},
            {0xFFE53935, 0xFFFF7043},
    };

    private final Paint paint = new Paint();
    private int startColor = PRESETS[0][0];
    private int endColor = PRESETS[0][1];
    private ValueAnimator animator;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorType(int type) {
        // Cancelling first keeps a running blend from overwriting these colours on its next frame.
        if (animator != null) animator.cancel();
        startColor = PRESETS[type][0];
        endColor = PRESETS[type][1];
        invalidate();
    }

    public void animateColorType(int type, long durationMs) {
        if (animator != null) animator.cancel();
        final int fromStart = startColor;
        final int fromEnd = endColor;
        final int toStart = PRESETS[type][0];
        final int toEnd = PRESETS[type][1];
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The fraction blends each colour channel, alpha included: 0 gives the starting
                // colour and 1 the preset's colour.
                startColor = (Integer) evaluator.evaluate(fraction, fromStart, toStart);
                endColor = (Integer) evaluator.evaluate(fraction, fromEnd, toEnd);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new shader is made on each frame so the gradient matches the current height and
        // colours.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops updates to a view that is off screen. The colours stay where
        // the blend stopped.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}

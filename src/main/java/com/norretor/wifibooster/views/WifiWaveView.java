/*
 * Animates four stacked, upward-pointing wedges drawn by an inner child view. start lays the
 * wedges out at fixed radius steps and opens their shared sweep angle from 0 to 80 degrees. When
 * that ends, startRipple loops forever, shrinking every wedge by one step per second so the rings
 * seem to flow toward the base. waveRects, wavePaints and sweepAngle are written by the animator
 * callbacks and read in the child's onDraw, and detaching cancels both animators.
 */
package com.norretor.wifibooster.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WifiWaveView extends DensityFrameLayout {

    /**
     * RGB of the wedge colour; alpha is computed per wedge from its radius, and changes apply at
     * the next start or ripple frame.
     */
    private int colorRed = 32;
    private int colorGreen = 146;
    private int colorBlue = 242;

    /**
     * Set only when the view is built with attributes; otherwise these stay zero.
     */
    private float circleRadius;
    private float maxRadius;
    private float strokeWidth;
    private ValueAnimator expandAnimator;
    private ValueAnimator rippleAnimator;

    private View waveView;
    /**
     * Index i pairs a paint with the bounding box of wedge i; a null box is skipped when drawing.
     */
    private Paint[] wavePaints = new Paint[4];
    private Paint strokePaint;
    /**
     * Opening of every wedge in degrees, written by the expand animation and then left at 80.
     */
    private float sweepAngle = 0;
    private RectF[] waveRects = new RectF[4];

    private boolean waveVisible = true;


    public WifiWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        for (int i = 0; i < wavePaints.length; i++) {
            wavePaints[i] = new Paint();
            wavePaints[i].setAntiAlias(true);
            wavePaints[i].setStyle(Paint.Style.FILL);
            wavePaints[i].setColor(0x20ffffff);
        }

        if (attrs != null) {
            circleRadius = density * 196;
            maxRadius = density * 160;
            strokeWidth = density * 16;
        }

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // A child view does the drawing because a FrameLayout, as a ViewGroup, skips its own
        // onDraw by default.
        waveView = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                if (waveVisible) {


                    for (int i = 0; i < waveRects.length; i++) {
                        if (waveRects[i] == null)
                            continue;
                        // Start angle 270 points up in Android's clockwise canvas angles, so each
                        // wedge is centred on the vertical and spans sweepAngle degrees; useCenter
                        // true makes it a filled pie slice.
                        canvas.drawArc(waveRects[i], 270 - sweepAngle / 2, sweepAngle, true, wavePaints[i]);
                    }
                }
            }
        };
        addView(waveView);
    }


    public void start() {
        // Returning while either animator runs keeps repeated calls from stacking animations.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }

        if (rippleAnimator != null && rippleAnimator.isRunning()) {
            return;
        }

        sweepAngle = 0;

        // The step is maxRadius split into four and truncated to whole pixels, and the centre sits
        // maxRadius/2 below the view's middle. Example at density 2: maxRadius 320 and step 80.
        // Wedge 1 then gets alpha (320-80)*255/320 = 191, and wedge 0 has zero size.
        int radiusStep = (int) (maxRadius / 4f);
        for (int i = 0; i < waveRects.length; i++) {
            wavePaints[i].setColor(Color.argb((int) ((maxRadius - i * radiusStep) * 255f / maxRadius), colorRed, colorGreen, colorBlue));

            waveRects[i] = new RectF(measuredWidth / 2f - i * radiusStep,
                    measuredHeight / 2f + maxRadius / 2f - i * radiusStep,
                    measuredWidth / 2f + i * radiusStep,
                    measuredHeight / 2f + maxRadius / 2f + i * radiusStep);
        }

        expandAnimator = new ValueAnimator();
        expandAnimator.setDuration(700);
        // One dummy value is enough, because the evaluator ignores it and uses each frame's
        // fraction to set sweepAngle and redraw, reaching 80 degrees at 700 ms.
        expandAnimator.setObjectValues("");
        expandAnimator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                sweepAngle = 80 * fraction;
                waveView.invalidate();
                return null;
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startRipple();
            }
        });
        expandAnimator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the expand animator ends it, which starts the ripple, so that goes second.
        if (expandAnimator != null) expandAnimator.cancel();
        if (rippleAnimator != null) rippleAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Redraws the wedges in place; their boxes are recalculated only by start or the ripple,
        // not on a new size.
        waveView.invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setColorB(int colorB) {
        this.colorBlue = colorB;
    }

    public void setColorG(int colorG) {
        this.colorGreen = colorG;
    }

    public void setColorR(int colorR) {
        this.colorRed = colorR;
    }

    public void setVisible(boolean visible) {
        // Read at the child's next draw; this does not request a redraw, though while the ripple
        // runs one comes every frame.
        this.waveVisible = visible;
    }

    public void setWifiBoostColor(int color) {
        colorRed = Color.red(color);
        colorGreen = Color.green(color);
        colorBlue = Color.blue(color);
    }

    private void startRipple() {
        final float step = maxRadius / 4f;

        rippleAnimator = new ValueAnimator();
        rippleAnimator.setObjectValues("");
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.setDuration(1000);
        rippleAnimator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                // offset falls from one step to zero over each one-second cycle, so wedge i's
                // radius step*i+offset shrinks from step*(i+1) to step*i and then jumps back on
                // repeat. Example: step 80 and fraction 0.25 give offset 60, so wedge 2 has radius
                // 220 and alpha (320-220)*255/320 = 79. Wedge 3 at fraction 0 reaches 320 with
                // alpha 0, so the outer ring fades out at its widest.
                int offset = (int) (step * (1 - fraction));

                for (int i = 0; i < waveRects.length; i++) {
                    wavePaints[i].setColor(Color.argb((int) ((maxRadius - (step * i + offset)) * 255f / maxRadius), colorRed, colorGreen, colorBlue));

                    waveRects[i] = new RectF(measuredWidth / 2f - (step * i + offset),
                            measuredHeight / 2f + maxRadius / 2f - (step * i + offset),
                            measuredWidth / 2f + (step * i + offset),
                            measuredHeight / 2f + maxRadius / 2f + (step * i + offset));
                }

                waveView.invalidate();
                return null;
            }
        });
        rippleAnimator.start();
    }
}

/*
 * Draws one stroked ring in the selected-star colour that shrinks, thins, and fades in and then
 * out over 480 ms each time playAnimation runs. The radius animator writes radius and calls
 * invalidate, and the stroke and alpha animators only store their values. onDraw then reads all
 * three fields, so the view must be measured before the first play or both radii are 0.
 */
package net.valvinex.support.ui.rate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

public class CircleAnimation extends View {
    private Paint paint;
    private ValueAnimator radiusAnimator;
    private ValueAnimator strokeAnimator;
    private ValueAnimator alphaAnimator;
    private int viewWidth;
    private int viewHeight;
    private float radius;
    private float minRadius;
    private float maxRadius;
    private float strokeWidth;
    private float alpha;

    public CircleAnimation(Context context) {
        this(context, null);
    }

    public CircleAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.asr_star_selected));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The ring shrinks from half the width to 31.25% of that, truncated to whole pixels: a 100
        // px wide view goes from 50 to (int) 15.625 = 15.
        maxRadius = viewWidth / 2f;
        minRadius = (int) (maxRadius * 0.3125f);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public final void playAnimation() {
        // The animators are built once, from the radii known at the first call; later calls only
        // restart them with that same range.
        if (radiusAnimator == null) {
            radiusAnimator = ValueAnimator.ofFloat(maxRadius, minRadius);
            radiusAnimator.setDuration(480);
            radiusAnimator.setInterpolator(new DecelerateInterpolator());
            radiusAnimator.addUpdateListener(animation -> updateRadius(animation));

            strokeAnimator = ValueAnimator.ofFloat(6f, 3f);
            strokeAnimator.setDuration(480);
            strokeAnimator.setInterpolator(new LinearInterpolator());
            strokeAnimator.addUpdateListener(animation -> updateStrokeWidth(animation));

            // With three values the keyframes are evenly spaced in time, so the value reaches 120
            // at 240 ms and 480 at 480 ms.
            alphaAnimator = ValueAnimator.ofFloat(0f, 120f, 480f);
            alphaAnimator.setDuration(480);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.addUpdateListener(animation -> updateAlpha(animation));
        }

        radiusAnimator.start();
        strokeAnimator.start();
        alphaAnimator.start();
    }

    private void updateRadius(ValueAnimator animation) {
        radius = (float) animation.getAnimatedValue();
        // trigger redraw
        invalidate();
    }

    private void updateStrokeWidth(ValueAnimator animation) {
        strokeWidth = (float) animation.getAnimatedValue();
    }

    private void updateAlpha(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The value rises 0..120 to give alpha 0..1 and falls 120..480 to give 1..0; for example,
        // 300 gives 1 - 180/360 = 0.5.
        if (value <= 120f) {
            alpha = value / 120f;
        }
        if (value > 120f) {
            alpha = 1f - (value - 120f) / 360f;
        }
    }

    public final void stopAnimation() {
        if (radiusAnimator != null) {
            radiusAnimator.end();
        }
        if (strokeAnimator != null) {
            strokeAnimator.end();
        }
        if (radiusAnimator != null) {
            alphaAnimator.end();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha((int) (alpha * 255));
        // The centre sits at two thirds of the height, so a 300 px tall view draws it at y = 200.
        canvas.drawCircle(viewWidth / 2, (float) (viewHeight / 1.5), radius, paint);
    }
}

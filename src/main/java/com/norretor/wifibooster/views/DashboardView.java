/*
 * Draws a speed gauge: a dial of byte-size labels, a triangular needle with a hub dot, and two
 * arcs split at the needle. The needle angle lives in startDegree, which setDegree sets directly
 * and setProgrsee derives from a rate, also keeping that rate to show as text. startAnimation runs
 * a background thread that shrinks dotShrink, innerOffset and arcInset, then counts sweepRemaining
 * down, posting a redraw each step, so the needle grows out of the hub before the outer arc and
 * labels sweep in. Angles are canvas degrees clockwise from the right, and the default dial runs
 * from 135 through the top to 405.
 */
package com.norretor.wifibooster.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.norretor.wifibooster.util.DataFormat;

public class DashboardView extends View {
    private Context context;
    private int maxDegree = 270;
    private int clockwiseColor;
    // 仪表的总扇区数
    int sliceCount = 9;
    private float startDegree;
    private int outerProgressColor;
    private float sweepRemaining;
    private long progress;
    /**
     * Value of the last label, and each earlier label halves it, so with 50 << 20 and nine slices
     * label 1 reads 200Kb.
     */
    private long maxSize;
    private int textColor;
    private boolean visible;
    int centerX, centerY;
    private float density;
    private float viewWidth;
    private float viewHeight;
    private Paint paint = new Paint();
    /**
     * Pixel insets subtracted from fixed sizes in onDraw; at their starting values the needle tip
     * sits on the hub, its base is 1dp wide on each side and the hub dot has zero radius.
     */
    private float innerOffset, dotShrink, arcInset;
    private int innerProgressColor;

    public DashboardView(Context context, AttributeSet ats) {
        super(context, ats);
        startDegree = 270 - maxDegree / 2;
        maxSize = 50 << 20;
        sweepRemaining = maxDegree;
        visible = true;
        textColor = Color.parseColor("#868686");
        clockwiseColor = Color.parseColor("#0181FC");
        innerProgressColor = Color.parseColor("#0181FC");
        outerProgressColor = Color.parseColor("#ABD5FD");
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        viewHeight = 230 * density;
        this.context = context;
        innerOffset = 50f * density;
        dotShrink = 7f * density;
        arcInset = 3f * density;
    }


    // 开始动画效果
    public void startAnimation() {
        // onDraw reads these fields while this thread changes them, which is why each step posts
        // its redraw. After 500ms the dot grows 2px per 10ms, then the needle lengthens 5px and
        // widens 1px (while arcInset is positive) per 20ms, then the outer arc gains 5 degrees per
        // 15ms.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    while (dotShrink > 0) {
                        dotShrink = dotShrink - 2;
                        Thread.sleep(10);
                        postInvalidate();
                    }
                    while (innerOffset > 0) {
                        innerOffset = innerOffset - 5;
                        if (arcInset > 0) {
                            arcInset = arcInset - 1;
                        }
                        Thread.sleep(20);
                        postInvalidate();
                    }
                    while (sweepRemaining > 0) {
                        sweepRemaining = sweepRemaining - 5;
                        Thread.sleep(15);
                        postInvalidate();
                    }
                    // With a span of 270 the loop above ends at exactly 0, and pushing the value
                    // just below zero is what lets the last label pass its test sweepRemaining < 0
                    // * deltaDokr.
                    sweepRemaining = (float) (sweepRemaining - 0.0001);
                    Thread.sleep(15);
                    postInvalidate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) return;

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        int angleOffset = maxDegree / sliceCount;
        paint.setTextSize(16 * density);
        if (progress > 0) {
            canvas.drawText(DataFormat.formatBitsPerSecond(progress), centerX, 200 * density, paint);
        }

        //画指针
        paint.setColor(clockwiseColor);
        Path path = new Path();

        float innerPathWidth = 4 * density - arcInset;
        float[] center = pointOnCircle((int) innerPathWidth, startDegree + 90);
        path.moveTo(center[0], center[1]);

        float pathRadius = 50 * density - innerOffset;
        center = pointOnCircle((int) pathRadius, startDegree);
        path.lineTo(center[0], center[1]);

        innerPathWidth = 4 * density - arcInset;
        center = pointOnCircle((int) innerPathWidth, startDegree - 90);
        path.lineTo(center[0], center[1]);

        path.close();
        canvas.drawPath(path, paint);
        float dot = 7 * density - dotShrink;
        canvas.drawCircle(centerX, centerY, dot, paint);

        paint.setStrokeWidth(density * 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(8 * density);
        paint.setColor(innerProgressColor);
        float deltaDokr = maxDegree / sliceCount;
        // Label i sits 80dp out at 135 + i * 30 degrees by default and appears once sweepRemaining
        // is below (9 - i) * 30, so label 0 shows after the first step and label 9 only after the
        // value goes negative; label 0 always reads 0b.
        for (int i = 0; i <= sliceCount; i++) {
            int slicesRemaining = sliceCount - i;
            if (sweepRemaining < slicesRemaining * deltaDokr) {
                float fontRadius = (80 * density);
                center = pointOnCircle((int) fontRadius, 270 - maxDegree / 2 + i * angleOffset);
                canvas.drawText(DataFormat.formatBytes(i == 0 ? 0 : maxSize >> (sliceCount - i))
                        , center[0], center[1], paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * density);
        // Inner arc from the dial start to the needle, still in the innerProgressColor set for the
        // labels; with the default span its sweep reduces to startDegree - 135.
        canvas.drawArc(arcBounds, (270 - maxDegree / 2)
                , maxDegree / 2 + (startDegree - 270), false, paint);
        //总盘
        paint.setColor(outerProgressColor);
        // Outer arc from the needle toward the dial end, shortened by sweepRemaining: with the
        // needle at 135 it sweeps 270 - sweepRemaining, so it is empty before startAnimation and
        // grows as the count falls.
        canvas.drawArc(arcBounds, startDegree, maxDegree / 2 - startDegree + 270 - sweepRemaining, false, paint);
    }

    RectF arcBounds;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is measured; centerY comes from the fixed 230dp height, giving 115dp, the
        // same as the middle of arcBounds (19dp to 211dp), so the arcs form a 96dp circle around
        // the hub.
        viewWidth = (float) getMeasuredWidth();
        centerX = (int) (viewWidth / 2);
        centerY = (int) (viewHeight / 2);
        arcBounds = new RectF(viewWidth / 2f - 96 * density
                , 19 * density, viewWidth / 2f + 96 * density, 211 * density);
    }

    public void setClockwiseColor(int clockwiseColor) {
        this.clockwiseColor = clockwiseColor;
    }

    /**
     * Takes degrees from the dial start: with the default span, 0 puts the needle at 135 and 270
     * puts it at 405.
     */
    public void setDegree(float degree) {
        this.startDegree = degree + 270 - maxDegree / 2;
        postInvalidate();
    }

    public void setInnerProgressColor(int innerProgressColor) {
        this.innerProgressColor = innerProgressColor;
    }

    public void setMaxDegree(int maxDegree) {
        this.maxDegree = maxDegree;
        this.startDegree = 270 - maxDegree / 2;
        try {
            invalidate();
        } catch (Exception e) {
            postInvalidate();
        }
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        try {
            invalidate();
        } catch (Exception e) {
            postInvalidate();
        }
    }

    public void setOuterProgressColor(int outerProgressColor) {
        this.outerProgressColor = outerProgressColor;
    }

    /**
     * Linear within the first slice and logarithmic above it, so each label's value lands on its
     * tick. With defaults the first tick is 204,800, and 102,400 gives ratio 0.5 / 9. Above the
     * first tick the ratio equals log2(progress / 102,400) / 9, because the log span is 9 ln 2:
     * 204,800 gives 1/9 from either branch, and maxSize gives 1, which puts the needle at 270 +
     * 270 - 135 = 405.
     */
    public void setProgrsee(float progress) {
        this.progress = (long) progress;
        float ratio = (progress + 0f) / (maxSize >> (sliceCount - 1));
        //超过第一个刻度的值时按对数比例计算
        if (progress > (maxSize >> (sliceCount - 1))) {
            ratio = (float) ((Math.log(progress) - Math.log(maxSize >> sliceCount))
                    / (Math.log(maxSize) - Math.log(maxSize >> sliceCount)));
        } else {
            ratio = ratio / sliceCount;
        }
        startDegree = 270 + ratio * maxDegree - maxDegree / 2;
        postInvalidate();
    }

    public void setSliceCount(int sliceCount) {
        this.sliceCount = sliceCount;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Each branch applies cos and sin to the reference angle within its quadrant, with y growing
     * downward. The last branch also takes angles above 360: 405 gives -45 there and lands down
     * and to the right of the hub, where the default dial ends.
     */
    public float[] pointOnCircle(int radius, float degree) {
        float[] center = new float[2];
        double x = 0, y = 0;
        double radian = Math.toRadians(degree);
        if (degree < 90) {
            x = centerX + radius * Math.cos(radian);
            y = centerY + radius * Math.sin(radian);
        } else if (degree == 90) {
            x = centerX;
            y = centerY + radius;
        } else if (degree > 90 && degree < 180) {
            radian = (180 - degree) * Math.PI / 180;
            x = centerX - radius * Math.cos(radian);
            y = centerY + radius * Math.sin(radian);
        } else if (degree == 180) {
            x = centerX - radius;
            y = centerY;
        } else if (degree > 180 && degree < 270) {
            radian = (degree - 180) * Math.PI / 180;
            x = centerX - radius * Math.cos(radian);
            y = centerY - radius * Math.sin(radian);
        } else if (degree == 270) {
            x = centerX;
            y = centerY - radius;
        } else {
            radian = (360 - degree) * Math.PI / 180;
            x = centerX + radius * Math.cos(radian);
            y = centerY - radius * Math.sin(radian);
        }
        center[0] = (float) x;
        center[1] = (float) y;
        return center;
    }
}

/*
 * Strokes a gauge arc. onSizeChanged fits a square arc box inside the view and builds the rotated
 * gradient shader, and onDraw draws the full track and then the clamped fraction of the sweep with
 * that shader. Each setter stores its value and invalidates, so the next draw shows it.
 */
package garnorex.coolermaster.cpucooler.phonecooler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge arc of 270 degrees, open at the bottom: a grey track and, over it, the part for
 * currentValues / maxValues, coloured from green through yellow to red.
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * The green at position 1 carries the sweep back to its start colour across the gap at the
     * bottom.
     */
    private final int[] colors = {Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN};

    private int maxValues = 100;
    private int currentValues;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public void setMaxValues(int maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(int currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the whole stroke inside the view; for example w 300,
        // h 200 and a stroke of 20 give bounds from (60, 10) to (240, 190).
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2 + inset;
        float top = (h - size) / 2 + inset;
        arcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // The gradient starts at the arc's start angle, so green is at the low end.
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f, colors,
                new float[]{0f, 0.375f, 0.75f, 1f});
        Matrix rotate = new Matrix();
        // Angle 135 is down-left, with 0 at three o'clock and angles growing clockwise; rotating
        // the gradient there puts positions 0, 0.375 and 0.75 at 0, 135 and 270 degrees into the
        // arc: its start, middle and end.
        rotate.setRotate(START_ANGLE, w / 2f, h / 2f);
        gradient.setLocalMatrix(rotate);
        progressPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The ratio is clamped to 0..1, and a non-positive maximum draws no progress; for example
        // 45 of 60 gives 0.75, a sweep of 202.5 degrees.
        float fraction = maxValues > 0 ? Math.max(0f, Math.min(1f, currentValues / (float) maxValues)) : 0f;
        if (fraction > 0f) {
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, progressPaint);
        }
    }
}

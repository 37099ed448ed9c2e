/*
 * Animates a completion mark. startMarkAnimation drives progress from 0 to 1 over one second and
 * invalidates on each frame, and onDraw maps progress to a circle growing from the top followed by
 * a check path growing along its length. onSizeChanged builds that path for the current size. The
 * end listener fires only when a run finishes without being cancelled.
 */
package garnorex.coolermaster.cpucooler.phonecooler.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle with a check mark. startMarkAnimation draws the circle and then the mark, and tells the
 * listener when the mark is complete.
 */
public class CompleteMarkView extends View {

    private static final long DURATION = 1000;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();
    private final Path drawnPath = new Path();

    /** 0 to 1: the first half draws the circle, the second half the mark. */
    private float progress;
    private OnAnimationEndListener animationListener;
    private ValueAnimator animator;

    public CompleteMarkView(Context context) {
        this(context, null);
    }

    public CompleteMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints use a 4 dp stroke, scaled by screen density.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(strokeWidth);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setColor(Color.WHITE);
    }

    public void setAnimationListener(OnAnimationEndListener listener) {
        this.animationListener = listener;
    }

    public void startMarkAnimation() {
        // Restarting cancels any running animator so two runs never write progress at once; the
        // cancelled run's listener stays silent.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator calls onAnimationEnd after onAnimationCancel too, so this flag
                // keeps a cancelled run from reporting completion; each run has its own listener,
                // so the flag never carries over.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float cx = w / 2f;
        float cy = h / 2f;
        markPath.reset();
        // The three points are fractions of the smaller side around the centre: a short stroke
        // down to the right, then a long one up to the right.
        markPath.moveTo(cx - size * 0.22f, cy);
        markPath.lineTo(cx - size * 0.05f, cy + size * 0.17f);
        markPath.lineTo(cx + size * 0.25f, cy - size * 0.15f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves a full stroke width of margin inside the smaller side.
        float radius = Math.min(getWidth(), getHeight()) / 2f - circlePaint.getStrokeWidth();
        // Progress 0.25 gives circlePart 0.5, a half circle clockwise from twelve o'clock; from
        // 0.5 on, the circle is whole.
        float circlePart = Math.min(1f, progress * 2);
        if (circlePart > 0f) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, 360f * circlePart, false, circlePaint);
        }
        // Progress 0.75 gives markPart 0.5, so half the path's length is drawn, measured from its
        // first point.
        float markPart = Math.max(0f, progress * 2 - 1);
        if (markPart > 0f) {
            PathMeasure measure = new PathMeasure(markPath, false);
            drawnPath.reset();
            // drawnPath is reset first because getSegment appends to it, and startWithMoveTo true
            // starts the segment with a move so it joins nothing before it.
            measure.getSegment(0, measure.getLength() * markPart, drawnPath, true);
            canvas.drawPath(drawnPath, markPaint);
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}

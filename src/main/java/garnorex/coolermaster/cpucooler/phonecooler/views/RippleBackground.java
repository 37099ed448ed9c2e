/*
 * Paints expanding, fading circles beneath the layout's children. startRippleAnimation starts an
 * endless, linear three-second loop that writes phase and invalidates, and onDraw turns phase into
 * four rings. Detaching from the window cancels the loop.
 */
package garnorex.coolermaster.cpucooler.phonecooler.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Draws rings that grow from the centre and fade out behind its children once
 * startRippleAnimation has been called.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 4;
    private static final long DURATION = 3000;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; this turns it back on so the rings are painted.
        setWillNotDraw(false);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(0xFFFFFFFF);
    }

    public void startRippleAnimation() {
        // Calling again while running does nothing; after the cancel on detach, isRunning is
        // false, so the next call builds a new animator.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each ring is a quarter period behind the one before it.
            float fraction = (phase + i / (float) RIPPLE_COUNT) % 1f;
            // setAlpha replaces the alpha of the opaque white set in the constructor, so rings
            // never exceed alpha 90 of 255.
            ripplePaint.setAlpha((int) (90 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, ripplePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

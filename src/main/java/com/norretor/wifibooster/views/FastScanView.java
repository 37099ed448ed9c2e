/*
 * Shows a scan icon with a horizontal bar sweeping over it. onGlobalLayout adds a background view
 * and a ScanBarView of the same size centered in the frame, and dispatchDraw paints barBitmap
 * across the middle 80% of the width at the ScanBarView's animated offset, while ScanBarView draws
 * scanIconDrawable clipped to the part below that offset. Nothing moves until stopScan clears
 * scanning and posts message 1, which ScanHandler turns into message 2 to start an upward
 * animator. When that ends, ScanBarView's listener starts a downward one, whose end goes through
 * the outer animatorListener and posts message 1 again, so the bar keeps sweeping up and down.
 */
package com.norretor.wifibooster.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.norretor.commons.util.BitmapUtil;
import com.norretor.commons.util.DimenUtil;
import com.norretor.wifibooster.R;

public class FastScanView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private Drawable backgroundDrawable;
    private Drawable scanIconDrawable;
    private Drawable barDrawable;

    private ScanBarView scanBar;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the view.
     */
    private Handler handler = new ScanHandler();
    private Bitmap barBitmap = null;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect hitRect = new Rect();

    /**
     * Cleared only by stopScan; the animation end listeners keep restarting the sweep while this
     * is false or skipRestart is set.
     */
    boolean scanning=true;
    boolean skipRestart;


    private Paint paint = new Paint();

    /**
     * Leaves the drawables, barBitmap and the layout listener unset, since initAttributes runs
     * only from the constructors that take an AttributeSet.
     */
    public FastScanView(Context context) {
        super(context);
    }



    /**
     * Clearing scanning first lets the end listeners keep the loop going. Removing any queued
     * message 1 before sending keeps repeated calls from stacking, and message 2 starts no new
     * sweep while one is running.
     */
    public void stopScan(){
        scanning=false;
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        try {
            // The bar is drawn after the children so it covers the icon, at the ScanBarView's top
            // plus its animated offset, which runs 6dp past either edge. Before onGlobalLayout
            // creates scanBar this call throws, and the catch skips the bar for that frame; the
            // invalidate below requests a new frame every time the bar is drawn.
            scanBar.getHitRect(hitRect);
            int left = (int) (getWidth() * 0.10f);
            int top = hitRect.top + scanBar.getAnimatedOffset();
            int right = (int) (getWidth() * 0.90f);
            int bottom = top + barBitmap.getHeight();
            srcRect.set(0, 0, barBitmap.getWidth(), barBitmap.getHeight());
            dstRect.set(left, top, right, bottom);
            canvas.drawBitmap(barBitmap, srcRect, dstRect, paint);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the children are added only once, on the first layout pass.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int iconWidth;
        int iconHeight;
        int containerWidth = getWidth();
        int containerHeight = getHeight();
        Context context = getContext();

        // Fits a box to the container: narrow containers take 90% of the width and 1.2 times that
        // as height, others take the full height and 80% of it as width, and both sizes are then
        // scaled to 47%. A 1000 by 1000 frame gives 800 by 1000, then 376 by 470; a 600 by 1000
        // frame gives 540 by 648, then 253 by 304.
        if (containerWidth / (containerHeight + 0f) < 0.8541667F) {
            iconWidth = (int) (containerWidth * 0.90f);
            iconHeight = (int) (iconWidth * 1.2F);
        } else {
            iconWidth = (int) (containerHeight * 0.80f);
            iconHeight = containerHeight;
        }

        View icon = new View(context);
        iconWidth = (int) (0.47F * iconWidth);
        iconHeight = (int) (iconHeight * 0.47F);
        LayoutParams layoutParams =
                new LayoutParams(iconWidth, iconHeight);
        layoutParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(layoutParams);
        icon.setBackground(backgroundDrawable);
        // The scan bar gets the same size and centering as the background view, so its hit rect,
        // used by dispatchDraw, covers the icon.
        scanBar = new ScanBarView(context, iconWidth, iconHeight);
        LayoutParams lp = new LayoutParams(iconWidth, iconHeight);
        lp.gravity = Gravity.CENTER;
        scanBar.setLayoutParams(lp);
        addView(icon);
        addView(scanBar);
    }



    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FastScanView);
        backgroundDrawable = typedArray.getDrawable(R.styleable.FastScanView_fsv_background);
        scanIconDrawable = typedArray.getDrawable(R.styleable.FastScanView_fsv_icon_scan);
        barDrawable = typedArray.getDrawable(R.styleable.FastScanView_fsv_icon_bar);
        typedArray.recycle();

        if (null == backgroundDrawable) {
            backgroundDrawable =
                    ContextCompat.getDrawable(getContext(), R.drawable.wifibooster_fast_background);
        }

        if (null == scanIconDrawable) {
            scanIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.wifibooster_fast_inner);
        }

        if (null == barDrawable) {
            barDrawable =
                    ContextCompat.getDrawable(getContext(), R.drawable.wifibooster_fast_bar_scan);
        }

        // Converted once here; dispatchDraw stretches it to the middle 80% of the width at its own
        // height.
        barBitmap = BitmapUtil.drawableToBitmap(barDrawable);

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    private class ScanBarView extends View {

        final int barHeight;
        private final int barWidth;
        private Paint paint = new Paint();
        private Bitmap iconBitmap = null;
        private ValueAnimator animator;

        private Rect clipRect = new Rect();
        private Rect srcRect = new Rect();
        private Rect dstRect = new Rect();

        /**
         * Listener on the upward animator: when that sweep ends while scanning is false or
         * skipRestart is set, it starts a 3-second downward animator from -6dp to barHeight + 6dp
         * that forwards its start and end to externalListener, which ScanHandler sets to the outer
         * animatorListener.
         */
        Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (skipRestart || !scanning) {
                    int offset = DimenUtil.dpToPx(getContext(), 6f);
                    ScanBarView.this.animator = ValueAnimator.ofInt(-offset, barHeight + offset);
                    ScanBarView.this.animator.setDuration(3000L);
                    ScanBarView.this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    ScanBarView.this.animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator pAnimator) {
                            invalidate();
                            if (externalListener != null) {
                                externalListener.onAnimationStart(pAnimator);
                            }
                        }

                        @Override
                        public final void onAnimationEnd(Animator pAnimator) {
                            if (externalListener != null) {
                                externalListener.onAnimationEnd(pAnimator);
                            }
                        }
                    });
                    ScanBarView.this.animator.start();
                }
            }
        };

        float fraction = 0.0F;
        Animator.AnimatorListener externalListener;

        public ScanBarView(Context context, int barWidth, int barHeight) {
            super(context);
            this.barWidth = barWidth;
            this.barHeight = barHeight;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            clipRect.set(0, (int) (barHeight * (1.0f - fraction)), barWidth, barHeight);

            // Rebuilt here because onDetachedFromWindow recycles it, so a reattached view still
            // has a bitmap to draw.
            if (null == iconBitmap || iconBitmap.isRecycled()) {
                iconBitmap = BitmapUtil.drawableToBitmap(scanIconDrawable);
            }

            int top = getAnimatedOffset();

            // The animators run 6dp beyond both edges, and clamping keeps the clip inside the
            // view, so the icon is fully shown at the top end and fully hidden at the bottom end.
            if (top < 0) {
                top = 0;
            }
            if (top > barHeight) {
                top = barHeight;
            }
            canvas.save();
            try {
                // Only the part of the icon below the bar line is drawn, so as the offset falls
                // from barHeight toward 0 the icon is revealed from the bottom up.
                clipRect.set(
                        0,
                        top,
                        barWidth,
                        barHeight);
                canvas.clipRect(clipRect);
            } catch (UnsupportedOperationException pE) {
                // If clipping throws this, the view switches to a software layer, and this frame
                // draws the icon without the clip.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            if (null != iconBitmap) {
                srcRect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                dstRect.set(0, 0, barWidth, barHeight);

                canvas.drawBitmap(iconBitmap, srcRect, dstRect, paint);
            }

            canvas.restore();
            if (isAnimating()) {
                invalidate();
            }
        }


        @Override
        protected final void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (null != iconBitmap && !iconBitmap.isRecycled()) {
                iconBitmap.recycle();
            }
            if (null != animator) {
                // Listeners are removed before cancel because cancelling ends the animator, and
                // its end callbacks would otherwise start the next sweep or post to the handler.
                animator.removeAllListeners();
                animator.cancel();
            }
        }

        final int getAnimatedOffset() {
            if (null != animator) {
                // Before any animator exists the offset is barHeight, so the bar sits at the
                // bottom and the icon is fully clipped away.
                return (Integer) animator.getAnimatedValue();
            } else {
                return barHeight;
            }
        }

        final boolean isAnimating() {
            return null != animator && animator.isRunning();
        }
    }
    final class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 only relays to message 2, dropping any queued 2 first. Message 2 installs
            // the outer listener and starts a 3-second upward sweep from barHeight + 6dp to -6dp
            // unless one is already running. Message 4 clears skipRestart.
            switch (msg.what) {
                case 1:
                     if (handler != null) {
                        handler.removeMessages(2);
                        handler.sendEmptyMessage(2);
                    }
                    break;

                case 2:
                    if (scanBar != null) {
                        scanBar.externalListener = animatorListener;
                        if (!scanBar.isAnimating()) {
                            int offset = DimenUtil.dpToPx(scanBar.getContext(), 6f);
                            scanBar.animator = ValueAnimator.ofInt(scanBar.barHeight + offset, -offset);
                            scanBar.animator.setDuration(3000L);
                            scanBar.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            scanBar.animator.addListener(scanBar.animatorListener);
                            scanBar.animator.start();
                        }
                    }
                    break;
                case 4:
                    if (skipRestart) {
                        skipRestart = false;
                        return;
                    }else{
                        return;
                    }
                default:
            }
        }
    }

    /**
     * Receives the downward animator's callbacks: its end posts message 1 again while scanning is
     * false or skipRestart is set, which closes the up-and-down loop, and its start posts message
     * 4, which clears skipRestart.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if ((skipRestart || !scanning) && handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
        @Override
        public void onAnimationStart(Animator animation) {
            if (null != handler) {
                handler.sendEmptyMessage(4);
            }
            if (handler != null) {
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Stores the fraction on the scan bar and redraws it; does nothing before onGlobalLayout has
     * created the bar.
     */
    public void setRate(float f) {
        if (null != scanBar) {
            scanBar.fraction = f;
            scanBar.invalidate();
        }
    }
    public FastScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FastScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public FastScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

}

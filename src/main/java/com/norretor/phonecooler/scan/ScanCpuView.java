package com.norretor.phonecooler.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.norretor.commons.util.DimenUtil;
import com.norretor.phonecooler.R;

/**
 * Custom View showing scanning/cooling animation for CPU.
 *
 * Draws phone/CPU image with animated positions.
 */
public class ScanCpuView extends View {
    /**
     * Most layout fields and both paints are static and shared by every instance. Each constructor
     * replaces the paints, and each onSizeChanged overwrites the sizes for all views.
     */
    private static Paint whitePaint;
    private static Paint normalPaint;


    private Context context;
    /** Phone image bitmap object (can be normal or heat) */
    private Bitmap phoneBitmap;
    /** Circuit image bitmap object (can be normal or heat) */
    private Bitmap circuitBitmap;
    /** Scan line image bitmap object */
    private Bitmap scanRayBitmap;

    /** Heat phone image bitmap object */
    private Bitmap heatPhoneBitmap;
    /** Heat circuit image bitmap object */
    private Bitmap heatCircuitBitmap;
    /** Heat scan line image bitmap object */
    private Bitmap heatScanRayBitmap;

    /** Current Y position of scan line  */
    private float scanY;
    /**
     * X coordinate of scan line
     */
    private static int scanLineX;
    /**
     * Width of phone picture
     */
    private static int phoneWidth;
    /** Height of phone  */
    private static int phoneHeight;
    /** Height of scan line */
    private static float scanRayHeight;
    /** Current angle (0-360 degrees) */
    private float angle;
    /** Start y of scan line wave */
    private static float scanStartY;
    /** Vertical movement range of scan line */
    private static float swingAmplitude;
    /**
     * Bottom of the CPU area
     */
    private static int cpuBottom;

    /** Whether the scan line is drawn */
    private boolean showScanRay;
    /** Normal phase toggle */
    private boolean normal = true;
    /** To know whether transition is happened or not */
    private boolean transitioning = false;
    /** Duration of heat transition */
    private static final long COOLING_DURATION = 3000;
    /** Animator for heat transition */
    private ValueAnimator coolingAnimator;
    private Matrix matrix = new Matrix();
    /** Alpha value for heat transition */
    private float heatAlpha = 1;
    /** Whether heat transition is running */
    private boolean heatPhase;
    /** Left position of ring bounds */
    private float ringLeft;
    /**
     * Top position of ring bounds
     */
    private static float ringTop;
    /**
     * Right position of ring bounds
     */
    private static float ringRight;
    /**
     * Bottom position of ring bounds
     */
    private static float ringBottom;
    /** Center X coordinate */
    private float centerX;
    /** Center Y coordinate */
    private float centerY;
    /** A third of the radius */
    private static float ringSpacing;
    /** ringSpacing divided by 1.5 */
    private static float ringThickness;
    /** Diameter of animation area */
    private static float diameter;
    /** Radius of animation area */
    private static float radius;

    /** Reusable RectF for drawing */
    private static RectF tempRect = new RectF();
    /** Line width in pixels */
    private static float lineWidthPx;
    /** Half of line width for centering */
    private float halfLineWidth;
    /** Line offset */
    private float lineOffset;
    /** Left position of phone bounds */
    private static float phoneLeft;
    /** Top position of phone bounds */
    private static float phoneTop;
    /**
     * Right position of phone bounds
     */
    private static float phoneRight;
    /**
     * Bottom position of phone bounds
     */
    private static float phoneBottom;
    /** SRC_IN transfer mode */
    private static final PorterDuffXfermode SRC_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /** Destination bounds of the phone bitmap */
    private static RectF phoneRect = new RectF();
    /** Source rect for split drawing */
    private static Rect srcRect = new Rect();
    /** Current animation progress (0.0 to 1.0) */
    private static float animationProgress;
    /** 3dp in pixels */
    private static int strokeWidthPx;
    private float scanOffset;
    /** Base RectF for ring calculations */
    private static RectF ringRect;
    /** Copy of ringRect */
    private static RectF ringRectCopy;
    private boolean ready = true;

    public ScanCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Initializes paint objects
     */
    private void init(Context context) {
        this.context = context;
        // Initialize Paints
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        // Enable hardware acceleration for this view
        showScanRay = false;
        setLayerType(LAYER_TYPE_HARDWARE, null);
        // Initialize rect objects
        ringRect = new RectF(0, 0, 0, 0);
        ringRectCopy = new RectF(0, 0, 0, 0);
        phoneRect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutSizes(w, h);
        // A tiny progress gives angle 0.0036 degrees, inside the first wave with cos about 1. This
        // puts scanY near scanStartY + 2 * swingAmplitude before the animation starts.
        updatePosition(0.00001f);
    }

    private void layoutSizes(int w, int h) {
        centerX = w / 2f;
        centerY = h / 2f;
        // The radius is 40% of the height. For h = 500: centerY 250, radius 200, diameter 400.
        radius = centerY - (h / 10f);
        diameter = radius * 2;
        int circleLeft = (int) (centerX - radius);

        // Ring bounds around the center
        ringTop = centerY - radius;
        ringRight = centerX + radius;
        ringBottom = centerY + radius;
        // For radius 200: spacing 66.7 and thickness 44.4.
        ringSpacing = radius / 3f;
        ringThickness = ringSpacing / 1.5f;

        // Phone image dimensions
        phoneWidth = (int) (getCircuitBitmap().getWidth());
        phoneHeight = (int) (getCircuitBitmap().getHeight());
        // phoneWidth / 2 is integer division, so a 101 px bitmap yields a rect 100 px wide.
        phoneLeft = centerX - (phoneWidth / 2);
        phoneTop = centerY - (phoneHeight / 2);
        phoneRight = centerX + (phoneWidth / 2);
        phoneBottom = centerY + (phoneHeight / 2);
        // For phoneHeight 300 and phoneTop 100: cpuBottom = 352.
        cpuBottom = (int) (phoneHeight * 0.84f + phoneTop);
        strokeWidthPx = DimenUtil.dpToPx(context, 3.0f);
        lineWidthPx = DimenUtil.dpToPx(context, 1.0f);

        // Scan line height
        scanRayHeight = getScanRayBitmap().getHeight();
        scanLineHeight = scanRayHeight;
        // Half of the line width
        halfLineWidth = lineWidthPx / 2f;
        lineOffset = halfLineWidth;
        // Set ring rectangle
        ringRect.set(circleLeft, ringTop, ringRight, ringBottom);
        ringRectCopy.set(circleLeft, ringTop, ringRight, ringBottom);

        phoneRect.set(phoneLeft, phoneTop, phoneRight, phoneBottom);
        scanOffset = 0;
        ringLeft = circleLeft;

        // Calculate Y movement range based on phone size and line size
        // Scan line uses 84% of phone height + line height
        int scanLineRelativeHeight = phoneHeight;
        // For phoneHeight 300 and a 20 px line: (252 + 20) / 2 = 136, and scanStartY = phoneTop -
        // 10 + 18 = phoneTop + 8. scanY then moves between scanStartY and scanStartY + 272.
        swingAmplitude = (scanLineRelativeHeight * 0.84f + scanLineHeight) / 2f;
        // Start Y: top of phone minus half line height, plus 6% of phone height
        scanStartY = phoneTop - scanLineHeight / 2f + (phoneHeight * 0.06f);

        // X position: centred on the view, as the phone is
        scanLineX = (w - getScanRayBitmap().getWidth()) / 2;

        // Load bitmaps
        preloadBitmaps();
    }

    /**
     * The getters decode only on first use; later calls return the cached bitmap.
     */
    private void preloadBitmaps() {
        getPhoneBitmap();
        getCircuitBitmap();
        getCircuitBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
    }

    private void drawFrame(Canvas canvas) {
        // The heat layer is drawn first at heatA and the normal layer on top at normalA. For
        // heatAlpha 0.25: 63 and 191. coolingAnimator never invalidates, so the fade advances only
        // on frames requested by the scan animator.
        if (heatPhase) {
            // Cross-fade between normal and heat bitmaps
            final int heatA = (int) (255 * heatAlpha);
            final int normalA = (int) ((1 - heatAlpha) * 255);

            // Heat phone and circuit
            normalPaint.setAlpha(heatA);

            drawSplitBitmap(canvas, heatPhoneBitmap, heatCircuitBitmap, normalPaint);

            // Normal phone and circuit
            normalPaint.setAlpha(normalA);

            drawSplitBitmap(canvas, phoneBitmap, circuitBitmap, normalPaint);

            // Heat scan line
            normalPaint.setAlpha(heatA);
            drawScanLine(canvas, heatScanRayBitmap, normalPaint);

            // Normal scan line
            normalPaint.setAlpha(normalA);
            drawScanLine(canvas, scanRayBitmap, normalPaint);

        } else {
            // Normal phase — full alpha
            drawSplitBitmap(canvas, phoneBitmap, circuitBitmap, null);
            drawScanLine(canvas, scanRayBitmap, null);
        }

    }

    private Bitmap getCircuitBitmap() {
        if (circuitBitmap == null)
            circuitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pcl_ic_scan_cpu_circuit_cool);
        return circuitBitmap;
    }

    private Bitmap getPhoneBitmap() {
        if (phoneBitmap == null)
            phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pcl_ic_scan_cpu_cool);
        return phoneBitmap;
    }

    /**
     * Draws scan line at current position
     * Hides line once animation reaches 98% completion
     * @param canvas Canvas to draw on
     */
    private void drawScanLine(Canvas canvas, Bitmap bitmap, Paint paint) {
        if (showScanRay && animationProgress < 0.98f)
            canvas.drawBitmap(bitmap, scanLineX, scanY - scanRayHeight / 2f, paint);
    }

    /**
     * Draws the phone bitmap above scanY and the circuit bitmap below it.
     */
    private void drawSplitBitmap(Canvas canvas, Bitmap phoneBmp, Bitmap circuitBmp, Paint paint) {
        // Outside the heat phase the heat slots are null, so that layer is skipped.
        if (phoneBmp == null || circuitBmp == null) return;

        // Scan line below the phone: draw whole phone bitmap
        if (scanY >= phoneBottom) {
            canvas.drawBitmap(phoneBmp, null, phoneRect, paint);
            return;
        }

        // Scan line above the phone: draw whole circuit bitmap
        if (scanY <= phoneTop) {
            canvas.drawBitmap(circuitBmp, null, phoneRect, paint);
            return;
        }

        // Top part (above scan line) - phone bitmap
        int splitY = (int) (scanY - phoneTop);
        int bmpW = phoneBmp.getWidth();
        int bmpH = phoneBmp.getHeight();

        srcRect.set(0, 0, bmpW, splitY);
        tempRect.set(phoneLeft, phoneTop, phoneRight, scanY);
        canvas.drawBitmap(phoneBmp, srcRect, tempRect, paint);

        // Bottom part (below scan line) - circuit bitmap
        srcRect.set(0, splitY, bmpW, bmpH);
        tempRect.set(phoneLeft, scanY, phoneRight, phoneBottom);
        canvas.drawBitmap(circuitBmp, srcRect, tempRect, paint);
    }

    private Bitmap getScanRayBitmap() {
        if (scanRayBitmap == null)
            scanRayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pcl_ic_scan_line_cool);

        return scanRayBitmap;
    }


    public void startAnimation(final AnimatorListenerAdapter listener) {
        ValueAnimator scanAnimator = ValueAnimator.ofFloat(0, 1);
        // With the 600 ms delay, the scan ends about 4600 ms after start().
        scanAnimator.setDuration(4000);
        scanAnimator.setStartDelay(600);
        BezierInterpolator interpolator = new BezierInterpolator(0.58f, 0.8f, 0.74f, 0.8f);
        scanAnimator.setInterpolator(interpolator);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stored statically so drawScanLine can hide the line past 0.98.
                animationProgress = (float) animation.getAnimatedValue();
                updatePosition(animationProgress);
                postInvalidate();
            }
        });

        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller hears of the end first. end() then jumps the heat fade to its final
                // value and fires its end listener, so the heat bitmaps are promoted.
                listener.onAnimationEnd(animation);
                // Stop the heat transition if it is still running
                if (coolingAnimator != null && coolingAnimator.isRunning())
                    coolingAnimator.end();

            }
        });

        scanAnimator.start();
    }


    /**
     * Updates scan line Y position based on current angle
     * Creates a vertical wave motion using cosine function
     */
    private void updatePosition(float f) {
        // angle = progress * 360. Waves run over 0-60, 75-165, 195-300 and 300-355. In the gaps,
        // such as 180 at progress 0.5, scanY keeps its last value and the line pauses.
        angle = f * 360;

        // 0 - 60 degrees: first wave
        if (angle >= 0 && angle <= 60) {
            // Map 0-60 to 0-180 for cosine curve
            float phase = (angle / 60f) * 180f;
            // Phase 0 to 180 takes cos from 1 to -1, moving scanY from scanStartY + 2A up to
            // scanStartY.
            scanY = (float) Math.cos(Math.toRadians(phase)) * swingAmplitude +
                    (scanStartY + swingAmplitude);
        }
        // 75 - 165 degrees: second wave
        else if (angle >= 75 && angle <= 165) {
            // Map 75-165 to 0-180 for cosine curve (negative wave)
            float phase = ((angle - 75) / 90f) * 180f;
            // Inverted cosine: scanY moves from scanStartY down to scanStartY + 2A.
            scanY = scanStartY + swingAmplitude -
                    (float) Math.cos(Math.toRadians(phase)) * swingAmplitude;
        }
        // 195 - 300 degrees: third wave
        else if (angle >= 195 && angle <= 300) {
            // Map 195-300 to 0-45 for cosine curve
            float phase = ((angle - 195) / 105f) * 45f;
            // Phase 0 to 45 only: scanY goes from scanStartY + 2A to about scanStartY + 1.707A.
            scanY = (float) Math.cos(Math.toRadians(phase)) * swingAmplitude +
                    (scanStartY + swingAmplitude);
        }
        // 300 - 355 degrees: final wave
        else if (angle > 300 && angle <= 355) {
            // Map 300-355 to 45-180 for cosine curve
            float baseY = scanStartY + swingAmplitude;
            // Continues from 45 degrees, so there is no jump at 300. The line ends at 180, at
            // scanStartY.
            float phase = ((angle - 300) / 55f) * 135f + 45f;
            scanY = (float) Math.cos(Math.toRadians(phase)) * swingAmplitude +
                    baseY;
        }
    }

    public void setNormal(boolean normal) {
        // Only a change of value counts, and only a change to false starts the heat cross-fade.
        this.transitioning = normal != this.normal;
        this.normal = normal;
        if (!this.normal && transitioning)
            startHeatTransition();
    }

    private void startHeatTransition() {
        // Each call replaces the animator held in coolingAnimator.
        coolingAnimator = ValueAnimator.ofFloat(0f, 1f);
        coolingAnimator.setDuration(COOLING_DURATION);
        coolingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heatAlpha = (float) animation.getAnimatedValue();
            }
        });
        coolingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cross-fade finished — promote heat bitmaps to primary
                promoteHeatBitmaps();
                heatPhase = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Load heat bitmaps and begin cross-fade
                loadHeatBitmaps();
                heatPhase = true;
            }
        });
        coolingAnimator.start();
    }

    /**
     * Loads heat bitmaps into the heat slots for the cross-fade.
     */
    private void loadHeatBitmaps(){
        heatPhoneBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.pcl_ic_scan_cpu_heat);
        heatCircuitBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.pcl_ic_scan_cpu_circuit_heat);
        heatScanRayBitmap  = BitmapFactory.decodeResource(getResources(),
                R.drawable.pcl_ic_scan_line_heat);
    }

    private void promoteHeatBitmaps() {
        // Move heat bitmaps into primary slots and leave heat slots null
        phoneBitmap = heatPhoneBitmap;
        circuitBitmap = heatCircuitBitmap;
        scanRayBitmap = heatScanRayBitmap;

        heatPhoneBitmap  = null;
        heatCircuitBitmap = null;
        heatScanRayBitmap  = null;
    }


    // ─── Bezier Interpolator ───────────────────────────────────

    /** Copy of the scan line height */
    private static float scanLineHeight;


    /**
     * Custom cubic bezier interpolator.
     * Uses control points to create smooth easing curve.
     */
    class BezierInterpolator implements Interpolator {
        private final PointF cp1 = new PointF();
        private final PointF cp2 = new PointF();
        private int cacheIndex = 0;

        public BezierInterpolator(float x1, float y1, float x2, float y2) {
            cp1.x = x1;
            cp1.y = y1;
            cp2.x = x2;
            cp2.y = y2;
        }

        @Override
        public float getInterpolation(float time) {
            double total = 1024D;
            double result = 1D;
            // The search resumes from the last match and assumes time never decreases between
            // calls. If time goes back, the cached step is returned.
            int i = cacheIndex;
            // 1024 steps of t, so the result is quantised to 1/1024. If no step reaches time,
            // result stays 1.
            for(; i < total; i++){
                double increment = i / total;
                // With both x controls in [0,1] (0.58 and 0.74 here), x rises with t, so the first
                // match is the right one.
                double value = cubicBezier(increment, 0, cp1.x, cp2.x, 1);
                if(value >= time){
                    result = increment;
                    cacheIndex = i;
                    break;
                }
            }
            double value = cubicBezier(result, 0, cp1.y, cp2.y, 1);
            // Snaps to 1 near the end and resets the cache, so the next run starts its search from
            // 0.
            if (value > 0.999) {
                value = 1D;
                cacheIndex = 0;
            }
            return (float) value;
        }

        /**
         * Cubic bezier formula
         * @param t time 0 to 1
         * @param p0 start point
         * @param p1 first control point
         * @param p2 second control point
         * @param p3 end point
         * @return interpolated value at time t
         */
        private double cubicBezier(double t, double p0, double p1, double p2, double p3) {
            double u = 1 - t;
            // Bernstein form: u^3 p0 + 3u^2 t p1 + 3u t^2 p2 + t^3 p3.
            return u * 3 * Math.pow(t, 2) * p2
                    + (Math.pow(u, 3) * p0 + Math.pow(u, 2) * 3 * t * p1)
                    + Math.pow(t, 3) * p3;
        }
    }
}

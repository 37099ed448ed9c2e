/*
 * A FrameLayout base that gives subclasses the screen density, a white anti-aliased paint and the
 * size from its latest measure pass. Subclasses use these to scale dimensions and to place drawing
 * around the view's center.
 */
package com.norretor.wifibooster.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class DensityFrameLayout extends FrameLayout {

    protected float density;
    protected float measuredWidth, measuredHeight;
    protected Paint paint;

    public DensityFrameLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Density comes from the default display's metrics as reported by the window manager, read
        // once at construction.
        windowManager.getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Read only after super.onMeasure, because that call sets the measured size; subclasses
        // use these fields instead of querying the size again.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }


    public DensityFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public DensityFrameLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

}

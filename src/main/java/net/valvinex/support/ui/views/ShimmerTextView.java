/*
 * Draws its text with a horizontal gradient shader whose bright middle is translated across the
 * view. setShimmerOffset stores the position and requests a redraw. onDraw builds the gradient
 * lazily from the current text colour and shifts it. A size change drops the gradient so the next
 * draw rebuilds it for the new width. Until the first offset arrives, the text draws normally.
 */
package net.valvinex.support.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose text carries a light band that ShimmerAnimator moves across it.
 */
public class ShimmerTextView extends AppCompatTextView {
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private float offset;
    private boolean shimmering;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the band to the given x offset in pixels, from 0 (left of the text) to twice the width.
     */
    void setShimmerOffset(float offset) {
        this.offset = offset;
        this.shimmering = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering && getWidth() > 0) {
            if (gradient == null) {
                int base = getCurrentTextColor();
                // The gradient spans -width to 0, so its white middle sits at -width/2, and
                // translating by the offset moves it to offset - width/2. With width 200, offset 0
                // hides the band at x -100, offset 200 centres it at x 100, and offset 400 pushes
                // it out at x 300. CLAMP paints everything outside the span in the base colour.
                gradient = new LinearGradient(-getWidth(), 0, 0, 0,
                        new int[]{base, Color.WHITE, base}, new float[]{0f, 0.5f, 1f},
                        Shader.TileMode.CLAMP);
                getPaint().setShader(gradient);
            }
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
        }
        super.onDraw(canvas);
    }
}

/*
 * A text view that renders in a font from TypefaceLoader and can show left, top, right and bottom
 * drawables named by resource attributes, all tinted with one optional color. Construction goes
 * through the base constructor, then initAttributes. That method stores the applied font, reads
 * the drawable ids and tint, then loads, tints and installs each drawable. getTypeface answers
 * with the stored font when one was loaded.
 */
package com.fendaren.helvetica.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fendaren.helvetica.R;

public class HelveticaTextView extends AppCompatTextView {

    private Typeface typeface;

    private boolean hasTint;

    public HelveticaTextView(Context context) {
        // With null attrs, TypefaceLoader falls back to index 0 and no drawable attributes are
        // read.
        this(context, null);
    }

    public HelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The font is loaded only outside the layout editor preview. In the preview the field
        // stays null and getTypeface uses the base class.
        if (!isInEditMode()) {
            typeface = TypefaceLoader.applyTypeface(this, context, attrs);
        }

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.helvetica_vectorView);

            int leftId = ta.getResourceId(R.styleable.helvetica_vectorView_drawableLeft, 0);
            int topId = ta.getResourceId(R.styleable.helvetica_vectorView_drawableTop, 0);
            int rightId = ta.getResourceId(R.styleable.helvetica_vectorView_drawableRight, 0);
            int bottomId = ta.getResourceId(R.styleable.helvetica_vectorView_drawableBottom, 0);

            // hasTint records whether a tint was given
            hasTint = ta.hasValue(R.styleable.helvetica_vectorView_drawableTint);
            // Read even when absent, because hasTint alone decides whether applyTint uses it.
            int tint = ta.getColor(R.styleable.helvetica_vectorView_drawableTint, -1);

            ta.recycle();

            Drawable left = null, top = null, right = null, bottom = null;

            // A zero id means the attribute was not set, so that side stays null.
            if (leftId != 0) {
                left = loadDrawable(leftId);
                applyTint(left, tint);
            }

            if (topId != 0) {
                top = loadDrawable(topId);
                applyTint(top, tint);
            }

            if (rightId != 0) {
                right = loadDrawable(rightId);
                applyTint(right, tint);
            }

            if (bottomId != 0) {
                bottom = loadDrawable(bottomId);
                applyTint(bottom, tint);
            }

            // With no drawable loaded, the call is skipped and compound drawables from the base
            // constructor are left alone.
            if (left != null || top != null || right != null || bottom != null) {
                setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
        }
    }

    private Drawable loadDrawable(int resId) {
        Drawable d = AppCompatDrawableManager.get().getDrawable(getContext(), resId);
        // The mutated wrapper owns its state, so a tint applied here stays on this view's copy of
        // the resource.
        return DrawableCompat.wrap(d).mutate();
    }

    private void applyTint(Drawable drawable, int color) {
        if (!hasTint) {
            return;
        }
        DrawableCompat.setTint(drawable, color);
    }

    @Override
    public Typeface getTypeface() {
        return typeface != null ? typeface : super.getTypeface();
    }
}

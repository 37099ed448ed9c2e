/*
 * Loads Helvetica Neue font files from the app assets by a numeric index and keeps each loaded
 * Typeface in a static cache shared by all callers. It applies the font to TextView-based widgets.
 * applyTypeface reads the index from the helvetica_typeface attribute. getCachedTypeface returns
 * the cached font or builds it with createTypeface on first request, and setViewTypeface installs
 * it with anti-aliasing flags.
 */
package com.fendaren.helvetica.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import com.fendaren.helvetica.R;

public final class TypefaceLoader {

    /**
     * Keyed by typeface index and held for the life of the process, so after the first successful
     * load an index is served from memory.
     */
    private static final SparseArray<Typeface> typefaceCache = new SparseArray<>(32);

    /**
     * Example: the first call with 1 loads helveticaneuebold.ttf and stores it, and later calls
     * with 1 return that same instance. An unknown index throws before anything is stored.
     */
    public static Typeface getCachedTypeface(Context context, int typefaceIndex) {
        Typeface typeface = typefaceCache.get(typefaceIndex);
        if (typeface == null) {
            typeface = createTypeface(context, typefaceIndex);
            typefaceCache.put(typefaceIndex, typeface);
        }
        return typeface;
    }

    // Maps the typeface attribute value to a font file in assets
    private static Typeface createTypeface(Context context, int typefaceIndex) {
        String fontPath;
        // Indices 0 to 6 are accepted; any other value throws IllegalArgumentException.
        switch (typefaceIndex) {
            case 0: fontPath = "fonts/helveticaneue.ttf"; break;
            case 1: fontPath = "fonts/helveticaneuebold.ttf"; break;
            case 2: fontPath = "fonts/helveticaneuecondensedblack.ttf"; break;
            case 3: fontPath = "fonts/helveticaneuecondensedbold.ttf"; break;
            case 4: fontPath = "fonts/helveticaneuelight.ttf"; break;
            case 5: fontPath = "fonts/helveticaneuemedium.ttf"; break;
            case 6: fontPath = "fonts/helveticaneueultralight.ttf"; break;
            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceIndex);
        }
        Log.d("ContentValues", "createTypeface: "+fontPath);
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    private static Typeface getTypefaceFromAttrs(Context context, TypedArray ta) {
        // An absent attribute yields 0, which is the regular helveticaneue.ttf.
        int typefaceIndex = ta.getInt(R.styleable.HelveticaTextView_helvetica_typeface, 0);
        return getCachedTypeface(context, typefaceIndex);
    }

    public static Typeface applyTypeface(TextView view, Context context, AttributeSet attrs) {
        Typeface typeface;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HelveticaTextView);
            // finally recycles the array even when createTypeface throws for an unknown index.
            try {
                typeface = getTypefaceFromAttrs(context, ta);
            } finally {
                ta.recycle();
            }
        } else {
            typeface = getCachedTypeface(context, 0);
        }
        setViewTypeface(view, typeface);
        // Returned so each widget can keep the font for its getTypeface override.
        return typeface;
    }

    private static void setViewTypeface(TextView view, Typeface typeface) {
        // The flags are ORed onto the current ones, so flags already set on the view are kept.
        view.setPaintFlags(view.getPaintFlags()
                | Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);
        view.setTypeface(typeface);
    }
}

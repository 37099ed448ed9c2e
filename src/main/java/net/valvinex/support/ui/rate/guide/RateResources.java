/*
 * Resolves resource ids at run time from their names, always in the application's own package, so
 * the rate-guide code needs no compile-time references. Each typed getter goes through
 * getIdentifier with a fixed resource type. The styleable lookup reads the generated R class by
 * reflection.
 */
package net.valvinex.support.ui.rate.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * Looks up the rate resources by name in the app's own package.
 */
public final class RateResources {

    private RateResources() {
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches the name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static String getStringValue(Context context, String name) {
        // An unknown name yields id 0, which getString rejects with an exception rather than
        // returning null.
        return context.getString(getStringId(context, name));
    }

    public static int getColor(Context context, String name) {
        return ContextCompat.getColor(context, getId(context, name, "color"));
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getId(context, name, "drawable");
        // Unlike the other getters, a missing drawable is reported as null instead of passing id 0
        // on.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    /**
     * Reads the styleable array of that name from the app's R; null when there is none.
     */
    public static TypedArray obtainStyledAttributes(Context context, String name, AttributeSet attrs) {
        try {
            // Styleable arrays exist only as fields of the generated R class, so the int array is
            // read from its nested R$styleable class. Any failure, such as an absent class or
            // field or a wrong type, ends in null.
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            int[] array = (int[]) styleable.getField(name).get(null);
            return context.obtainStyledAttributes(attrs, array);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Resolves the host app's resources by name at runtime through Resources.getIdentifier, using the
 * context's package, so library code can reach layouts, ids, colors, dimens and drawables without
 * compile-time R fields. Unknown names yield 0, which the int-returning methods pass back to
 * callers unchecked.
 */
package app.alvitia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class ResourceUtil {

    public static int getDrawableRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getColorRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * Unlike the other lookups this resolves the text itself; an unknown name gives id 0, and
     * getString then throws Resources.NotFoundException.
     */
    public static String getStringRes(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static int getDimenRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int getPlaceholderIconRes(Context context) {
        return getDrawableRes(context, "cp_vector_placeholder_icon");
    }

    public static int getPlaceholderBannerRes(Context context) {
        return getDrawableRes(context, "cp_vector_placeholder_banner");
    }

    // Looks up the styleable attribute array of the host app's R class by name
    public static TypedArray obtainStyleable(Context context, String objectName, AttributeSet attributeSet, int defStyleAttr) {
        // The styleable int array is matched by exact field name, and a positive defStyleAttr is
        // applied with no default style resource. Null is returned when the class or field is
        // missing or when anything throws, so callers must handle null.
        try {
            Class styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields = styleable.getFields();
            for (Field field : fields) {
                if (field.getName().equals(objectName)) {
                    int[] attrs = (int[]) field.get(null);
                    if (defStyleAttr > 0) {
                        return context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0);
                    } else {
                        return context.obtainStyledAttributes(attributeSet, attrs);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}

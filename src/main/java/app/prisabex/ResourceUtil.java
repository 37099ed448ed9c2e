/*
 * Static helpers that turn resource names into ids in the app's own package and read colors,
 * dimensions and styleable attributes. On failure they print the stack trace and return a fallback
 * value instead of throwing.
 */
package app.prisabex;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class ResourceUtil {

	public static int getColor(Context context, int id) {
		try {
			// Any failing lookup, such as an unknown id, returns -1 instead of a color.
			return ContextCompat.getColor(context, id);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}

	private static int getResourceId(Context context, String id, String type) {
		try {
			String packageName = context.getPackageName();
			Resources resources = context.getResources();
			// getIdentifier returns 0 when no resource has that name and type; -1 comes back only
			// if the lookup itself throws.
			int identifier = resources.getIdentifier(id, type, packageName);
			return identifier;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static int getId(Context context, String id) {
		return getResourceId(context, id, "id");
	}

	// Looks up the styleable array by field name in the app's R class.
	public static TypedArray obtainStyleable(Context context, String name,
			AttributeSet attributeSet, int style) {
		// Stays null if no styleable field matches the name or reflection fails, so callers must
		// handle a null result.
		TypedArray types = null;

		try {
			Class<?> styleable = Class.forName(context.getPackageName()
					+ ".R$styleable");

			Field[] field = styleable.getFields();

			for (Field item : field) {
				if (item.getName().equals(name)) {

					int[] attr = (int[]) item.get(null);
					// A positive style is passed as the default style attribute, with no default
					// style resource; otherwise only the attribute set is resolved.
					if (style > 0) {
						types = context.obtainStyledAttributes(attributeSet,
								attr, style, 0);
					} else {
						types = context
								.obtainStyledAttributes(attributeSet, attr);
					}

					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return types;
	}

	public static float getDimension2(Context context, int id) {
		try {
			// Returns the dimension converted to pixels as a float. An unknown id, including 0
			// from a failed name lookup, yields -1.
			return context.getResources().getDimension(id);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static int getLayoutId(Context context, String id) {
		return getResourceId(context, id, "layout");
	}

	public static int getColorId(Context context, String id) {
		return getResourceId(context, id, "color");
	}

	public static int getDimenId(Context context, String id) {
		return getResourceId(context, id, "dimen");
	}

	public static int getColorByName(Context context, String name) {
		// An unknown name resolves to id 0, which makes getColor fail and return -1.
		return getColor(context, getColorId(context, name));
	}

	public static float getDimensionByName(Context context, String name) {
		return getDimension2(context, getDimenId(context, name));
	}
}

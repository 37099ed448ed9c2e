/*
 * Resolves resource ids by name through reflection on this package's generated R inner classes,
 * and checks whether an id maps to a real resource.
 */
package net.valvinex.common.internal.consent;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

final class ConsentResources {
    // Reads a generated resource id from the given R inner class by field name
    public static int getResourceId(Class R, String name) throws IllegalAccessException, NoSuchFieldException {
        // getField finds only public fields, and an unknown name throws NoSuchFieldException.
        // Resource ids are static fields, so getInt takes null.
        Field f = R.getField(name);
        if (!f.isAccessible()) f.setAccessible(true);
        return f.getInt(null);
    }

    public static int getLayoutId(String name) throws IllegalAccessException, NoSuchFieldException {
        return getResourceId(R.layout.class, name);
    }

    public static int getViewId(String name) throws IllegalAccessException, NoSuchFieldException {
        return getResourceId(R.id.class, name);
    }

    public static int getStringId(String name) throws IllegalAccessException, NoSuchFieldException {
        return getResourceId(R.string.class, name);
    }

    public static int getColorId(String name) throws IllegalAccessException, NoSuchFieldException {
        return getResourceId(R.color.class, name);
    }

    /**
     * getResourceName throws NotFoundException for an unknown id, so a -1 from a failed lookup
     * yields false.
     */
    public static boolean hasResourceName(Context context, int id) {
        boolean hasId = true;
        try {
            String resName = context.getResources().getResourceName(id);
            if (resName == null) hasId = false;
        } catch (Resources.NotFoundException e) {
            hasId = false;
        }
        return hasId;
    }
}

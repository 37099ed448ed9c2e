/*
 * Looks up resource ids by name in the app's own package at runtime, with one helper per resource
 * type. This lets other classes address layouts, styles, colors and strings by their string names.
 */
package net.valvinex.support.ui;

import android.content.Context;

class ResourceHelper {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and every int helper
     * passes that 0 back unchanged.
     */
    static int getIdRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * An unknown name yields id 0, which makes getString throw Resources.NotFoundException rather
     * than return null.
     */
    static String getStringByName(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    static int getLayoutRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    static int getDrawableRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    static int getDimenRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    static int getColorRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    static int getAnimRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    static int getStyleRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}

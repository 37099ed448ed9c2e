/*
 * Looks up resource ids by name in the app's own package at runtime instead of through generated
 * constants; getIdentifier returns 0 for an unknown name.
 */
package valvinex.exitad;

import android.content.Context;

public class ExitResources {
    public static int getId(Context context, String name){
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
     */
    public static String getString(Context context, String name){
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }

    public static int getLayoutId(Context context, String name){
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

/*
 * Maps a numeric exit-screen style (1 to 4) to a layout id looked up by name, with 0 and any other
 * value using exa_activity_style_1.
 */
package valvinex.exitad;

import android.content.Context;

public class ExitActivityStype {

    public @interface ExitActStype {
    }

    static int getActivityLayout(Context context, int style) {
        return ExitResources.getLayoutId(context, style == 1 ? "exa_activity_style_2" :
                (style == 2 ? "exa_activity_style_3" :
                        (style == 3 ? "exa_view_style_4" : (style == 4 ? "exa_activity_style_5" : "exa_activity_style_1"))));
    }

}

/*
 * Looks up a view by id under a given root view.
 */
package garnorex.coolermaster.cpucooler.phonecooler.view;

import android.view.View;

public class ViewUtils {

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}

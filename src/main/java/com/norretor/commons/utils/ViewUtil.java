/*
 * Finds a view by id under the given root, or returns null when none matches.
 */
package com.norretor.commons.utils;

import android.view.View;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}

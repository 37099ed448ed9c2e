/*
 * Single-method callback that is handed a ViewGroup to attach content into.
 */
package com.norretor.gamebooster;

import android.view.ViewGroup;

public interface AdContainerCallback {

    void attachAdTo(ViewGroup viewGroup);
}

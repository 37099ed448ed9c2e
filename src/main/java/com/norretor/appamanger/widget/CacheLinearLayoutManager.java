package com.norretor.appamanger.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out rows beyond the visible area, the given factor times the screen height, so scrolling
 * finds them ready.
 */
public class CacheLinearLayoutManager extends LinearLayoutManager {

    private final int extraSpace;

    public CacheLinearLayoutManager(Context context, float screenFactor) {
        super(context);
        extraSpace = (int) (context.getResources().getDisplayMetrics().heightPixels * screenFactor);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraSpace;
    }
}

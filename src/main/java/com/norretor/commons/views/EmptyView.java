/*
 * A centred TextView for an empty list that uses the app-wide regular typeface when one is set.
 * show and hide switch it between visible and gone.
 */
package com.norretor.commons.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norretor.commons.CommonsManager;

/**
 * The empty state of a list: a centred message, shown or hidden by the list's owner.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Without a CommonsManager instance or a typeface, the text view keeps its default
        // typeface.
        CommonsManager manager = CommonsManager.getInstance();
        if (manager != null) {
            Typeface typeface = manager.getRegularTypeface();
            if (typeface != null) setTypeface(typeface);
        }
    }

    public void setEmptyMessage(String message) {
        setText(message);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, gives its space in the layout back to the other views.
        setVisibility(View.GONE);
    }
}

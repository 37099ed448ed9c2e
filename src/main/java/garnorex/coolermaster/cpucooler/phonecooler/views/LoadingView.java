/*
 * A frame layout with a centred spinner and a centred message text, both built in code, showing
 * one of the two at a time and starting with the spinner. showLoading and showMessage also make
 * the whole view visible again, undoing hideLoading, which leaves the children's own visibility as
 * it was.
 */
package garnorex.coolermaster.cpucooler.phonecooler.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner that can give way to a message (an empty state). hideLoading hides the whole view.
 */
public class LoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        // Both children are centred and wrap their content, so they overlap and visibility alone
        // decides which one is seen.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showMessage(String message) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}

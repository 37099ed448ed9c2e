/*
 * Counts between two integers in the text. animateRange runs a ValueAnimator over the configured
 * duration and sets the text to each value through format, so the format must accept an Integer
 * argument. The chainable setters apply to the next animateRange call, and the listener gets from
 * at the start and to at the end.
 */
package garnorex.coolermaster.cpucooler.phonecooler.views.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts a number from one value to another over the duration, showing each value through the
 * format ("%s" by default), and reports the start and end values to the listener.
 */
public class CountAnimationTextView extends AppCompatTextView {

    private long duration = 1000;
    private String format = "%s";
    private CountAnimationListener listener;
    private ValueAnimator animator;

    public CountAnimationTextView(Context context) {
        super(context);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountAnimationTextView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CountAnimationTextView setFormat(String format) {
        this.format = format;
        return this;
    }

    public CountAnimationTextView setListener(CountAnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void animateRange(int from, int to) {
        // Starting a new range cancels the previous one, so two animators do not both write the
        // text.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        // With the default "%s", the value 42 shows as "42"; a format such as "%d%%" gives "42%".
        animator.addUpdateListener(animation -> setText(String.format(format, animation.getAnimatedValue())));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    // from and to come from this call, but the listener field is read when the
                    // callback fires, so a later setListener takes effect for a running animation.
                    listener.onAnimationStart(from);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(to);
                }
            }
        });
        animator.start();
    }

    public interface CountAnimationListener {
        void onAnimationStart(Object value);

        void onAnimationEnd(Object value);
    }
}

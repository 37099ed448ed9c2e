/*
 * Connects FeedbackActivity to its layout. Five views are looked up by id and stored on the
 * activity, and the toolbar back view and the send button each get a click handler that forwards
 * to onViewClicked. A missing id or wrong type makes construction throw. unbind reverses this and
 * may be called once; a second call throws.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.PlaceHolderView;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity activity;
    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View backView;
    private View sendView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity activity, View view) {
        this.activity = activity;

        activity.tvTitle                   = Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        activity.edError                   = Utils.findRequiredViewAsType(view, R.id.ed_feedback_error, "field 'edError'", EditText.class);
        activity.edDescription             = Utils.findRequiredViewAsType(view, R.id.ed_feedback_description, "field 'edDescription'", EditText.class);
        activity.edAddress                 = Utils.findRequiredViewAsType(view, R.id.ed_feedback_address, "field 'edAddress'", EditText.class);
        activity.holderView                = Utils.findRequiredViewAsType(view, R.id.placeholder_feedback, "field 'holderView'", PlaceHolderView.class);

        View view1 = Utils.findRequiredView(view, R.id.view_toolbar_back, "method 'onViewClicked'");
        this.backView = view1;
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    // The doClick parameter shadows the constructor's root view, so onViewClicked
                    // receives the clicked view and can switch on its id.
                    @Override
                    public void doClick(View view) {
                        activity.onViewClicked(view);
                    }
                });

        // This uses the same handler as the back view; which view fired is known only from the
        // view passed in.
        view1 = Utils.findRequiredView(view, R.id.bt_feedback_send, "method 'onViewClicked'");
        this.sendView = view1;
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        activity.onViewClicked(view);
                    }
                });
    }

    @Override
    public void unbind() {
        FeedbackActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This is nulled first, so a repeated unbind fails the check above.
        this.activity = null;

        activity.tvTitle              = null;
        activity.edError              = null;
        activity.edDescription        = null;
        activity.edAddress            = null;
        activity.holderView           = null;

        // Detaching the listeners drops each view's reference to the activity, which the anonymous
        // listener holds.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
    }
}

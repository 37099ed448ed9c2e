/*
 * Attaches HistoryActivity's calendar view and back icon. The constructor stores the calendar on
 * the activity and routes back-icon clicks to closeHistory, and unbind clears both. unbind throws
 * if the binding was already cleared.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.desai.vatsal.mydynamiccalendar.DynamicCalendar;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class HistoryActivity_ViewBinding implements Unbinder {
    private HistoryActivity activity;
    /**
     * Kept only so unbind can detach its listener.
     */
    private View closeView;

    public HistoryActivity_ViewBinding(final HistoryActivity activity, View view) {
        this.activity = activity;

        activity.dynamicCalendar         = Utils.findRequiredViewAsType(view, R.id.dynamic_calendar, "field 'dynamicCalendar'", DynamicCalendar.class);

        View view1 = Utils.findRequiredView(view, R.id.iv_history_back, "method 'closeHistory'");
        this.closeView = view1;
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // closeHistory is package-private, and it is reachable here because this
                        // class is in the same package.
                        activity.closeHistory();
                    }
                });
    }

    @Override
    public void unbind() {
        HistoryActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.dynamicCalendar    = null;

        // Removing the listener stops the back icon from keeping the activity reachable.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}

/*
 * Binds SettingActivity's title text, three switches and two row containers to views in its
 * layout. The widget, notification and temperature-unit rows each get a debouncing click listener
 * that passes the clicked view to onViewClicked. The constructor fills the activity's fields and
 * keeps each clicked row in this object, and unbind, callable once, nulls the fields, detaches
 * those listeners and throws if called again.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View layoutWidgetView;

    private View layoutNotificationView;

    private View layoutTemperatureUnitView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.chkNotificationSwitcher = Utils.findRequiredViewAsType(source, R.id.chk_notification_switcher, "field 'chkNotificationSwitcher'", CheckBox.class);
        target.chkWidgetSwitcher = Utils.findRequiredViewAsType(source, R.id.chk_widget_switcher, "field 'chkWidgetSwitcher'", CheckBox.class);
        target.chkTempSwitcher = Utils.findRequiredViewAsType(source, R.id.chk_temp_switcher, "field 'chkTempSwitcher'", CheckBox.class);
        // The widget and notification rows are both fields and click targets, so one lookup feeds
        // the cast and the listener; a missing or mistyped view throws IllegalStateException
        // naming both uses.
        view = Utils.findRequiredView(source, R.id.layout_widget, "field 'layoutWidget' and method 'onViewClicked'");
        target.layoutWidget = Utils.castView(view, R.id.layout_widget, "field 'layoutWidget'", ViewGroup.class);
        layoutWidgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets onViewClicked tell the three rows apart by id; the debounce drops
                // a second tap that lands right after the first.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_notification, "field 'layoutNotification' and method 'onViewClicked'");
        target.layoutNotification = Utils.castView(view, R.id.layout_notification, "field 'layoutNotification'", ViewGroup.class);
        layoutNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The temperature row has no field on the activity, so it is only stored here for unbind.
        view = Utils.findRequiredView(source, R.id.layout_temperature_unit, "method 'onViewClicked'");
        layoutTemperatureUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any second unbind fails at the check above instead of
        // touching nulled holders.
        this.target = null;

        target.tvToolbarTitle = null;
        target.chkNotificationSwitcher = null;
        target.chkWidgetSwitcher = null;
        target.chkTempSwitcher = null;
        target.layoutWidget = null;
        target.layoutNotification = null;

        // Detaching listeners drops the references they hold to the activity.
        layoutWidgetView.setOnClickListener(null);
        layoutWidgetView = null;
        layoutNotificationView.setOnClickListener(null);
        layoutNotificationView = null;
        layoutTemperatureUnitView.setOnClickListener(null);
        layoutTemperatureUnitView = null;
    }
}

/*
 * Shows the settings screen with three switches for temperature unit, status notification and
 * notification widget, and keeps them in step with stored preferences. onCreate builds the
 * CoolingRecord first, then initViews attaches this activity as the listener to every switch,
 * fills a key-to-checkbox map and syncs each box from storage. Clicking the notification or widget
 * row toggles its box, and onCheckedChanged persists the change; the widget case also starts or
 * stops StatusNotificationWidgetService. The unit row opens a dialog whose choice is stored
 * directly and mirrored on the box.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.setting;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norretor.phonecooler.CoolingRecord;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.event.TemperatureUnitChangedEvent;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.widget.StatusNotificationWidgetService;
import garnorex.coolermaster.cpucooler.phonecooler.popup.DialogCallback;
import garnorex.coolermaster.cpucooler.phonecooler.popup.DialogTemp;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

  @BindView(R.id.tv_toolbar_title)
  TextView tvToolbarTitle;
  @BindView(R.id.chk_notification_switcher)
  CheckBox chkNotificationSwitcher;
  @BindView(R.id.chk_temp_switcher)
  CheckBox chkTempSwitcher;
  @BindView(R.id.layout_notification)
  ViewGroup layoutNotification;
  @BindView(R.id.chk_widget_switcher)
  CheckBox chkWidgetSwitcher;
  @BindView(R.id.layout_widget)
  ViewGroup layoutWidget;

  /**
   * Keys are the names used by syncCheckBox and toggleCheckBox; a key that was never registered
   * makes both return without doing anything.
   */
  Map<String, CheckBox> checkBoxes = new HashMap<>();

  private DialogTemp dialog;
  /**
   * Holds the Celsius flag; the unit switch shows the opposite, with checked meaning Fahrenheit.
   */
  private CoolingRecord appSettings;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must exist before initViews, because syncCheckBox reads isCelsius from it.
    appSettings = new CoolingRecord(this);
    initViews();
    CommonUtils.setStatusBarColor(this, "#258bf7");

    // On Android O and later the notification options are only offered with usage access
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (hasUsageStatsPermission(this)) {
        layoutWidget.setVisibility(View.VISIBLE);
        layoutNotification.setVisibility(View.VISIBLE);
      } else {
        layoutWidget.setVisibility(View.GONE);
        layoutNotification.setVisibility(View.GONE);
      }
    }
  }

  private boolean hasUsageStatsPermission(Context context) {
    boolean granted = false;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      granted = true;
    } else {
      try {
        AppOpsManager appOps = (AppOpsManager) context
            .getSystemService(Context.APP_OPS_SERVICE);
        // Starts at 0, which is AppOpsManager.MODE_ALLOWED, so a missing AppOpsManager yields
        // true.
        int mode = 0;
        if (appOps != null) {
          mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
              android.os.Process.myUid(), context.getPackageName());
        }
        // MODE_DEFAULT means no explicit app-op decision, so the result falls back to whether
        // PACKAGE_USAGE_STATS itself is held; any mode other than MODE_ALLOWED gives false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
          granted =
              (checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                  == PackageManager.PERMISSION_GRANTED);
        } else {
          granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
      } catch (Exception e) {
        // A failed lookup leaves granted false, which hides both notification rows on O and later.
        e.printStackTrace();
      }
    }
    return granted;
  }


  public void showTempUnitDialog() {
    // Kept in a field so onDestroy can dismiss it; showing again replaces the reference, so only
    // the newest dialog is dismissed there.
    dialog =
        new DialogTemp(this).setTitleRes(R.string.dialog_temp_title)
            .setContentRes(R.string.dialog_temp_content).setCallback(new DialogCallback() {
          // Positive means Fahrenheit, negative means Celsius. In both cases the event is posted
          // after the new unit is stored.
          @Override
          public void onPositive() {
            useFahrenheit();
            EventBus.getDefault().post(new TemperatureUnitChangedEvent());
          }

          @Override
          public void onNegative() {
            useCelsius();
            EventBus.getDefault().post(new TemperatureUnitChangedEvent());
          }
        });
    // Back presses and outside taps don't close it, so the user must pick a unit.
    dialog.setCancelable(false);
    dialog.show();
  }

  private void useCelsius() {
    try {
      // Stores the unit, then unchecks the box; if the box changes, onCheckedChanged writes
      // setCelsius(true) again, so both writes agree.
      appSettings.setCelsius(true);
      chkTempSwitcher.setChecked(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void useFahrenheit() {
    try {
      // Checking the box leads onCheckedChanged to call setCelsius(!true), which is false,
      // matching the stored value.
      appSettings.setCelsius(false);
      chkTempSwitcher.setChecked(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void registerCheckBoxes() {
    checkBoxes.put("temperature_unit", chkTempSwitcher);
    checkBoxes.put("enable_notification", chkNotificationSwitcher);
    checkBoxes.put("enable_notification_widget", chkWidgetSwitcher);
  }

  private void initViews() {
    tvToolbarTitle.setText(getString(R.string.setting_title));
    // Listeners are attached before the sync below, so any box whose stored state differs from its
    // layout default fires onCheckedChanged at startup, writing the value back and, for the widget
    // box, starting the service.
    chkNotificationSwitcher.setOnCheckedChangeListener(this);
    chkTempSwitcher.setOnCheckedChangeListener(this);
    chkWidgetSwitcher.setOnCheckedChangeListener(this);

    // Must run before syncCheckBox, which silently skips unregistered keys.
    registerCheckBoxes();

    syncCheckBox("temperature_unit");
    syncCheckBox("enable_notification");
    syncCheckBox("enable_notification_widget");

    findViewById(R.id.view_toolbar_back).setOnClickListener(this::onBackClicked);
  }

  private void onBackClicked(View view) {
    finish();
  }

  private void toggleCheckBox(String key) {
    CheckBox checkBox = checkBoxes.get(key);
    if (checkBox == null) {
      return;
    }
    // Only flips the box; setChecked triggers onCheckedChanged, which does the persisting.
    checkBox.setChecked(!checkBox.isChecked());
  }

  private void syncCheckBox(String key) {
    CheckBox checkBox = checkBoxes.get(key);
    if (checkBox == null) {
      return;
    }
    if (TextUtils.equals("temperature_unit", key)) {
      // Inverted: isCelsius true leaves the box unchecked, false checks it for Fahrenheit.
      checkBox.setChecked(!appSettings.isCelsius());
    } else if (TextUtils.equals("enable_notification_widget", key)) {
      checkBox.setChecked(AppPreferences.getInstance().isNotificationWidgetEnabled());
    } else if (TextUtils.equals("enable_notification", key)) {
      checkBox.setChecked(AppPreferences.getInstance().isNotificationEnabled());
    } else {
      // Reached only for a registered key without its own branch; it reads a plain boolean
      // preference under that key.
      checkBox.setChecked(AppPreferences.getInstance().getBooleanPref(key));
    }
  }

  @OnClick({R.id.layout_temperature_unit, R.id.layout_notification, R.id.layout_widget})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.layout_temperature_unit:
        showTempUnitDialog();
        break;
      case R.id.layout_notification:
        toggleCheckBox("enable_notification");
        break;
      case R.id.layout_widget:
        toggleCheckBox("enable_notification_widget");
        break;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.chk_notification_switcher:
        AppPreferences.getInstance().setNotificationEnabled(isChecked);
        break;
      case R.id.chk_temp_switcher:
        // Checked means Fahrenheit, so the stored Celsius flag is the negation of isChecked.
        if (appSettings != null) {
          appSettings.setCelsius(!isChecked);
        }
        break;
      case R.id.chk_widget_switcher:
        try {
          Intent intent = StatusNotificationWidgetService.newInstance(this);
          if (isChecked) {
            // From Android O a service started with startForegroundService must call
            // startForeground promptly; earlier versions use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              startForegroundService(intent);
            } else {
              startService(intent);
            }
          } else {
            stopService(intent);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Saved after the try block, so the preference follows the switch even when starting or
        // stopping the service throws.
        AppPreferences.getInstance().setNotificationWidgetEnabled(isChecked);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps a dialog that is still showing from outliving the activity's window.
    if (dialog != null) {
      dialog.dismiss();
    }
    super.onDestroy();
  }
}

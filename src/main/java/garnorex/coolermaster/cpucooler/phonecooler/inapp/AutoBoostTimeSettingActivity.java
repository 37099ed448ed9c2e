/*
 * Lets the user add, edit, switch on or off and delete daily cool-down schedules, each stored by
 * AppDatabase and keyed by its creation timestamp, which also identifies its alarm. The time
 * picker and seven day boxes write into the item held in editing, or into a new item when that is
 * null, and clicking a row loads a saved item into them. Each change saves to or deletes from the
 * database, cancels the old alarm where needed, then onSchedulesChanged broadcasts a refresh to
 * CoolCalendarAlarmReceiver and rebuilds the list.
 */
package garnorex.coolermaster.cpucooler.phonecooler.inapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.services.CoolCalendarAlarmReceiver;
import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.views.CoolCalendarItem;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Daily auto cool-down: edits the CoolCalendarItem schedules (time, days, enabled) kept in
 * AppDatabase. After each change the alarms are set again by CoolCalendarAlarmReceiver.
 */
public class AutoBoostTimeSettingActivity extends BaseActivity {
    /**
     * Day boxes in Calendar.DAY_OF_WEEK order: Sunday is 1.
     */
    private static final int[] DAY_IDS = {R.id.cb_day_1, R.id.cb_day_2, R.id.cb_day_3, R.id.cb_day_4,
            R.id.cb_day_5, R.id.cb_day_6, R.id.cb_day_7};

    private TimePicker timePicker;
    private ViewGroup itemsLayout;
    /**
     * dayBoxes[i] holds the box for day number i + 1, filled in onCreate from DAY_IDS.
     */
    private final CheckBox[] dayBoxes = new CheckBox[7];
    /**
     * The saved schedule being changed, or null when Save adds a new one.
     */
    private CoolCalendarItem editing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_boost_time_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.auto_boost_title);
        findViewById(R.id.view_toolbar_back).setOnClickListener(v -> finish());
        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // getShortWeekdays returns eight entries with index 0 unused, so day number i + 1 picks
        // its name; for i = 0 that is Sunday.
        String[] dayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            dayBoxes[i] = findViewById(DAY_IDS[i]);
            dayBoxes[i].setText(dayNames[i + 1]);
        }
        itemsLayout = findViewById(R.id.layout_cool_calendar_items);
        findViewById(R.id.bt_save_schedule).setOnClickListener(v -> saveSchedule());
        showItems();
    }

    private void saveSchedule() {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Days are stored as 1 to 7, the same numbering that showItems and edit read back.
            if (dayBoxes[i].isChecked()) days.add(i + 1);
        }
        if (days.isEmpty()) {
            Toast.makeText(this, R.string.auto_boost_pick_day, Toast.LENGTH_SHORT).show();
            return;
        }
        CoolCalendarItem item = editing;
        if (item == null) {
            // A new schedule takes the current time in milliseconds as its timestamp, which then
            // stays its key for both the database and its alarm.
            item = new CoolCalendarItem().setTimestamp(System.currentTimeMillis()).setEnabled(true);
        } else {
            // The old alarm is cancelled before the time or days change, so the stale time cannot
            // fire; the refresh broadcast sets the new one.
            new CoolCalendarAlarmReceiver().cancelAlarm(this, item.getTimestamp());
        }
        item.setHour(timePicker.getCurrentHour()).setMinute(timePicker.getCurrentMinute()).setDays(days);
        AppDatabase.getInstance().saveCoolCalendarItem(item);
        // Clearing editing makes the next Save add a new schedule unless a row is clicked again.
        editing = null;
        onSchedulesChanged();
    }

    private void setEnabled(CoolCalendarItem item, boolean enabled) {
        item.setEnabled(enabled);
        AppDatabase.getInstance().saveCoolCalendarItem(item);
        // Only disabling cancels here; enabling relies on the refresh broadcast to set the alarm.
        if (!enabled) new CoolCalendarAlarmReceiver().cancelAlarm(this, item.getTimestamp());
        onSchedulesChanged();
    }

    private void delete(CoolCalendarItem item) {
        AppDatabase.getInstance().deleteCoolCalendarItem(item.getTimestamp());
        new CoolCalendarAlarmReceiver().cancelAlarm(this, item.getTimestamp());
        // Without this, a later Save would write the deleted schedule back under its old
        // timestamp.
        if (editing != null && editing.getTimestamp() == item.getTimestamp()) editing = null;
        onSchedulesChanged();
    }

    /**
     * Shows a saved schedule in the editor, so Save changes it instead of adding one.
     */
    private void edit(CoolCalendarItem item) {
        editing = item;
        timePicker.setCurrentHour(item.getHour());
        timePicker.setCurrentMinute(item.getMinute());
        for (int i = 0; i < 7; i++) {
            dayBoxes[i].setChecked(item.getDays().contains(i + 1));
        }
    }

    private void onSchedulesChanged() {
        // An explicit intent to the receiver with the refresh action, the same broadcast
        // StartupReceiver sends after a reboot.
        sendBroadcast(new Intent(this, CoolCalendarAlarmReceiver.class)
                .setAction(CoolCalendarAlarmReceiver.ACTION_REFRESH_COOL_CALENDAR));
        showItems();
    }

    private void showItems() {
        // Rows are rebuilt from the database on each call, so the items captured by the listeners
        // below are the freshly loaded ones.
        itemsLayout.removeAllViews();
        String[] dayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final CoolCalendarItem item : AppDatabase.getInstance().getAllCoolCalendarItems()) {
            View row = inflater.inflate(R.layout.item_cool_calendar, itemsLayout, false);
            StringBuilder days = new StringBuilder();
            for (int day : item.getDays()) {
                // A schedule for days 2 and 4 reads, for example, "Mon Wed" in an English locale
                // once the trailing space is trimmed.
                days.append(dayNames[day]).append(' ');
            }
            ((TextView) row.findViewById(R.id.tv_schedule_time)).setText(
                    String.format(Locale.getDefault(), "%02d:%02d", item.getHour(), item.getMinute()));
            ((TextView) row.findViewById(R.id.tv_schedule_days)).setText(days.toString().trim());
            CheckBox enabledBox = row.findViewById(R.id.cb_schedule_enabled);
            enabledBox.setChecked(item.isEnabled());
            // The click listener runs after the box has toggled, so isChecked gives the new state.
            enabledBox.setOnClickListener(v -> setEnabled(item, enabledBox.isChecked()));
            row.findViewById(R.id.bt_schedule_delete).setOnClickListener(v -> delete(item));
            row.setOnClickListener(v -> edit(item));
            itemsLayout.addView(row);
        }
    }
}

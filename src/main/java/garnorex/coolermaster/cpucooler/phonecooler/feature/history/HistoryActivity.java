/*
 * Shows past cooling results on a calendar. On every resume it reads all history entries from
 * AppDatabase and converts each stored value to the unit chosen in CoolingRecord. Each value is
 * added as a calendar event, then the calendar is redrawn and its colours are applied. The
 * calendar view is bound by HistoryActivity_ViewBinding, and the back icon closes the screen.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.history;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.norretor.phonecooler.CoolingRecord;
import com.desai.vatsal.mydynamiccalendar.DynamicCalendar;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.model.TimedEntry;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.dynamic_calendar)
    DynamicCalendar dynamicCalendar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // This runs before super.onResume on each resume, so the entries are read and added again
        // whenever the screen returns.
        loadCalendar();
        super.onResume();
    }

    private void loadCalendar() {
        // Copies the stored history into a new list before iterating.
        ArrayList<TimedEntry> records = new ArrayList<>(AppDatabase.getInstance().getHistory());
        final boolean celsius = new CoolingRecord(this).isCelsius();
        for (TimedEntry record : records) {
            String temp = record.getName();
            // When the flag read above is set, the stored text is shown as is. Otherwise the
            // stored drop is scaled to Fahrenheit, without the 32-degree offset. The same flag is
            // passed to the calendar with each entry.
            if (!celsius) {
                // For example, stored "7" gives 7 × 1.8 = 12.6, which rounds to 13 and is shown as
                // "13". Text that is not a whole number makes parseInt throw
                // NumberFormatException.
                temp = String.valueOf(Math.round(Integer.parseInt(temp) * 1.8));
            }

            dynamicCalendar.addEvent(temp, record.getLabel(), celsius);

        }
        // Redraws once, after every entry has been added.
        dynamicCalendar.refreshCalendar();
        dynamicCalendar.setCurrentDateBackgroundColor(ContextCompat.getColor(this, R.color.history_today_background));
        dynamicCalendar.setCalendarBackgroundColor(ContextCompat.getColor(this, R.color.white));
        dynamicCalendar.setHeaderTextColor(ContextCompat.getColor(this, R.color.grey_dark));
        dynamicCalendar.setDatesOfMonthTextColor(ContextCompat.getColor(this, R.color.grey_dark));
        dynamicCalendar.setCurrentDateTextColor(ContextCompat.getColor(this, R.color.blue));
    }

    @OnClick(R.id.iv_history_back)
    void closeHistory() {
        finish();
    }
}

// Replacement for MyDynamicCalendar (com.desai.vatsal.mydynamiccalendar.DynamicCalendar), which
// the registry doesn't serve: a view showing the current month, its days in week rows under the
// month name and the weekday names. A day given a value with addEvent shows it under its number,
// with °C or °F; today is marked. refreshCalendar and each colour setter draw the month again.
package com.desai.vatsal.mydynamiccalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DynamicCalendar extends LinearLayout {
    /** Values by day, keyed "year-month-day" (month from 1). */
    private final Map<String, String> events = new HashMap<>();
    private int calendarBackgroundColor = Color.WHITE;
    private int headerTextColor = Color.DKGRAY;
    private int datesOfMonthTextColor = Color.DKGRAY;
    private int currentDateBackgroundColor = Color.LTGRAY;
    private int currentDateTextColor = Color.BLUE;

    public DynamicCalendar(Context context) {
        this(context, null);
    }

    public DynamicCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshCalendar();
    }

    /**
     * Shows value on the day of date, written day, month, year in that order with any separators
     * (e.g. "05 - 03 - 2024"); a later value for the same day replaces it.
     */
    public void addEvent(String value, String date, boolean celsius) {
        String[] parts = date == null ? new String[0] : date.trim().split("\\D+");
        if (parts.length != 3 || parts[0].isEmpty()) {
            return;
        }
        String key = Integer.parseInt(parts[2]) + "-" + Integer.parseInt(parts[1]) + "-" + Integer.parseInt(parts[0]);
        events.put(key, value + (celsius ? "°C" : "°F"));
    }

    public void refreshCalendar() {
        removeAllViews();
        setBackgroundColor(calendarBackgroundColor);
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);

        TextView header = cell(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()), headerTextColor);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = row();
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int weekday = (today.getFirstDayOfWeek() - 1 + i) % 7 + 1;
            row.addView(cell(names[weekday], headerTextColor), weight());
        }

        int blanks = (day.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek() + 7) % 7;
        row = row();
        for (int i = 0; i < blanks; i++) {
            row.addView(cell("", datesOfMonthTextColor), weight());
        }
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            if (row.getChildCount() == 7) {
                row = row();
            }
            String event = events.get(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + d);
            boolean isToday = d == today.get(Calendar.DAY_OF_MONTH);
            TextView cell = cell(event == null ? String.valueOf(d) : d + "\n" + event,
                    isToday ? currentDateTextColor : datesOfMonthTextColor);
            if (isToday) {
                cell.setBackgroundColor(currentDateBackgroundColor);
            }
            row.addView(cell, weight());
        }
        while (row.getChildCount() < 7) {
            row.addView(cell("", datesOfMonthTextColor), weight());
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    public void setCalendarBackgroundColor(int color) {
        calendarBackgroundColor = color;
        refreshCalendar();
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
        refreshCalendar();
    }

    public void setDatesOfMonthTextColor(int color) {
        datesOfMonthTextColor = color;
        refreshCalendar();
    }

    public void setCurrentDateBackgroundColor(int color) {
        currentDateBackgroundColor = color;
        refreshCalendar();
    }

    public void setCurrentDateTextColor(int color) {
        currentDateTextColor = color;
        refreshCalendar();
    }
}

package net.valvinex.common.internal.simplejob;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Job that runs only once the time stored in prefs under its tag has passed. scheduleNext stores
 * the next run time.
 */
public abstract class PeriodicJob extends SimpleJob {
    private int interval = 0;
    private int timeUnit = Calendar.MINUTE;

    public PeriodicJob(Context context, String tag, @Nullable Integer interval) {
        this(context, tag, interval, null);
    }

    /**
     * A null interval or timeUnit keeps the defaults, 0 and Calendar.MINUTE.
     */
    public PeriodicJob(Context context, String tag, @Nullable Integer interval,
                       @Nullable Integer timeUnit) {
        super(context, tag);
        if (interval != null) this.interval = interval;
        if (timeUnit != null) this.timeUnit = timeUnit;
    }

    @Override
    void run() {
        // When the job is not yet due, it is cancelled and finished instead of executed.
        if (!isDue()) {
            Log.e(getLogTag(), "[" + tag + "] Skip Job Execute...");
            reschedule();
        } else {
            Log.i(getLogTag(), "[" + tag + "] Execute Job...");
            // execute job
            execute();
        }
    }

    @Override
    boolean isDue() {
        // A tag with no stored time reads as 0, so a never-scheduled job is always due.
        long next = new Date().getTime();
        long time = prefs.getLong(tag, 0);
        String format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(time));
        Log.i(getLogTag(), "Next time: " + format);
        // Equal times count as due.
        return next >= time;
    }

    @Override
    void reschedule() {
        cancel();
        finish();
    }

    /**
     * Schedule next job at system time + trigger interval
     */
    public void scheduleNext() {
        // Example: interval 15 with Calendar.MINUTE at 10:00:00 stores 10:15:00 in epoch millis.
        // apply() writes asynchronously.
        Date next = this.computeNextTime();
        editor.putLong(tag, next.getTime()).apply();
    }

    private Date computeNextTime() {
        Date now = new Date();
        Date next = null;
        // Only SECOND, MINUTE, HOUR and DATE are accepted, and anything else throws. DAY_OF_MONTH
        // has the same value as DATE, so it passes. HOUR_OF_DAY throws here, even though addHours
        // adds HOUR_OF_DAY.
        switch (timeUnit) {
            case Calendar.SECOND:
                next = this.addSeconds(now, interval);
                break;
            case Calendar.MINUTE:
                next = this.addMinutes(now, interval);
                break;
            case Calendar.HOUR:
                next = this.addHours(now, interval);
                break;
            case Calendar.DATE:
                next = this.addDays(now, interval);
                break;
            default:
                throw new RuntimeException("Invalid Schedule Timer, only: Calendar.SECOND/MINUTE/HOUR/DAY_OF_MONTH");
        }
        return next;
    }

    /**
     * Adds a number of days to a date returning a new object.
     * The original Date is unchanged.
     *
     * @param date The date, not null
     * @param amount The amount to add, may be negative
     * @return The new date object.
     * @exception IllegalArgumentException if the date is null
     */
    private Date addDays(Date date, int amount) {
        return addField(date, Calendar.DATE, amount);
    }

    /**
     * Adds a number of hours to a date returning a new object.
     * The original Date is unchanged.
     *
     * @param date The date, not null
     * @param amount The amount to add, may be negative
     * @return The new date object.
     * @exception IllegalArgumentException if the date is null
     */
    private Date addHours(Date date, int amount) {
        return addField(date, Calendar.HOUR_OF_DAY, amount);
    }

    /**
     * Adds a number of minutes to a date returning a new object.
     * The original Date is unchanged.
     *
     * @param date The date, not null
     * @param amount The amount to add, may be negative
     * @return The new date object.
     * @exception IllegalArgumentException if the date is null
     */
    private Date addMinutes(Date date, int amount) {
        return addField(date, Calendar.MINUTE, amount);
    }

    /**
     * Adds a number of seconds to a date returning a new object.
     * The original Date is unchanged.
     *
     * @param date The date, not null
     * @param amount The amount to add, may be negative
     * @return The new date object.
     * @exception IllegalArgumentException if the date is null
     */
    private Date addSeconds(Date date, int amount) {
        return addField(date, Calendar.SECOND, amount);
    }

    /**
     * Calendar.add carries into larger fields, so 10:50 plus 20 minutes gives 11:10.
     */
    private Date addField(Date date, int field, int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Uses the default time zone, so DATE steps follow local calendar days.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    @Override
    protected String getType() {
        return "periodic";
    }

    @Override
    protected String getLogTag() {
        return "[PeriodicJob]";
    }
}

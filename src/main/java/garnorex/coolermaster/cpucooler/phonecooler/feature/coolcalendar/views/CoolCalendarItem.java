/*
 * Holds one scheduled cooling entry (time of day, weekday list, timestamp and two flags) and lets
 * Android pass it between components as a Parcelable. The setters return the same instance, so
 * values can be chained after the no-argument constructor. The private Parcel constructor rebuilds
 * an entry by reading fields in the exact order writeToParcel wrote them.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.views;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoolCalendarItem implements Parcelable {

    private long timestamp;
    private int hour;
    private int minute;
    private List<Integer> days;
    /**
     * New entries start enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;
    private boolean repeating;

    public int getHour() {
        return hour;
    }

    public CoolCalendarItem setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public int getMinute() {
        return minute;
    }

    public CoolCalendarItem setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    public List<Integer> getDays() {
        // Sorts the stored list in place, so the caller and any later parcel write see ascending
        // order. The days list must be set first, because sorting a null list throws.
        Collections.sort(days);
        return days;
    }

    public CoolCalendarItem setDays(List<Integer> days) {
        this.days = days;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public CoolCalendarItem setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CoolCalendarItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reading constructor exactly. Parcel has no field names,
        // so adding or moving a field on one side only makes every later value misread.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeList(this.days);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeating ? (byte) 1 : (byte) 0);
    }

    public CoolCalendarItem() {
    }

    private CoolCalendarItem(Parcel in) {
        this.timestamp = in.readLong();
        this.hour = in.readInt();
        this.minute = in.readInt();
        // A fresh list is needed because readList appends into an existing list. The Integer class
        // loader resolves the boxed elements.
        this.days = new ArrayList<>();
        in.readList(this.days, Integer.class.getClassLoader());
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.enabled = in.readByte() != 0;
        this.repeating = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CoolCalendarItem> CREATOR = new Parcelable.Creator<CoolCalendarItem>() {
        @Override
        public CoolCalendarItem createFromParcel(Parcel source) {
            return new CoolCalendarItem(source);
        }

        @Override
        public CoolCalendarItem[] newArray(int size) {
            return new CoolCalendarItem[size];
        }
    };
}

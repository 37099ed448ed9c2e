/*
 * Holds a text colour resource, text size resource, all-caps flag, gravity and an extra drawable
 * resource, and can be passed inside a Bundle or Intent as a Parcelable. writeToParcel and the
 * private Parcel constructor must keep the same field order: colour, size, caps byte, gravity,
 * extra. SplashActivity treats colour, size or extra values of 0 or less as "use the default
 * resource".
 */
package net.valvinex.support.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class TextConfig implements Parcelable {

    private int textColor;
    private int textSize;
    private boolean allCaps;
    /**
     * Read by SplashActivity as the accept button's background drawable resource.
     */
    private int extraValue;

    public TextConfig() {
    }

    public TextConfig(int textColor, int textSize, boolean allCaps, int gravity) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.allCaps = allCaps;
        this.gravity = gravity;
    }

    /**
     * Field initializers run before the constructor body, so the four-argument constructor's
     * gravity overrides CENTER, while the no-argument constructor keeps it.
     */
    private int gravity = android.view.Gravity.CENTER;

    private TextConfig(Parcel in) {
        textColor = in.readInt();
        textSize = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 written in writeToParcel.
        allCaps = in.readByte() != 0;
        gravity = in.readInt();
        extraValue = in.readInt();
    }

    public static final Creator<TextConfig> CREATOR = new Creator<TextConfig>() {
        @Override
        public TextConfig createFromParcel(Parcel in) {
            return new TextConfig(in);
        }

        @Override
        public TextConfig[] newArray(int size) {
            return new TextConfig[size];
        }
    };

    int getTextColor() {
        return textColor;
    }

    public TextConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    int getTextSize() {
        return textSize;
    }

    boolean isAllCaps() {
        return allCaps;
    }

    int getGravity() {
        return gravity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    int getExtraValue() {
        return extraValue;
    }

    @Override
    public String toString() {
        // extraValue is not included in this string.
        return "TextConfig{" +
                "textColor=" + textColor +
                ", textSize=" + textSize +
                ", isAllCaps=" + allCaps +
                ", gravity=" + gravity +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
        dest.writeInt(textSize);
        dest.writeByte((byte) (allCaps ? 1 : 0));
        dest.writeInt(gravity);
        dest.writeInt(extraValue);
    }
}

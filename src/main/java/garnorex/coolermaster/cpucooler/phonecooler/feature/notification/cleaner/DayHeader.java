/*
 * Holds a day offset and the localized section title for it: 0 gives the today string, 1 the
 * yesterday string, and any other value, such as 3, is formatted into the n-days-ago string.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.content.res.Resources;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public final class DayHeader {
    public final int daysAgo;
    public final String title;

    public DayHeader(int daysAgo, Resources res) {
        this.daysAgo = daysAgo;
        switch (this.daysAgo) {
            case 0:
                this.title = res.getString(R.string.notification_today);
                break;
            case 1:
                this.title = res.getString(R.string.notification_yesterday);
                break;
            default:
                this.title = res.getString(R.string.notification_n_days_ago, daysAgo);
                break;
        }
    }
}

/*
 * Names the game_booster table, its columns and content URI, and builds the default select query
 * and insert values for it.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.database;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public class GameBoosterContract implements BaseColumns {
    public static final String TABLE_NAME = "game_booster";
    public static final String COLUMN_NAME = "app_name";
    public static final String COLUMN_PACKAGE_NAME = "app_package_name";
    public static final String COLUMN_GAMEBOOST_ON = "gameboost_on";
    /**
     * The column and table names are compile-time constants, so building this at class load yields
     * SELECT _id, gameboost_on, app_name, app_package_name FROM game_booster.
     */
    public static final String DEFAULT_QUERY = buildQuery();
    public static final String AUTHORITY = "com.phonecooler.smartcooling.cpucooldown.apps.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            AUTHORITY + "/" + TABLE_NAME);

    public static final String buildQuery() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append(_ID).append(", ");
        query.append(COLUMN_GAMEBOOST_ON).append(", ");
        query.append(COLUMN_NAME).append(", ");
        query.append(COLUMN_PACKAGE_NAME);
        query.append(" FROM ").append(TABLE_NAME);

        return query.toString();
    }

    /**
     * Only non-null arguments are added, so a call with both null gives empty values. gameboost_on
     * is never set here.
     */
    public static ContentValues buildValues(String name, String packageName) {
        ContentValues values = new ContentValues();

        if (name != null) {
            values.put(COLUMN_NAME, name);
        }

        if (packageName != null) {
            values.put(COLUMN_PACKAGE_NAME, packageName);
        }

        return values;
    }
}

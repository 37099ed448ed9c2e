/*
 * Creates and migrates the SQLite file holding application_data (the app cache used by the store),
 * game_booster and running_app. A single helper, built lazily from the application context, is
 * shared by all callers. The version is 4. Upgrades add or rebuild tables depending on the old
 * version, and a downgrade rebuilds only the application table.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CleanupDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cleanup_apps.db";
    private static final int DATABASE_VERSION = 4;

    static final String TABLE_APPLICATION_DATA = "application_data";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile CleanupDatabaseHelper instance;

    public static CleanupDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanupDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CleanupDatabaseHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private CleanupDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // application_data is keyed by package name, which the store's replace-on-conflict insert
        // and its delete by package rely on.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_APPLICATION_DATA
                + "(app_package_name TEXT PRIMARY KEY, app_name TEXT, "
                + "app_size INTEGER, app_enabled INTEGER, "
                + "app_group TEXT, first_install_time"
                + " INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE game_booster(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "app_name TEXT, app_package_name TEXT, gameboost_on INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE running_app(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "app_name TEXT, app_package_name TEXT, app_process_id INTEGER, app_white_list INTEGER);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading discards the cached app rows and recreates that table with the current
        // columns; the other two tables are left as they are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPLICATION_DATA);

        // Create the application table again
        db.execSQL("CREATE TABLE " + TABLE_APPLICATION_DATA
                + "(app_package_name TEXT PRIMARY KEY, app_name TEXT, "
                + "app_size INTEGER, app_enabled INTEGER, "
                + "app_group TEXT, first_install_time"
                + " INTEGER);");
    }

    /**
     * Steps stack by old version. From 1, running_app is created and then the old app tables are
     * replaced by application_data; from 2, only the replacement runs. From 3, application_data is
     * dropped and recreated, losing its rows. Example: going from 1 to 4 runs both first blocks,
     * while 3 to 4 runs only the last.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            sqLiteDatabase.execSQL("CREATE TABLE running_app(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "app_name TEXT, app_package_name TEXT, app_process_id INTEGER, app_white_list INTEGER);");
        }
        if (oldVersion == 1 || oldVersion == 2) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS apps_info");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS pre_install_app_info");
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_APPLICATION_DATA
                    + "(app_package_name TEXT PRIMARY KEY, app_name TEXT, "
                    + "app_size INTEGER, app_enabled INTEGER, "
                    + "app_group TEXT, first_install_time"
                    + " INTEGER);");
        }

        if (oldVersion == 3) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_APPLICATION_DATA);
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_APPLICATION_DATA
                    + "(app_package_name TEXT PRIMARY KEY, app_name TEXT, "
                    + "app_size INTEGER, app_enabled INTEGER, "
                    + "app_group TEXT, first_install_time"
                    + " INTEGER);");
        }
    }
}

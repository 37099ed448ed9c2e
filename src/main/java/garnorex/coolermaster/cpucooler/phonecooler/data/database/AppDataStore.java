/*
 * Persists AppInfo rows in the application_data table of the shared cleanup database and returns
 * them by category. syncApps upserts each installed app, then removes every stored row whose
 * package is absent from the given list. When the listener list is non-empty it removes them row
 * by row so each removal is announced; otherwise it uses one DELETE. Rows are read back through
 * readAppList, which maps each cursor row by column position. A single instance is created lazily
 * from the application context.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppCategory;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppChangeListener;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppInfo;
import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppRepository;

import java.util.ArrayList;
import java.util.List;

public class AppDataStore implements AppRepository {

    private static AppDataStore instance = null;

    private final SQLiteOpenHelper helper;
    private final ArrayList<AppChangeListener> listeners = new ArrayList<>();

    private static final CursorMapper<AppInfo> mapper = AppDataStore::toAppInfo;

    public static AppDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataStore.class) {
                if (instance == null) {
                    instance = new AppDataStore(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Column positions 0 to 5 follow the table's creation order: package, name, size, enabled,
     * group, install time. Only a stored 1 reads as enabled, and an unknown group label yields a
     * null category.
     */
    private static AppInfo toAppInfo(Cursor cursor) {
        return new AppInfo.AppInfoBuilder(
                cursor.getString(0),
                cursor.getString(1),
                AppCategory.fromLabel(cursor.getString(4)))
                .withSize(cursor.getLong(2))
                .withEnabled(cursor.getInt(3) == 1)
                .withFirstInstallTime(cursor.getLong(5))
                .build();
    }

    private AppDataStore(Context context) {
        this.helper = CleanupDatabaseHelper.getInstance(context);
    }

    /**
     * Walks every row from the first; a row whose mapping throws IllegalArgumentException is
     * logged and skipped. The cursor is not closed here, so the caller owns it. An empty cursor
     * yields an empty list.
     */
    public static List<AppInfo> readAppList(Cursor cursor) {
        List<AppInfo> apps = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                try {
                    apps.add(mapper.fromCursor(cursor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        return apps;
    }

    /**
     * CONFLICT_REPLACE makes this an upsert keyed on package name, so re-inserting an installed
     * app overwrites its old row and still fires onAppAdded. Null info is ignored, and all
     * exceptions are logged rather than thrown.
     */
    public void insertApp(AppInfo info) {
        try {
            if (info != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                long rowId = db.insertWithOnConflict(CleanupDatabaseHelper.TABLE_APPLICATION_DATA,
                        null, toContentValues(info), SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId != -1)
                    for (AppChangeListener l : listeners)
                        l.onAppAdded(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row matching the name through a bound parameter, then tells each listener.
     */
    public void removeByPackage(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowId = db.delete(CleanupDatabaseHelper.TABLE_APPLICATION_DATA,
                "app_package_name = ?",
                new String[] {name});

        if (rowId != -1)
            for (AppChangeListener l : listeners)
                l.onAppRemoved(name);
    }

    /**
     * Example: for apps a and b, both are upserted and condition becomes WHERE app_package_name
     * not in ('a','b'), so every other stored row is dropped. An empty list leaves condition
     * empty, which clears the table. Null entries are left out of the keep list.
     */
    @Override
    public void syncApps(List<AppInfo> installedApps) {
        List<String> packageNames = new ArrayList<>(installedApps.size());

        for (AppInfo info : installedApps) {
            insertApp(info);
            if (info != null) {
                packageNames.add(info.getPackageName());
            }
        }

        String condition = "";
        if (installedApps.size() > 0)
            condition = String.format(" WHERE %s not in ('%s')",
                    "app_package_name",
                    TextUtils.join("','", packageNames));

        SQLiteDatabase db = helper.getWritableDatabase();
        // With listeners present, the rows to drop are read first and removed one at a time so
        // each removal is announced; otherwise a single statement deletes them.
        if (listeners.size() > 0) {
            List<AppInfo> cached = readAppList(
                    db.rawQuery(String.format("SELECT * FROM %s%s",
                            CleanupDatabaseHelper.TABLE_APPLICATION_DATA,
                            condition), null));
            for (AppInfo app : cached)
                removeByPackage(app.getPackageName());
        } else {
            db.execSQL(String.format("DELETE FROM %s%s",
                    CleanupDatabaseHelper.TABLE_APPLICATION_DATA,
                    condition));
        }
    }

    /**
     * Builds an IN list from the labels. For USER and PREINSTALLED the clause is app_group in
     * ('user','pre-installed').
     */
    @Override
    public List<AppInfo> queryByCategories(AppCategory... cats) {
        int length = cats.length;
        String[] labels = new String[length];

        for (int i = 0; i < length; i++) {
            labels[i] = cats[i].getLabel();
        }

        return queryApps(String.format("SELECT * FROM %s WHERE %s in %s",
                CleanupDatabaseHelper.TABLE_APPLICATION_DATA,
                "app_group",
                "('" + TextUtils.join("','", labels) + "')"));
    }

    /**
     * Owns the cursor: maps every row, then closes it.
     */
    private List<AppInfo> queryApps(String query) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        List<AppInfo> apps = readAppList(cursor);
        cursor.close();
        return apps;
    }

    /**
     * Column names must match the table definition in the helper. The category is stored by its
     * label so that fromLabel can reverse it when reading.
     */
    private ContentValues toContentValues(AppInfo info) {
        ContentValues row = new ContentValues();

        row.put("app_package_name", info.getPackageName());
        row.put("app_name", info.getLabel());
        row.put("app_size", info.getSize());
        row.put("app_enabled", info.isEnabled());
        row.put("app_group", info.getCategory().getLabel());
        row.put("first_install_time", info.getFirstInstallTime());
        return row;
    }

}

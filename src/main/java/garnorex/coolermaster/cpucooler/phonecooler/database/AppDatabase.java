/*
 * Stores history entries, cool calendar schedules and a package table in one SQLite file through a
 * single shared helper, which init must create before getInstance is called. Each query and write
 * method opens the writable database, catches every exception, prints it and returns its list or
 * false instead of throwing. Calendar rows keep their day list as Gson JSON and are rebuilt by
 * readCalendarItems. An upgrade drops all three tables and recreates them empty.
 */
package garnorex.coolermaster.cpucooler.phonecooler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.views.CoolCalendarItem;
import garnorex.coolermaster.cpucooler.phonecooler.model.TimedEntry;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SQLite helper holding the history, cool calendar and packages tables.
 */
public class AppDatabase extends SQLiteOpenHelper {

    /**
     * Shared helper created by init; it stays null until then.
     */
    private static AppDatabase instance;
    private final static String DATABASE_NAME = "phone_cooler.db";
    /**
     * Raising this makes onUpgrade drop and recreate every table, since it treats any version
     * change the same way.
     */
    private final static int DATABASE_VERSION = 1;

    /**
     * Throws NullPointerException rather than creating the instance, so init(Context) must have
     * run first.
     */
    public static AppDatabase getInstance(){
        if(instance == null){
            throw new NullPointerException( "DB is null");
        }
        return instance;
    }

    /**
     * Repeated calls keep the first instance, and the class lock stops two threads from each
     * creating one.
     */
    public static void init( Context context ){
        synchronized (AppDatabase.class){
            if(instance == null){
                instance = new AppDatabase(context);
            }
        }
    }

    private AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A cursor is closed only if it is still open, because readCalendarItems already closes the
     * cursor that its callers close again in finally; any failure while closing is printed, not
     * thrown.
     */
    private void closeQuietly(Closeable closeable){
        try {
            if(null != closeable){
                if(closeable instanceof Cursor){
                    Cursor cursor = (Cursor) closeable;
                    if(!cursor.isClosed()){
                        cursor.close();
                    }
                } else {
                    closeable.close();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called when the database is first created and again from onUpgrade after the drops; IF NOT
     * EXISTS keeps each create harmless if a table remains.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createHistoryTable(db);
        createPackagesTable(db);
        createCalendarTable(db);
    }

    private void createPackagesTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS packages_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "package TEXT)";
        db.execSQL(sql);
    }

    private void createCalendarTable(SQLiteDatabase db) {
        // _id holds the schedule timestamp as the key, hours and minutes are ints, days is JSON
        // text, and enable holds the 0 or 1 written by saveCoolCalendarItem.
        String sql = String.format(
                "CREATE TABLE IF NOT EXISTS %1$s (%2$s LONG PRIMARY KEY, %3$s INT, %4$s INT, %5$s TEXT, %6$s BOOLEAN);",
                "cool_calendar", "_id", "cool_calendar_hours",
                "cool_calendar_min", "cool_calendar_days",
                "cool_calendar_enable");
        db.execSQL(sql);
    }

    private void createHistoryTable(SQLiteDatabase db){
        // _id is the time passed to insertHistory, so two entries with the same time clash on the
        // primary key.
        String sql = String.format( "CREATE TABLE IF NOT EXISTS %1$s (%2$s LONG PRIMARY KEY, %3$s TEXT, %4$s TEXT);",
                "history",
                "_id", "value", "date");
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table and rebuilds empty ones, so stored history and schedules are lost.
        if (oldVersion != newVersion) {
            String sql = "DROP TABLE IF EXISTS history";
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS cool_calendar";
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS packages_table";
            db.execSQL(sql);

            onCreate(db);
        }
    }

    public List<TimedEntry>  getHistory(){
        List<TimedEntry> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Reads also use getWritableDatabase, which creates or upgrades the file on first
            // access.
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery( "SELECT * FROM history", null);
            if(cursor.moveToFirst()){
                do {
                    // Columns are read by position (0 _id, 1 value, 2 date), so this depends on
                    // the column order in createHistoryTable.
                    TimedEntry entry = new TimedEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                    list.add(entry);
                } while (cursor.moveToNext());
            }
            // Newest first
            Collections.sort(list, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        // If reading fails midway, the rows read so far come back unsorted, because the sort is
        // skipped.
        return list;
    }

    public boolean insertHistory( long when, String value, String date ){
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("_id", when);
            contentValues.put("value", value);
            contentValues.put("date", date);

            // insert returns -1 on failure, for example a duplicate _id, so any row id of 0 or
            // more counts as success.
            if(db.insert("history", null, contentValues) > -1){
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public List<CoolCalendarItem> getCoolCalendarItems() {
        List<CoolCalendarItem> coolCalendarItemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Returns only enabled schedules, meaning rows saved with enable set to 1.
            cursor = db.rawQuery("SELECT * FROM cool_calendar WHERE cool_calendar_enable=1", null);
            // readCalendarItems closes the cursor itself, so closeQuietly in finally finds it
            // already closed and skips it.
            coolCalendarItemList = readCalendarItems(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return coolCalendarItemList;
    }

    /**
     * Every schedule, enabled or not, for the screen that edits them.
     */
    public List<CoolCalendarItem> getAllCoolCalendarItems() {
        List<CoolCalendarItem> coolCalendarItemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM cool_calendar", null);
            coolCalendarItemList = readCalendarItems(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return coolCalendarItemList;
    }

    /**
     * Inserts the schedule, or replaces the row that has the same timestamp.
     */
    public boolean saveCoolCalendarItem(CoolCalendarItem item) {
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", item.getTimestamp());
            contentValues.put("cool_calendar_hours", item.getHour());
            contentValues.put("cool_calendar_min", item.getMinute());
            // Days are stored as JSON, e.g. a list of 1, 3 and 5 becomes "[1,3,5]", which
            // readCalendarItems parses back.
            contentValues.put("cool_calendar_days", new Gson().toJson(item.getDays()));
            // Stored as 1 or 0 because getCoolCalendarItems filters on enable=1.
            contentValues.put("cool_calendar_enable", item.isEnabled() ? 1 : 0);
            if (db.insertWithOnConflict("cool_calendar", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) > -1) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public boolean deleteCoolCalendarItem(long timestamp) {
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // True only when a row with that timestamp existed and was removed.
            success = db.delete("cool_calendar", "_id = ?", new String[]{String.valueOf(timestamp)}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private List<CoolCalendarItem> readCalendarItems(Cursor cursor) {
        List<CoolCalendarItem> coolCalendarItems = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Columns are found by name, unlike in getHistory; a missing column gives
                    // index -1, the get call throws, and the catch keeps the items read so far.
                    String daysJson = cursor.getString(cursor.getColumnIndex("cool_calendar_days"));
                    // The TypeToken keeps the generic List<Integer> type for Gson; a null days
                    // column yields a null list.
                    List<Integer> daysList = new Gson().fromJson(daysJson, new TypeToken<List<Integer>>() {}.getType());

                    CoolCalendarItem item = new CoolCalendarItem()
                            .setTimestamp(cursor.getLong(cursor.getColumnIndex("_id")))
                            .setEnabled(cursor.getInt(cursor.getColumnIndex("cool_calendar_enable")) == 1)
                            .setHour(cursor.getInt(cursor.getColumnIndex("cool_calendar_hours")))
                            .setMinute(cursor.getInt(cursor.getColumnIndex("cool_calendar_min")))
                            .setDays(daysList);

                    coolCalendarItems.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return coolCalendarItems;
    }

    public boolean updateHistory(String value, String date ){
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put( "value", value );

            // Rows are matched by the date string, not by _id, so every history row with that date
            // gets the new value; the method returns true if at least one row changed.
            String where = "date = ?";
            String[] whereArgs = { date };
            int i = db.update( "history", values, where, whereArgs );
            if(i > 0){
                success = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return success;
    }

}

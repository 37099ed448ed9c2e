/*
 * SQLite store of package names in one table, user_packages_table, with an autoincrement id and a
 * package text column. A single lazily created instance serves all callers. getUserPackages reads
 * every row's package, addUserPackage inserts one row, and removeUserPackage deletes every row
 * with that name, so duplicates added twice are removed together. Each method prints and swallows
 * its errors, so a failed read returns whatever was collected.
 */
package com.norretor.gamebooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UserPackageDatabase extends SQLiteOpenHelper {

    private static UserPackageDatabase instance;

    private UserPackageDatabase(Context context) {
        // Version 1: raising it runs onUpgrade, which drops and recreates the table and loses the
        // stored packages.
        super(context, "game_boost.db", null, 1);
    }

    public static UserPackageDatabase getInstance(Context context) {
        // The first caller's context builds the instance, and later contexts are ignored.
        if (instance == null) {
            instance = new UserPackageDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //query tạo bảng user_packages_table
        String CREATE_USER_APPS_TABLE = "CREATE TABLE IF NOT EXISTS user_packages_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "package TEXT"
                + ")";

        //tạo bảng user_packages_table
        db.execSQL(CREATE_USER_APPS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS user_packages_table");
        onCreate(db);
    }

    /**
     * @return a list of packages which user added
     */
    public List<String> getUserPackages() {
        List<String> packageList = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM user_packages_table", null);
            // On an empty table moveToFirst is false, so an empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The index is looked up by name because SELECT * fixes no column order in the
                    // code.
                    int columnIndex = cursor.getColumnIndex("package");
                    packageList.add(cursor.getString(columnIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return packageList;
    }

    /**
     * add user package
     */
    public void addUserPackage(String packageName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("package", packageName);
            database.insert("user_packages_table", null, contentValues);
            // The database is closed after the insert; the next getReadableDatabase or
            // getWritableDatabase call reopens it.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete user package
     */
    public void removeUserPackage(String packageName) {
        try {
            Log.e("xoa", packageName);
            SQLiteDatabase database = getWritableDatabase();
            // The name is bound as an argument, and every matching row is deleted.
            database.delete("user_packages_table",
                    "package = ?", new String[]{packageName});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Exposes a single table through a ContentProvider. Each operation first passes the Uri through
 * check, which accepts only the table's collection URI. The projection, selection, arguments and
 * values then go unchanged to the database taken from CleanupDatabaseHelper. No per-row pattern is
 * registered, so a URI with an id appended, such as the one insert returns, fails check with
 * IllegalArgumentException.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the game_booster table of CleanupDatabaseHelper at GameBoosterContract.CONTENT_URI.
 */
public class GameBoosterProvider extends ContentProvider {

    private static final int GAME_BOOSTER = 1;
    /**
     * URIs with no registered pattern return NO_MATCH, which check rejects.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(GameBoosterContract.AUTHORITY, GameBoosterContract.TABLE_NAME, GAME_BOOSTER);
    }

    private CleanupDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = CleanupDatabaseHelper.getInstance(getContext());
        // Returning true reports that the provider loaded. Only the helper is fetched here.
        return true;
    }

    private static void check(Uri uri) {
        if (MATCHER.match(uri) != GAME_BOOSTER) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        // No grouping or having clause is applied, only the caller's selection and sort order.
        return helper.getReadableDatabase().query(GameBoosterContract.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        check(uri);
        // A directory MIME type of the form vnd.android.cursor.dir/<authority>.<table>, for a
        // collection of rows.
        return "vnd.android.cursor.dir/" + GameBoosterContract.AUTHORITY + "." + GameBoosterContract.TABLE_NAME;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        long id = helper.getWritableDatabase().insert(GameBoosterContract.TABLE_NAME, null, values);
        // The new row's id is appended to the collection URI the caller passed in.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        return helper.getWritableDatabase().delete(GameBoosterContract.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        return helper.getWritableDatabase().update(GameBoosterContract.TABLE_NAME, values, selection, selectionArgs);
    }
}

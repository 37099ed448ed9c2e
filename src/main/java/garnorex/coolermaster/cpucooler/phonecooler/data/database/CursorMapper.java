/*
 * Converts the cursor's current row into one object of type T.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.database;

import android.database.Cursor;

public interface CursorMapper<T> {
    T fromCursor(Cursor cursor);
}

/*
 * Keeps messages in one SQLite table through a process-wide singleton that init creates once and
 * getInstance hands out. Writes serialise the whole Message2 with Gson into content, and also
 * store time and read as columns so queries can sort and filter on them. Reads deserialise content
 * and then overwrite id, time and read from the columns, so the columns win over any copies in the
 * JSON.
 */
package valvinex.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores received messages in SQLite: id, receive time and read flag as columns, the rest of the
 * message as its JSON.
 */
public class MessageRepository extends SQLiteOpenHelper {

  private static final String TABLE = "message";
  private static MessageRepository instance;

  private final Gson gson = new Gson();

  private MessageRepository(Context context) {
    // Schema version 1; the table is created through onCreate the first time the database is
    // opened.
    super(context, "msc_messages.db", null, 1);
  }

  static void init(Context context) {
    synchronized (MessageRepository.class) {
      if (instance == null) {
        // The application context is kept so the long-lived helper does not hold onto an activity.
        instance = new MessageRepository(context.getApplicationContext());
      }
    }
  }

  static MessageRepository getInstance() {
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, read INTEGER, content TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  private ContentValues toValues(Message2 message) {
    ContentValues values = new ContentValues();
    values.put("time", message.getTime());
    values.put("read", message.isRead() ? 1 : 0);
    // The values leave out id, so insert lets AUTOINCREMENT assign it and update leaves the row's
    // id unchanged.
    values.put("content", gson.toJson(message));
    return values;
  }

  private Message2 fromCursor(Cursor cursor) {
    Message2 message = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("content")), Message2.class);
    message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
    message.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
    message.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1);
    return message;
  }

  /**
   * Returns the new row id.
   */
  int insertMessage(Message2 message) {
    // insert returns -1 on failure, which passes through here as -1.
    return (int) getWritableDatabase().insert(TABLE, null, toValues(message));
  }

  /**
   * 1 counts every message, 0 only the unread ones.
   */
  long countMessages(int includeRead) {
    if (includeRead == 1) {
      return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
    // Any value other than 1 counts only rows whose read column is 0.
    return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "read = ?", new String[]{"0"});
  }

  /**
   * An unknown id gives an empty message (no body), which the screens treat as nothing to open.
   */
  Message2 getMessage(int id) {
    Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
    try {
      return cursor.moveToFirst() ? fromCursor(cursor) : new Message2();
    } finally {
      cursor.close();
    }
  }

  /**
   * Newest first.
   */
  List<Message2> getMessages() {
    List<Message2> messages = new ArrayList<>();
    // Rows with equal time fall back to the higher id, the one inserted later, so messages
    // received at the same time still list newest first.
    Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC, id DESC");
    try {
      while (cursor.moveToNext()) {
        messages.add(fromCursor(cursor));
      }
    } finally {
      cursor.close();
    }
    return messages;
  }

  void updateMessage(Message2 message) {
    getWritableDatabase().update(TABLE, toValues(message), "id = ?", new String[]{String.valueOf(message.getId())});
  }

  void markAllRead() {
    ContentValues values = new ContentValues();
    values.put("read", 1);
    // With no where clause, every row is marked read.
    getWritableDatabase().update(TABLE, values, null, null);
  }

  void deleteMessage(int id) {
    getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
  }

  void deleteAll() {
    getWritableDatabase().delete(TABLE, null, null);
  }
}

/*
 * Small SQLite helpers: closing a cursor once, and checking whether a table exists.
 */
package com.weldetec.android.shopbuyer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {

    public static void closeCursor(Cursor cursor) {
        // Safe to call with null or with a cursor that is already closed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 表是否存在
     */
    public static boolean isExitTable(SQLiteDatabase db, String tableName) {
        // The table name is passed as a bound argument, not spliced into the SQL.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName});
        try {
            // count(*) always gives one row; the finally block closes the cursor even if reading
            // it throws.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            closeCursor(cursor);
        }
    }
}

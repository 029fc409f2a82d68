// Stand-in for com.tencent.wcdb.database.SQLiteDatabase (WCDB 1.0.8). WCDB's native code can't load
// on the JVM; this hands every call on to Android's own SQLiteDatabase.
package com.tencent.wcdb.database;

import android.database.CursorWrapper;

public class SQLiteDatabase {

    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /**
     * Every argument is bound as text in this stub through String.valueOf, whereas WCDB binds each
     * Object by its own type.
     */
    public com.tencent.wcdb.Cursor rawQuery(String sql, Object[] selectionArgs) {
        String[] args = null;
        if (selectionArgs != null) {
            args = new String[selectionArgs.length];
            for (int i = 0; i < selectionArgs.length; i++) {
                args[i] = selectionArgs[i] == null ? null : String.valueOf(selectionArgs[i]);
            }
        }
        return new WcdbCursor(db.rawQuery(sql, args));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    static final class WcdbCursor extends CursorWrapper implements com.tencent.wcdb.Cursor {
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}

/*
 * Stores one row per download in the file_info table, keyed by the FileInfo id, with link, path,
 * size and download location. All holders share one static open helper built on the application
 * context, and a holder made from a different application context replaces it for later holders.
 * Rows are read back by id, written with insert-or-replace and deleted by id.
 */
package cn.jaldavo.android.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jaldavo.android.download.bean.FileInfo;

/**
 * Keeps the progress of downloads in a small database, so a download can resume.
 */
public class DbHolder {
    private static final String DB_NAME = "download.db";
    private static final String TABLE = "file_info";
    private static Helper sharedHelper;
    private static Context helperContext;
    private final Helper helper;

    public DbHolder(Context context) {
        Context app = context.getApplicationContext();
        synchronized (DbHolder.class) {
            // The class lock guards both shared fields, so constructors running at the same time
            // do not build two helpers for the same context.
            if (sharedHelper == null || helperContext != app) {
                sharedHelper = new Helper(app);
                helperContext = app;
            }
            helper = sharedHelper;
        }
    }

    public FileInfo getFileInfo(String id) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "url", "path", "size", "location"}, "id = ?", new String[]{id}, null, null, null)) {
            if (cursor.moveToFirst()) {
                // Column positions follow the projection order above, which matches the
                // five-argument FileInfo constructor; when no row has the id, the method falls
                // through to null.
                return new FileInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4));
            }
        }
        return null;
    }

    public void saveFile(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("url", info.getUrl());
        values.put("path", info.getFilePath());
        values.put("size", info.getSize());
        values.put("location", info.getDownloadLocation());
        // Because id is the primary key, saving an id that already exists replaces its row rather
        // than adding a second one.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFileInfo(String id) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, path TEXT, size INTEGER, location INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

// Stand-in for com.github.yuweiguocn.library.greendao.MigrationHelper (GreenDaoUpgradeHelper 2.x,
// not served). Real migration: the tables of the given DAOs are copied aside, dropped, the
// listener drops and recreates the schema, and the columns that old and new tables share are
// copied back.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public final class MigrationHelper {

    public static boolean DEBUG = false;
    private static final String TAG = "MigrationHelper";
    private static final String SQLITE_MASTER = "sqlite_master";
    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database database, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(database, daoClass));
        }
        printLog("migrate " + configs.size() + " table(s)");
        for (DaoConfig config : configs) {
            backup(database, config);
        }
        // Unlike the library, which drops and recreates tables through each DAO only when no
        // listener is given, this stub always drops each DAO's table here and creates it again
        // further down, even when a listener also drops and recreates the schema.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invokeStatic(daoClass, "dropTable", database, true);
        }
        if (listener != null) {
            listener.onDropAllTables(database, true);
            // The library passes false as ifNotExists to onCreateAllTables, whereas this stub
            // passes true, so a listener that creates tables unconditionally behaves differently
            // here.
            listener.onCreateAllTables(database, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invokeStatic(daoClass, "createTable", database, true);
        }
        for (DaoConfig config : configs) {
            restore(database, config);
        }
    }

    private static String tempName(DaoConfig config) {
        return config.tablename.concat("_TEMP");
    }

    private static void backup(Database db, DaoConfig config) {
        String table = config.tablename;
        if (!exists(db, false, table)) {
            printLog("no old table " + table);
            return;
        }
        String temp = tempName(config);
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\";");
        db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\";");
        printLog("copied " + table + " to " + temp);
    }

    private static void restore(Database db, DaoConfig config) {
        String temp = tempName(config);
        if (!exists(db, true, temp)) {
            return;
        }
        List<String> oldColumns = columns(db, temp);
        List<String> shared = new ArrayList<>();
        for (String column : config.allColumns) {
            if (oldColumns.contains(column)) {
                shared.add("\"" + column + "\"");
            }
        }
        if (!shared.isEmpty()) {
            String list = TextUtils.join(",", shared);
            db.execSQL("REPLACE INTO \"" + config.tablename + "\" (" + list + ") SELECT " + list
                    + " FROM \"" + temp + "\";");
            printLog("restored " + config.tablename + " columns " + list);
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    private static boolean exists(Database db, boolean temp, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + (temp ? SQLITE_TEMP_MASTER : SQLITE_MASTER)
                    + " WHERE type = ? AND name = ?", new String[]{"table", table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void invokeStatic(Class<?> daoClass, String method, Database db, boolean flag) {
        try {
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (Exception e) {
            throw new RuntimeException(daoClass.getSimpleName() + "." + method + " failed", e);
        }
    }

    private static void printLog(String info) {
        if (DEBUG) {
            Log.d(TAG, info);
        }
    }
}

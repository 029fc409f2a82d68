/*
 * Reads a database name and version from the wcdb.properties asset, opens a writable WCDB database
 * through WcdbManager and keeps the handle in a static field that getSQLiteDatabase returns.
 * getInstance must run first, and if the asset, either property or the open fails, the exception
 * is caught and the handle stays null.
 */
package com.caltanor.sxzwcdb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.InputStream;
import java.util.Properties;

public class WcdbInit{

    private static final String TAG = "com.caltanor.sxzwcdb." + WcdbInit.class.getSimpleName();

    private WcdbManager wcdbManager;

    private static SQLiteDatabase wcdb;

    private static WcdbInit wcdbInit;

    public static WcdbInit getInstance(Context context) {
        if (wcdbInit == null) {
            synchronized (WcdbInit.class) {
                wcdbInit = new WcdbInit(context);
            }
        }
        return wcdbInit;
    }

    private WcdbInit(Context context) {
        Properties properties = new Properties();
        try {
            InputStream inputStream = context.getApplicationContext().getAssets().open("wcdb.properties");
            properties.load(inputStream);
            String wcdbName = properties.getProperty("wcdb_name");
            String wcdbVersion = properties.getProperty("wcdb_version");
            Log.d(TAG, "wcdb Name is: " + wcdbName + " wcdb Version is: " + wcdbVersion);
            if (!TextUtils.isEmpty(wcdbName) && !TextUtils.isEmpty(wcdbVersion)) {
                // Example: wcdb_version=2 gives version 2, and getWritableDatabase then runs
                // onCreate on a new file, or onUpgrade if the file stores a lower version, before
                // it returns.
                int version = Integer.valueOf(wcdbVersion);
                wcdbManager = new WcdbManager(context, wcdbName, null, version);
                wcdb = wcdbManager.getWritableDatabase();
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Get SQLiteDatabase instance
     */
    public static SQLiteDatabase getSQLiteDatabase() {
        return wcdb;
    }

}

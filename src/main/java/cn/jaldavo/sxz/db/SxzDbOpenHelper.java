/*
 * Opens the app database through greenDAO's generated helper and overrides only what happens when
 * the stored schema version is older.
 */
package cn.jaldavo.sxz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jaldavo.sxz.db.dao.DaoMaster;
import cn.jaldavo.sxz.db.dao.DeliveryDao;
import cn.jaldavo.sxz.db.dao.ScanDataTempDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class SxzDbOpenHelper extends DaoMaster.OpenHelper {

    public SxzDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public SxzDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Version numbers are not checked; every upgrade hands the Delivery and ScanDataTemp
        // tables to MigrationHelper, whose listener drops and recreates all tables through
        // DaoMaster so the stored rows move into the new schema.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, DeliveryDao.class,
                ScanDataTempDao.class);

    }
}

/*
 * Singleton open helper for the common database file. When the file is first created, the
 * inherited DaoMaster.OpenHelper makes every table. On a version change, onUpgrade runs
 * MigrationHelper with RegionNewDao as the only DAO class.
 */
package cn.jaldavo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jaldavo.db.dao.DaoMaster;
import cn.jaldavo.db.dao.DataDictDao;
import cn.jaldavo.db.dao.EmployeeDao;
import cn.jaldavo.db.dao.InterceptExpressDao;
import cn.jaldavo.db.dao.InterceptExpressRecordDao;
import cn.jaldavo.db.dao.IssueExpressDao;
import cn.jaldavo.db.dao.JiBaoDao;
import cn.jaldavo.db.dao.NextOrgSiteDao;
import cn.jaldavo.db.dao.OrgChildDao;
import cn.jaldavo.db.dao.OrgRuleDao;
import cn.jaldavo.db.dao.OrgSiteDao;
import cn.jaldavo.db.dao.RegionDao;
import cn.jaldavo.db.dao.RegionNewDao;
import cn.jaldavo.db.dao.RouteDao;
import cn.jaldavo.db.dao.ScanRuleDao;
import cn.jaldavo.db.dao.StoreDao;
import cn.jaldavo.db.dao.UserDao;
import cn.jaldavo.db.dao.WaybillRecordDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class StoCommonDbOpenHelper extends DaoMaster.OpenHelper {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built helper.
     */
    private static volatile StoCommonDbOpenHelper mInstance;

    Class[] daoClass = {
            DataDictDao.class, EmployeeDao.class, InterceptExpressDao.class,
            IssueExpressDao.class, JiBaoDao.class, NextOrgSiteDao.class,
            OrgRuleDao.class, OrgSiteDao.class, RegionDao.class, RouteDao.class
            , ScanRuleDao.class, StoreDao.class, UserDao.class,
            WaybillRecordDao.class, OrgChildDao.class, InterceptExpressRecordDao.class, RegionNewDao.class
    };
    Class[] daoClassNew;

    private StoCommonDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    private StoCommonDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The name from the first call wins; later calls return the existing helper whatever dbName
     * they pass.
     */
    public static StoCommonDbOpenHelper getInstance(Context context, String dbName) {
        if (mInstance == null) {
            synchronized (StoCommonDbOpenHelper.class) {
                if (mInstance == null) {
                    mInstance = new StoCommonDbOpenHelper(context, dbName);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // RegionNewDao is the only DAO handed to MigrationHelper here, so only the RegionNew
        // table's data is carried through this migration.
        daoClassNew = new Class[]{RegionNewDao.class};
        // DEBUG is static, so once an upgrade runs, MigrationHelper logging stays on for the rest
        // of the process, including migrations started by BaseCommonDbEngine.
        MigrationHelper.DEBUG = true;
        MigrationHelper.migrate(db,
                new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        // The create callback makes only the RegionNew table, using the
                        // ifNotExists flag that MigrationHelper passes in.
                        RegionNewDao.createTable(db, ifNotExists);


                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {

                    }
                }, daoClassNew);
    }
}

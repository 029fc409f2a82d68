/*
 * greenDAO schema root for version 12: it registers 17 DAO classes, creates or drops all their
 * tables in one fixed order, and opens sessions that share its per-DAO configuration. OpenHelper
 * builds every table when the database file is first created. DevOpenHelper instead drops and
 * rebuilds every table on a version change, which discards stored rows. StoCommonDbOpenHelper
 * extends OpenHelper, and BaseCommonDbEngine calls createAllTables and dropAllTables during its
 * migration.
 */
package cn.jaldavo.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both OpenHelper constructors pass this as the database version. Raising it, say from 12 to
     * 13, makes Android call onUpgrade(db, 12, 13) on an existing file at its next open.
     */
    public static final int SCHEMA_VERSION = 12;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement is skipped for a table that already exists;
        // onCreate passes false because the file is new.
        DataDictDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
        InterceptExpressDao.createTable(db, ifNotExists);
        IssueExpressDao.createTable(db, ifNotExists);
        JiBaoDao.createTable(db, ifNotExists);
        NextOrgSiteDao.createTable(db, ifNotExists);
        OrgChildDao.createTable(db, ifNotExists);
        OrgRuleDao.createTable(db, ifNotExists);
        OrgSiteDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        RegionNewDao.createTable(db, ifNotExists);
        RouteDao.createTable(db, ifNotExists);
        ScanRuleDao.createTable(db, ifNotExists);
        StoreDao.createTable(db, ifNotExists);
        WaybillRecordDao.createTable(db, ifNotExists);
        InterceptExpressRecordDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true the drop still runs when some tables are already gone; DevOpenHelper
        // passes true.
        DataDictDao.dropTable(db, ifExists);
        EmployeeDao.dropTable(db, ifExists);
        InterceptExpressDao.dropTable(db, ifExists);
        IssueExpressDao.dropTable(db, ifExists);
        JiBaoDao.dropTable(db, ifExists);
        NextOrgSiteDao.dropTable(db, ifExists);
        OrgChildDao.dropTable(db, ifExists);
        OrgRuleDao.dropTable(db, ifExists);
        OrgSiteDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        RegionNewDao.dropTable(db, ifExists);
        RouteDao.dropTable(db, ifExists);
        ScanRuleDao.dropTable(db, ifExists);
        StoreDao.dropTable(db, ifExists);
        WaybillRecordDao.dropTable(db, ifExists);
        InterceptExpressRecordDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * Uses DevOpenHelper, so a schema version change wipes all tables; the returned session gets
     * Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call puts a DaoConfig into daoConfigMap. DaoSession looks up and
        // clones an entry for each of its 17 DAOs, so for a class missing here get returns null
        // and the clone throws NullPointerException.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DataDictDao.class);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(InterceptExpressDao.class);
        registerDaoClass(IssueExpressDao.class);
        registerDaoClass(JiBaoDao.class);
        registerDaoClass(NextOrgSiteDao.class);
        registerDaoClass(OrgChildDao.class);
        registerDaoClass(OrgRuleDao.class);
        registerDaoClass(OrgSiteDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(RegionNewDao.class);
        registerDaoClass(RouteDao.class);
        registerDaoClass(ScanRuleDao.class);
        registerDaoClass(StoreDao.class);
        registerDaoClass(WaybillRecordDao.class);
        registerDaoClass(InterceptExpressRecordDao.class);
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade and recreates them via {@link #onCreate(Database)}.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true so that a partly present old schema does not make the drop fail;
            // onCreate then builds every table fresh.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // With false, a table that already exists makes its CREATE fail rather than being
            // skipped, which fits a file that is being created for the first time.
            createAllTables(db, false);
        }
    }
}

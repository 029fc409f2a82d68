/*
 * Sets up the database schema as a whole and hands out sessions that give access to each entity's
 * DAO. Each DAO class is listed three times: in createAllTables, in dropAllTables and in the
 * constructor's registration. A new entity must go into all three, or its table is never created
 * or its DAO is never configured. The constructor stores the database and registers every DAO
 * class. newSession then passes the resulting config map to a DaoSession. OpenHelper creates the
 * tables on a fresh database. DevOpenHelper handles upgrades by deleting and recreating every
 * table.
 */
package cn.jaldavo.scan.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version given to the open helpers; raising it makes an existing database at a lower version
     * go through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 23;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table and indexes; tables are independent, so order here only
        // affects which CREATE runs first if one fails partway.
        CarUnlockDao.createTable(db, ifNotExists);
        AirBagPackDao.createTable(db, ifNotExists);
        CabinetDispatchDao.createTable(db, ifNotExists);
        BagSendDao.createTable(db, ifNotExists);
        CabinetSignInDao.createTable(db, ifNotExists);
        CarLoadDao.createTable(db, ifNotExists);
        EbayBagSendDao.createTable(db, ifNotExists);
        InterceptWaybillDao.createTable(db, ifNotExists);
        CustomsReceiveDao.createTable(db, ifNotExists);
        ExpressReceiveDao.createTable(db, ifNotExists);
        SeaportReceiveDao.createTable(db, ifNotExists);
        EbayExpressReceiveDao.createTable(db, ifNotExists);
        DeleteErrorScanDao.createTable(db, ifNotExists);
        BagPackDao.createTable(db, ifNotExists);
        AirBagSendDao.createTable(db, ifNotExists);
        ExpressReturnDao.createTable(db, ifNotExists);
        BitchDispatchDao.createTable(db, ifNotExists);
        ExpressIssueDao.createTable(db, ifNotExists);
        BottomSheetPhotoDao.createTable(db, ifNotExists);
        CabinetReceiveDao.createTable(db, ifNotExists);
        ExpressDispatchDao.createTable(db, ifNotExists);
        CarSendDao.createTable(db, ifNotExists);
        ExpressTransferDao.createTable(db, ifNotExists);
        EbayExpressIssueDao.createTable(db, ifNotExists);
        ExpressArriveDao.createTable(db, ifNotExists);
        ExpressSignInDao.createTable(db, ifNotExists);
        CarLockDao.createTable(db, ifNotExists);
        CarArriveDao.createTable(db, ifNotExists);
        AirBagHandleDao.createTable(db, ifNotExists);
        StoreSignInDao.createTable(db, ifNotExists);
        CarLeadSealDao.createTable(db, ifNotExists);
        AirBagArriveDao.createTable(db, ifNotExists);
        CarUnloadDao.createTable(db, ifNotExists);
        ExpressSendDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true in the upgrade path keeps this from failing on tables that the older
        // schema never had.
        CarUnlockDao.dropTable(db, ifExists);
        AirBagPackDao.dropTable(db, ifExists);
        CabinetDispatchDao.dropTable(db, ifExists);
        BagSendDao.dropTable(db, ifExists);
        CabinetSignInDao.dropTable(db, ifExists);
        CarLoadDao.dropTable(db, ifExists);
        EbayBagSendDao.dropTable(db, ifExists);
        InterceptWaybillDao.dropTable(db, ifExists);
        CustomsReceiveDao.dropTable(db, ifExists);
        ExpressReceiveDao.dropTable(db, ifExists);
        SeaportReceiveDao.dropTable(db, ifExists);
        EbayExpressReceiveDao.dropTable(db, ifExists);
        DeleteErrorScanDao.dropTable(db, ifExists);
        BagPackDao.dropTable(db, ifExists);
        AirBagSendDao.dropTable(db, ifExists);
        ExpressReturnDao.dropTable(db, ifExists);
        BitchDispatchDao.dropTable(db, ifExists);
        ExpressIssueDao.dropTable(db, ifExists);
        BottomSheetPhotoDao.dropTable(db, ifExists);
        CabinetReceiveDao.dropTable(db, ifExists);
        ExpressDispatchDao.dropTable(db, ifExists);
        CarSendDao.dropTable(db, ifExists);
        ExpressTransferDao.dropTable(db, ifExists);
        EbayExpressIssueDao.dropTable(db, ifExists);
        ExpressArriveDao.dropTable(db, ifExists);
        ExpressSignInDao.dropTable(db, ifExists);
        CarLockDao.dropTable(db, ifExists);
        CarArriveDao.dropTable(db, ifExists);
        AirBagHandleDao.dropTable(db, ifExists);
        StoreSignInDao.dropTable(db, ifExists);
        CarLeadSealDao.dropTable(db, ifExists);
        AirBagArriveDao.dropTable(db, ifExists);
        CarUnloadDao.dropTable(db, ifExists);
        ExpressSendDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening writable triggers onCreate or onUpgrade as needed before any session exists, so
        // the schema matches SCHEMA_VERSION when the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The default session uses the Session identity scope, so loading the same key twice in
        // this session returns the same object.
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in greenDAO's Database interface so the rest of the code
        // works through one type.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // The superclass records the database and schema version; registration must follow it
        // because each call adds a DaoConfig built from that database.
        super(db, SCHEMA_VERSION);
        // Registering a DAO class builds its config, including column metadata and statements,
        // into daoConfigMap; a DAO left out here is unavailable from any session.
        registerDaoClass(CarUnlockDao.class);
        registerDaoClass(AirBagPackDao.class);
        registerDaoClass(CabinetDispatchDao.class);
        registerDaoClass(BagSendDao.class);
        registerDaoClass(CabinetSignInDao.class);
        registerDaoClass(CarLoadDao.class);
        registerDaoClass(EbayBagSendDao.class);
        registerDaoClass(InterceptWaybillDao.class);
        registerDaoClass(CustomsReceiveDao.class);
        registerDaoClass(ExpressReceiveDao.class);
        registerDaoClass(SeaportReceiveDao.class);
        registerDaoClass(EbayExpressReceiveDao.class);
        registerDaoClass(DeleteErrorScanDao.class);
        registerDaoClass(BagPackDao.class);
        registerDaoClass(AirBagSendDao.class);
        registerDaoClass(ExpressReturnDao.class);
        registerDaoClass(BitchDispatchDao.class);
        registerDaoClass(ExpressIssueDao.class);
        registerDaoClass(BottomSheetPhotoDao.class);
        registerDaoClass(CabinetReceiveDao.class);
        registerDaoClass(ExpressDispatchDao.class);
        registerDaoClass(CarSendDao.class);
        registerDaoClass(ExpressTransferDao.class);
        registerDaoClass(EbayExpressIssueDao.class);
        registerDaoClass(ExpressArriveDao.class);
        registerDaoClass(ExpressSignInDao.class);
        registerDaoClass(CarLockDao.class);
        registerDaoClass(CarArriveDao.class);
        registerDaoClass(AirBagHandleDao.class);
        registerDaoClass(StoreSignInDao.class);
        registerDaoClass(CarLeadSealDao.class);
        registerDaoClass(AirBagArriveDao.class);
        registerDaoClass(CarUnloadDao.class);
        registerDaoClass(ExpressSendDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // All sessions share the same database and config map; each gets its own entity cache
        // under the Session scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example one that does not cache entities.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Leaves onUpgrade to subclasses, so a concrete helper must decide how existing data survives
     * a schema change.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION here is what lets Android compare the stored version and
            // choose between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            // Logs under the "greenDAO" tag, so schema creation shows up in logcat.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists false is sufficient because Android calls onCreate only for a database
            // with no schema yet; if any table already existed, the CREATE would fail.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every row in every table is lost on this path, whatever the two version numbers are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Reuses the fresh-install path so the rebuilt schema is the same as on a new install
            // at SCHEMA_VERSION.
            onCreate(db);
        }
    }
    
}

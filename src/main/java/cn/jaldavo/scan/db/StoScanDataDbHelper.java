/*
 * Opens the scan-data SQLite database through greenDAO's generated OpenHelper. When the schema
 * version changes, it migrates existing rows instead of simply dropping them. onUpgrade gives
 * MigrationHelper the database, a listener that delegates dropping and creating tables to
 * DaoMaster, and the daoClass list that names the tables whose data is carried over.
 */
package cn.jaldavo.scan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jaldavo.scan.db.dao.AirBagArriveDao;
import cn.jaldavo.scan.db.dao.AirBagHandleDao;
import cn.jaldavo.scan.db.dao.AirBagPackDao;
import cn.jaldavo.scan.db.dao.AirBagSendDao;
import cn.jaldavo.scan.db.dao.BagPackDao;
import cn.jaldavo.scan.db.dao.BagSendDao;
import cn.jaldavo.scan.db.dao.BitchDispatchDao;
import cn.jaldavo.scan.db.dao.BottomSheetPhotoDao;
import cn.jaldavo.scan.db.dao.CabinetDispatchDao;
import cn.jaldavo.scan.db.dao.CabinetReceiveDao;
import cn.jaldavo.scan.db.dao.CabinetSignInDao;
import cn.jaldavo.scan.db.dao.CarArriveDao;
import cn.jaldavo.scan.db.dao.CarLeadSealDao;
import cn.jaldavo.scan.db.dao.CarLoadDao;
import cn.jaldavo.scan.db.dao.CarSendDao;
import cn.jaldavo.scan.db.dao.CustomsReceiveDao;
import cn.jaldavo.scan.db.dao.DaoMaster;
import cn.jaldavo.scan.db.dao.DeleteErrorScanDao;
import cn.jaldavo.scan.db.dao.EbayBagSendDao;
import cn.jaldavo.scan.db.dao.EbayExpressIssueDao;
import cn.jaldavo.scan.db.dao.EbayExpressReceiveDao;
import cn.jaldavo.scan.db.dao.ExpressArriveDao;
import cn.jaldavo.scan.db.dao.ExpressDispatchDao;
import cn.jaldavo.scan.db.dao.ExpressIssueDao;
import cn.jaldavo.scan.db.dao.ExpressReceiveDao;
import cn.jaldavo.scan.db.dao.ExpressReturnDao;
import cn.jaldavo.scan.db.dao.ExpressSendDao;
import cn.jaldavo.scan.db.dao.ExpressSignInDao;
import cn.jaldavo.scan.db.dao.ExpressTransferDao;
import cn.jaldavo.scan.db.dao.InterceptWaybillDao;
import cn.jaldavo.scan.db.dao.SeaportReceiveDao;
import cn.jaldavo.scan.db.dao.StoreSignInDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class StoScanDataDbHelper extends DaoMaster.OpenHelper {


    /**
     * The name is the database file name passed down to SQLiteOpenHelper.
     */
    public StoScanDataDbHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The factory, when given, supplies custom cursors for queries.
     */
    public StoScanDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    // 升级时按 daoClass 中列出的表进行迁移
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // MigrationHelper copies the listed tables aside, drops and recreates every table through
        // the listener, then restores the saved rows into the new schema's columns.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // With ifNotExists set, creation is skipped for tables that already exist.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // Drops every DAO table, listed or not, so the rows of any table missing from
                // daoClass do not survive an upgrade.
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, daoClass);


    }

    /**
     * This is an instance field set during construction, so it is populated before greenDAO can
     * call onUpgrade. A new DAO must be added here for its table's rows to be kept across a
     * version bump.
     */
    Class daoClass[] = {AirBagArriveDao.class, AirBagHandleDao.class, AirBagPackDao.class, AirBagSendDao.class, BagPackDao.class,
            BagSendDao.class, BitchDispatchDao.class, CabinetDispatchDao.class, CabinetReceiveDao.class, CabinetSignInDao.class, CarArriveDao.class,
            CarLeadSealDao.class, CarLoadDao.class, CarSendDao.class, CustomsReceiveDao.class, DeleteErrorScanDao.class, EbayBagSendDao.class,
            EbayExpressIssueDao.class, EbayExpressReceiveDao.class, ExpressArriveDao.class, ExpressDispatchDao.class, ExpressIssueDao.class,
            ExpressReceiveDao.class, ExpressSendDao.class, ExpressSignInDao.class, SeaportReceiveDao.class, StoreSignInDao.class,
            ExpressReturnDao.class,BottomSheetPhotoDao.class, ExpressTransferDao.class, InterceptWaybillDao.class};
}

/*
 * Builds and holds one data-access object for each scan-record table in the app's local greenDAO
 * database, all working on the Database passed in. The constructor takes the shared per-DAO
 * configurations, copies each one, gives each copy an identity scope of the requested type, builds
 * the matching DAO on that copy, and registers the DAO against its entity class so the inherited
 * generic entity methods of AbstractDaoSession can find it. After construction the configs and
 * DAOs are only read, except by clear(), which empties the entity caches held in the configs.
 * Callers fetch a DAO through its getter and run their queries on it.
 */
package cn.jaldavo.scan.db.dao;

import cn.jaldavo.scan.db.table.AirBagArrive;
import cn.jaldavo.scan.db.table.AirBagHandle;
import cn.jaldavo.scan.db.table.AirBagPack;
import cn.jaldavo.scan.db.table.AirBagSend;
import cn.jaldavo.scan.db.table.BagPack;
import cn.jaldavo.scan.db.table.BagSend;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.scan.db.table.BottomSheetPhoto;
import cn.jaldavo.scan.db.table.CabinetDispatch;
import cn.jaldavo.scan.db.table.CabinetReceive;
import cn.jaldavo.scan.db.table.CabinetSignIn;
import cn.jaldavo.scan.db.table.CarArrive;
import cn.jaldavo.scan.db.table.CarLeadSeal;
import cn.jaldavo.scan.db.table.CarLoad;
import cn.jaldavo.scan.db.table.CarLock;
import cn.jaldavo.scan.db.table.CarSend;
import cn.jaldavo.scan.db.table.CarUnload;
import cn.jaldavo.scan.db.table.CarUnlock;
import cn.jaldavo.scan.db.table.CustomsReceive;
import cn.jaldavo.scan.db.table.DeleteErrorScan;
import cn.jaldavo.scan.db.table.EbayBagSend;
import cn.jaldavo.scan.db.table.EbayExpressIssue;
import cn.jaldavo.scan.db.table.EbayExpressReceive;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.scan.db.table.ExpressReturn;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.scan.db.table.ExpressTransfer;
import cn.jaldavo.scan.db.table.InterceptWaybill;
import cn.jaldavo.scan.db.table.SeaportReceive;
import cn.jaldavo.scan.db.table.StoreSignIn;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-table configuration copies owned by this session; each holds that table's column
     * metadata and the identity scope (entity cache) this session set up, and clear() reaches
     * those caches only through these fields.
     */
    private final DaoConfig carUnlockDaoConfig;
    private final DaoConfig airBagPackDaoConfig;
    private final DaoConfig cabinetDispatchDaoConfig;
    private final DaoConfig bagSendDaoConfig;
    private final DaoConfig cabinetSignInDaoConfig;
    private final DaoConfig carLoadDaoConfig;
    private final DaoConfig ebayBagSendDaoConfig;
    private final DaoConfig interceptWaybillDaoConfig;
    private final DaoConfig customsReceiveDaoConfig;
    private final DaoConfig expressReceiveDaoConfig;
    private final DaoConfig seaportReceiveDaoConfig;
    private final DaoConfig ebayExpressReceiveDaoConfig;
    private final DaoConfig deleteErrorScanDaoConfig;
    private final DaoConfig bagPackDaoConfig;
    private final DaoConfig airBagSendDaoConfig;
    private final DaoConfig expressReturnDaoConfig;
    private final DaoConfig bitchDispatchDaoConfig;
    private final DaoConfig expressIssueDaoConfig;
    private final DaoConfig bottomSheetPhotoDaoConfig;
    private final DaoConfig cabinetReceiveDaoConfig;
    private final DaoConfig expressDispatchDaoConfig;
    private final DaoConfig carSendDaoConfig;
    private final DaoConfig expressTransferDaoConfig;
    private final DaoConfig ebayExpressIssueDaoConfig;
    private final DaoConfig expressArriveDaoConfig;
    private final DaoConfig expressSignInDaoConfig;
    private final DaoConfig carLockDaoConfig;
    private final DaoConfig carArriveDaoConfig;
    private final DaoConfig airBagHandleDaoConfig;
    private final DaoConfig storeSignInDaoConfig;
    private final DaoConfig carLeadSealDaoConfig;
    private final DaoConfig airBagArriveDaoConfig;
    private final DaoConfig carUnloadDaoConfig;
    private final DaoConfig expressSendDaoConfig;

    /**
     * One DAO per entity type, each built on the matching config above and fixed for the session's
     * lifetime; the getters below hand out these same instances on every call.
     */
    private final CarUnlockDao carUnlockDao;
    private final AirBagPackDao airBagPackDao;
    private final CabinetDispatchDao cabinetDispatchDao;
    private final BagSendDao bagSendDao;
    private final CabinetSignInDao cabinetSignInDao;
    private final CarLoadDao carLoadDao;
    private final EbayBagSendDao ebayBagSendDao;
    private final InterceptWaybillDao interceptWaybillDao;
    private final CustomsReceiveDao customsReceiveDao;
    private final ExpressReceiveDao expressReceiveDao;
    private final SeaportReceiveDao seaportReceiveDao;
    private final EbayExpressReceiveDao ebayExpressReceiveDao;
    private final DeleteErrorScanDao deleteErrorScanDao;
    private final BagPackDao bagPackDao;
    private final AirBagSendDao airBagSendDao;
    private final ExpressReturnDao expressReturnDao;
    private final BitchDispatchDao bitchDispatchDao;
    private final ExpressIssueDao expressIssueDao;
    private final BottomSheetPhotoDao bottomSheetPhotoDao;
    private final CabinetReceiveDao cabinetReceiveDao;
    private final ExpressDispatchDao expressDispatchDao;
    private final CarSendDao carSendDao;
    private final ExpressTransferDao expressTransferDao;
    private final EbayExpressIssueDao ebayExpressIssueDao;
    private final ExpressArriveDao expressArriveDao;
    private final ExpressSignInDao expressSignInDao;
    private final CarLockDao carLockDao;
    private final CarArriveDao carArriveDao;
    private final AirBagHandleDao airBagHandleDao;
    private final StoreSignInDao storeSignInDao;
    private final CarLeadSealDao carLeadSealDao;
    private final AirBagArriveDao airBagArriveDao;
    private final CarUnloadDao carUnloadDao;
    private final ExpressSendDao expressSendDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below: Map.get returns null for a
     * missing key and the clone() call after it then throws NullPointerException, so the map the
     * caller builds must list every DAO class this session uses. type sets the caching mode for
     * every table alike; for example IdentityScopeType.None gives no table a cache, while
     * IdentityScopeType.Session gives each table its own.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the Database to AbstractDaoSession first, so the base class has it for its
        // session-level calls before any DAO is created or registered.
        super(db);

        // The map's config is cloned rather than used directly, so the identity scope set up next
        // lives only in this session's copy; another session built from the same map gets its own
        // copy and therefore its own cache.
        carUnlockDaoConfig = daoConfigMap.get(CarUnlockDao.class).clone();
        // The scope must exist before the DAO is constructed below, because the DAO takes it from
        // the config when it is built; swapping the two steps would leave that DAO without the
        // cache the session type asks for.
        carUnlockDaoConfig.initIdentityScope(type);

        airBagPackDaoConfig = daoConfigMap.get(AirBagPackDao.class).clone();
        airBagPackDaoConfig.initIdentityScope(type);

        cabinetDispatchDaoConfig = daoConfigMap.get(CabinetDispatchDao.class).clone();
        cabinetDispatchDaoConfig.initIdentityScope(type);

        bagSendDaoConfig = daoConfigMap.get(BagSendDao.class).clone();
        bagSendDaoConfig.initIdentityScope(type);

        cabinetSignInDaoConfig = daoConfigMap.get(CabinetSignInDao.class).clone();
        cabinetSignInDaoConfig.initIdentityScope(type);

        carLoadDaoConfig = daoConfigMap.get(CarLoadDao.class).clone();
        carLoadDaoConfig.initIdentityScope(type);

        ebayBagSendDaoConfig = daoConfigMap.get(EbayBagSendDao.class).clone();
        ebayBagSendDaoConfig.initIdentityScope(type);

        interceptWaybillDaoConfig = daoConfigMap.get(InterceptWaybillDao.class).clone();
        interceptWaybillDaoConfig.initIdentityScope(type);

        customsReceiveDaoConfig = daoConfigMap.get(CustomsReceiveDao.class).clone();
        customsReceiveDaoConfig.initIdentityScope(type);

        expressReceiveDaoConfig = daoConfigMap.get(ExpressReceiveDao.class).clone();
        expressReceiveDaoConfig.initIdentityScope(type);

        seaportReceiveDaoConfig = daoConfigMap.get(SeaportReceiveDao.class).clone();
        seaportReceiveDaoConfig.initIdentityScope(type);

        ebayExpressReceiveDaoConfig = daoConfigMap.get(EbayExpressReceiveDao.class).clone();
        ebayExpressReceiveDaoConfig.initIdentityScope(type);

        deleteErrorScanDaoConfig = daoConfigMap.get(DeleteErrorScanDao.class).clone();
        deleteErrorScanDaoConfig.initIdentityScope(type);

        bagPackDaoConfig = daoConfigMap.get(BagPackDao.class).clone();
        bagPackDaoConfig.initIdentityScope(type);

        airBagSendDaoConfig = daoConfigMap.get(AirBagSendDao.class).clone();
        airBagSendDaoConfig.initIdentityScope(type);

        expressReturnDaoConfig = daoConfigMap.get(ExpressReturnDao.class).clone();
        expressReturnDaoConfig.initIdentityScope(type);

        // BitchDispatch follows the same clone-then-scope pair as every other table; its config is
        // no different in how it is prepared.
        bitchDispatchDaoConfig = daoConfigMap.get(BitchDispatchDao.class).clone();
        bitchDispatchDaoConfig.initIdentityScope(type);

        expressIssueDaoConfig = daoConfigMap.get(ExpressIssueDao.class).clone();
        expressIssueDaoConfig.initIdentityScope(type);

        bottomSheetPhotoDaoConfig = daoConfigMap.get(BottomSheetPhotoDao.class).clone();
        bottomSheetPhotoDaoConfig.initIdentityScope(type);

        cabinetReceiveDaoConfig = daoConfigMap.get(CabinetReceiveDao.class).clone();
        cabinetReceiveDaoConfig.initIdentityScope(type);

        expressDispatchDaoConfig = daoConfigMap.get(ExpressDispatchDao.class).clone();
        expressDispatchDaoConfig.initIdentityScope(type);

        carSendDaoConfig = daoConfigMap.get(CarSendDao.class).clone();
        carSendDaoConfig.initIdentityScope(type);

        expressTransferDaoConfig = daoConfigMap.get(ExpressTransferDao.class).clone();
        expressTransferDaoConfig.initIdentityScope(type);

        ebayExpressIssueDaoConfig = daoConfigMap.get(EbayExpressIssueDao.class).clone();
        ebayExpressIssueDaoConfig.initIdentityScope(type);

        expressArriveDaoConfig = daoConfigMap.get(ExpressArriveDao.class).clone();
        expressArriveDaoConfig.initIdentityScope(type);

        expressSignInDaoConfig = daoConfigMap.get(ExpressSignInDao.class).clone();
        expressSignInDaoConfig.initIdentityScope(type);

        carLockDaoConfig = daoConfigMap.get(CarLockDao.class).clone();
        carLockDaoConfig.initIdentityScope(type);

        carArriveDaoConfig = daoConfigMap.get(CarArriveDao.class).clone();
        carArriveDaoConfig.initIdentityScope(type);

        airBagHandleDaoConfig = daoConfigMap.get(AirBagHandleDao.class).clone();
        airBagHandleDaoConfig.initIdentityScope(type);

        storeSignInDaoConfig = daoConfigMap.get(StoreSignInDao.class).clone();
        storeSignInDaoConfig.initIdentityScope(type);

        carLeadSealDaoConfig = daoConfigMap.get(CarLeadSealDao.class).clone();
        carLeadSealDaoConfig.initIdentityScope(type);

        airBagArriveDaoConfig = daoConfigMap.get(AirBagArriveDao.class).clone();
        airBagArriveDaoConfig.initIdentityScope(type);

        carUnloadDaoConfig = daoConfigMap.get(CarUnloadDao.class).clone();
        carUnloadDaoConfig.initIdentityScope(type);

        // A new table needs this clone-then-scope pair, a config field and a DAO field above, a
        // DAO construction, a registerDao call and a clearIdentityScope call in clear(); leaving
        // out any one of these means the table has no cache, is not reachable through the generic
        // session methods, or has a cache that clear() never empties.
        expressSendDaoConfig = daoConfigMap.get(ExpressSendDao.class).clone();
        expressSendDaoConfig.initIdentityScope(type);

        // Every DAO receives its own config copy and this session; the config supplies the table
        // metadata, the database handle and the cache, and the session reference makes this object
        // the DAO's owning session.
        carUnlockDao = new CarUnlockDao(carUnlockDaoConfig, this);
        airBagPackDao = new AirBagPackDao(airBagPackDaoConfig, this);
        cabinetDispatchDao = new CabinetDispatchDao(cabinetDispatchDaoConfig, this);
        bagSendDao = new BagSendDao(bagSendDaoConfig, this);
        cabinetSignInDao = new CabinetSignInDao(cabinetSignInDaoConfig, this);
        carLoadDao = new CarLoadDao(carLoadDaoConfig, this);
        ebayBagSendDao = new EbayBagSendDao(ebayBagSendDaoConfig, this);
        interceptWaybillDao = new InterceptWaybillDao(interceptWaybillDaoConfig, this);
        customsReceiveDao = new CustomsReceiveDao(customsReceiveDaoConfig, this);
        expressReceiveDao = new ExpressReceiveDao(expressReceiveDaoConfig, this);
        seaportReceiveDao = new SeaportReceiveDao(seaportReceiveDaoConfig, this);
        ebayExpressReceiveDao = new EbayExpressReceiveDao(ebayExpressReceiveDaoConfig, this);
        deleteErrorScanDao = new DeleteErrorScanDao(deleteErrorScanDaoConfig, this);
        bagPackDao = new BagPackDao(bagPackDaoConfig, this);
        airBagSendDao = new AirBagSendDao(airBagSendDaoConfig, this);
        expressReturnDao = new ExpressReturnDao(expressReturnDaoConfig, this);
        bitchDispatchDao = new BitchDispatchDao(bitchDispatchDaoConfig, this);
        expressIssueDao = new ExpressIssueDao(expressIssueDaoConfig, this);
        bottomSheetPhotoDao = new BottomSheetPhotoDao(bottomSheetPhotoDaoConfig, this);
        cabinetReceiveDao = new CabinetReceiveDao(cabinetReceiveDaoConfig, this);
        expressDispatchDao = new ExpressDispatchDao(expressDispatchDaoConfig, this);
        carSendDao = new CarSendDao(carSendDaoConfig, this);
        expressTransferDao = new ExpressTransferDao(expressTransferDaoConfig, this);
        ebayExpressIssueDao = new EbayExpressIssueDao(ebayExpressIssueDaoConfig, this);
        expressArriveDao = new ExpressArriveDao(expressArriveDaoConfig, this);
        expressSignInDao = new ExpressSignInDao(expressSignInDaoConfig, this);
        carLockDao = new CarLockDao(carLockDaoConfig, this);
        carArriveDao = new CarArriveDao(carArriveDaoConfig, this);
        airBagHandleDao = new AirBagHandleDao(airBagHandleDaoConfig, this);
        storeSignInDao = new StoreSignInDao(storeSignInDaoConfig, this);
        carLeadSealDao = new CarLeadSealDao(carLeadSealDaoConfig, this);
        airBagArriveDao = new AirBagArriveDao(airBagArriveDaoConfig, this);
        carUnloadDao = new CarUnloadDao(carUnloadDaoConfig, this);
        // All DAOs are built before any is registered, so by the time the registrations run every
        // field they read is already set.
        expressSendDao = new ExpressSendDao(expressSendDaoConfig, this);

        // Registration maps each entity class to its DAO inside AbstractDaoSession; the session's
        // generic methods such as insert(entity) or load(Class, key) look the DAO up by the
        // entity's class, so an entity class left out of this list makes those generic calls fail
        // with a DaoException, though its DAO still works when used directly.
        registerDao(CarUnlock.class, carUnlockDao);
        registerDao(AirBagPack.class, airBagPackDao);
        registerDao(CabinetDispatch.class, cabinetDispatchDao);
        registerDao(BagSend.class, bagSendDao);
        registerDao(CabinetSignIn.class, cabinetSignInDao);
        registerDao(CarLoad.class, carLoadDao);
        registerDao(EbayBagSend.class, ebayBagSendDao);
        registerDao(InterceptWaybill.class, interceptWaybillDao);
        registerDao(CustomsReceive.class, customsReceiveDao);
        registerDao(ExpressReceive.class, expressReceiveDao);
        registerDao(SeaportReceive.class, seaportReceiveDao);
        registerDao(EbayExpressReceive.class, ebayExpressReceiveDao);
        registerDao(DeleteErrorScan.class, deleteErrorScanDao);
        registerDao(BagPack.class, bagPackDao);
        registerDao(AirBagSend.class, airBagSendDao);
        registerDao(ExpressReturn.class, expressReturnDao);
        registerDao(BitchDispatch.class, bitchDispatchDao);
        registerDao(ExpressIssue.class, expressIssueDao);
        registerDao(BottomSheetPhoto.class, bottomSheetPhotoDao);
        registerDao(CabinetReceive.class, cabinetReceiveDao);
        registerDao(ExpressDispatch.class, expressDispatchDao);
        registerDao(CarSend.class, carSendDao);
        registerDao(ExpressTransfer.class, expressTransferDao);
        registerDao(EbayExpressIssue.class, ebayExpressIssueDao);
        registerDao(ExpressArrive.class, expressArriveDao);
        registerDao(ExpressSignIn.class, expressSignInDao);
        registerDao(CarLock.class, carLockDao);
        registerDao(CarArrive.class, carArriveDao);
        registerDao(AirBagHandle.class, airBagHandleDao);
        registerDao(StoreSignIn.class, storeSignInDao);
        registerDao(CarLeadSeal.class, carLeadSealDao);
        registerDao(AirBagArrive.class, airBagArriveDao);
        registerDao(CarUnload.class, carUnloadDao);
        // registerDao only records the mapping; it does not copy the DAO, so the registered
        // instance and the one returned by the matching getter are the same object.
        registerDao(ExpressSend.class, expressSendDao);
    }
    
    /**
     * Empties the identity scope of every config this session built, so later loads go back to the
     * database instead of returning cached objects. Entity instances that callers already hold are
     * not changed, and tables whose scope was never created because the session type was
     * IdentityScopeType.None have nothing to clear. Call it after rows were changed outside these
     * DAOs so that stale cached rows are not served.
     */
    public void clear() {
        // The order of these calls does not matter, because each one touches only its own table's
        // cache; a table added to the session still needs its own line here, or its cache is never
        // emptied.
        carUnlockDaoConfig.clearIdentityScope();
        airBagPackDaoConfig.clearIdentityScope();
        cabinetDispatchDaoConfig.clearIdentityScope();
        bagSendDaoConfig.clearIdentityScope();
        cabinetSignInDaoConfig.clearIdentityScope();
        carLoadDaoConfig.clearIdentityScope();
        ebayBagSendDaoConfig.clearIdentityScope();
        interceptWaybillDaoConfig.clearIdentityScope();
        customsReceiveDaoConfig.clearIdentityScope();
        expressReceiveDaoConfig.clearIdentityScope();
        seaportReceiveDaoConfig.clearIdentityScope();
        ebayExpressReceiveDaoConfig.clearIdentityScope();
        deleteErrorScanDaoConfig.clearIdentityScope();
        bagPackDaoConfig.clearIdentityScope();
        airBagSendDaoConfig.clearIdentityScope();
        expressReturnDaoConfig.clearIdentityScope();
        bitchDispatchDaoConfig.clearIdentityScope();
        expressIssueDaoConfig.clearIdentityScope();
        bottomSheetPhotoDaoConfig.clearIdentityScope();
        cabinetReceiveDaoConfig.clearIdentityScope();
        expressDispatchDaoConfig.clearIdentityScope();
        carSendDaoConfig.clearIdentityScope();
        expressTransferDaoConfig.clearIdentityScope();
        ebayExpressIssueDaoConfig.clearIdentityScope();
        expressArriveDaoConfig.clearIdentityScope();
        expressSignInDaoConfig.clearIdentityScope();
        carLockDaoConfig.clearIdentityScope();
        carArriveDaoConfig.clearIdentityScope();
        airBagHandleDaoConfig.clearIdentityScope();
        storeSignInDaoConfig.clearIdentityScope();
        carLeadSealDaoConfig.clearIdentityScope();
        airBagArriveDaoConfig.clearIdentityScope();
        carUnloadDaoConfig.clearIdentityScope();
        expressSendDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, never a new one, so every caller of this
     * getter shares the same DAO and, through it, the same entity cache for CarUnlock rows.
     */
    public CarUnlockDao getCarUnlockDao() {
        return carUnlockDao;
    }

    public AirBagPackDao getAirBagPackDao() {
        return airBagPackDao;
    }

    public CabinetDispatchDao getCabinetDispatchDao() {
        return cabinetDispatchDao;
    }

    public BagSendDao getBagSendDao() {
        return bagSendDao;
    }

    public CabinetSignInDao getCabinetSignInDao() {
        return cabinetSignInDao;
    }

    public CarLoadDao getCarLoadDao() {
        return carLoadDao;
    }

    public EbayBagSendDao getEbayBagSendDao() {
        return ebayBagSendDao;
    }

    /**
     * As with every getter here, no check is made whether clear() has run; a caller that needs
     * fresh rows after outside changes must call clear() itself before querying through this DAO.
     */
    public InterceptWaybillDao getInterceptWaybillDao() {
        return interceptWaybillDao;
    }

    public CustomsReceiveDao getCustomsReceiveDao() {
        return customsReceiveDao;
    }

    public ExpressReceiveDao getExpressReceiveDao() {
        return expressReceiveDao;
    }

    public SeaportReceiveDao getSeaportReceiveDao() {
        return seaportReceiveDao;
    }

    public EbayExpressReceiveDao getEbayExpressReceiveDao() {
        return ebayExpressReceiveDao;
    }

    /**
     * DeleteErrorScan rows are read and written through this shared DAO like any other table;
     * clearing its cache happens only through the session-wide clear(), since the session offers
     * no call for a single table.
     */
    public DeleteErrorScanDao getDeleteErrorScanDao() {
        return deleteErrorScanDao;
    }

    public BagPackDao getBagPackDao() {
        return bagPackDao;
    }

    public AirBagSendDao getAirBagSendDao() {
        return airBagSendDao;
    }

    public ExpressReturnDao getExpressReturnDao() {
        return expressReturnDao;
    }

    /**
     * Like every getter here, this one does no lookup in the registerDao map; it returns the field
     * directly, so its result does not depend on the entity class having been registered.
     */
    public BitchDispatchDao getBitchDispatchDao() {
        return bitchDispatchDao;
    }

    public ExpressIssueDao getExpressIssueDao() {
        return expressIssueDao;
    }

    /**
     * BottomSheetPhoto rows go through the same shared instance; two screens that both call this
     * getter see each other's cached entities while the session is of a caching type.
     */
    public BottomSheetPhotoDao getBottomSheetPhotoDao() {
        return bottomSheetPhotoDao;
    }

    public CabinetReceiveDao getCabinetReceiveDao() {
        return cabinetReceiveDao;
    }

    public ExpressDispatchDao getExpressDispatchDao() {
        return expressDispatchDao;
    }

    public CarSendDao getCarSendDao() {
        return carSendDao;
    }

    public ExpressTransferDao getExpressTransferDao() {
        return expressTransferDao;
    }

    public EbayExpressIssueDao getEbayExpressIssueDao() {
        return ebayExpressIssueDao;
    }

    public ExpressArriveDao getExpressArriveDao() {
        return expressArriveDao;
    }

    public ExpressSignInDao getExpressSignInDao() {
        return expressSignInDao;
    }

    public CarLockDao getCarLockDao() {
        return carLockDao;
    }

    public CarArriveDao getCarArriveDao() {
        return carArriveDao;
    }

    public AirBagHandleDao getAirBagHandleDao() {
        return airBagHandleDao;
    }

    public StoreSignInDao getStoreSignInDao() {
        return storeSignInDao;
    }

    public CarLeadSealDao getCarLeadSealDao() {
        return carLeadSealDao;
    }

    public AirBagArriveDao getAirBagArriveDao() {
        return airBagArriveDao;
    }

    public CarUnloadDao getCarUnloadDao() {
        return carUnloadDao;
    }

    /**
     * The DAO returned here runs its queries on the Database the constructor was given, since it
     * reads the database handle from its config copy rather than from anything set later.
     */
    public ExpressSendDao getExpressSendDao() {
        return expressSendDao;
    }

}

/*
 * Per-database session that owns one DAO for each of 17 entity types, each built on its own clone
 * of the DaoConfig that DaoMaster registered. The constructor works in three passes. It first
 * clones each config and gives it an identity scope of the requested type, then builds each DAO on
 * its config and this session. Last, it registers each DAO under its entity class so that the
 * generic session methods and getAllDaos can find it. The configs stay reachable so that clear can
 * empty every identity cache at once, and the getters hand out the same DAO instances for the life
 * of the session.
 */
package cn.jaldavo.db.dao;

import cn.jaldavo.db.table.InterceptExpressRecord;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.DataDict;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.db.table.basedata.InterceptExpress;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.db.table.basedata.JiBao;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.db.table.basedata.OrgChild;
import cn.jaldavo.db.table.basedata.OrgRule;
import cn.jaldavo.db.table.basedata.OrgSite;
import cn.jaldavo.db.table.basedata.Region;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.db.table.basedata.Route;
import cn.jaldavo.db.table.basedata.ScanRule;
import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.db.table.basedata.WaybillRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is built once in the constructor and never replaced, so every caller of a getter
     * shares one DAO per table.
     */
    private final DataDictDao dataDictDao;
    private final EmployeeDao employeeDao;
    private final InterceptExpressDao interceptExpressDao;
    private final IssueExpressDao issueExpressDao;
    private final JiBaoDao jiBaoDao;
    private final NextOrgSiteDao nextOrgSiteDao;
    private final OrgChildDao orgChildDao;
    private final OrgRuleDao orgRuleDao;
    private final OrgSiteDao orgSiteDao;
    private final RegionDao regionDao;
    private final RegionNewDao regionNewDao;
    private final RouteDao routeDao;
    private final ScanRuleDao scanRuleDao;
    private final StoreDao storeDao;
    private final WaybillRecordDao waybillRecordDao;
    private final InterceptExpressRecordDao interceptExpressRecordDao;
    private final UserDao userDao;

    /**
     * The cloned configs carry the table metadata and this session's identity scope; clear works
     * on these copies.
     */
    private final DaoConfig dataDictDaoConfig;
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig interceptExpressDaoConfig;
    private final DaoConfig issueExpressDaoConfig;
    private final DaoConfig jiBaoDaoConfig;
    private final DaoConfig nextOrgSiteDaoConfig;
    private final DaoConfig orgChildDaoConfig;
    private final DaoConfig orgRuleDaoConfig;
    private final DaoConfig orgSiteDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig regionNewDaoConfig;
    private final DaoConfig routeDaoConfig;
    private final DaoConfig scanRuleDaoConfig;
    private final DaoConfig storeDaoConfig;
    private final DaoConfig waybillRecordDaoConfig;
    private final DaoConfig interceptExpressRecordDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * type is Session when this comes from DaoMaster.newSession() and whatever was passed when it
     * comes from newSession(type).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps this database; every DAO below reads and writes through it.
        super(db);

        // Cloning keeps this session's identity scope separate: DaoMaster's map is left as it was,
        // so another session from the same master starts with empty caches. With
        // IdentityScopeType.None, no cache is made.
        dataDictDaoConfig = daoConfigMap.get(DataDictDao.class).clone();
        dataDictDaoConfig.initIdentityScope(type);

        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        interceptExpressDaoConfig = daoConfigMap.get(InterceptExpressDao.class).clone();
        interceptExpressDaoConfig.initIdentityScope(type);

        issueExpressDaoConfig = daoConfigMap.get(IssueExpressDao.class).clone();
        issueExpressDaoConfig.initIdentityScope(type);

        jiBaoDaoConfig = daoConfigMap.get(JiBaoDao.class).clone();
        jiBaoDaoConfig.initIdentityScope(type);

        nextOrgSiteDaoConfig = daoConfigMap.get(NextOrgSiteDao.class).clone();
        nextOrgSiteDaoConfig.initIdentityScope(type);

        orgChildDaoConfig = daoConfigMap.get(OrgChildDao.class).clone();
        orgChildDaoConfig.initIdentityScope(type);

        orgRuleDaoConfig = daoConfigMap.get(OrgRuleDao.class).clone();
        orgRuleDaoConfig.initIdentityScope(type);

        orgSiteDaoConfig = daoConfigMap.get(OrgSiteDao.class).clone();
        orgSiteDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        regionNewDaoConfig = daoConfigMap.get(RegionNewDao.class).clone();
        regionNewDaoConfig.initIdentityScope(type);

        routeDaoConfig = daoConfigMap.get(RouteDao.class).clone();
        routeDaoConfig.initIdentityScope(type);

        scanRuleDaoConfig = daoConfigMap.get(ScanRuleDao.class).clone();
        scanRuleDaoConfig.initIdentityScope(type);

        storeDaoConfig = daoConfigMap.get(StoreDao.class).clone();
        storeDaoConfig.initIdentityScope(type);

        waybillRecordDaoConfig = daoConfigMap.get(WaybillRecordDao.class).clone();
        waybillRecordDaoConfig.initIdentityScope(type);

        interceptExpressRecordDaoConfig = daoConfigMap.get(InterceptExpressRecordDao.class).clone();
        interceptExpressRecordDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes its
        // config's identity scope when it is constructed.
        dataDictDao = new DataDictDao(dataDictDaoConfig, this);
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        interceptExpressDao = new InterceptExpressDao(interceptExpressDaoConfig, this);
        issueExpressDao = new IssueExpressDao(issueExpressDaoConfig, this);
        jiBaoDao = new JiBaoDao(jiBaoDaoConfig, this);
        nextOrgSiteDao = new NextOrgSiteDao(nextOrgSiteDaoConfig, this);
        orgChildDao = new OrgChildDao(orgChildDaoConfig, this);
        orgRuleDao = new OrgRuleDao(orgRuleDaoConfig, this);
        orgSiteDao = new OrgSiteDao(orgSiteDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        regionNewDao = new RegionNewDao(regionNewDaoConfig, this);
        routeDao = new RouteDao(routeDaoConfig, this);
        scanRuleDao = new ScanRuleDao(scanRuleDaoConfig, this);
        storeDao = new StoreDao(storeDaoConfig, this);
        waybillRecordDao = new WaybillRecordDao(waybillRecordDaoConfig, this);
        interceptExpressRecordDao = new InterceptExpressRecordDao(interceptExpressRecordDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // registerDao maps the entity class to its DAO, and getAllDaos reads this mapping.
        // BaseCommonDbEngine.allDaoClasses therefore passes only the DAOs registered here to
        // MigrationHelper.
        registerDao(DataDict.class, dataDictDao);
        registerDao(Employee.class, employeeDao);
        registerDao(InterceptExpress.class, interceptExpressDao);
        registerDao(IssueExpress.class, issueExpressDao);
        registerDao(JiBao.class, jiBaoDao);
        registerDao(NextOrgSite.class, nextOrgSiteDao);
        registerDao(OrgChild.class, orgChildDao);
        registerDao(OrgRule.class, orgRuleDao);
        registerDao(OrgSite.class, orgSiteDao);
        registerDao(Region.class, regionDao);
        registerDao(RegionNew.class, regionNewDao);
        registerDao(Route.class, routeDao);
        registerDao(ScanRule.class, scanRuleDao);
        registerDao(Store.class, storeDao);
        registerDao(WaybillRecord.class, waybillRecordDao);
        registerDao(InterceptExpressRecord.class, interceptExpressRecordDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Empties every DAO's identity cache, so later loads read rows from the database instead of
     * returning cached objects. CommonDbManager shares one session across all engines, so this
     * clears the caches that they all read through.
     */
    public void clear() {
        dataDictDaoConfig.clearIdentityScope();
        employeeDaoConfig.clearIdentityScope();
        interceptExpressDaoConfig.clearIdentityScope();
        issueExpressDaoConfig.clearIdentityScope();
        jiBaoDaoConfig.clearIdentityScope();
        nextOrgSiteDaoConfig.clearIdentityScope();
        orgChildDaoConfig.clearIdentityScope();
        orgRuleDaoConfig.clearIdentityScope();
        orgSiteDaoConfig.clearIdentityScope();
        regionDaoConfig.clearIdentityScope();
        regionNewDaoConfig.clearIdentityScope();
        routeDaoConfig.clearIdentityScope();
        scanRuleDaoConfig.clearIdentityScope();
        storeDaoConfig.clearIdentityScope();
        waybillRecordDaoConfig.clearIdentityScope();
        interceptExpressRecordDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor; no new DAO is created per call.
     */
    public DataDictDao getDataDictDao() {
        return dataDictDao;
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public InterceptExpressDao getInterceptExpressDao() {
        return interceptExpressDao;
    }

    public IssueExpressDao getIssueExpressDao() {
        return issueExpressDao;
    }

    public JiBaoDao getJiBaoDao() {
        return jiBaoDao;
    }

    public NextOrgSiteDao getNextOrgSiteDao() {
        return nextOrgSiteDao;
    }

    public OrgChildDao getOrgChildDao() {
        return orgChildDao;
    }

    public OrgRuleDao getOrgRuleDao() {
        return orgRuleDao;
    }

    public OrgSiteDao getOrgSiteDao() {
        return orgSiteDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    /**
     * RegionNewDao is the only DAO that StoCommonDbOpenHelper.onUpgrade hands to MigrationHelper.
     */
    public RegionNewDao getRegionNewDao() {
        return regionNewDao;
    }

    public RouteDao getRouteDao() {
        return routeDao;
    }

    public ScanRuleDao getScanRuleDao() {
        return scanRuleDao;
    }

    public StoreDao getStoreDao() {
        return storeDao;
    }

    public WaybillRecordDao getWaybillRecordDao() {
        return waybillRecordDao;
    }

    public InterceptExpressRecordDao getInterceptExpressRecordDao() {
        return interceptExpressRecordDao;
    }

    /**
     * Like the other getters, this returns a final field set in the constructor, so it is never
     * null once the session exists.
     */
    public UserDao getUserDao() {
        return userDao;
    }

}

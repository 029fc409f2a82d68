/*
 * Builds one greenDAO session that owns a DAO for Delivery and one for ScanDataTemp. The
 * constructor clones each shared DaoConfig, gives the clone an identity scope of the requested
 * type, wraps it in its DAO and registers the DAO under its entity class. clear() later empties
 * both of those scopes.
 */
package cn.jaldavo.sxz.db.dao;

import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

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

    private final DaoConfig deliveryDaoConfig;
    private final DaoConfig scanDataTempDaoConfig;

    private final DeliveryDao deliveryDao;
    private final ScanDataTempDao scanDataTempDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The map must hold an entry for DeliveryDao, or get returns null and clone
        // throws.
        deliveryDaoConfig = daoConfigMap.get(DeliveryDao.class).clone();
        deliveryDaoConfig.initIdentityScope(type);

        scanDataTempDaoConfig = daoConfigMap.get(ScanDataTempDao.class).clone();
        scanDataTempDaoConfig.initIdentityScope(type);

        deliveryDao = new DeliveryDao(deliveryDaoConfig, this);
        scanDataTempDao = new ScanDataTempDao(scanDataTempDaoConfig, this);

        registerDao(Delivery.class, deliveryDao);
        registerDao(ScanDataTemp.class, scanDataTempDao);
    }
    
    public void clear() {
        deliveryDaoConfig.clearIdentityScope();
        scanDataTempDaoConfig.clearIdentityScope();
    }

    public DeliveryDao getDeliveryDao() {
        return deliveryDao;
    }

    public ScanDataTempDao getScanDataTempDao() {
        return scanDataTempDao;
    }

}

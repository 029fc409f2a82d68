/*
 * Prunes and versions the Store table through the DAO from the inherited session.
 * deleteInvalidData drops rows whose Status is the text '0', and getMaxVersion returns the
 * VersionNo of the top row in descending VersionNo order.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.StoreDao;
import cn.jaldavo.db.table.basedata.Store;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class StoreDbEngine extends BaseCommonDbEngine<Store> {

    public StoreDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void deleteInvalidData() {
        String delSql = "DELETE FROM " + getDao().getTablename() + " WHERE " + StoreDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(delSql);
    }

    @Override
    public String getMaxVersion() {
        // Remains "0" if no rows exist or the query throws.
        String version = "0";
        try {
            List<Store> list = getDao().queryBuilder().orderDesc(StoreDao.Properties.VersionNo).limit(1).list();
            if (list != null && !list.isEmpty()) {
                version = list.get(0).getVersionNo();
            }
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    protected AbstractDao<Store, String> getDao() {
        return session.getStoreDao();
    }

}

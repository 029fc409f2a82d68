/*
 * Keeps the child-site list in the session's OrgChild DAO and answers whether an org code appears
 * in it. deleteInvalidData and getMaxVersion give BaseCommonDbEngine its cleanup and
 * newest-version lookups.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.OrgChildDao;
import cn.jaldavo.db.table.basedata.OrgChild;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 子网点列表
 */
public class OrgChildDbEngine extends BaseCommonDbEngine<OrgChild> {

    public OrgChildDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<OrgChild, String> getDao() {
        return session.getOrgChildDao();
    }

    @Override
    public void deleteInvalidData() {
        // A row is deleted when any one of Status, IsEnable or OrgStatus is '0'. After a cleanup,
        // isChild only sees rows that passed all three checks.
        String sql = "DELETE FROM " + getDao().getTablename() + " WHERE "
                + OrgChildDao.Properties.Status.columnName + " = '0' or "
                + OrgChildDao.Properties.IsEnable.columnName + " = '0' or "
                + OrgChildDao.Properties.OrgStatus.columnName + " = '0'";
        getDao().getDatabase().execSQL(sql);
    }

    @Override
    public String getMaxVersion() {
        // An empty table or a query failure gives "0".
        String maxVersion = "0";
        List<OrgChild> dbList;
        try {
            dbList = getDao().queryBuilder()
                    .orderDesc(OrgChildDao.Properties.VersionNo)
                    .limit(1)
                    .list();
            if (dbList != null && !dbList.isEmpty()) {
                OrgChild entity = dbList.get(0);
                maxVersion = entity.getVersionNo();
            }
        } catch (Exception e) {

            return maxVersion;
        }

        return maxVersion;
    }

    public boolean isChild(String currOrgCode) {
        // Counts matching rows without loading any entities. Any number of matches above zero
        // gives true, including several rows with the same code.
        return getDao().queryBuilder().where(OrgChildDao.Properties.OrgCode.eq(currOrgCode)).count() > 0;
    }
}

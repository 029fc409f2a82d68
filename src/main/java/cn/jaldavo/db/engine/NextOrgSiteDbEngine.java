/*
 * Looks up next-stop sites in the session's NextOrgSite DAO, either by exact code or by a keyword
 * matched against code or name. It also supplies the cleanup and newest-version queries that
 * BaseCommonDbEngine requires.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.NextOrgSiteDao;
import cn.jaldavo.db.table.basedata.NextOrgSite;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 下一网点类
 */
public class NextOrgSiteDbEngine extends BaseCommonDbEngine<NextOrgSite> {

    public NextOrgSiteDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    public void deleteInvalidData() {
        // Deletes rows with status '0' by raw SQL.
        String sql = "DELETE FROM " + getDao().getTablename() + " WHERE "
                + NextOrgSiteDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(sql);
    }


    @Override
    public String getMaxVersion() {
        // An empty table or a query error both give "0".
        String maxVersion = "0";
        List<NextOrgSite> dbList;
        try {
            dbList = getDao().queryBuilder()
                    .orderDesc(NextOrgSiteDao.Properties.VersionNo)
                    .limit(1)
                    .list();
            if (dbList != null && !dbList.isEmpty()) {
                NextOrgSite entity = dbList.get(0);
                maxVersion = entity.getVersionNo();
            }
        } catch (Exception e) {

            return maxVersion;
        }

        return maxVersion;
    }

    @Override
    protected AbstractDao<NextOrgSite, String> getDao() {
        return session.getNextOrgSiteDao();
    }

    /**
     * 根据下一网点编号查询类
     *
     * @param nextOrgCode
     * @return
     */
    public NextOrgSite getEntityByNextOrgCode(String nextOrgCode) {
        // unique() yields null when the code is not found, and throws a DaoException if two rows
        // share it.
        return getDao().queryBuilder()
                .where(NextOrgSiteDao.Properties.NextStopOrgCode.eq(nextOrgCode)).unique();
    }


    public List<NextOrgSite> getListByKeyword(String keyword) {
        // There is no empty check here, so an empty keyword becomes the pattern "%%". That pattern
        // matches every row with a non-null code or name.
        return getDao()
                .queryBuilder()
                .whereOr(
                        NextOrgSiteDao.Properties.NextStopOrgCode.like("%" + keyword + "%"),
                        NextOrgSiteDao.Properties.NextStopOrgName.like("%" + keyword + "%"))
                .list();
    }
}

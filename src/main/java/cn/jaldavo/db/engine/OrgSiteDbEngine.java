/*
 * Reads and prunes the OrgSite table through the greenDAO DAO that getDao takes from the inherited
 * session. deleteInvalidData and getMaxVersion fill in the base engine's contract. The two keyword
 * methods run the same substring search over code and name.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.OrgSiteDao;
import cn.jaldavo.db.table.basedata.OrgSite;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class OrgSiteDbEngine extends BaseCommonDbEngine<OrgSite> {

    public OrgSiteDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<OrgSite, String> getDao() {
        return session.getOrgSiteDao();
    }

    @Override
    public void deleteInvalidData() {
        // A row goes if any one of Status, IsEnable or OrgStatus holds the text '0', so Status
        // '1', IsEnable '0', OrgStatus '1' is still deleted.
        String delSql = "DELETE FROM " + getDao().getTablename() + " WHERE " + OrgSiteDao.Properties.Status.columnName + " = '0' or " + OrgSiteDao.Properties.IsEnable.columnName + " = '0' or " + OrgSiteDao.Properties.OrgStatus.columnName + " = '0'";
        getDao().getDatabase().execSQL(delSql);
    }

    public List<OrgSite> getListByKeyword(String keyword) {
        QueryBuilder<OrgSite> qb = getDao().queryBuilder();
        // The keyword is wrapped in % on both sides, so "12" matches code "A120" or any name
        // containing "12"; a null keyword becomes the literal text "%null%".
        qb.whereOr(OrgSiteDao.Properties.OrgCode.like("%" + keyword + "%"), OrgSiteDao.Properties.OrgName.like("%" + keyword + "%"));

        return qb.list();
    }

    /**
     * Same two-column match as getListByKeyword, but at most limit rows come back.
     */
    public List<OrgSite> getListLimit(String keyword,int limit){
        return getDao().queryBuilder()
                .whereOr(OrgSiteDao.Properties.OrgCode.like("%" + keyword + "%"),
                        OrgSiteDao.Properties.OrgName.like("%" + keyword + "%"))
                .limit(limit).list();
    }

    @Override
    public String getMaxVersion() {
        // Stays "0" when the table is empty or the query throws; otherwise it is the VersionNo of
        // the first row in descending VersionNo order.
        String version = "0";
        try {
            List<OrgSite> list = getDao().queryBuilder().orderDesc(OrgSiteDao.Properties.VersionNo).limit(1).list();
            if (list != null && !list.isEmpty()) {
                version = list.get(0).getVersionNo();
            }
        } catch (Exception e) {
        }
        return version;
    }
}

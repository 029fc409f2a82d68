/*
 * Stores inspection rules in the session's OrgRule DAO and fetches one rule by code. It also
 * provides the cleanup and newest-version queries that BaseCommonDbEngine expects.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.OrgRuleDao;
import cn.jaldavo.db.table.basedata.OrgRule;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 验单规则接口
 */
public class OrgRuleDbEngine extends BaseCommonDbEngine<OrgRule> {

    public OrgRuleDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    public void deleteInvalidData() {
        // Removes rows with status '0' by raw SQL.
        String sql = "DELETE FROM " + getDao().getTablename() + " WHERE "
                + OrgRuleDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(sql);
    }

    @Override
    public String getMaxVersion() {
        // Returns "0" for an empty table or any query error.
        String maxVersion = "0";
        List<OrgRule> dbList;
        try {
            dbList = getDao().queryBuilder()
                    .orderDesc(OrgRuleDao.Properties.VersionNo)
                    .limit(1)
                    .list();
            if (dbList != null && !dbList.isEmpty()) {
                OrgRule entity = dbList.get(0);
                maxVersion = entity.getVersionNo();
            }
        } catch (Exception e) {

            return maxVersion;
        }

        return maxVersion;
    }

    @Override
    protected AbstractDao<OrgRule, String> getDao() {
        return session.getOrgRuleDao();
    }

    /**
     * 根据code查询规则
     *
     * @param orgRuleCode
     * @return
     */
    public OrgRule queryByCode(String orgRuleCode) {
        // Unlike unique(), listing and taking the first element tolerates several rows with the
        // same code: it returns one of them without throwing, and null when none match. No sort is
        // applied, so which duplicate comes back is not fixed.
        List<OrgRule> list = getDao().queryBuilder()
                .where(OrgRuleDao.Properties.Code.eq(orgRuleCode))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}

/*
 * Queries the Region table through the DAO taken from the inherited session. It covers cleanup of
 * rows with Status '0', the highest stored VersionNo, and lookups by level, parent code, a set of
 * codes or a single code. Lists from getLevelTo and getRegionsByParentCode come back sorted by
 * Code ascending.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.RegionDao;
import cn.jaldavo.db.table.basedata.Region;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RegionDbEngine extends BaseCommonDbEngine<Region> {

    public RegionDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void deleteInvalidData() {
        String delSql = "DELETE FROM " + getDao().getTablename() + " WHERE " + RegionDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(delSql);
    }

    @Override
    public String getMaxVersion() {
        // "0" is returned when the table is empty or any exception is thrown, otherwise the
        // VersionNo of the row first in descending VersionNo order.
        String version = "0";
        try {
            List<Region> list = getDao().queryBuilder().orderDesc(RegionDao.Properties.VersionNo).limit(1).list();
            if (list != null && !list.isEmpty()) {
                version = list.get(0).getVersionNo();
            }
        } catch (Exception e) {
        }
        return version;
    }

    public List<Region> getLevelTo() {
        QueryBuilder<Region> qb = getDao().queryBuilder();
        // Level is compared to the text "2", and the matches are ordered by Code.
        qb.where(RegionDao.Properties.Level.eq("2")).orderAsc(RegionDao.Properties.Code);
        return qb.list();
    }

    public List<Region> getRegionsByParentCode(String parentCode) {
        return getDao().queryBuilder()
                .where(RegionDao.Properties.ParentCode.eq(parentCode))
                .orderAsc(RegionDao.Properties.Code)
                .list();
    }

    public List<Region> getHotCity(String... hotCodes) {
        // No codes gives null rather than an empty list, so callers must check for null.
        if (hotCodes == null || hotCodes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Builds a quoted, comma-separated list: ("110100", "O'x") gives '110100','O''x', and a
        // null element becomes 'null'.
        for (int i = 0; i < hotCodes.length; i++) {
            String code = hotCodes[i];
            if (i != 0) {
                sb.append(",");
            }
            // escape quotes so the code stays a single SQL literal
            sb.append("'" + String.valueOf(code).replace("'", "''") + "'");
        }
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition(RegionDao.Properties.Code.columnName + " IN (" + sb.toString() + ")"))
                .list();
    }

    public Region getRegionByCode(String code) {
        // unique() returns null when no row has this code and throws if more than one does.
        return getDao().queryBuilder()
                .where(RegionDao.Properties.Code.eq(code))
                .unique();
    }

    @Override
    protected AbstractDao<Region, String> getDao() {
        return session.getRegionDao();
    }
}

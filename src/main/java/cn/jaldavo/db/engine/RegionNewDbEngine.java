/*
 * Serves the RegionNew table the same way the Region engine serves its own, through the DAO from
 * the inherited session. Rows with Status '0' count as invalid. The highest VersionNo marks the
 * stored version. Lookups go by level "2", parent code, a list of codes or a single code, and the
 * list queries other than getHotCity are sorted by Code ascending.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.RegionNewDao;
import cn.jaldavo.db.table.basedata.RegionNew;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RegionNewDbEngine extends BaseCommonDbEngine<RegionNew> {

    public RegionNewDbEngine(DaoSession daoSession) {
        super(daoSession);
    }


    @Override
    public void deleteInvalidData() {
        String delSql = "DELETE FROM " + getDao().getTablename() + " WHERE " + RegionNewDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(delSql);
    }

    @Override
    public String getMaxVersion() {
        // Falls back to "0" on an empty table or any exception, else takes the VersionNo of the
        // top row when sorted descending.
        String version = "0";
        try {
            List<RegionNew> list = getDao().queryBuilder().orderDesc(RegionNewDao.Properties.VersionNo).limit(1).list();
            if (list != null && !list.isEmpty()) {
                version = list.get(0).getVersionNo();
            }
        } catch (Exception e) {
        }
        return version;
    }

    public List<RegionNew> getLevelTo() {
        QueryBuilder<RegionNew> qb = getDao().queryBuilder();
        // Level is matched as the text "2".
        qb.where(RegionNewDao.Properties.Level.eq("2")).orderAsc(RegionNewDao.Properties.Code);
        return qb.list();
    }

    public List<RegionNew> getRegionNewsByParentCode(String parentCode) {
        return getDao().queryBuilder()
                .where(RegionNewDao.Properties.ParentCode.eq(parentCode))
                .orderAsc(RegionNewDao.Properties.Code)
                .list();
    }

    public List<RegionNew> getHotCity(String... hotCodes) {
        // Returns null, not an empty list, when called with no codes.
        if (hotCodes == null || hotCodes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Each code becomes a quoted literal with inner quotes doubled, joined by commas, e.g.
        // ("310100", "320100") gives '310100','320100'.
        for (int i = 0; i < hotCodes.length; i++) {
            String code = hotCodes[i];
            if (i != 0) {
                sb.append(",");
            }
            // escape quotes so the code stays a single SQL literal
            sb.append("'" + String.valueOf(code).replace("'", "''") + "'");
        }
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition(RegionNewDao.Properties.Code.columnName + " IN (" + sb.toString() + ")"))
                .list();
    }

    public RegionNew getRegionNewByCode(String code) {
        // Null when no row matches; greenDAO's unique() throws if several rows share the code.
        return getDao().queryBuilder()
                .where(RegionNewDao.Properties.Code.eq(code))
                .unique();
    }


    @Override
    protected AbstractDao<RegionNew, String> getDao() {
        return session.getRegionNewDao();
    }
}

/*
 * Reads the problem-parcel code table as a two-level tree through the session's IssueExpress DAO.
 * Level "01" rows form the top level, and second-level rows point to their parent through
 * ParentCode. Top-level rows are split by Code: "11" is fetched on its own as one entry, and the
 * rest come back as a sorted list. getMaxVersion and deleteInvalidData fulfil the
 * BaseCommonDbEngine contract, and a failing version query rebuilds this table.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.IssueExpressDao;
import cn.jaldavo.db.table.basedata.IssueExpress;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * 问题件列表
 */
public class IssueExpressDbEngine extends BaseCommonDbEngine<IssueExpress>{

    public IssueExpressDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    public void deleteInvalidData() {
        // Removes rows whose status is '0' with raw SQL on the database.
        String sql = "DELETE FROM " + getDao().getTablename() + " WHERE "
                + IssueExpressDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(sql);
    }

    @Override
    public String getMaxVersion() {
        // Returns the VersionNo of the first row in descending order, or "0" when the table is
        // empty.
        String maxVersion = "0";
        List<IssueExpress> dbList;
        try {
            dbList = getDao().queryBuilder()
                    .orderDesc(IssueExpressDao.Properties.VersionNo)
                    .limit(1)
                    .list();
            if (dbList != null && !dbList.isEmpty()) {
                IssueExpress entity = dbList.get(0);
                maxVersion = entity.getVersionNo();
            }
        } catch (Exception e) {
            // On any query error, MigrationHelper gets create and drop callbacks for the
            // IssueExpress table alone so it can recreate it. The method then returns "0", the
            // same as for an empty table.
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    IssueExpressDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    IssueExpressDao.dropTable(db, ifExists);
                }
            }, IssueExpressDao.class);
            return "0";
        }

        return maxVersion;
    }

    @Override
    protected AbstractDao<IssueExpress, String> getDao() {
        return session.getIssueExpressDao();
    }

    /**
     * 获取第一层数据
     * @return
     */
    public List<IssueExpress> getFirstLevelData() {
        // Returns all top-level rows in ascending Code order, including code "11", which
        // getDomesticFirstLevelData leaves out.
        return getDao()
                .queryBuilder()
                .where(IssueExpressDao.Properties.Level.eq("01"))
                .orderAsc(IssueExpressDao.Properties.Code)
                .build()
                .list();
    }

    /**
     * 获取国内第一层数据
     * @return
     */
    public List<IssueExpress> getDomesticFirstLevelData() {
        // Successive where calls are ANDed: level "01" and a code other than "11". A row with a
        // NULL Code is also left out, because NULL <> '11' is not true in SQL.
        return getDao()
                .queryBuilder()
                .where(IssueExpressDao.Properties.Level.eq("01"))
                .where(IssueExpressDao.Properties.Code.notEq("11"))
                .orderAsc(IssueExpressDao.Properties.Code)
                .build()
                .list();
    }

    /**
     * 获取国际第一层数据
     * @return
     */
    public IssueExpress getInternationFirstLevelData() {
        // unique() returns null when no row matches. It throws a DaoException when more than one
        // level "01" row has code "11".
        return getDao()
                .queryBuilder()
                .where(IssueExpressDao.Properties.Level.eq("01"))
                .where(IssueExpressDao.Properties.Code.eq("11"))
                .build()
                .unique();
    }

    /**
     * 获取第二层数据
     * @param parentCode
     * @return
     */
    public List<IssueExpress> getSecondLevelData(String parentCode) {
        // Returns the children of one top-level code, sorted by Code. The level column is not
        // checked, so any row naming that parent is returned.
        return getDao()
                .queryBuilder()
                .where(IssueExpressDao.Properties.ParentCode.eq(parentCode))
                .orderAsc(IssueExpressDao.Properties.Code)
                .build()
                .list();
    }

    public IssueExpress queryByCode(String code) {
        // Also uses unique(): null when nothing matches, and a DaoException when several rows
        // share the code.
        return getDao()
                .queryBuilder()
                .where(IssueExpressDao.Properties.Code.eq(code))
                .unique();
    }
}

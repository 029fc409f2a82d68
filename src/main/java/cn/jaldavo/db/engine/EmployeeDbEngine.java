/*
 * Gives the Employee table its cleanup, version lookup and search queries on top of
 * BaseCommonDbEngine, and every query goes through the session's Employee DAO. getMaxVersion
 * reports the newest stored version, and deleteInvalidData removes rows whose status is '0'.
 * getOrgCode reads the newest active employee, and getListByKeyword finds matching employees. When
 * the org-code query throws, the Employee table is handed to MigrationHelper to be rebuilt, and an
 * empty result is returned.
 */
package cn.jaldavo.db.engine;

import android.text.TextUtils;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.EmployeeDao;
import cn.jaldavo.db.table.basedata.Employee;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class EmployeeDbEngine extends BaseCommonDbEngine<Employee> {

    public EmployeeDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<Employee, String> getDao() {
        return session.getEmployeeDao();
    }

    @Override
    public void deleteInvalidData() {
        // Runs as raw SQL on the database rather than through the DAO's delete methods.
        String sql = "DELETE FROM " + getDao().getTablename() + " WHERE "
                + EmployeeDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(sql);
    }

    @Override
    public String getMaxVersion() {
        // Sorting by VersionNo descending with limit 1 picks the newest row. An empty table leaves
        // "0", and any query error also returns "0".
        String maxVersion = "0";
        List<Employee> dbList;
        try {
            dbList = getDao().queryBuilder()
                    .orderDesc(EmployeeDao.Properties.VersionNo)
                    .limit(1)
                    .list();
            if (dbList != null && !dbList.isEmpty()) {
                Employee entity = dbList.get(0);
                maxVersion = entity.getVersionNo();
            }
        } catch (Exception e) {
            return "0";
        }

        return maxVersion;
    }

    public String getOrgCode() {
        // Takes the newest active (status '1') employee and returns the first six characters of
        // its code, so "123456789" gives "123456". A code shorter than six characters, or no
        // active row, gives "".
        String orgCode = "";
        try {
            List<Employee> dbList = getDao().queryBuilder()
                    .where(EmployeeDao.Properties.Status.eq("1"))
                    .orderDesc(EmployeeDao.Properties.VersionNo).limit(1).list();
            if (dbList != null && !dbList.isEmpty()) {
                String empCode = dbList.get(0).getEmpCode();
                if (empCode.length() >= 6) {
                    orgCode = empCode.substring(0, 6);
                }
            }
        } catch (Exception e) {
            // Any exception from the query hands MigrationHelper create and drop callbacks for the
            // Employee table only, so it can recreate that table. The method then returns "".
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    EmployeeDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    EmployeeDao.dropTable(db, ifExists);
                }
            }, EmployeeDao.class);
            return "";
        }
        return orgCode;
    }


    public List<Employee> getListByKeyword(String keyword) {
        List<Employee> dataList = new ArrayList<>();
        // A null or empty keyword returns an empty list without querying. Otherwise it returns the
        // rows whose name or code contains the keyword anywhere.
        if (!TextUtils.isEmpty(keyword)) {
            dataList.clear();
            dataList.addAll(getDao().queryBuilder().whereOr(
                    EmployeeDao.Properties.EmpName.like("%" + keyword + "%"),
                    EmployeeDao.Properties.EmpCode.like("%" + keyword + "%")).list());
        }
        return dataList;
    }
}

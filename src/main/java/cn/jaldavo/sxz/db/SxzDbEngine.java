/*
 * Gives each greenDAO-backed table a shared set of insert, replace, count, delete and paged-query
 * operations, with subclasses choosing the table by returning its DAO from getDao. The session
 * comes from the process-wide SxzDbManager, so every engine works on the same open database. When
 * a write throws SQLiteException, the engine runs MigrationHelper over the Delivery and
 * ScanDataTemp tables to rebuild them against the current schema.
 */
package cn.jaldavo.sxz.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import cn.jaldavo.sxz.db.dao.DaoMaster;
import cn.jaldavo.sxz.db.dao.DaoSession;
import cn.jaldavo.sxz.db.dao.DeliveryDao;
import cn.jaldavo.sxz.db.dao.ScanDataTempDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public abstract class SxzDbEngine<K,T> implements ISxzDbEngine<K,T> {

    public SxzDbEngine(Context context){
        // Taken from the singleton manager, so the first Context ever passed decides which
        // database is opened.
        session = SxzDbManager.getInstance(context).getDaoSession();
    }

    protected DaoSession session;

    /**
     * Called afresh by every operation below; the DAO is not cached here.
     */
    protected abstract AbstractDao<T,K> getDao();


    /**
     * 插入多条数据
     */
    @Override
    public void insertOrReplace(List<T> datas){
        try {
            // The batch runs in one transaction; if it throws, the tables are rebuilt and this
            // batch is not written again.
            getDao().insertOrReplaceInTx(datas);
        }catch (SQLiteException e){
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, DeliveryDao.class, ScanDataTempDao.class);
        }
    }

    @Override
    public boolean replace(T data){
        boolean flag = true;
        try {
            // insertOrReplace returns the row id, so a value of zero or less counts as failure.
            if (getDao().insertOrReplace(data) <= 0) {
                flag = false;
            }
        }catch (SQLiteException e){
            flag = false;
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, DeliveryDao.class, ScanDataTempDao.class);
        }
        return flag;
    }

    @Override
    public long getCount() {
        return getDao().count();
    }

    @Override
    public void deleteAll() {
        getDao().deleteAll();
    }

    public long insert(T data) {
        try {
            // Returns the new row id, or 0 when the insert threw and the tables were rebuilt.
            return getDao().insert(data);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, DeliveryDao.class, ScanDataTempDao.class);
            return 0;
        }
    }

    public void delete(T data){
        getDao().delete(data);
    }

    public List<T> queryAll(){
        return getDao().loadAll();
    }

    public List<T> queryByPage(int page,int rowOfPage){
        // Pages are zero-based: page 2 with rowOfPage 20 skips 40 rows and returns rows 41 to 60,
        // with no ordering set here.
        return getDao().queryBuilder().offset(page*rowOfPage).limit(rowOfPage).list();
    }

    public List<T> queryByPage(int page) {
        // Default page size of 20 rows.
        return queryByPage(page,20);
    }

}

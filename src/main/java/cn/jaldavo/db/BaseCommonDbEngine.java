/*
 * Generic base for per-entity data engines that read and write rows of type T through a greenDAO
 * DAO with String keys. Each subclass supplies its DAO through getDao, and every method here
 * delegates to that DAO, fetching it anew on each call. The session passed in is shared with the
 * engine cache and is read only to list all DAOs for migration. Batch writes and paged reads catch
 * SQLiteException and run MigrationHelper over every table, with DaoMaster dropping and recreating
 * them.
 */
package cn.jaldavo.db;

import android.database.sqlite.SQLiteException;

import cn.jaldavo.db.dao.DaoMaster;
import cn.jaldavo.db.dao.DaoSession;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public abstract class BaseCommonDbEngine<T> implements IBaseDataEngine<T> {

    /**
     * Shared session; allDaoClasses reads its DAO list so that a migration covers every table and
     * not just this engine's.
     */
    protected DaoSession session;

    public BaseCommonDbEngine(DaoSession session) {
        this.session = session;
    }

    /**
     * Called at the start of each operation rather than cached here, so every method works on
     * whatever DAO the subclass returns at that moment.
     */
    protected abstract AbstractDao<T, String> getDao();

    /**
     * 插入数据，如果指定插入数据的ID存在，则替换原数据，否则插入数据；
     */
    @Override
    public void insertOrReplace(List<T> list) {
        // A SQLiteException from the batch write starts a schema migration. The list is then
        // written again, and a second failure is passed on to the caller.
        try {
            getDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            // Every DAO of the session is passed for migration, so all tables keep their data. The
            // listener drops and recreates every table that DaoMaster knows.
            MigrationHelper.migrate(getDao().getDatabase(),
                    new MigrationHelper.ReCreateAllTableListener() {
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);

                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);

                        }
                    }, allDaoClasses());
            getDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * 插入数据，如果指定插入数据的ID存在，则替换原数据，否则插入数据；
     */
    @Override
    public boolean replace(T t) {
        // greenDAO returns the row id of the written row, so a positive id gives true.
        return getDao().insertOrReplace(t) > 0;
    }

    @Override
    public long getCount() {
        return getDao().count();
    }

    /**
     * 清空表数据
     */
    @Override
    public void deleteAll() {
        Database database = getDao().getDatabase();
        // If deleteAll throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the delete back, so a failed delete leaves the rows in place.
        database.beginTransaction();
        try {
            getDao().deleteAll();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public T load(String key) {
        return getDao().load(key);
    }

    /**
     * 按照主键的值删除指定数据
     */
    public void deleteByKey(String key) {
        getDao().deleteByKey(key);
    }

    /**
     * 删除指定数据
     */
    public void delete(T object) {
        getDao().delete(object);
    }

    /**
     * 查询所有
     */
    public List<T> queryAll() {
        return getDao().loadAll();
    }


    /**
     * 分页查询
     */
    public List<T> queryByPage(int page, int pageSize) {
        try {
            // Page numbers start at zero: page 2 with pageSize 20 gives offset 40, which returns
            // rows 41 to 60.
            return getDao().queryBuilder().offset(page * pageSize).limit(pageSize).list();
        } catch (SQLiteException e) {
            // Same migration as in insertOrReplace, but the query is not run again afterwards.
            MigrationHelper.migrate(getDao().getDatabase(),
                    new MigrationHelper.ReCreateAllTableListener() {
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);

                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);

                        }
                    }, allDaoClasses());
        }
        // Reached only after a failed query and its migration, so the caller gets an empty page
        // and must ask again.
        return new ArrayList<>();
    }

    /**
     * 默认每页20条数据
     */
    public List<T> queryByPage(int page) {
        // Page 0 gives the first 20 rows.
        return queryByPage(page, 20);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends AbstractDao<?, ?>>[] allDaoClasses() {
        List<Class<? extends AbstractDao<?, ?>>> classes = new ArrayList<>();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            classes.add((Class<? extends AbstractDao<?, ?>>) (Class<?>) dao.getClass());
        }
        return classes.toArray(new Class[0]);
    }
}

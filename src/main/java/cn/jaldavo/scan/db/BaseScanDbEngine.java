/*
 * Shared query, count, insert and delete logic for scan-record tables stored with greenDAO; each
 * subclass supplies only its DAO and its scan-time property. Nearly every method starts from
 * getDao().queryBuilder() and adds raw conditions on SEND_STATUS, USER_CODE, SCAN_TIME,
 * WAYBILL_NO, OP_CODE or UPLOAD_TIME, so the subclass table needs whichever of those columns the
 * called method names. Many methods catch SQLiteException, run MigrationHelper over every DAO in
 * the session to rebuild the schema through DaoMaster, and then return a fallback (null, 0, false
 * or an empty list) rather than retrying. The other methods let database errors reach the caller.
 */
package cn.jaldavo.scan.db;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.dao.DaoMaster;
import cn.jaldavo.scan.db.dao.DaoSession;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Generic over the entity type T; the DAO key type is fixed to String, so load and deleteByKey
 * take a String key. Subclasses must be able to answer getDao() and getScanTimeProperty() on every
 * call, because no result is cached here.
 */
public abstract class BaseScanDbEngine<T> implements IScanDataEngine<T> {

    /**
     * Session passed in by the constructor. allDaoClasses reads every DAO registered in it, so the
     * schema rebuild covers all tables of the session, not just this engine's table.
     */
    protected DaoSession daoSession;

    public BaseScanDbEngine(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * DAO for this engine's table. It is called again on every query and inside each catch block,
     * so it should keep returning the same DAO.
     */
    protected abstract AbstractDao<T, String> getDao();

    /**
     * Property used for ordering (ascending in getFirstNoUploadEntry, descending in the list
     * queries) and for the inclusive between() range filters; the raw SCAN_TIME strings elsewhere
     * assume it maps to that column.
     */
    protected abstract Property getScanTimeProperty();

    /**
     * Builds the varargs array MigrationHelper.migrate expects. dao.getClass() returns a
     * wildcard-captured Class, so it is widened to Class<?> and then cast to the bounded type; the
     * unchecked warning is suppressed because the array is built from a raw Class[0]. The order of
     * the array follows getAllDaos().
     */
    @SuppressWarnings("unchecked")
    private Class<? extends AbstractDao<?, ?>>[] allDaoClasses() {
        List<Class<? extends AbstractDao<?, ?>>> classes = new ArrayList<>();
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            classes.add((Class<? extends AbstractDao<?, ?>>) (Class<?>) dao.getClass());
        }
        return classes.toArray(new Class[0]);
    }

    /*******************************************
     * 通用方法
     *****************************************/
    @Override
    public long getCount() {
        // Counts every row of the table, whatever its status or user; unlike most methods here a
        // SQLiteException is not caught.
        return getDao().count();
    }

    /**
     * Removes all rows of this engine's table only. If the delete throws SQLiteException, the
     * tables are rebuilt instead and the call returns normally without retrying the delete.
     */
    @Override
    public void deleteAll() {
        try {
            getDao().deleteAll();
        } catch (SQLiteException e) {
            // The listener lets MigrationHelper drop and create every table through the generated
            // DaoMaster; the same anonymous listener is repeated in each catch block below.
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
    }

    /**
     * Returns the earliest-scanned row whose SEND_STATUS is '0': orderAsc on the scan-time
     * property plus limit(1) keeps only the oldest. Returns null both when no such row exists and
     * after a SQLiteException.
     */
    @Override
    public T getFirstNoUploadEntry() {
        try {
            List<T> issueExpress = getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"))
                    .limit(1)
                    .orderAsc(getScanTimeProperty()).build().list();
            // An empty list means no pending row, and null is returned just as in the failure
            // path, so callers cannot tell the two apart.
            if (null != issueExpress && !issueExpress.isEmpty()) {
                return issueExpress.get(0);
            } else {
                return null;
            }
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        // Reached only after the catch block has run, since both branches of the try return.
        return null;
    }

    /**
     * Deletes rows whose SCAN_TIME is strictly below beforeTime. Example: beforeTime 1000 removes
     * a row at 999 and keeps one at 1000. No SQLiteException is caught here.
     */
    @Override
    public void deleteHistory(long beforeTime) {
        Database database = getDao().getDatabase();
        // The explicit transaction makes the single DELETE commit or roll back as a unit; without
        // setTransactionSuccessful being reached, endTransaction rolls back.
        database.beginTransaction();
        try {
            // The bound is written as a quoted literal, so whether the comparison is numeric or
            // textual follows the SQLite type affinity of the SCAN_TIME column.
            database.execSQL("DELETE FROM " + getDao().getTablename() + " WHERE SCAN_TIME < '" + beforeTime + "'");
            database.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always closed, even when execSQL throws and the
            // exception propagates.
            database.endTransaction();
        }
    }

    /**
     * Collects up to 50 rows with SEND_STATUS '0' for userCode scanned strictly after currentTime
     * and wraps them with the op, user and department codes. No ordering is applied, so which 50
     * rows come back is up to SQLite.
     */
    @Override
    public ReqScanData getReqScanData(String opCode, String userCode, String deptCode, long currentTime) {
        try {
            // The three conditions are joined with AND. String.valueOf turns a null userCode into
            // the text "null", which is then bound as an ordinary value.
            List<T> canLoadList = getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                            new WhereCondition.StringCondition("SCAN_TIME > '" + currentTime + "'"))
                    .limit(50).build().list();
            // An empty result still produces a ReqScanData with an empty list; null is returned
            // only after a SQLiteException.
            if (null != canLoadList) {
                return new ReqScanData(opCode, userCode, deptCode, canLoadList);
            }
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return null;
    }

    /**
     * Same as the four-argument overload, but with ignoreTime true the SCAN_TIME filter is
     * dropped, so currentTime is not used and older pending rows for the user qualify as well.
     */
    @Override
    public ReqScanData getReqScanData(String opCode, String userCode, String deptCode, long currentTime, boolean ignoreTime) {
        try {
            List<T> canLoadList =  null ;
            // Both branches keep the limit of 50 and the unordered result; only the presence of
            // the time condition differs.
            if(ignoreTime){
                canLoadList =  getDao().queryBuilder()
                        .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                                new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)))
                        .limit(50).build().list();
            }else{
                canLoadList =  getDao().queryBuilder()
                        .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                                new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                                new WhereCondition.StringCondition("SCAN_TIME > '" + currentTime + "'"))
                        .limit(50).build().list();
            }
            if (null != canLoadList) {
                return new ReqScanData(opCode, userCode, deptCode, canLoadList);
            }
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return null;
    }

    /**
     * Returns any single row with SEND_STATUS '0'. Unlike getFirstNoUploadEntry there is no
     * ordering, so it is not necessarily the oldest. Returns null on no match or after a
     * SQLiteException.
     */
    @Override
    public T getOneCanLoadData() {
        try {
            List<T> canLoadList = getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"))
                    .limit(1).build().list();
            if (null != canLoadList && !canLoadList.isEmpty()) {
                return canLoadList.get(0);
            }
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return null;
    }

    /**
     * Returns up to limit rows with SEND_STATUS '0' for the given user, unordered. Example: limit
     * 10 with 25 matching rows yields 10 of them.
     */
    @Override
    public List<T> getCanLoadData(String userCode, int limit) {
        try {
            return  getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)))
                    .limit(limit).build().list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        // Fallback after the schema rebuild, so a database failure reads as "nothing to load".
        return new ArrayList<>();
    }

    /**
     * Delegates to getCurrentStatusCount with the interface constant STATUS_ERROR, so it counts
     * across all users and shares that method's 0-on-failure behaviour.
     */
    @Override
    public long getLoadErrorCount() {
        return getCurrentStatusCount(STATUS_ERROR);
    }

    /**
     * Same delegation with STATUS_NO, counting across all users.
     */
    @Override
    public long getNoUploadCount() {
        return getCurrentStatusCount(STATUS_NO);
    }

    /**
     * Counts rows whose SEND_STATUS equals status, bound as a parameter. A null status becomes the
     * text "null" through String.valueOf and so matches no ordinary status. Returns 0 after a
     * SQLiteException.
     */
    @Override
    public long getCurrentStatusCount(String status) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)))
                    .count();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Per-user count of rows with SEND_STATUS '2', written as a literal here rather than through
     * STATUS_ERROR.
     */
    @Override
    public long getLoadErrorCount(String userCode) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '2'"),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode))
                    )
                    .count();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Per-user count of rows with SEND_STATUS '0', written as a literal rather than through
     * STATUS_NO.
     */
    @Override
    public long getNoUploadCount(String userCode) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)))
                    .count();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Counts rows with SEND_STATUS '0' scanned at or before beforeTime; the bound is inclusive,
     * unlike deleteHistory's strict less-than. Example: beforeTime 1000 counts a row at 1000.
     */
    @Override
    public long getNoUploadCountBeforeTime(long beforeTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                            new WhereCondition.StringCondition("SCAN_TIME <= '" + beforeTime + "'"))
                    .count();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Counts rows with the given status inside the half-open range (beginTime, endTime]. Example:
     * begin 100, end 200 counts 101 through 200 but not 100; when endTime is not above beginTime
     * the result is 0.
     */
    @Override
    public long getCurrentStatusCountByTime(String status, long beginTime, long endTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                            new WhereCondition.StringCondition("SCAN_TIME > '" + beginTime + "'"),
                            new WhereCondition.StringCondition("SCAN_TIME <= '" + endTime + "'"))
                    .count();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Same half-open (beginTime, endTime] count as above, narrowed to one user; all four
     * conditions are joined with AND.
     */
    @Override
    public long getCurrentStatusCountByUserCodeAndTime(String userCode, String status, long beginTime, long endTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                            new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                            new WhereCondition.StringCondition("SCAN_TIME > '" + beginTime + "'"),
                            new WhereCondition.StringCondition("SCAN_TIME <= '" + endTime + "'"))
                    .count();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Loads every row with no filter or ordering and no SQLiteException handling, so the whole
     * table is held in memory.
     */
    public List<T> loadAll() {
        return getDao().loadAll();
    }

    /**
     * Returns the row id greenDAO reports for the insert. After a SQLiteException the tables are
     * rebuilt, the entity is not inserted, and 0 is returned.
     */
    @Override
    public long insert(T t) {
        try {
            return getDao().insert(t);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return 0;
    }

    /**
     * Insert that replaces an existing row with the same key; errors propagate because nothing is
     * caught.
     */
    public long insertOrReplace(T t) {
        return getDao().insertOrReplace(t);
    }

    /**
     * insertInTx writes the whole list in one transaction, so a failure leaves none of the batch
     * committed before the rebuild runs; the batch is not re-inserted afterwards.
     */
    @Override
    public void insertDatas(List<T> ts) {
        try {
            getDao().insertInTx(ts);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
    }

    /**
     * True when a row with the same waybill number, op code and user exists scanned strictly after
     * currentTime. Each argument is bound as a parameter after String.valueOf. Returns false after
     * a SQLiteException, so a failure reads as "not present".
     */
    @Override
    public boolean contains(String opCode, String userCode, String waybillNo, long currentTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("WAYBILL_NO = ?", String.valueOf(waybillNo)),
                            new WhereCondition.StringCondition("OP_CODE = ?", String.valueOf(opCode)),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                            new WhereCondition.StringCondition("SCAN_TIME > '" + currentTime + "'"))
                    .count() > 0;
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return false;
    }

    /**
     * Like the other contains, but the scan-time window uses between(), which is inclusive at both
     * ends. Example: startTime 100, endTime 200 matches rows scanned at exactly 100 or 200.
     */
    @Override
    public boolean contains(String opCode, String userCode, String billNo, long startTime, long endTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("WAYBILL_NO = ?", String.valueOf(billNo)),
                            new WhereCondition.StringCondition("OP_CODE = ?", String.valueOf(opCode)),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                            getScanTimeProperty().between(startTime, endTime))
                    .count() > 0;
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return false;
    }

    /**
     * Lists rows with this waybill number and op code scanned strictly after currentTime, newest
     * first, across all users.
     */
    @Override
    public List<T> queryContains(String opCode, String billNo, long currentTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("WAYBILL_NO = ?", String.valueOf(billNo)),
                            new WhereCondition.StringCondition("OP_CODE = ?", String.valueOf(opCode)),
                            new WhereCondition.StringCondition("SCAN_TIME > '" + currentTime + "'")
                    ).orderDesc(getScanTimeProperty()).build().list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
            // The fallback is returned inside the catch block, because the try returns directly.
            return new ArrayList<>();
        }
    }

    /**
     * All rows for this waybill number and op code, whatever status or time, newest first; errors
     * are not caught.
     */
    @Override
    public List<T> getEntityByOpCodeAndNo(String opCode, String billNo) {
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition("WAYBILL_NO = ?", String.valueOf(billNo)),
                        new WhereCondition.StringCondition("OP_CODE = ?", String.valueOf(opCode))
                ).orderDesc(getScanTimeProperty()).build().list();
    }

    /**
     * Same as getEntityByOpCodeAndNo but limited to SEND_STATUS '0' rows.
     */
    @Override
    public List<T> getNoLoadEntityByOpCodeAndNo(String opCode, String billNo) {
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition("WAYBILL_NO = ?", String.valueOf(billNo)),
                        new WhereCondition.StringCondition("OP_CODE = ?", String.valueOf(opCode)),
                        new WhereCondition.StringCondition("SEND_STATUS = '0'")
                ).orderDesc(getScanTimeProperty()).build().list();
    }

    /**
     * Loads by primary key; greenDAO returns null when no row has that key.
     */
    @Override
    public T load(String scanTime) {
        return getDao().load(scanTime);
    }

    /**
     * Updates the row matching the entity's key; errors propagate.
     */
    @Override
    public void update(T t) {
        getDao().update(t);
    }

    /**
     * Deletes by primary key; a key with no row does nothing. A SQLiteException triggers the
     * schema rebuild and the call returns normally.
     */
    @Override
    public void deleteByKey(String scanTime) {
        try {
            getDao().deleteByKey(scanTime);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
    }

    /**
     * Zero-based paging over all rows, newest first: offset is pageNo * pageSize. Example: pageNo
     * 2, pageSize 20 skips 40 rows and returns rows 41 to 60. The product is int arithmetic.
     */
    public List<T> queryByPage(int pageNo, int pageSize) {
        return getDao().queryBuilder()
                .offset(pageNo * pageSize)
                .orderDesc(getScanTimeProperty())
                .limit(pageSize).list();
    }

    /**
     * Same zero-based paging, restricted to one user's rows.
     */
    public List<T> queryByPage(String userCode, int pageNo, int pageSize) {
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)))
                .offset(pageNo * pageSize)
                .orderDesc(getScanTimeProperty())
                .limit(pageSize).list();
    }

    /**
     * Fixed page size of 20, so pageNo 1 returns rows 21 to 40.
     */
    public List<T> queryByPage(int pageNo) {
        return queryByPage(pageNo, 20);
    }

    /**
     * Per-user paging with the same fixed size of 20.
     */
    public List<T> queryByPage(String userCode, int pageNo) {
        return queryByPage(userCode, pageNo, 20);
    }

    /**
     * Status filter with page size 20; the argument order (pageNo, status) differs from the
     * three-argument overload.
     */
    public List<T> queryByStatus(int pageNo, String status) {
        return queryByStatus(pageNo, 20, status);
    }

    /**
     * Per-user status filter with page size 20.
     */
    public List<T> queryByStatus(String userCode, int pageNo, String status) {
        return queryByStatus(userCode, pageNo, 20, status);
    }

    /**
     * Rows with the given status, newest first, paged with offset pageNo * pageSize. Errors are
     * not caught.
     */
    public List<T> queryByStatus(int pageNo, int pageSize, String status) {
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)))
                .orderDesc(getScanTimeProperty())
                .offset(pageNo * pageSize)
                .limit(pageSize).list();
    }

    /**
     * Same as above, also matching the user code; both conditions are joined with AND.
     */
    public List<T> queryByStatus(String userCode, int pageNo, int pageSize, String status) {
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                        new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)))
                .orderDesc(getScanTimeProperty())
                .offset(pageNo * pageSize)
                .limit(pageSize).list();
    }

    /**
     * Every row with the given status, newest first and unpaged; errors propagate.
     */
    public List<T> queryAllByStatus(String status) {
        return getDao().queryBuilder()
                .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)))
                .orderDesc(getScanTimeProperty()).list();
    }

    /**
     * Every row with the given status for one user, newest first. Returns an empty list after a
     * SQLiteException.
     */
    public List<T> queryAllByStatus(String userCode, String status) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)))
                    .orderDesc(getScanTimeProperty()).list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Adds UPLOAD_TIME > uploadTime to the status and user filter. uploadTime is bound as a string
     * parameter, so how it compares follows the column's type affinity.
     */
    public List<T> queryAllByStatus(String userCode, String status, String uploadTime) {
        try {
            return getDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                            new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                            new WhereCondition.StringCondition("UPLOAD_TIME > ?", String.valueOf(uploadTime)))
                    .orderDesc(getScanTimeProperty()).list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Pages through rows whose SEND_STATUS is '0' or '2' for all users. whereOr joins the two
     * conditions with OR before they are added to the query.
     */
    public List<T> queryNoAndError(int pageNo, int pageSize) {
        WhereCondition whereMux = new WhereCondition.StringCondition("SEND_STATUS = '0'");
        return getDao().queryBuilder()
                .whereOr(whereMux, new WhereCondition.StringCondition("SEND_STATUS = '2'"))
                .orderDesc(getScanTimeProperty())
                .offset(pageNo * pageSize)
                .limit(pageSize)
                .list();
    }

    /**
     * Per-user version: builder.or only builds the OR condition, and where() then joins it with
     * the user condition by AND, giving USER_CODE = ? AND (status '0' OR '2').
     */
    public List<T> queryNoAndError(String userCode, int pageNo, int pageSize) {
        try {
            QueryBuilder<T> builder = getDao().queryBuilder();
            // Building the OR as a separate condition keeps its parentheses, so the AND with
            // USER_CODE applies to both status values.
            WhereCondition mux = builder.or(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                    new WhereCondition.StringCondition("SEND_STATUS = '2'"));
            builder.where(new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                    mux);
            return builder.orderDesc(getScanTimeProperty())
                    .offset(pageNo * pageSize)
                    .limit(pageSize)
                    .list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Unpaged form of queryNoAndError across all users, newest first; errors propagate.
     */
    public List<T> queryAllNoAndError() {
        WhereCondition whereMux = new WhereCondition.StringCondition("SEND_STATUS = '0'");
        return getDao().queryBuilder()
                .whereOr(whereMux, new WhereCondition.StringCondition("SEND_STATUS = '2'"))
                .orderDesc(getScanTimeProperty())
                .list();
    }

    /**
     * Unpaged per-user form of the '0' or '2' query, newest first; returns an empty list after a
     * SQLiteException.
     */
    public List<T> queryAllNoAndError(String userCode) {
        try {
            QueryBuilder<T> builder = getDao().queryBuilder();
            WhereCondition mux = builder.or(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                    new WhereCondition.StringCondition("SEND_STATUS = '2'"));
            builder.where(new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                    mux);
            return builder.orderDesc(getScanTimeProperty()).list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Same per-user '0' or '2' query capped at limit rows; with the descending order these are the
     * newest limit rows.
     */
    public List<T> queryAllNoAndError(String userCode, int limit) {
        try {
            QueryBuilder<T> builder = getDao().queryBuilder();
            WhereCondition mux = builder.or(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                    new WhereCondition.StringCondition("SEND_STATUS = '2'"));
            builder.where(new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                    mux);
            return builder.orderDesc(getScanTimeProperty()).limit(limit).list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Rows of one user with the given status whose scan time lies in [beginTime, endTime],
     * inclusive at both ends because of between(), newest first.
     */
    public List<T> queryByTime(String userCode, String status, long beginTime, long endTime) {
        try {
            QueryBuilder<T> builder = getDao().queryBuilder();
            builder.where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                    new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                    getScanTimeProperty().between(beginTime, endTime));
            return builder.orderDesc(getScanTimeProperty()).list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Same inclusive time window and status filter across all users.
     */
    public List<T> queryByTime(String status, long beginTime, long endTime) {
        try {
            QueryBuilder<T> builder = getDao().queryBuilder();
            builder.where(new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)),
                    getScanTimeProperty().between(beginTime, endTime));
            return builder.orderDesc(getScanTimeProperty()).list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Pages rows with status '0' or '2' whose scan time lies in [beginTime, endTime], newest
     * first, with offset pageNo * pageSize; errors are not caught.
     */
    public List<T> queryNoAndErrorByTime(long beginTime, long endTime, int pageNo, int pageSize) {
        QueryBuilder<T> builder = getDao().queryBuilder();
        WhereCondition mux = builder.or(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                new WhereCondition.StringCondition("SEND_STATUS = '2'"));
        builder.where(getScanTimeProperty().between(beginTime, endTime), mux);
        return builder.orderDesc(getScanTimeProperty()).offset(pageNo * pageSize).limit(pageSize).list();
    }

    /**
     * Finds rows with status '0' or '2' whose waybill number ends with billNo.
     */
    @Override
    public List<T> searchNoAndErrorByWaybillNo(String billNo) {
        QueryBuilder<T> builder = getDao().queryBuilder();
        WhereCondition mux = builder.or(new WhereCondition.StringCondition("SEND_STATUS = '0'"),
                new WhereCondition.StringCondition("SEND_STATUS = '2'"));
        // The pattern has a leading % only, so this is a suffix match. Example: billNo "1234"
        // matches "AB001234" but not "12345". SQLite LIKE ignores ASCII letter case by default.
        builder.where(new WhereCondition.StringCondition("WAYBILL_NO like ?", "%" + billNo), mux);
        return builder.list();
    }

    /**
     * Suffix match on the waybill number, as in searchNoAndErrorByWaybillNo, but for a single
     * given status.
     */
    @Override
    public List<T> searchByWaybillNo(String status, String billNo) {
        QueryBuilder<T> builder = getDao().queryBuilder();
        builder.where(new WhereCondition.StringCondition("WAYBILL_NO like ?", "%" + billNo)
                , new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)));
        return builder.list();
    }

    /**
     * Matches the waybill number anywhere (% on both sides) within the inclusive scan-time window
     * for one status. Example: "123" matches "X12345". Returns an empty list after a
     * SQLiteException.
     */
    public List<T> searchByTimeAndWaybillNo(String status, long beginTime, long endTime, String billNo) {
        try {
            QueryBuilder<T> builder = getDao().queryBuilder();
            builder.where(getScanTimeProperty().between(beginTime, endTime),
                    new WhereCondition.StringCondition("WAYBILL_NO like ?", "%" + billNo + "%"),
                    new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)));
            return builder.list();
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifExists) {
                    DaoMaster.createAllTables(db, ifExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            } , allDaoClasses());
        }
        return new ArrayList<>();
    }

    /**
     * Same substring and time search narrowed to one user; errors are not caught.
     */
    public List<T> searchByTimeAndWaybillNo(String userCode, String status, long beginTime, long endTime, String billNo) {
        QueryBuilder<T> builder = getDao().queryBuilder();
        builder.where(getScanTimeProperty().between(beginTime, endTime),
                new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)),
                new WhereCondition.StringCondition("WAYBILL_NO like ?", "%" + billNo + "%"),
                new WhereCondition.StringCondition("SEND_STATUS = ?", String.valueOf(status)));
        return builder.list();
    }

    /**
     * Counts rows under optional filters, each skipped when its input is empty: user code, time
     * window and status list. With every filter skipped, it counts the whole table.
     */
    @Override
    public long queryScanDataCount(String userCode, String statusList, long beginTime, long endTime) {
        QueryBuilder<T> builder = getDao().queryBuilder();
        if (!TextUtils.isEmpty(userCode)) {
            builder.where(new WhereCondition.StringCondition("USER_CODE = ?", userCode));
        }
        // The time window is applied only when beginTime is non-zero and endTime is greater.
        // Example: begin 0 or begin 500 with end 500 adds no time filter; begin 100, end 200 keeps
        // (100, 200].
        if (0 != beginTime && endTime > beginTime) {
            builder.where(new WhereCondition.StringCondition("SCAN_TIME > '" + beginTime + "'"),
                    new WhereCondition.StringCondition("SCAN_TIME <= '" + endTime + "'"));
        }

        if (!TextUtils.isEmpty(statusList)) {
            // statusList is placed verbatim inside IN (...), so it must already be a
            // comma-separated list of SQL values, for example '0','2'.
            builder.where(new WhereCondition.StringCondition("SEND_STATUS IN (" + statusList + ")"));
        }
        return builder.count();
    }

    /**
     * List counterpart of queryScanDataCount with the same optional filters plus an optional
     * substring match on the waybill number, so a page from here and the count from there describe
     * the same rows.
     */
    @Override
    public List<T> queryScanData(String userCode, String statusList, String collBillNo, int pageNo, int pageSize, long beginTime, long endTime) {
        QueryBuilder<T> builder = getDao().queryBuilder();
        if (!TextUtils.isEmpty(userCode)) {
            builder.where(new WhereCondition.StringCondition("USER_CODE = ?", userCode));
        }

        if (0 != beginTime && endTime > beginTime) {
            builder.where(new WhereCondition.StringCondition("SCAN_TIME > '" + beginTime + "'"),
                    new WhereCondition.StringCondition("SCAN_TIME <= '" + endTime + "'"));
        }

        if (!TextUtils.isEmpty(statusList)) {
            builder.where(new WhereCondition.StringCondition("SEND_STATUS IN (" + statusList + ")"));
        }

        // Applied only for a non-empty collBillNo; the % on both sides matches it anywhere in the
        // waybill number.
        if (!TextUtils.isEmpty(collBillNo)) {
            builder.where(new WhereCondition.StringCondition("WAYBILL_NO like ?", "%" + collBillNo + "%"));
        }

        // Newest first, then zero-based paging: pageNo 0 with pageSize 20 returns the first 20
        // matches.
        return builder.orderDesc(getScanTimeProperty())
                .offset(pageNo * pageSize)
                .limit(pageSize)
                .list() ;
    }
}

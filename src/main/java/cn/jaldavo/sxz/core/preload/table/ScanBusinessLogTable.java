/*
 * Keeps scan business-log records in TABLE_SCAN_BUSINESS_LOG of the shared WCDB database, so they
 * can be read back in bulk and then cleared. Each add call writes one BusinessLogUploadDTO, the
 * query returns all stored rows, and the clear call empties the table. Reading and clearing are
 * separate calls, so rows added between them are removed without being read. Exceptions are
 * swallowed in every method.
 */
package cn.jaldavo.sxz.core.preload.table;

import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.caltanor.sxzwcdb.WcdbInit;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存扫描的业务日志
 */
public class ScanBusinessLogTable {
    private static final String SCAN_BUSINESS_LOG_TABLE_NAME = "TABLE_SCAN_BUSINESS_LOG";
    private static final String TAG = ScanBusinessLogTable.class.getName();
    private SQLiteDatabase db = null;
    /**
     * Cached single instance, created on the first getInstance call.
     */
    private static ScanBusinessLogTable businessLogTable = null;

    private ScanBusinessLogTable() {
        // A null handle turns every method below into an early return.
        db = WcdbInit.getSQLiteDatabase();
    }

    public static ScanBusinessLogTable getInstance() {
        if (businessLogTable == null) {
            synchronized (SignPersonTable.class) {
                businessLogTable = new ScanBusinessLogTable();
            }
        }
        return businessLogTable;
    }

    /**
     * Writes one record per call in its own transaction. A failure rolls that record back and is
     * swallowed.
     */
    public void addBusinessLogObjects(BusinessLogUploadDTO logUploadDTO) {
        try {
            if (db != null) {
                db.beginTransaction();
                // The thirteen values must line up with the table's column order. The DTO's tag
                // fills the business_tag column read back below.
                Object[] obj = {
                        logUploadDTO.getTag(),
                        logUploadDTO.getEmpCode(),
                        logUploadDTO.getOpCode(),
                        logUploadDTO.getActionType(),
                        logUploadDTO.getUploadNumber(),
                        logUploadDTO.getCost(),
                        logUploadDTO.getStartTime(),
                        logUploadDTO.getEndTime(),
                        logUploadDTO.getStatus(),
                        logUploadDTO.getAppVersion(),
                        logUploadDTO.getSystemType(),
                        logUploadDTO.getTrailUseTime(),
                        logUploadDTO.getExtParams()};
                StringBuilder sql = new StringBuilder();
                // INSERT OR REPLACE overwrites a row that clashes on a unique key rather than
                // failing.
                sql.append("INSERT OR REPLACE INTO ").append(SCAN_BUSINESS_LOG_TABLE_NAME).append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
                db.execSQL(sql.toString(), obj);
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (db != null) db.endTransaction();// 处理完成
        }
    }

    /**
     * Returns null when there is no database. Otherwise it returns a list, which is empty when the
     * table has no rows and partial if reading throws midway.
     */
    public List<BusinessLogUploadDTO> queryBusinessLogList() {
        List<BusinessLogUploadDTO> objectList = new ArrayList<>();
        try {
            if (db == null) return null;
            // A null number means no limit, so every stored row is read.
            Cursor cursor = this.selectTableAllSize(SCAN_BUSINESS_LOG_TABLE_NAME, null);
            while (cursor.moveToNext()) {
                BusinessLogUploadDTO logUploadDTO = new BusinessLogUploadDTO();
                logUploadDTO.setTag(cursor.getString(cursor.getColumnIndex("business_tag")));
                logUploadDTO.setEmpCode(cursor.getString(cursor.getColumnIndex("emp_code")));
                logUploadDTO.setOpCode(cursor.getString(cursor.getColumnIndex("op_code")));
                logUploadDTO.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
                logUploadDTO.setUploadNumber(cursor.getInt(cursor.getColumnIndex("upload_number")));
                logUploadDTO.setCost(cursor.getLong(cursor.getColumnIndex("cost")));
                logUploadDTO.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                logUploadDTO.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
                logUploadDTO.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                logUploadDTO.setAppVersion(cursor.getString(cursor.getColumnIndex("app_version")));
                logUploadDTO.setSystemType(cursor.getString(cursor.getColumnIndex("system_type")));
                logUploadDTO.setTrailUseTime(cursor.getLong(cursor.getColumnIndex("trail_use_time")));
                logUploadDTO.setExtParams(cursor.getString(cursor.getColumnIndex("ext_params")));
                objectList.add(logUploadDTO);
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return objectList;
    }

    /**
     * Empties the whole log table in one transaction. This is typically done after
     * queryBusinessLogList has collected the rows.
     */
    public void delecteTableContent() {
        try {
            if (db != null) {
                db.beginTransaction();
                StringBuilder tableName = new StringBuilder();
                tableName.append("DELETE FROM ").append(SCAN_BUSINESS_LOG_TABLE_NAME);
                db.execSQL(tableName.toString());
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (db != null) db.endTransaction();// 处理完成
        }
    }


    /**********************************************************
     * @param number 查询的数量
     *               查询所有数据
     **********************************************************/
    private Cursor selectTableAllSize(String TableName, Integer number) {
        StringBuilder sql = new StringBuilder();
        // For example, number 50 yields "SELECT * FROM TABLE_SCAN_BUSINESS_LOG  limit 50", while
        // null or 0 adds no limit.
        sql.append("SELECT * FROM ").append(TableName).append(" ").append(number == null || number <= 0 ? "" : " limit " + number);
        return db.rawQuery(sql.toString(), null);
    }
}

/*
 * Caches sign persons per user in TABLE_BASE_SIGN_PERSON of the shared WCDB database. Rows are
 * written singly or as a batch, with the owning user id in the eighth column. They are read back
 * filtered by user id and address type, and deleted by id or all at once.
 * SignPersonPreloadDataRunnable clears the whole table and then batch-inserts the fresh list in
 * two separate transactions. Exceptions are caught in each method, so callers get null, a partial
 * list or false.
 */
package cn.jaldavo.sxz.core.preload.table;

import android.text.TextUtils;

import cn.jaldavo.sxz.core.bean.SignPersonInfo;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.caltanor.sxzwcdb.WcdbInit;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收人数据库
 */
public class SignPersonTable {
    private static final String SIGN_PERSON_TABLE_NAME = "TABLE_BASE_SIGN_PERSON";
    private SQLiteDatabase db = null;
    /**
     * Cached single instance, created on the first getInstance call.
     */
    private static SignPersonTable signPersonTable = null;

    private SignPersonTable() {
        // If this is null, every method returns early without storing or reading anything.
        db = WcdbInit.getSQLiteDatabase();
    }

    public static SignPersonTable getInstance() {
        if (signPersonTable == null) {
            synchronized (SignPersonTable.class) {
                signPersonTable = new SignPersonTable();
            }
        }
        return signPersonTable;
    }

    /**
     * Upserts one sign person in its own transaction and tags it with userid.
     */
    public void addOrUpdateSignPerson(SignPersonInfo addressBean, String userid) {
        try {
            if (db != null) {
                db.beginTransaction();
                // The ten values must follow the table's column order, with userid in the eighth
                // position.
                Object[] obj = {addressBean.getId(), addressBean.getCode(), addressBean.getName(), addressBean.getCanDelete(), addressBean.getHomeTag(), addressBean.getAddressType(), addressBean.isChecked(),
                        userid, addressBean.getSmsTemplateValue(), addressBean.getSmsTemplateCode()};
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO ").append(SIGN_PERSON_TABLE_NAME).append(" VALUES(?,?,?,?,?,?,?,?,?,?)");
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
     * Upserts the whole list in one transaction, so one failing row rolls back every row of the
     * batch.
     */
    public void addSignPersonList(List<SignPersonInfo> signPersonInfoList, String userid) {
        try {
            if (db != null) {
                db.beginTransaction();
                for (SignPersonInfo addressBean : signPersonInfoList) {
                    Object[] obj = {addressBean.getId(), addressBean.getCode(), addressBean.getName(), addressBean.getCanDelete(), addressBean.getHomeTag(), addressBean.getAddressType(),
                            addressBean.isChecked(), userid, addressBean.getSmsTemplateValue(), addressBean.getSmsTemplateCode()};
                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT OR REPLACE INTO ").append(SIGN_PERSON_TABLE_NAME).append(" VALUES(?,?,?,?,?,?,?,?,?,?)");
                    db.execSQL(sql.toString(), obj);
                }
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (db != null) db.endTransaction();// 处理完成
        }
    }

    /**
     * Returns the rows matching both userId and type. It returns null when there is no database.
     * If a row throws, it returns the rows read so far.
     */
    public List<SignPersonInfo> queryAllSignPersonData(String type, String userId) {
        List<SignPersonInfo> signPersonInfoList = null;
        try {
            if (db == null) return null;
            signPersonInfoList = new ArrayList<>();
            Cursor cursor = this.selectSignPersonByType(SIGN_PERSON_TABLE_NAME, type, userId);
            while (cursor.moveToNext()) {
                SignPersonInfo addressBean = new SignPersonInfo();
                //列值给bean赋值
                addressBean.setId(cursor.getString(cursor.getColumnIndex("ID")));
                addressBean.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
                addressBean.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                addressBean.setCanDelete(cursor.getString(cursor.getColumnIndex("CANDELETE")));
                addressBean.setHomeTag(cursor.getString(cursor.getColumnIndex("HOME_TAG")));
                addressBean.setAddressType(cursor.getString(cursor.getColumnIndex("ADDRESS_TYPE")));
                // The flag is stored as 1; "true" (in any case) is also read as checked.
                String isChecked = cursor.getString(cursor.getColumnIndex("IS_CHECKED"));
                addressBean.setChecked("1".equals(isChecked) || Boolean.parseBoolean(isChecked));
                // The stored owner id is copied back so callers can tell which user a row belongs
                // to.
                addressBean.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
                addressBean.setSmsTemplateValue(cursor.getString(cursor.getColumnIndex("SMS_TEMPLATE_VALUE")));
                addressBean.setSmsTemplateCode(cursor.getString(cursor.getColumnIndex("SMS_TEMPLATE_CODE")));
                signPersonInfoList.add(addressBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return signPersonInfoList;
    }


    /**********************************************************
     * @param args 地址类型、用户 id
     *             按用户和地址类型查询数据
     **********************************************************/
    private Cursor selectSignPersonByType(String TableName, String... args) {
        // Callers pass type then userId, but the SQL binds USERID first, so the order is swapped
        // here. For example, args ("1", "u42") bind USERID='u42' and ADDRESS_TYPE='1'.
        String[] params = new String[]{args[1], args[0]};
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append(TableName).append(" WHERE USERID=? AND ADDRESS_TYPE=?");
        return db.rawQuery(sql.toString(), params);
    }


    /**********************************************************
     * @param number 查询的数量
     *               查询所有数据
     **********************************************************/
    private Cursor selectSignPerson(String TableName, Integer number) {
        StringBuilder sql = new StringBuilder();
        // For example, number 10 gives "SELECT * FROM TABLE_BASE_SIGN_PERSON  limit 10", while
        // null or a value of 0 or less reads all rows.
        sql.append("SELECT * FROM ").append(TableName).append(" ").append(number == null || number <= 0 ? "" : " limit " + number);
        return db.rawQuery(sql.toString(), null);
    }


    /**********************************************************
     * @param id 要删除的 id 数据为空 时 全部删除
     *           可以删除指定数据和全部数据
     **********************************************************/
    public boolean deleteSignPerson(String id) {
        try {
            if (db != null) {
                // An empty or null id drops the WHERE clause and binds no arguments, so every row
                // for every user is deleted. This is how the preload clears the cache.
                String whereStr = TextUtils.isEmpty(id) ? "" : " WHERE ID=?";
                Object[] whereArgs = TextUtils.isEmpty(id) ? new Object[0] : new Object[]{id};
                db.beginTransaction();
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(SIGN_PERSON_TABLE_NAME).append(whereStr);
                db.execSQL(sql.toString(), whereArgs);
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
                // Returns true once the delete has run, even if no row matched.
                return true;
            }
            return false;
        } catch (Exception e) {
        } finally {
            if (db != null) db.endTransaction();// 处理完成
        }
        return false;
    }
}

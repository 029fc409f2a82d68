/*
 * Stores proxy collection points in TABLE_PROXY_ADDRESS of the shared WCDB database and reads them
 * back as ProxyAddressBean.ItemsBean objects. The single instance takes the database handle once
 * when it is constructed, and every method checks that handle for null. Writes run inside a
 * transaction that commits only when setTransactionSuccessful is reached before endTransaction.
 * Inserts bind positional VALUES, so the argument order must match the table's column order, and
 * the image and tag lists are kept as JSON text. Exceptions are caught inside each method, so
 * callers see only null, a partial list or false.
 */
package cn.jaldavo.sxz.core.preload.table;

import android.text.TextUtils;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.caltanor.sxzwcdb.WcdbInit;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存代收货代收点数据
 */
public class ProxyAddressTable {
    private static final String PROXY_ADDRESS_TABLE_NAME = "TABLE_PROXY_ADDRESS";
    private static final String TAG = ProxyAddressTable.class.getName();
    private SQLiteDatabase db = null;
    /**
     * Cached single instance, created on the first getInstance call.
     */
    private static ProxyAddressTable addressTable = null;

    private ProxyAddressTable() {
        // If WcdbInit returns null, db stays null and every method below returns early without
        // touching storage.
        db = WcdbInit.getSQLiteDatabase();
    }

    public static ProxyAddressTable getInstance() {
        if (addressTable == null) {
            synchronized (SignPersonTable.class) {
                addressTable = new ProxyAddressTable();
            }
        }
        return addressTable;
    }


    /**
     * Upserts all items in one transaction. An exception on any item skips
     * setTransactionSuccessful, so the whole batch is rolled back.
     */
    public void addProxyAddressList(List<ProxyAddressBean.ItemsBean> proxyAddressList) {
        try {
            if (db != null) {
                db.beginTransaction();
                for (ProxyAddressBean.ItemsBean addressBean : proxyAddressList) {
                    // The eleven values follow column order. Longitude, latitude and status are
                    // bound as strings, and images and tags are bound as fastjson text.
                    Object[] obj = {addressBean.getBusinessCode(), addressBean.getCustomCode(), addressBean.getCustomName(), addressBean.getAddress(), String.valueOf(addressBean.getLongitude())
                            , String.valueOf(addressBean.getLatitude()), String.valueOf(addressBean.getStatus()), addressBean.getDistance(), addressBean.getSelectStatus()
                            , JSON.toJSONString(addressBean.getCollectionPointImg()), JSON.toJSONString(addressBean.getTags())};
                    StringBuilder sql = new StringBuilder();
                    // INSERT OR REPLACE overwrites any existing row that clashes on a unique key
                    // instead of failing.
                    sql.append("INSERT OR REPLACE INTO ").append(PROXY_ADDRESS_TABLE_NAME).append(" VALUES(?,?,?,?,?,?,?,?,?,?,?)");
                    db.execSQL(sql.toString(), obj);
                }
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // endTransaction commits if the transaction was marked successful and rolls back
            // otherwise.
            if (db != null) db.endTransaction();// 处理完成
        }
    }

    /**
     * Reads up to number rows, or all rows when number is null or not positive. It returns null
     * when there is no database. An exception mid-loop returns the rows built so far.
     */
    public List<ProxyAddressBean.ItemsBean> queryAllSignPersonData(Integer number) {
        List<ProxyAddressBean.ItemsBean> proxyAddressList = null;
        try {
            if (db == null) return null;
            proxyAddressList = new ArrayList<>();
            Cursor cursor = this.selectTableData(PROXY_ADDRESS_TABLE_NAME, number);
            while (cursor.moveToNext()) {
                ProxyAddressBean.ItemsBean addressBean = new ProxyAddressBean.ItemsBean();
                //列值给bean赋值
                addressBean.setBusinessCode(cursor.getString(cursor.getColumnIndex("business_code")));
                addressBean.setCustomCode(cursor.getString(cursor.getColumnIndex("custom_code")));
                addressBean.setCustomName(cursor.getString(cursor.getColumnIndex("custom_name")));
                addressBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                // Coordinates were bound as strings on insert and are read back through getDouble.
                addressBean.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                addressBean.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                // Status was stored as text and is parsed with Integer.valueOf. A non-numeric
                // value throws and ends the read early.
                addressBean.setStatus(Integer.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
                addressBean.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                addressBean.setSelectStatus(cursor.getString(cursor.getColumnIndex("select_status")));

                // Images are read back with Gson and tags with fastjson. A null or empty column
                // leaves that field unset on the bean.
                String collectJson = cursor.getString(cursor.getColumnIndex("collection_pointImg"));
                if (!TextUtils.isEmpty(collectJson)) {
                    List<ProxyAddressBean.ItemsBean.CollectionPointImgBean> collectionPointImgBeans = GsonUtils.fromJson(collectJson, new TypeToken<List<ProxyAddressBean.ItemsBean.CollectionPointImgBean>>() {
                    }.getType());
                    addressBean.setCollectionPointImg((ArrayList<ProxyAddressBean.ItemsBean.CollectionPointImgBean>) collectionPointImgBeans);
                }
                String tagJson = cursor.getString(cursor.getColumnIndex("tags"));
                if (!TextUtils.isEmpty(tagJson)) {
                    List<ProxyTagsBean> proxyTagsBeans = JSON.parseArray(tagJson, ProxyTagsBean.class);
                    addressBean.setTags(proxyTagsBeans);
                }
                proxyAddressList.add(addressBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return proxyAddressList;
    }


    /**********************************************************
     * @param number 查询的数量
     *               查询所有数据
     **********************************************************/
    private Cursor selectTableData(String TableName, Integer number) {
        StringBuilder sql = new StringBuilder();
        // For example, number 20 gives "SELECT * FROM TABLE_PROXY_ADDRESS  limit 20", while null
        // or 0 adds no limit.
        sql.append("SELECT * FROM ").append(TableName).append(" ").append(number == null || number <= 0 ? "" : " limit " + number);
        return db.rawQuery(sql.toString(), null);
    }


    /**********************************************************
     * @param businessCode 要删除的 businessCode 数据，为空时不删除
     *                     删除指定数据
     **********************************************************/
    public boolean deleteProxyAddress(String businessCode) {
        // An empty or null code returns false without opening a transaction.
        if (TextUtils.isEmpty(businessCode)) return false;
        try {
            if (db != null) {
                String whereStr = " WHERE business_code=?";
                db.beginTransaction();
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(PROXY_ADDRESS_TABLE_NAME).append(whereStr);
                db.execSQL(sql.toString(), new Object[]{businessCode});
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
                // Returns true once the delete has run, even when no row matched the code.
                return true;
            }
            return false;
        } catch (Exception e) {
        } finally {
            if (db != null) db.endTransaction();// 处理完成
        }
        return false;
    }


    /**
     * Deletes every proxy point row. It returns false when there is no database or the delete
     * throws.
     */
    public boolean deleteProxyAddressTable() {
        try {
            if (db != null) {
                db.beginTransaction();
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(PROXY_ADDRESS_TABLE_NAME);
                db.execSQL(sql.toString());
                db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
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

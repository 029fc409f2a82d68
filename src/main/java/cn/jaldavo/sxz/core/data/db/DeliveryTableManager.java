/*
 * Gives callers one object for reading and writing delivery groups and delivery items in the app's
 * WCDB database. The constructor fetches the database once and takes both DAOs from it. Every
 * method then forwards its arguments to a single DAO call, with no checks, conversion or
 * transaction of its own. Groups and items are selected by a ds value, combined with a status,
 * group codes or waybill numbers.
 */
package cn.jaldavo.sxz.core.data.db;

import android.content.Context;

import com.caltanor.sxzwcdb.common.AppWcdbDatabase;
import com.caltanor.sxzwcdb.dao.DeliveryListDAO;
import com.caltanor.sxzwcdb.dao.DeliveryListGroupDAO;
import com.caltanor.sxzwcdb.entity.DeliveryListGroupTable;
import com.caltanor.sxzwcdb.entity.DeliveryListTable;

import java.util.List;

/**
 * 派件的表管理类
 */
public class DeliveryTableManager {
    private static final String TAG = DeliveryTableManager.class.getName();
    private Context context;
    private DeliveryListDAO deliveryListDAO;
    private DeliveryListGroupDAO deliveryListGroupDAO;
    private AppWcdbDatabase database;

    public DeliveryTableManager(Context context) {
        this.context = context;

        // Both DAOs are taken from this one instance, so group and item calls go through the same
        // database object.
        database = AppWcdbDatabase.getInstance(context);

        deliveryListDAO = database.deliveryListDAO();
        deliveryListGroupDAO = database.deliveryListGroupDAO();
    }

    /**
     * 插入list
     *
     * @param deliveryListGroupTable
     */
    public void insertDeliveryGroupList(List<DeliveryListGroupTable> deliveryListGroupTable) {
        deliveryListGroupDAO.addDeliveryListGroups(deliveryListGroupTable);
    }

    /**
     * 根据ds删除分组
     */
    public void deleteDeliveryGroupByDs(String ds) {
        deliveryListGroupDAO.deleteDeliveryGroupByDs(ds);
    }

    /**
     * 根据ds和分组编码删除分组
     */
    public void deleteDeliveryGroupByDs(String ds, List<String> code) {
        // Overload of the ds-only delete that also narrows by a list of group codes; it maps to a
        // DAO method with a different name.
        deliveryListGroupDAO.deleteDeliveryGroupCode(ds, code);
    }

    /**
     * 根据ds和状态查询分组列表
     */
    public List<DeliveryListGroupTable> queryDeliveryGroupList(String ds, String status) {
        return deliveryListGroupDAO.queryDeliveryGroupList(ds, status);
    }


    /**
     * 插入list
     *
     * @param deliveryListTables
     */
    public void insertDeliveryList(List<DeliveryListTable> deliveryListTables) {
        deliveryListDAO.addDeliveryList(deliveryListTables);
    }

    /**
     * 根据分组编码查询派件列表
     */
    public List<DeliveryListTable> queryDeliveryItemList(String ds, String status, String groupCode) {
        // The argument order changes here: callers pass (ds, status, groupCode) but the DAO takes
        // (ds, groupCode, status), so both signatures must be kept aligned when either changes.
        return deliveryListDAO.queryDeliveryItemByGroupCode(ds, groupCode, status);
    }

   /**
     * 根据运单号删除派件
     */
    public void deleteDeliveryItemList(String ds, String status, List<String> waybillNos) {
        // Items are matched on ds and status as well as waybill number, so an item with another
        // status is kept.
        deliveryListDAO.deleteDeliveryListByDsWaybillNos(ds, status, waybillNos);
    }



    /**
     * Returns every item for the ds with this status, across all group codes.
     */
    public List<DeliveryListTable> queryDeliveryItemByDs(String ds, String status) {
        return deliveryListDAO.queryDeliveryItemByDs(ds, status);
    }

    /**
     * Single-item lookup; whatever the DAO returns when nothing matches is passed straight back.
     */
    public DeliveryListTable queryDeliveryItemByWaybillNo(String ds, String status, String waybillNo) {
        return deliveryListDAO.queryDeliveryItemByWaybillNo(ds, status, waybillNo);
    }


}

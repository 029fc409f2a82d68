/*
 * Writes a server DeliveryResult into the local delivery cache tables for one user, then deletes
 * cached rows for the same day through DeliveryTableManager. run() converts the groups into group
 * rows and inserts them, then for each group converts and inserts its item rows and calls the item
 * delete, and finally calls the group delete. The two converters also fill groupCodeList and
 * deliveryItemList as a side effect, so they must run before the delete calls that read those
 * lists. The lists are never cleared, so a second run() on one instance would pass codes gathered
 * by both runs.
 */
package cn.jaldavo.sxz.core.utils.thread;

import android.content.Context;

import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.data.db.DeliveryTableManager;
import cn.jaldavo.sxz.core.ui.delivery.bean.DeliveryResult;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;
import com.caltanor.sxzwcdb.entity.DeliveryListGroupTable;
import com.caltanor.sxzwcdb.entity.DeliveryListTable;

import java.util.ArrayList;
import java.util.List;

public class DeliveryLocalCacheRunnable implements Runnable {
    private static final String TAG = "DELIVERY_LIST_CACHE";
    private List<DeliveryResult.GroupsBean> groupList;
    private List<Delivery> deliveryList;
    private DeliveryTableManager deliveryTableManager;
    DeliveryResult result;
    String userId;
    /**
     * Filled by groupBeanConvGroupTable and passed to deleteDeliveryGroupByDs as the group codes
     * present in this response.
     */
    List<String> groupCodeList = new ArrayList<>();
    /**
     * Filled by itemBeanConvTable across all groups, so each per-group item delete receives every
     * waybill number gathered so far, not only that group's.
     */
    List<String> deliveryItemList = new ArrayList<>();
    /**
     * Day stamp written into every group and item row and passed to both delete calls.
     */
    String ds = "";

    public DeliveryLocalCacheRunnable(Context context, String userId, DeliveryResult result) {
        this.result = result;
        this.userId = userId;
        deliveryTableManager = new DeliveryTableManager(context);
        // The server time is formatted as yyyy-MM-dd HH:mm:ss.SSS and its dashes are removed,
        // which gives yyyyMMdd HH:mm:ss.SSS; keeping the first eight characters leaves only the
        // year, month and day digits.
        ds = DateUtils.getStringByFormat(TimeSyncManager.getInstance(context).getServerTime(), "yyyy-MM-dd HH:mm:ss.SSS").replace("-", "").substring(0, 8).trim();
    }

    @Override
    public void run() {
        try {
            if (result != null) {
                groupList = result.getGroups();
                // A missing or empty groups list skips every insert and delete, so the cache is
                // left as it was rather than cleared.
                if (groupList != null && groupList.size() > 0) {
                    List<DeliveryListGroupTable> list = groupBeanConvGroupTable(groupList);
                    deliveryTableManager.insertDeliveryGroupList(list);
                    for (DeliveryResult.GroupsBean groupsBean : groupList) {
                        deliveryList = groupsBean.getRecords();
                        if (deliveryList != null && deliveryList.size() > 0) {
                            List<DeliveryListTable> itemlist = itemBeanConvTable(deliveryList, groupsBean.getGroupCode());
                            deliveryTableManager.insertDeliveryList(itemlist);
                        }
                        // Called for every group, even one whose record list is null or empty,
                        // with the same ds and the accumulated waybill list.
                        deliveryTableManager.deleteDeliveryItemList(ds, groupsBean.getGroupCode(), deliveryItemList);
                    }
                    // groupCodeList is never null here; the size check only skips the group delete
                    // when no codes were gathered.
                    if (groupCodeList != null && groupCodeList.size() > 0) {
                        deliveryTableManager.deleteDeliveryGroupByDs(ds, groupCodeList);
                    }
                }
            }

        } catch (Exception e) {
            // A failure partway through is only logged, and rows inserted before it stay in the
            // tables.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Each group becomes one row holding the tag list as a JSON string, stability 0 and the
     * current ds; its group code is also appended to groupCodeList.
     */
    private List<DeliveryListGroupTable> groupBeanConvGroupTable(List<DeliveryResult.GroupsBean> list) {
        List<DeliveryListGroupTable> dataList = new ArrayList<>();
        for (DeliveryResult.GroupsBean bean : list) {
            groupCodeList.add(bean.getGroupCode());
            DeliveryListGroupTable table = new DeliveryListGroupTable();
            table.setUserId(userId);
            table.setGroupCode(bean.getGroupCode());
            table.setText(bean.getText());
            table.setTag(JSON.toJSONString(bean.getTags()));
            table.setTotal(bean.getTotal());
            table.setOrderTime(bean.getOrderTime());
            table.setStability(0);
            table.setDs(ds);//格式化为yyyyMMdd，方便根据时间删除这个时间之前的数据
            dataList.add(table);
        }
        return dataList;
    }

    /**
     * Each Delivery is copied field by field into a row under the given group code, with list-type
     * fields stored as JSON strings; each waybill number is also appended to deliveryItemList.
     */
    private List<DeliveryListTable> itemBeanConvTable(List<Delivery> deliveryList, String groupCode) {
        List<DeliveryListTable> dataList = new ArrayList<>();
        for (Delivery delivery : deliveryList) {
            deliveryItemList.add(delivery.getWaybillNo());
            DeliveryListTable itemTable = new DeliveryListTable();
            itemTable.setUserId(userId);
            itemTable.setGroupCode(groupCode);

            itemTable.setWaybillNo(delivery.getWaybillNo());
            itemTable.setCallStatus(delivery.getCallStatus());
            itemTable.setCallTypeDL(delivery.getCallTypeDL());
            itemTable.setCallTypeDX(delivery.getCallTypeDX());
            itemTable.setCallTypeYH(delivery.getCallTypeYH());
            itemTable.setCheckAutoTick(delivery.isCheckAutoTick());
            itemTable.setChecked(delivery.isChecked());
            itemTable.setCloudCallStatus(delivery.getCloudCallStatus());
            itemTable.setCustomerTagVoList(JSON.toJSONString(delivery.getCustomerTagVoList()));
            itemTable.setExpand(delivery.isExpand());
            itemTable.setHiddenButtons(JSON.toJSONString(delivery.getHiddenButtons()));
            itemTable.setIssueShowText(delivery.getIssueShowText());
            itemTable.setOrderTagVoList(JSON.toJSONString(delivery.getOrderTagVoList()));
            itemTable.setPartnerName(delivery.getPartnerName());
            itemTable.setPutStation(delivery.getPutStation());
            itemTable.setReceiverAddress(delivery.getReceiverAddress());
            itemTable.setReceiverArea(delivery.getReceiverArea());
            itemTable.setReceiverCity(delivery.getReceiverCity());
            itemTable.setReceiverMobile(delivery.getReceiverMobile());
            itemTable.setReceiverName(delivery.getReceiverName());
            itemTable.setReceiverProv(delivery.getReceiverProv());
            itemTable.setRecieverSignoff(delivery.getRecieverSignoff());
            // The boolean is stored as the text "true" or "false".
            itemTable.setRetainedSmsAutoTick(String.valueOf(delivery.isRetainedSmsAutoTick()));
            itemTable.setScanTime(delivery.getScanTime());
            itemTable.setScanType(delivery.getScanType());
            itemTable.setSenderAddress(delivery.getSenderAddress());
            itemTable.setServiceTagVoList(JSON.toJSONString(delivery.getServiceTagVoList()));
            itemTable.setSignInType(delivery.getSignInType());
            itemTable.setSignShowText(delivery.getSignShowText());
            itemTable.setSmsStatus(delivery.getSmsStatus());
            itemTable.setStationAddress(delivery.getStationAddress());
            itemTable.setStationName(delivery.getStationName());
            itemTable.setStatusDetail(delivery.getStatusDetail());
            itemTable.setTailMoneyPayStatus(delivery.getTailMoneyPayStatus());
            itemTable.setWarnBorder(delivery.isWarnBorder());

            // Stability starts at 0 for every newly written item row, as it does for group rows.
            itemTable.setStability(0);
            itemTable.setDs(ds);
            dataList.add(itemTable);
        }
        return dataList;
    }
}

/*
 * Room DAO for cached delivery items keyed by waybill_no, ds and group_code, with queries scoped
 * by date and user.
 */
package com.caltanor.sxzwcdb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.caltanor.sxzwcdb.entity.DeliveryListTable;

import java.util.List;

/**
 * 派件列表缓存表
 */
@Dao
public interface DeliveryListDAO {

    /**
     * REPLACE overwrites a row with the same waybill_no, ds and group_code instead of failing, so
     * adding a list again refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDeliveryList(List<DeliveryListTable> tables);

    /**
     * 只保留该日期的数据
     */
    @Query("DELETE  FROM sxz_delivery_list_table WHERE ds != :ds")
    int deleteDeliveryListByDs(String ds);

    /**
     * Deletes one group's items for one date, whatever their user.
     */
    @Query("DELETE  FROM sxz_delivery_list_table WHERE ds = :ds AND group_code=:groupCode")
    int deleteDeliveryListByDs(String ds, String groupCode);

    @Query("SELECT * FROM sxz_delivery_list_table WHERE ds =:ds AND user_id=:userId AND group_code=:groupCode")
    List<DeliveryListTable> queryDeliveryItemByGroupCode(String ds, String userId, String groupCode);

    /**
     * Room returns the first matching row, or null when none matches. If a waybill sits in several
     * groups on the same ds, only one of those rows comes back.
     */
    @Query("SELECT * FROM sxz_delivery_list_table WHERE ds =:ds AND user_id=:userId AND waybill_no=:waybillNo")
    DeliveryListTable queryDeliveryItemByWaybillNo(String ds, String userId, String waybillNo);

    @Query("SELECT * FROM sxz_delivery_list_table WHERE ds =:ds AND user_id=:userId")
    List<DeliveryListTable> queryDeliveryItemByDs(String ds, String userId);

    /**
     * 删除该分组中不在 waybillNos 里的快件
     */
    @Query("DELETE  FROM sxz_delivery_list_table WHERE ds = :ds AND group_code=:groupCode AND waybill_no NOT IN (:waybillNos)")
    int deleteDeliveryListByDsWaybillNos(String ds, String groupCode, List<String> waybillNos);
}

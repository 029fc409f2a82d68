/*
 * Room DAO for cached delivery groups keyed by group_code and ds. It adds or replaces groups,
 * prunes by date or by a list of codes to keep, and lists one user's groups for a date.
 */
package com.caltanor.sxzwcdb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.caltanor.sxzwcdb.entity.DeliveryListGroupTable;

import java.util.List;

/**
 * 派件分组缓存表
 */
@Dao
public interface DeliveryListGroupDAO {

    /**
     * REPLACE overwrites a group with the same group_code and ds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDeliveryListGroups(List<DeliveryListGroupTable> tables);

    /**
     * 只保留该日期的分组
     */
    @Query("DELETE  FROM sxz_delivery_list_group_table WHERE ds != :ds")
    int deleteDeliveryGroupByDs(String ds);

    /**
     * 删除该日期下编码不在 groupCodes 里的分组
     */
    @Query("DELETE  FROM sxz_delivery_list_group_table WHERE ds = :ds AND group_code NOT IN (:groupCodes)")
    int deleteDeliveryGroupCode(String ds, List<String> groupCodes);

    @Query("SELECT * FROM sxz_delivery_list_group_table WHERE ds =:ds AND user_id=:userId")
    List<DeliveryListGroupTable> queryDeliveryGroupList(String ds, String userId);
}

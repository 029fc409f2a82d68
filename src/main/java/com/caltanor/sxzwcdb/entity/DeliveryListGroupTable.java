/*
 * Room entity for one cached delivery-list group row. Its primary key is group_code plus ds, so
 * one code appears once per day. The same code cached on two days gives two rows, while the same
 * code on the same day resolves to a single row. user_id is indexed for lookups but is not part of
 * the key, so two user ids caching the same code on the same day cannot both be stored.
 */
package com.caltanor.sxzwcdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

/**
 * 派件列表分组的本地缓存：按日期(ds)和工号(user_id)归属。
 */
@Entity(tableName = "sxz_delivery_list_group_table", primaryKeys = {"group_code", "ds"},
        indices = {@Index("user_id"), @Index("ds"), @Index("group_code")})
public class DeliveryListGroupTable {

    // Defaults to the empty string because Room refuses null in primary-key columns, so the key is
    // never null even before setGroupCode runs.
    @NonNull
    @ColumnInfo(name = "group_code")
    private String groupCode = "";

    @NonNull
    @ColumnInfo(name = "ds")
    private String ds = "";

    @ColumnInfo(name = "order_time")
    private String orderTime;

    @ColumnInfo(name = "stability")
    private int stability;

    @ColumnInfo(name = "tag")
    private String tag;

    @ColumnInfo(name = "text")
    private String text;

    @ColumnInfo(name = "total")
    private int total;

    @ColumnInfo(name = "user_id")
    private String userId;

    // Room builds each row through this no-argument constructor and then fills every column
    // through the setters.
    public DeliveryListGroupTable() {
    }

    @NonNull
    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(@NonNull String groupCode) {
        this.groupCode = groupCode;
    }

    @NonNull
    public String getDs() {
        return ds;
    }

    public void setDs(@NonNull String ds) {
        this.ds = ds;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getStability() {
        return stability;
    }

    public void setStability(int stability) {
        this.stability = stability;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Wraps one Delivery with an item type so the adapter library's multi-type lists can pick a layout
 * per row from getItemType.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @Describe 取件类型
 */
public class MultiDelivery implements MultiItemEntity {

    //快递单个取件
    public static final int ONE_WAYBILL = 1;

    //快递多个取件
    public static final int MULTI_WAYBILL = 2;

    private Delivery delivery;

    /**
     * Holds whatever int the constructor or setItemType gives, with no check against ONE_WAYBILL
     * or MULTI_WAYBILL.
     */
    private int itemType;

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MultiDelivery(int itemType, Delivery delivery) {
        this.delivery = delivery;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

/*
 * Plain holder grouping a customer call id, a search direction flag and three lists of scan
 * results, deliveries and pick-ups. Getters return the stored list references themselves, so a
 * caller that modifies a returned list changes this object. No list is created here, so each stays
 * null until set.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class CustomerWaybillInfo {

    private String customerCallId;
    private int searchType;//0正向,1逆向
    private List<SmartScanResult> scanOrderInfoDtoList;
    private List<Delivery> deliveryVoList;
    private List<OrderRes> pickUpVoList;

    public String getCustomerCallId() {
        return customerCallId;
    }

    public void setCustomerCallId(String customerCallId) {
        this.customerCallId = customerCallId;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Accepts any int; nothing here limits it to the two values noted on the field.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public List<SmartScanResult> getScanOrderInfoDtoList() {
        return scanOrderInfoDtoList;
    }

    public void setScanOrderInfoDtoList(List<SmartScanResult> scanOrderInfoDtoList) {
        this.scanOrderInfoDtoList = scanOrderInfoDtoList;
    }

    public List<Delivery> getDeliveryVoList() {
        return deliveryVoList;
    }

    public void setDeliveryVoList(List<Delivery> deliveryVoList) {
        this.deliveryVoList = deliveryVoList;
    }

    public List<OrderRes> getPickUpVoList() {
        return pickUpVoList;
    }

    public void setPickUpVoList(List<OrderRes> pickUpVoList) {
        this.pickUpVoList = pickUpVoList;
    }
}

/*
 * Groups deliveries under a resolved address, carrying selection and expansion state, tag lists,
 * flags for several parcel kinds, a station id, an owner name, a parent address and a package
 * total. All state is plain fields written and read by callers. Nothing here derives the flags or
 * totalCount from the deliveries list, so whoever fills the object must keep them consistent.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class DeliveryAddressResolveBean {

    /**
     * isChecked and isSelect are separate fields despite the matching note: setChecked and
     * setCheck both write isChecked while setSelect writes isSelect, so toggling one never changes
     * the other.
     */
    private boolean isChecked; /*地址解析选中*/
    private boolean isSelect; /*地址解析选中*/
    private boolean isExpand; /*地址解析展开*/
    private List<Delivery> deliveries; /*所有待派件订单*/
    private List<Delivery.ServiceTagVoListBean> tags; /*左侧空心标签信息*/
    private List<Delivery.TagContentsBean> tagContents; /*订单标签信息*/

    private boolean isNotAllCheck; /*订单中有无全部标签*/
    private boolean isPreSalepay; /*预售已支付*/
    private boolean preSaleNopay; /*预售未支付*/
    private boolean isInsurance; /*保价件*/
    private boolean isFresh; /*生鲜*/
    private boolean isFreightCollect; /*到付*/
    private boolean isCod; /*COD*/

    private String stationId; /*网点ID*/
    private String partnerName; /*所属人*/
    private String parentAdress; /*大的地理位置*/

    /**
     * Set on its own through setTotalCount; it is not recalculated when deliveries is replaced.
     */
    private int totalCount; /*共包裹数*/

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public List<Delivery.ServiceTagVoListBean> getTags() {
        return tags;
    }

    public void setTags(List<Delivery.ServiceTagVoListBean> tags) {
        this.tags = tags;
    }

    public List<Delivery.TagContentsBean> getTagContents() {
        return tagContents;
    }

    public void setTagContents(List<Delivery.TagContentsBean> tagContents) {
        this.tagContents = tagContents;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public boolean isCod() {
        return isCod;
    }

    public void setCod(boolean cod) {
        isCod = cod;
    }

    public boolean isFreightCollect() {
        return isFreightCollect;
    }

    public void setFreightCollect(boolean freightCollect) {
        isFreightCollect = freightCollect;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public boolean isInsurance() {
        return isInsurance;
    }

    public void setInsurance(boolean insurance) {
        isInsurance = insurance;
    }

    public boolean isPreSaleNopay() {
        return preSaleNopay;
    }

    public void setPreSaleNopay(boolean preSaleNopay) {
        this.preSaleNopay = preSaleNopay;
    }

    public boolean isPreSalepay() {
        return isPreSalepay;
    }

    public void setPreSalepay(boolean preSalepay) {
        isPreSalepay = preSalepay;
    }

    public boolean isNotAllCheck() {
        return isNotAllCheck;
    }

    public void setNotAllCheck(boolean notAllCheck) {
        isNotAllCheck = notAllCheck;
    }

    /**
     * Same effect as setCheck below; either name writes isChecked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Duplicates setChecked, so callers may use either name with the same result.
     */
    public void setCheck(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getParentAdress() {
        return parentAdress;
    }

    public void setParentAdress(String parentAdress) {
        this.parentAdress = parentAdress;
    }

    /**
     * Returns the stored reference, so changes a caller makes to the list show up here without a
     * setter call.
     */
    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    public void setDeliveries(List<Delivery> deliveries) {
        this.deliveries = deliveries;
    }
}

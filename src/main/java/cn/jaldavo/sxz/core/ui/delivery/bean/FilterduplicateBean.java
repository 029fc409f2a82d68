/*
 * Plain in-memory holder for Delivery lists sorted into common, normal, issue and sign buckets,
 * plus a haveData flag; it is not Parcelable.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import cn.jaldavo.sxz.db.Delivery;

import java.util.List;

public class FilterduplicateBean {

    private List<Delivery> commonDelivery;
    /**
     * Callers set haveData on its own, and nothing in this class derives it from whether the lists
     * are empty.
     */
    private boolean haveData;
    private List<Delivery> normalList;
    private List<Delivery> issueList;
    private List<Delivery> signList;


    /**
     * Despite the "is" prefix, this returns the commonDelivery list itself, which is null if it
     * was never set.
     */
    public List<Delivery> isCommonDelivery() {
        return commonDelivery;
    }

    public void setCommonDelivery(List<Delivery> commonDelivery) {
        this.commonDelivery = commonDelivery;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }

    public List<Delivery> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<Delivery> normalList) {
        this.normalList = normalList;
    }

    public List<Delivery> getIssueList() {
        return issueList;
    }

    public void setIssueList(List<Delivery> issueList) {
        this.issueList = issueList;
    }

    public List<Delivery> getSignList() {
        return signList;
    }

    public void setSignList(List<Delivery> signList) {
        this.signList = signList;
    }
}

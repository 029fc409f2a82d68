/*
 * Bundles a list of SmartScanResult entries with one OrderDetailRes and one PostBackPackageInfo,
 * and moves them across Android Parcels. writeToParcel writes the list first and then the two
 * objects. The Parcel constructor, used by CREATOR, and readFromParcel read them back in that same
 * order, so all three must stay aligned when a field is added.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartScanInfo implements Parcelable {

    private List<SmartScanResult> scanOrderInfos;
    private OrderDetailRes orderDetail;
    private PostBackPackageInfo postbackPrintVO;

    public List<SmartScanResult> getScanOrderInfos() {
        return scanOrderInfos;
    }

    public void setScanOrderInfos(List<SmartScanResult> scanOrderInfos) {
        this.scanOrderInfos = scanOrderInfos;
    }

    public OrderDetailRes getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetailRes orderDetail) {
        this.orderDetail = orderDetail;
    }

    public PostBackPackageInfo getPostbackPrintVO() {
        return postbackPrintVO;
    }

    public void setPostbackPrintVO(PostBackPackageInfo postbackPrintVO) {
        this.postbackPrintVO = postbackPrintVO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length marker, and createTypedArrayList then gives null back
        // rather than an empty list.
        dest.writeTypedList(this.scanOrderInfos);
        dest.writeParcelable(this.orderDetail, flags);
        dest.writeParcelable(this.postbackPrintVO, flags);
    }

    /**
     * Refills an existing instance with the same reads as the Parcel constructor, so the two
     * bodies must be kept identical.
     */
    public void readFromParcel(Parcel source) {
        this.scanOrderInfos = source.createTypedArrayList(SmartScanResult.CREATOR);
        this.orderDetail = source.readParcelable(OrderDetailRes.class.getClassLoader());
        this.postbackPrintVO = source.readParcelable(PostBackPackageInfo.class.getClassLoader());
    }

    public SmartScanInfo() {
    }

    protected SmartScanInfo(Parcel in) {
        this.scanOrderInfos = in.createTypedArrayList(SmartScanResult.CREATOR);
        this.orderDetail = in.readParcelable(OrderDetailRes.class.getClassLoader());
        this.postbackPrintVO = in.readParcelable(PostBackPackageInfo.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when it rebuilds the
     * object.
     */
    public static final Creator<SmartScanInfo> CREATOR = new Creator<SmartScanInfo>() {
        @Override
        public SmartScanInfo createFromParcel(Parcel source) {
            return new SmartScanInfo(source);
        }

        @Override
        public SmartScanInfo[] newArray(int size) {
            return new SmartScanInfo[size];
        }
    };
}

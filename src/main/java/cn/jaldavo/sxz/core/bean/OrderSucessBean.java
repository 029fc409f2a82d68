/*
 * Carries the data shown after an order is placed: order and waybill numbers, phone numbers, a
 * nested OrderDetailRes, and error and remark text, all passable through a Parcel. Fields are set
 * one by one through the mutators and read back through the getters, and no method checks them or
 * links them. writeToParcel and the Parcel constructor share one fixed order of nine entries. That
 * order is not the declaration order, so both must change together.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: (下单成功的数据类型)
 */


public class OrderSucessBean implements Parcelable {
    private String orderNo;
    private String sendMobile;
    private String packagePlace;
    private OrderDetailRes orderDetail;
    private String wayBillNo;
    private String bigWord;
    private String recMobile;//收件人电话
    private String errorInfo;
    private String remarks;

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setPackagePlace(String packagePlace) {
        this.packagePlace = packagePlace;
    }

    public String getPackagePlace() {
        return packagePlace;
    }

    /**
     * Despite its name, this is the only mutator for orderDetail, and it stores the reference as
     * given.
     */
    public void OrderDetailRes(OrderDetailRes orderDetail) {
        this.orderDetail = orderDetail;
    }

    public OrderDetailRes getOrderDetail() {
        return orderDetail;
    }

    public void setWayBillNo(String wayBillNo) {
        this.wayBillNo = wayBillNo;
    }

    public String getWayBillNo() {
        return wayBillNo;
    }

    public void setRecMobile(String recMobile) {
        this.recMobile = recMobile;
    }

    public String getRecMobile() {
        return recMobile;
    }

    public void setBigWord(String bigWord) {
        this.bigWord = bigWord;
    }

    public String getBigWord() {
        return bigWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.sendMobile);
        dest.writeString(this.packagePlace);
        // The nested object is written with its class name first so that readParcelable can
        // rebuild it. A null orderDetail is written as null and read back as null.
        dest.writeParcelable(this.orderDetail, flags);
        // From here the order is wayBillNo, recMobile, bigWord, errorInfo, remarks, which differs
        // from the order the fields are declared in. The constructor below reads in this same
        // order.
        dest.writeString(this.wayBillNo);
        dest.writeString(this.recMobile);
        dest.writeString(this.bigWord);
        dest.writeString(this.errorInfo);
        dest.writeString(this.remarks);
    }

    public OrderSucessBean() {
    }

    protected OrderSucessBean(Parcel in) {
        this.orderNo = in.readString();
        this.sendMobile = in.readString();
        this.packagePlace = in.readString();
        // The OrderDetailRes class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        this.orderDetail = in.readParcelable(OrderDetailRes.class.getClassLoader());
        this.wayBillNo = in.readString();
        this.recMobile = in.readString();
        this.bigWord = in.readString();
        this.errorInfo = in.readString();
        this.remarks = in.readString();
    }

    public static final Parcelable.Creator<OrderSucessBean> CREATOR = new Parcelable.Creator<OrderSucessBean>() {
        @Override
        public OrderSucessBean createFromParcel(Parcel source) {
            return new OrderSucessBean(source);
        }

        @Override
        public OrderSucessBean[] newArray(int size) {
            return new OrderSucessBean[size];
        }
    };
}

/*
 * Holds the eight string fields of a payment order request and lets it pass between Android
 * components as a Parcelable. Callers fill it through setters. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the
 * entry point Android uses to rebuild instances. Parcel strings carry no names, so the write and
 * read sequences must stay aligned field for field.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqAlipayOrdersBean implements Parcelable {
    /**
     * 付款金额
     */
    private String totalAmount;
    /**
     * 付款标题
     */
    private String title;
    /**
     * 子订单号
     */
    private String orderNo;
    private String payChannel;
    /**
     * 系统来源
     */
    private String systemCode;
    /**
     * 付款方类型
     */
    private String payerType;
    /**
     * 支付编码
     */
    private String authCode;
    /** 员工号*/
    private String empCode;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getPayerType() {
        return payerType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPayerType(String payerType) {
        this.payerType = payerType;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    /**
     * Android finds this static field by name when it unparcels instances. createFromParcel hands
     * off to the protected Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<ReqAlipayOrdersBean> CREATOR = new Creator<ReqAlipayOrdersBean>() {
        @Override
        public ReqAlipayOrdersBean createFromParcel(Parcel in) {
            return new ReqAlipayOrdersBean(in);
        }

        @Override
        public ReqAlipayOrdersBean[] newArray(int size) {
            return new ReqAlipayOrdersBean[size];
        }
    };

    /**
     * Leaves every field null until its setter is called. A null string survives parceling,
     * because writeString accepts null and readString returns it as null.
     */
    public ReqAlipayOrdersBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. A new field needs a writeString appended
        // here and a readString at the same position in the Parcel constructor.
        dest.writeString(totalAmount);
        dest.writeString(title);
        dest.writeString(orderNo);
        dest.writeString(payChannel);
        dest.writeString(systemCode);
        dest.writeString(payerType);
        dest.writeString(authCode);
        dest.writeString(empCode);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Swapping two lines would
     * silently put, for example, the title into totalAmount, with no error raised.
     */
    protected ReqAlipayOrdersBean(Parcel in) {
        totalAmount = in.readString();
        title = in.readString();
        orderNo = in.readString();
        payChannel = in.readString();
        systemCode = in.readString();
        payerType = in.readString();
        authCode = in.readString();
        empCode = in.readString();
    }
}

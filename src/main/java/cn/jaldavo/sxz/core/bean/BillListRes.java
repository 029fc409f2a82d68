/*
 * Row model for a list of obtainable waybill numbers, one per account and bill type, carrying
 * price, remaining quantity, site and customer details, plus a user-entered number and a checked
 * flag. Most setters return this, so a row can be built in one chained expression;
 * setPasswordError returns void and cannot sit in such a chain. It implements Parcelable, writing
 * sixteen values in a fixed order that the Parcel constructor reads back in the same order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Describe 单号获取 List
 */

public class BillListRes implements Parcelable {
    private String accountId;//	网点唯一标识	string	Y
    private String sourceType;//	来源类型	string	Y	1：原始单；2：撤单；3：平台授权
    private String billType;//	单号类型	string	Y	1-9
    /**
     * Defaults to "1" only for beans made with the no-argument constructor. The Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    private String buyType = "1";//	购买类型	string	Y
    /**
     * Price and remaining quantity are text, so any arithmetic on them needs parsing first.
     */
    private String salePrice;//	单价（元）	string	Y
    private String totalNum;//	剩余单号qty数量	string	Y
    private String cooperSiteCode;//	快递公司网点代码	string	N
    private String accessToken;//	token	string	Y
    private String cooperSiteName;//	快递公司网点名称	string	N
    private String cusName;//	客户名称	string	N
    private String siteName;//	网点名称	string	Y
    private String cusPwd;//	客户密码
    /**
     * Text, not a number; empty or non-numeric input is not rejected here.
     */
    private String number;//	用户填写的{authTotal - orderNum};
    /**
     * Selection state, written to the parcel as a byte rather than a String.
     */
    private boolean checked;
    private String billTypeName;
    private String passwordError;

    /**
     * Leaves every field null except buyType, which starts at "1".
     */
    public BillListRes() {
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns this, so calls like new BillListRes().setAccountId(a).setBillType(t) can be chained.
     */
    public BillListRes setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getCusPwd() {
        return cusPwd;
    }

    public BillListRes setCusPwd(String cusPwd) {
        this.cusPwd = cusPwd;
        return this;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public BillListRes setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public BillListRes setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getBuyType() {
        return buyType;
    }

    public BillListRes setBuyType(String buyType) {
        this.buyType = buyType;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public BillListRes setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public String getSourceType() {
        return sourceType;
    }

    public BillListRes setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public String getBillType() {
        return billType;
    }

    public BillListRes setBillType(String billType) {
        this.billType = billType;
        return this;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public BillListRes setSalePrice(String salePrice) {
        this.salePrice = salePrice;
        return this;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public BillListRes setTotalNum(String totalNum) {
        this.totalNum = totalNum;
        return this;
    }

    public String getCooperSiteCode() {
        return cooperSiteCode;
    }

    public BillListRes setCooperSiteCode(String cooperSiteCode) {
        this.cooperSiteCode = cooperSiteCode;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public BillListRes setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getCooperSiteName() {
        return cooperSiteName;
    }

    public BillListRes setCooperSiteName(String cooperSiteName) {
        this.cooperSiteName = cooperSiteName;
        return this;
    }

    public String getCusName() {
        return cusName;
    }

    public BillListRes setCusName(String cusName) {
        this.cusName = cusName;
        return this;
    }

    public String getSiteName() {
        return siteName;
    }

    public BillListRes setSiteName(String siteName) {
        this.siteName = siteName;
        return this;
    }

    public String getPasswordError() {
        return passwordError;
    }

    /**
     * Void return, so call it as a separate statement after any chain.
     */
    public void setPasswordError(String passwordError) {
        this.passwordError = passwordError;
    }

    @Override
    public int describeContents() {
        // 0, since no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in the Parcel constructor field for field.
        // Inserting a field in one place only shifts every later value into the wrong slot.
        dest.writeString(this.accountId);
        dest.writeString(this.sourceType);
        dest.writeString(this.billType);
        dest.writeString(this.buyType);
        dest.writeString(this.salePrice);
        dest.writeString(this.totalNum);
        dest.writeString(this.cooperSiteCode);
        dest.writeString(this.accessToken);
        dest.writeString(this.cooperSiteName);
        dest.writeString(this.cusName);
        dest.writeString(this.siteName);
        dest.writeString(this.cusPwd);
        dest.writeString(this.number);
        // true goes out as byte 1 and false as 0, and the constructor maps any non-zero byte back
        // to true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.billTypeName);
        dest.writeString(this.passwordError);
    }

    /**
     * Reads values in write order; strings written as null come back as null.
     */
    protected BillListRes(Parcel in) {
        this.accountId = in.readString();
        this.sourceType = in.readString();
        this.billType = in.readString();
        this.buyType = in.readString();
        this.salePrice = in.readString();
        this.totalNum = in.readString();
        this.cooperSiteCode = in.readString();
        this.accessToken = in.readString();
        this.cooperSiteName = in.readString();
        this.cusName = in.readString();
        this.siteName = in.readString();
        this.cusPwd = in.readString();
        this.number = in.readString();
        this.checked = in.readByte() != 0;
        this.billTypeName = in.readString();
        this.passwordError = in.readString();
    }

    /**
     * Framework entry point for rebuilding rows and row arrays from a Parcel.
     */
    public static final Creator<BillListRes> CREATOR = new Creator<BillListRes>() {
        @Override
        public BillListRes createFromParcel(Parcel source) {
            return new BillListRes(source);
        }

        @Override
        public BillListRes[] newArray(int size) {
            return new BillListRes[size];
        }
    };
}

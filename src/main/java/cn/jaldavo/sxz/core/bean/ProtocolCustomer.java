/*
 * Holds one customer record of 32 string fields and moves it between Android components as a
 * Parcel. writeToParcel writes every field in a fixed order. The protected Parcel constructor,
 * used by CREATOR, and the public readFromParcel both read the same 32 strings in that same order,
 * so all three lists must be kept in step. The no-argument constructor leaves every field null, to
 * be filled through setters. Three static string constants hold audit outcome labels and are not
 * parceled.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolCustomer implements Parcelable {

    /**
     * Fields are declared in two places; parcel order follows writeToParcel, not declaration
     * order, so province, city, district and districtId come last, as strings 29 to 32.
     */
    private String employeeName;
    private String address;
    private String siteCode;
    private String liveBill;
    private String siteName;
    private String customerCode;
    private String linkMan;
    private String customerName;
    private String customerFullName;
    private String employeeCode;
    private String siteId;
    private String blElecCustomer;
    private String customerCategory;
    private String balanceMode;
    private String billPeriod;
    private String pinyin;
    private String status;
    private String description;
    private String auditState;
    private String id;
    private String refuseReason;
    private String mobile;

    /**
     * Chinese labels for audit outcomes: approved, rejected and not yet handled.
     */
    public final static String TYPE_H_Z = "审核通过";
    public final static String TYPE_J_J = "审核驳回";
    public final static String TYPE_S_H = "未处理";

    /**
     * These six fields are separate from the similarly named linkMan, mobile, balanceMode,
     * refuseReason and auditState. Setting one never updates its counterpart, and each has its own
     * parcel slot, strings 23 to 28.
     */
    private String managementCategory;
    private String customerLinkMan;
    private String customerMobile;

    private String rejectReson;
    private String customerBalanceMode;
    private String auditStatus;

    /**
     * Methods may use fields declared later in the class, so these accessors refer to the four
     * location fields declared below them.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * No initializers, so these stay null until set or read from a parcel.
     */
    private String province;
    private String city;
    private String district;
    private String districtId;


    /**
     * Accessors do no validation or trimming; values, null included, are stored and returned as
     * given.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustomerBalanceMode() {
        return customerBalanceMode;
    }

    public void setCustomerBalanceMode(String customerBalanceMode) {
        this.customerBalanceMode = customerBalanceMode;
    }

    public String getRejectReson() {
        return rejectReson;
    }

    public void setRejectReson(String rejectReson) {
        this.rejectReson = rejectReson;
    }

    public String getCustomerLinkMan() {
        return customerLinkMan;
    }

    public void setCustomerLinkMan(String customerLinkMan) {
        this.customerLinkMan = customerLinkMan;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getManagementCategory() {
        return managementCategory;
    }

    public void setManagementCategory(String managementCategory) {
        this.managementCategory = managementCategory;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getLiveBill() {
        return liveBill;
    }

    public void setLiveBill(String liveBill) {
        this.liveBill = liveBill;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getBlElecCustomer() {
        return blElecCustomer;
    }

    public void setBlElecCustomer(String blElecCustomer) {
        this.blElecCustomer = blElecCustomer;
    }

    public String getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(String customerCategory) {
        this.customerCategory = customerCategory;
    }

    public String getBalanceMode() {
        return balanceMode;
    }

    public void setBalanceMode(String balanceMode) {
        this.balanceMode = balanceMode;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * Leaves all 32 strings null. Writing null strings to a parcel is allowed, and they read back
     * as null.
     */
    public ProtocolCustomer() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly 32 strings; flags is unused because no field is itself Parcelable. Example
     * slots: employeeName is string 1, auditState 19, id 20, mobile 22 and districtId 32.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.employeeName);
        dest.writeString(this.address);
        dest.writeString(this.siteCode);
        dest.writeString(this.liveBill);
        dest.writeString(this.siteName);
        dest.writeString(this.customerCode);
        dest.writeString(this.linkMan);
        dest.writeString(this.customerName);
        dest.writeString(this.customerFullName);
        dest.writeString(this.employeeCode);
        dest.writeString(this.siteId);
        dest.writeString(this.blElecCustomer);
        dest.writeString(this.customerCategory);
        dest.writeString(this.balanceMode);
        dest.writeString(this.billPeriod);
        dest.writeString(this.pinyin);
        dest.writeString(this.status);
        dest.writeString(this.description);
        dest.writeString(this.auditState);
        dest.writeString(this.id);
        dest.writeString(this.refuseReason);
        dest.writeString(this.mobile);
        // The customer-prefixed and audit fields follow mobile, as strings 23 to 28.
        dest.writeString(this.managementCategory);
        dest.writeString(this.customerLinkMan);
        dest.writeString(this.customerMobile);
        dest.writeString(this.rejectReson);
        dest.writeString(this.customerBalanceMode);
        dest.writeString(this.auditStatus);
        // Location fields go last. A field added here must be added at the same position in both
        // readers below, or every later read shifts by one and fields silently receive their
        // neighbours' values.
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.districtId);
    }

    /**
     * Overwrites every field of an existing object from the parcel's current position, reading the
     * same 32 strings in writeToParcel order. It repeats the constructor's reads rather than
     * sharing them, so any layout change has to be made in both places.
     */
    public void readFromParcel(Parcel source) {

        this.employeeName = source.readString();
        this.address = source.readString();
        this.siteCode = source.readString();
        this.liveBill = source.readString();
        this.siteName = source.readString();
        this.customerCode = source.readString();
        this.linkMan = source.readString();
        this.customerName = source.readString();
        this.customerFullName = source.readString();
        this.employeeCode = source.readString();
        this.siteId = source.readString();
        this.blElecCustomer = source.readString();
        this.customerCategory = source.readString();
        this.balanceMode = source.readString();
        this.billPeriod = source.readString();
        this.pinyin = source.readString();
        this.status = source.readString();
        this.description = source.readString();
        this.auditState = source.readString();
        this.id = source.readString();
        this.refuseReason = source.readString();
        this.mobile = source.readString();
        this.managementCategory = source.readString();
        this.customerLinkMan = source.readString();
        this.customerMobile = source.readString();
        this.rejectReson = source.readString();
        this.customerBalanceMode = source.readString();
        this.auditStatus = source.readString();
        this.province = source.readString();
        this.city = source.readString();
        this.district = source.readString();
        this.districtId = source.readString();
    }

    /**
     * Builds a new instance for CREATOR by reading the 32 strings in writeToParcel order. A
     * missing or misplaced read does not raise an error; later fields just receive the wrong
     * strings.
     */
    protected ProtocolCustomer(Parcel in) {

        this.employeeName = in.readString();
        this.address = in.readString();
        this.siteCode = in.readString();
        this.liveBill = in.readString();
        this.siteName = in.readString();
        this.customerCode = in.readString();
        this.linkMan = in.readString();
        this.customerName = in.readString();
        this.customerFullName = in.readString();
        this.employeeCode = in.readString();
        this.siteId = in.readString();
        this.blElecCustomer = in.readString();
        this.customerCategory = in.readString();
        this.balanceMode = in.readString();
        this.billPeriod = in.readString();
        this.pinyin = in.readString();
        this.status = in.readString();
        this.description = in.readString();
        this.auditState = in.readString();
        this.id = in.readString();
        this.refuseReason = in.readString();
        this.mobile = in.readString();
        this.managementCategory = in.readString();
        this.customerLinkMan = in.readString();
        this.customerMobile = in.readString();
        this.rejectReson = in.readString();
        this.customerBalanceMode = in.readString();
        this.auditStatus = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.districtId = in.readString();
    }

    /**
     * Framework entry point when unparceling, for example from an Intent extra or Bundle; newArray
     * supports typed arrays.
     */
    public static final Creator<ProtocolCustomer> CREATOR = new Creator<ProtocolCustomer>() {
        @Override
        public ProtocolCustomer createFromParcel(Parcel source) {
            return new ProtocolCustomer(source);
        }

        @Override
        public ProtocolCustomer[] newArray(int size) {
            return new ProtocolCustomer[size];
        }
    };
}

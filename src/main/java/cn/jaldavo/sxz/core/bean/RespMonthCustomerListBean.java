/*
 * Holds one page of a customer-list response: page number, page size, total row count and the
 * customer entries on that page. Each entry is a CustomerListBean with seventeen string fields:
 * billing settings, customer identity and contact, parent customer, two employee code/name pairs,
 * and site code, id and name. Both beans are Parcelable; the page's writeToParcel writes its three
 * ints and then the entry list through writeTypedList, which calls each entry's writeToParcel. The
 * Parcel constructors, reached through the CREATOR fields, read everything back in the same order,
 * so a field added on one side must go at the same spot on the other.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RespMonthCustomerListBean implements Parcelable {

    /**
     * The three page counters are plain ints taken as given; nothing here checks that pageNo is
     * positive or that the list length matches pageSize or totalRows.
     */
    private int pageNo;
    private int pageSize;
    private int totalRows;
    /**
     * Starts as an empty list, so a bean built with the no-argument constructor can be iterated
     * without a null check.
     */
    private List<CustomerListBean> customerList = new ArrayList<>();

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean.
     */
    public List<CustomerListBean> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<CustomerListBean> customerList) {
        this.customerList = customerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints are written before the list, and the Parcel constructor reads them back
        // in the same sequence.
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalRows);
        // A null list is written as a count of -1 and an empty one as 0; createTypedArrayList
        // turns these back into null and an empty ArrayList.
        dest.writeTypedList(this.customerList);
    }

    public RespMonthCustomerListBean() {
    }

    protected RespMonthCustomerListBean(Parcel in) {
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        this.totalRows = in.readInt();
        // Unlike the field initializer, this can leave customerList null when a null list was
        // parceled.
        this.customerList = in.createTypedArrayList(CustomerListBean.CREATOR);
    }

    /**
     * Android needs this public static CREATOR to rebuild the page from a parcel; createFromParcel
     * forwards to the protected constructor.
     */
    public static final Parcelable.Creator<RespMonthCustomerListBean> CREATOR = new Parcelable.Creator<RespMonthCustomerListBean>() {
        @Override
        public RespMonthCustomerListBean createFromParcel(Parcel source) {
            return new RespMonthCustomerListBean(source);
        }

        @Override
        public RespMonthCustomerListBean[] newArray(int size) {
            return new RespMonthCustomerListBean[size];
        }
    };

    /**
     * One customer entry; every value arrives and stays a string, so fields such as billPeriod or
     * siteId are not converted to numbers here.
     */
    public static class CustomerListBean implements Parcelable {

        private String balanceMode;
        private String billPeriod;
        private String customerCode;
        private String customerName;
        private String mobile;
        private String address;
        private String customerCategory;
        private String employeeCode;
        private String employeeName;
        private String parentCusCode;
        private String parentCusName;
        private String relEmployeeCode;
        private String relEmployeeName;
        private String siteCode;
        private String siteId;
        private String siteName;
        /**
         * Last field in both writeToParcel and the Parcel constructor; new fields go after it in
         * both.
         */
        private String liveBill;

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

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCustomerCategory() {
            return customerCategory;
        }

        public void setCustomerCategory(String customerCategory) {
            this.customerCategory = customerCategory;
        }

        public String getEmployeeCode() {
            return employeeCode;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getParentCusCode() {
            return parentCusCode;
        }

        public void setParentCusCode(String parentCusCode) {
            this.parentCusCode = parentCusCode;
        }

        public String getParentCusName() {
            return parentCusName;
        }

        public void setParentCusName(String parentCusName) {
            this.parentCusName = parentCusName;
        }

        public String getRelEmployeeCode() {
            return relEmployeeCode;
        }

        public void setRelEmployeeCode(String relEmployeeCode) {
            this.relEmployeeCode = relEmployeeCode;
        }

        public String getRelEmployeeName() {
            return relEmployeeName;
        }

        public void setRelEmployeeName(String relEmployeeName) {
            this.relEmployeeName = relEmployeeName;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public void setSiteCode(String siteCode) {
            this.siteCode = siteCode;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getLiveBill() {
            return liveBill;
        }

        public void setLiveBill(String liveBill) {
            this.liveBill = liveBill;
        }

        @Override
        public int describeContents() {
            // Zero marks that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in declaration order, from balanceMode through liveBill, and the
            // Parcel constructor below reads in that exact order. Swapping two lines in only one
            // place would silently exchange their values, for example customerCode and
            // customerName, since both are strings.
            dest.writeString(this.balanceMode);
            dest.writeString(this.billPeriod);
            dest.writeString(this.customerCode);
            dest.writeString(this.customerName);
            dest.writeString(this.mobile);
            dest.writeString(this.address);
            dest.writeString(this.customerCategory);
            dest.writeString(this.employeeCode);
            dest.writeString(this.employeeName);
            dest.writeString(this.parentCusCode);
            dest.writeString(this.parentCusName);
            dest.writeString(this.relEmployeeCode);
            dest.writeString(this.relEmployeeName);
            dest.writeString(this.siteCode);
            dest.writeString(this.siteId);
            dest.writeString(this.siteName);
            dest.writeString(this.liveBill);
        }

        /**
         * Used when entries are built by hand; every field starts null.
         */
        public CustomerListBean() {
        }

        protected CustomerListBean(Parcel in) {
            this.balanceMode = in.readString();
            this.billPeriod = in.readString();
            this.customerCode = in.readString();
            this.customerName = in.readString();
            this.mobile = in.readString();
            this.address = in.readString();
            this.customerCategory = in.readString();
            this.employeeCode = in.readString();
            this.employeeName = in.readString();
            this.parentCusCode = in.readString();
            this.parentCusName = in.readString();
            this.relEmployeeCode = in.readString();
            this.relEmployeeName = in.readString();
            this.siteCode = in.readString();
            this.siteId = in.readString();
            this.siteName = in.readString();
            this.liveBill = in.readString();
        }

        /**
         * Used by the outer constructor's createTypedArrayList call to build each entry; newArray
         * returns an array of nulls of the requested length.
         */
        public static final Parcelable.Creator<CustomerListBean> CREATOR = new Parcelable.Creator<CustomerListBean>() {
            @Override
            public CustomerListBean createFromParcel(Parcel source) {
                return new CustomerListBean(source);
            }

            @Override
            public CustomerListBean[] newArray(int size) {
                return new CustomerListBean[size];
            }
        };
    }
}

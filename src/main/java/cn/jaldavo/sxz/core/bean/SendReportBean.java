/*
 * Parcelable daily dispatch report made of one PropertiesBean with totals and a list of ListBean
 * rows, each with an account date, object, quantity and fee. Each of the three classes writes its
 * fields in a fixed order and reads them back in the same order through its protected Parcel
 * constructor, which its CREATOR calls. The outer class writes properties as a nested Parcelable
 * and the rows as a generic list, so reading needs each nested class's class loader to rebuild
 * them.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 日派件量反馈
 *
 */

public class SendReportBean implements Parcelable {


    private PropertiesBean properties;
    private List<ListBean> list;

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Totals for the report: total fee as a double and total quantity as an int, parcelled fee
     * first, then quantity.
     */
    public static class PropertiesBean implements Parcelable {

        private double totalFee;
        private int totalQty;

        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public int getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(int totalQty) {
            this.totalQty = totalQty;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.totalFee);
            dest.writeInt(this.totalQty);
        }

        public PropertiesBean() {
        }

        /**
         * Reads in the order writeToParcel wrote, the double before the int; swapping them would
         * misread both.
         */
        protected PropertiesBean(Parcel in) {
            this.totalFee = in.readDouble();
            this.totalQty = in.readInt();
        }

        public static final Creator<PropertiesBean> CREATOR = new Creator<PropertiesBean>() {
            @Override
            public PropertiesBean createFromParcel(Parcel source) {
                return new PropertiesBean(source);
            }

            @Override
            public PropertiesBean[] newArray(int size) {
                return new PropertiesBean[size];
            }
        };
    }

    /**
     * One report row: account date, object code and name, quantity and fee.
     */
    public static class ListBean implements Parcelable {

        private String accountDate;
        private String objectCode;
        private String objectName;
        private int qty;
        private double fee;

        public String getAccountDate() {
            // Returns an empty string instead of null, so callers can display or compare the date
            // without a null check; the other string getters may still return null.
            return accountDate == null ? "" : accountDate;
        }

        public void setAccountDate(String accountDate) {
            this.accountDate = accountDate;
        }

        public String getObjectCode() {
            return objectCode;
        }

        public void setObjectCode(String objectCode) {
            this.objectCode = objectCode;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.accountDate);
            dest.writeString(this.objectCode);
            dest.writeString(this.objectName);
            dest.writeInt(this.qty);
            dest.writeDouble(this.fee);
        }

        /**
         * Reads the three strings, then the int, then the double, matching writeToParcel field for
         * field.
         */
        protected ListBean(Parcel in) {
            this.accountDate = in.readString();
            this.objectCode = in.readString();
            this.objectName = in.readString();
            this.qty = in.readInt();
            this.fee = in.readDouble();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    public SendReportBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Properties go first as a nested Parcelable, then the list; the Parcel constructor must
        // read them in this order.
        dest.writeParcelable(this.properties, flags);
        dest.writeList(this.list);
    }

    protected SendReportBean(Parcel in) {
        // The class loader lets the parcel find PropertiesBean when it rebuilds the nested object.
        this.properties = in.readParcelable(PropertiesBean.class.getClassLoader());
        // readList fills a list it is given rather than returning one, so a fresh ArrayList is
        // created first; the rows are looked up with ListBean's class loader.
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Creator<SendReportBean> CREATOR = new Creator<SendReportBean>() {
        @Override
        public SendReportBean createFromParcel(Parcel source) {
            return new SendReportBean(source);
        }

        @Override
        public SendReportBean[] newArray(int size) {
            return new SendReportBean[size];
        }
    };
}

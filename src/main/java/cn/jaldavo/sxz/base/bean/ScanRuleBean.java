/*
 * Parcelable list of bill scanning rules with a success flag, so a rule set can pass between
 * Android components. The outer bean writes its flag as a byte and then its list; each DataBean
 * writes and reads its thirteen fields in one fixed order. The Parcel constructors must read
 * values in exactly the order writeToParcel wrote them, and each class exposes a CREATOR that
 * Android uses to rebuild instances.
 */
package cn.jaldavo.sxz.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScanRuleBean implements Parcelable {
    /**
     * Written as one byte, 1 for true and 0 for false, and read back as true for any non-zero
     * byte.
     */
    private boolean success;
    /**
     * Null on a bean made with the no-arg constructor until setData is called; after a rebuild
     * from a Parcel it is always a list.
     */
    private List<DataBean> data;

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A single rule. Apart from the int ruleType, every field is a String, including the digit
     * count and the begin and end codes, so callers must parse any numbers themselves.
     */
    public static class DataBean  implements Parcelable {

        private String billSource;
        /**
         * Primitive int, so an unset rule type reads 0, and it travels through the Parcel with
         * writeInt and readInt.
         */
        private int ruleType;
        private String ruleName;
        private String id;
        private String enableStatus;
        private String encRule;
        private String codeRegular;
        private String billPrefix;
        private String billDigit;
        private String begCode;
        private String endCode;
        private String gmtCreated;
        private String gmtModified;

        public String getBillSource() {
            return billSource;
        }

        public void setBillSource(String billSource) {
            this.billSource = billSource;
        }

        public int getRuleType() {
            return ruleType;
        }

        public void setRuleType(int ruleType) {
            this.ruleType = ruleType;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(String enableStatus) {
            this.enableStatus = enableStatus;
        }

        public String getEncRule() {
            return encRule;
        }

        public void setEncRule(String encRule) {
            this.encRule = encRule;
        }

        public String getCodeRegular() {
            return codeRegular;
        }

        public void setCodeRegular(String codeRegular) {
            this.codeRegular = codeRegular;
        }

        public String getBillPrefix() {
            return billPrefix;
        }

        public void setBillPrefix(String billPrefix) {
            this.billPrefix = billPrefix;
        }

        public String getBillDigit() {
            return billDigit;
        }

        public void setBillDigit(String billDigit) {
            this.billDigit = billDigit;
        }

        public String getBegCode() {
            return begCode;
        }

        public void setBegCode(String begCode) {
            this.begCode = begCode;
        }

        public String getEndCode() {
            return endCode;
        }

        public void setEndCode(String endCode) {
            this.endCode = endCode;
        }

        public String getGmtCreated() {
            return gmtCreated;
        }

        public void setGmtCreated(String gmtCreated) {
            this.gmtCreated = gmtCreated;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the wire format: billSource, ruleType, ruleName, id, enableStatus,
         * encRule, codeRegular, billPrefix, billDigit, begCode, endCode, gmtCreated, gmtModified.
         * Adding or moving a field means changing the Parcel constructor in the same way, or later
         * values are read into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.billSource);
            dest.writeInt(this.ruleType);
            dest.writeString(this.ruleName);
            dest.writeString(this.id);
            dest.writeString(this.enableStatus);
            dest.writeString(this.encRule);
            dest.writeString(this.codeRegular);
            dest.writeString(this.billPrefix);
            dest.writeString(this.billDigit);
            dest.writeString(this.begCode);
            dest.writeString(this.endCode);
            dest.writeString(this.gmtCreated);
            dest.writeString(this.gmtModified);
        }

        /**
         * Kept for plain construction with setters; Parcel rebuilds go through the protected
         * constructor below.
         */
        public DataBean() {
        }

        /**
         * Reads in the same order writeToParcel wrote. For example, the second value is the int
         * ruleType, so the string ruleName is read third.
         */
        protected DataBean(Parcel in) {
            this.billSource = in.readString();
            this.ruleType = in.readInt();
            this.ruleName = in.readString();
            this.id = in.readString();
            this.enableStatus = in.readString();
            this.encRule = in.readString();
            this.codeRegular = in.readString();
            this.billPrefix = in.readString();
            this.billDigit = in.readString();
            this.begCode = in.readString();
            this.endCode = in.readString();
            this.gmtCreated = in.readString();
            this.gmtModified = in.readString();
        }

        /**
         * Android calls createFromParcel to rebuild a DataBean; ScanRuleBean's readList also
         * relies on this through DataBean's class loader.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable contract
                // expects.
                return new DataBean[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first, so the constructor must read the byte before the list.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // Each element is a Parcelable DataBean, so writeList stores it together with its class
        // name for readList to rebuild it.
        dest.writeList(this.data);
    }

    public ScanRuleBean() {
    }

    /**
     * Reads the success byte and then the list, mirroring writeToParcel.
     */
    protected ScanRuleBean(Parcel in) {
        this.success = in.readByte() != 0;
        // A fresh ArrayList is made first because readList fills a given list rather than
        // returning one.
        this.data = new ArrayList<DataBean>();
        // DataBean's class loader lets readList find DataBean's CREATOR for each element.
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ScanRuleBean> CREATOR = new Parcelable.Creator<ScanRuleBean>() {
        @Override
        public ScanRuleBean createFromParcel(Parcel source) {
            return new ScanRuleBean(source);
        }

        @Override
        public ScanRuleBean[] newArray(int size) {
            return new ScanRuleBean[size];
        }
    };
}

/*
 * Parcelable page of daily fee records: four paging counters plus a list of ListBean rows. Each
 * row holds an account date, shipment number, fee code, fee and fee name. The outer object parcels
 * the four ints in a fixed order and then the rows as a typed list, which ListBean.CREATOR
 * rebuilds on the reading side. Each protected Parcel constructor must read its fields in exactly
 * the order its writeToParcel writes them.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 日派件量反馈实体
 */

public class SendReportByDayInfo implements Parcelable {


    private int pageIndex;
    private int pageDataCount;
    private int totalDataCount;
    private int totalPageCount;
    private List<ListBean> list;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageDataCount() {
        return pageDataCount;
    }

    public void setPageDataCount(int pageDataCount) {
        this.pageDataCount = pageDataCount;
    }

    public int getTotalDataCount() {
        return totalDataCount;
    }

    public void setTotalDataCount(int totalDataCount) {
        this.totalDataCount = totalDataCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One fee record within the page; fee is a double and the other fields are strings.
     */
    public static class ListBean implements Parcelable {

        private String accountDate;
        private String shipmentNo;
        private String feeCode;
        private double fee;
        private String feeName;

        public String getAccountDate() {
            return accountDate;
        }

        public void setAccountDate(String accountDate) {
            this.accountDate = accountDate;
        }

        /**
         * Only this getter maps null to an empty string; the other string getters return the field
         * as stored.
         */
        public String getShipmentNo() {
            return shipmentNo == null ? "" : shipmentNo;
        }

        public void setShipmentNo(String shipmentNo) {
            this.shipmentNo = shipmentNo;
        }

        public String getFeeCode() {
            return feeCode;
        }

        public void setFeeCode(String feeCode) {
            this.feeCode = feeCode;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public String getFeeName() {
            return feeName;
        }

        public void setFeeName(String feeName) {
            this.feeName = feeName;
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
            dest.writeString(this.shipmentNo);
            dest.writeString(this.feeCode);
            dest.writeDouble(this.fee);
            dest.writeString(this.feeName);
        }

        /**
         * The read order of string, string, string, double, string mirrors writeToParcel, with the
         * double between feeCode and feeName.
         */
        protected ListBean(Parcel in) {
            this.accountDate = in.readString();
            this.shipmentNo = in.readString();
            this.feeCode = in.readString();
            this.fee = in.readDouble();
            this.feeName = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to build each row from the
         * parcel.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    public SendReportByDayInfo() {
    }


    public int describeContents() {
        return 0;
    }


    /**
     * Counters go out as pageIndex, pageDataCount, totalDataCount and totalPageCount, then the
     * rows. writeTypedList writes each ListBean through its own writeToParcel without class names,
     * which is why reading needs ListBean.CREATOR.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageDataCount);
        dest.writeInt(this.totalDataCount);
        dest.writeInt(this.totalPageCount);
        dest.writeTypedList(this.list);
    }

    protected SendReportByDayInfo(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageDataCount = in.readInt();
        this.totalDataCount = in.readInt();
        this.totalPageCount = in.readInt();
        // createTypedArrayList builds a new list from the parcel, using ListBean.CREATOR for each
        // element, so the rows come back as fresh objects.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<SendReportByDayInfo> CREATOR = new Creator<SendReportByDayInfo>() {
        public SendReportByDayInfo createFromParcel(Parcel source) {
            return new SendReportByDayInfo(source);
        }

        public SendReportByDayInfo[] newArray(int size) {
            return new SendReportByDayInfo[size];
        }
    };
}

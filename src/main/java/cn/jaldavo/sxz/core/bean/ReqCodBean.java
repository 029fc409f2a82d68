/*
 * Carries a company id and a list of bills to query, each bill being a bill code with a query
 * time, as nested Parcelable beans. ReqCodBean writes the id and then the list through
 * writeTypedList. Its Parcel constructor reads them back in the same order and rebuilds each entry
 * through CodsBean.CREATOR. CodsBean follows the same write-then-read pattern for its own two
 * strings.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReqCodBean implements Parcelable {
    /**
     * 公司简称
     */
    private String eccompanyid;
    /**
     * Starts as an empty list, so callers can add to getCods() at once. setCods can replace it,
     * even with null. A null list is written as a null marker and read back as null.
     */
    private List<CodsBean> cods =new ArrayList<>();

    public String getEccompanyid() {
        return eccompanyid;
    }

    public void setEccompanyid(String eccompanyid) {
        this.eccompanyid = eccompanyid;
    }

    public List<CodsBean> getCods() {
        return cods;
    }

    public void setCods(List<CodsBean> cods) {
        this.cods = cods;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eccompanyid);
        // writeTypedList writes a count and then each CodsBean's own fields, without class names.
        // The reader must therefore know the element type, which is why the constructor passes
        // CodsBean.CREATOR.
        dest.writeTypedList(cods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ReqCodBean() {
    }

    protected ReqCodBean(Parcel in) {
        eccompanyid = in.readString();
        // Replaces the initial empty list with a new list built through CREATOR. A list written as
        // null comes back as null, not as an empty list.
        cods = in.createTypedArrayList(CodsBean.CREATOR);
    }

    public static final Creator<ReqCodBean> CREATOR = new Creator<ReqCodBean>() {
        @Override
        public ReqCodBean createFromParcel(Parcel in) {
            return new ReqCodBean(in);
        }

        @Override
        public ReqCodBean[] newArray(int size) {
            return new ReqCodBean[size];
        }
    };

    public static class CodsBean implements Parcelable{
        /**
         * 运单号
         */
        private String billCode;
        /**
         * 递交查询时间 request time-查询时间
         */
        private String queryTime;

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getQueryTime() {
            return queryTime;
        }

        public void setQueryTime(String queryTime) {
            this.queryTime = queryTime;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(billCode);
            dest.writeString(queryTime);
        }

        public CodsBean() {
        }

        /**
         * Reads billCode and then queryTime, mirroring writeToParcel. The outer class relies on
         * this class's CREATOR to rebuild each list element.
         */
        protected CodsBean(Parcel in) {
            billCode = in.readString();
            queryTime = in.readString();
        }

        public static final Creator<CodsBean> CREATOR = new Creator<CodsBean>() {
            @Override
            public CodsBean createFromParcel(Parcel in) {
                return new CodsBean(in);
            }

            @Override
            public CodsBean[] newArray(int size) {
                return new CodsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}

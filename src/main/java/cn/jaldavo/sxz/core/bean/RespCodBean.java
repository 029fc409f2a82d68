/*
 * Holds a provider identifier and a list of per-bill results, each carrying reason, success,
 * amount and bill code as strings, and passes both levels through Android Parcels. The outer class
 * writes its list with writeTypedList and rebuilds it with createTypedArrayList using the nested
 * class's CREATOR. The item format therefore sits inside the outer parcel, and changing the item's
 * write order requires the same change to its constructor.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RespCodBean implements Parcelable {

    private String logisticProviderId;
    private List<ResponseItemsBean> responseItems;

    public String getLogisticProviderId() {
        return logisticProviderId;
    }

    public void setLogisticProviderId(String logisticProviderId) {
        this.logisticProviderId = logisticProviderId;
    }

    public List<ResponseItemsBean> getResponseItems() {
        return responseItems;
    }

    public void setResponseItems(List<ResponseItemsBean> responseItems) {
        this.responseItems = responseItems;
    }



    /**
     * Static nested, so ResponseItemsBean.CREATOR can be referenced without an outer instance.
     * success and codAmount are strings, not a boolean and a number, so callers do any parsing.
     */
    public static class ResponseItemsBean implements Parcelable {
        private String reason;
        private String success;
        private String codAmount;
        private String billCode;
        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getCodAmount() {
            return codAmount;
        }

        public void setCodAmount(String codAmount) {
            this.codAmount = codAmount;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Four strings in the order the Parcel constructor reads them; a null string round-trips
         * as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.reason);
            dest.writeString(this.success);
            dest.writeString(this.codAmount);
            dest.writeString(this.billCode);
        }

        public ResponseItemsBean() {
        }

        protected ResponseItemsBean(Parcel in) {
            this.reason = in.readString();
            this.success = in.readString();
            this.codAmount = in.readString();
            this.billCode = in.readString();
        }

        public static final Creator<ResponseItemsBean> CREATOR = new Creator<ResponseItemsBean>() {
            @Override
            public ResponseItemsBean createFromParcel(Parcel source) {
                return new ResponseItemsBean(source);
            }

            @Override
            public ResponseItemsBean[] newArray(int size) {
                return new ResponseItemsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the size, then each item's writeToParcel output. A null list is
     * written as -1, and createTypedArrayList turns that back into null rather than an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logisticProviderId);
        dest.writeTypedList(this.responseItems);
    }

    public RespCodBean() {
    }

    protected RespCodBean(Parcel in) {
        this.logisticProviderId = in.readString();
        // Reads the count, then builds one item per entry through ResponseItemsBean.CREATOR in the
        // order they were written.
        this.responseItems = in.createTypedArrayList(ResponseItemsBean.CREATOR);
    }

    public static final Creator<RespCodBean> CREATOR = new Creator<RespCodBean>() {
        @Override
        public RespCodBean createFromParcel(Parcel source) {
            return new RespCodBean(source);
        }

        @Override
        public RespCodBean[] newArray(int size) {
            return new RespCodBean[size];
        }
    };
}

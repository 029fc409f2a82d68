/*
 * Holds a scan type plus a list of detail entries. Each entry has a sequence, a mobile, a number
 * and a string-to-string map of template parameters. DetailBean writes its map into the parcel by
 * hand, as a size followed by key/value pairs, and reads it back the same way. The outer bean
 * writes the list with writeList. It reads the list back into a fresh ArrayList, using
 * DetailBean's class loader.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReqScanTypeBean implements Parcelable {

    private String scanType;

    /**
     * Starts as null, so getDetail returns null until setDetail is called.
     */
    private List<DetailBean> detail;


    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean implements Parcelable{
        private String sequence;
        private String mobile;
        /**
         * Starts empty, so callers can put parameters straight in. writeToParcel calls size() on
         * this map, so it must be non-null before parceling.
         */
        private Map<String, String> templateParameter = new HashMap<>();
        private String number;

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Map<String, String> getTemplateParameter() {
            return templateParameter;
        }

        public void setTemplateParameter(Map<String, String> templateParameter) {
            this.templateParameter = templateParameter;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public DetailBean() {
        }

        protected DetailBean(Parcel in) {
            sequence = in.readString();
            mobile = in.readString();
            // The leading int is the entry count that writeToParcel wrote. For a map of two
            // parameters, the loop reads four strings: key then value, twice.
            int sizeMap = in.readInt();
            // The map is presized with the count before the loop fills it. Pairs come back in
            // whatever order the HashMap iterated them when they were written.
            templateParameter = new HashMap<String, String>(sizeMap);
            for (int i = 0; i < sizeMap; i++) {
                String key = in.readString();
                String value = in.readString();
                templateParameter.put(key, value);
            }
            number = in.readString();
        }

        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel in) {
                return new DetailBean(in);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sequence);
            dest.writeString(mobile);
            // The count goes first so the reader knows how many key/value pairs follow. Each key
            // is written immediately before its value.
            dest.writeInt(templateParameter.size());
            for(Map.Entry<String, String> entry : templateParameter.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
            dest.writeString(number);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scanType);
        // writeList stores each DetailBean with its class name, so the constructor passes
        // DetailBean's class loader to readList.
        dest.writeList(detail);
    }

    public ReqScanTypeBean() {
    }

    protected ReqScanTypeBean(Parcel in) {
        scanType = in.readString();
        // readList appends into the list it is given, so a new ArrayList is created before
        // reading.
        detail=new ArrayList<DetailBean>();
        in.readList(detail, DetailBean.class.getClassLoader());
    }

    public static final Creator<ReqScanTypeBean> CREATOR = new Creator<ReqScanTypeBean>() {
        @Override
        public ReqScanTypeBean createFromParcel(Parcel in) {
            return new ReqScanTypeBean(in);
        }

        @Override
        public ReqScanTypeBean[] newArray(int size) {
            return new ReqScanTypeBean[size];
        }
    };
}

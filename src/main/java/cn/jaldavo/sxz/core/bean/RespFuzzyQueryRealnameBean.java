/*
 * Response for a fuzzy real-name lookup: a list of matches, each with a name, a mobile, a
 * valididcardCode and a valididcardType. Only the entry class ListBean is Parcelable, so a single
 * match can go into an Intent or Bundle while the outer response cannot.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RespFuzzyQueryRealnameBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Parcelable {
        private String name;
        private String mobile;
        private String valididcardCode;
        private String valididcardType;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getValididcardCode() {
            return valididcardCode;
        }

        public String getValididcardType() {
            return valididcardType;
        }

        public ListBean() {
        }

        /**
         * Reads the four strings in the same order that writeToParcel writes them; if either
         * side's order changed alone, one field's value would land in another.
         */
        protected ListBean(Parcel in) {
            this.name = in.readString();
            this.mobile = in.readString();
            this.valididcardCode = in.readString();
            this.valididcardType = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero because the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.valididcardCode);
            dest.writeString(this.valididcardType);
        }

        /**
         * Android uses CREATOR to rebuild instances from a Parcel: createFromParcel delegates to
         * the Parcel constructor, and newArray allocates a typed array of the requested size.
         */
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
}

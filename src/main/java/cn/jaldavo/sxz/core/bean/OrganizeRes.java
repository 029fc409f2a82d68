/*
 * Wraps a list of organisation entries, each giving a full name, an outer phone number, an address
 * and the text of its dispatch and non-dispatch ranges. Only the nested entry type is Parcelable,
 * so single entries can be passed between Android components but the wrapper cannot.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrganizeRes {

    /**
     * getList returns this same list reference, and it is null if it was never assigned.
     */
    private List<OrganizeList> list;

    public List<OrganizeList> getList() {
        return list;
    }

    public static class OrganizeList implements Parcelable {
        private String fullName;
        private String outerPhone;
        private String address;
        private String notDispatchRange;
        private String dispatchRange;

        public String getFullName() {
            return fullName;
        }

        public String getOuterPhone() {
            return outerPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getNotDispatchRange() {
            return notDispatchRange;
        }

        public String getDispatchRange() {
            return dispatchRange;
        }

        public OrganizeList() {
        }

        /**
         * Fields are read in the order writeToParcel writes them. A reorder in one method must be
         * repeated in the other, because all five are strings and a mismatch would silently swap
         * values.
         */
        protected OrganizeList(Parcel in) {
            this.fullName = in.readString();
            this.outerPhone = in.readString();
            this.address = in.readString();
            this.notDispatchRange = in.readString();
            this.dispatchRange = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fullName);
            dest.writeString(this.outerPhone);
            dest.writeString(this.address);
            dest.writeString(this.notDispatchRange);
            dest.writeString(this.dispatchRange);
        }

        /**
         * Android rebuilds entries through this CREATOR. newArray only allocates an array of the
         * given size, with null slots.
         */
        public static final Creator<OrganizeList> CREATOR = new Creator<OrganizeList>() {
            @Override
            public OrganizeList createFromParcel(Parcel source) {
                return new OrganizeList(source);
            }

            @Override
            public OrganizeList[] newArray(int size) {
                return new OrganizeList[size];
            }
        };

    }
}

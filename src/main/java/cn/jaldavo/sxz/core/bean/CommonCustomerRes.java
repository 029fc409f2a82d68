/*
 * Holds a list of CommonCustomer entries with a hasNextPage flag. Each CommonCustomer can be
 * passed between Android components as a Parcelable. writeToParcel writes its nineteen fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR builds
 * instances for the platform. check and firstLetter are the only fields with setters.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonCustomerRes {

    private List<CommonCustomer> list;
    /**
     * This flag is false unless it is assigned, so a missing value reads as no further page.
     */
    private boolean hasNextPage;

    public List<CommonCustomer> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class CommonCustomer implements Parcelable {
        private String cardNo;
        private String name;
        private String phone;
        /**
         * The check flag is held per instance and survives parcelling as a single byte.
         */
        private boolean check;
        private String id;
        private String cardType;
        private String address;
        private String remark;
        private String email;
        private String qq;
        private String weixin;
        private String alipay;
        private String province;
        private String provinceCode;
        private String city;
        private String cityCode;
        private String area;
        private String areaCode;
        /**
         * firstLetter can be set after loading, and it is parcelled last.
         */
        private String firstLetter;

        public String getCardNo() {
            return cardNo;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getId() {
            return id;
        }

        public String getCardType() {
            return cardType;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public String getEmail() {
            return email;
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getArea() {
            return area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        /**
         * The no-arg constructor leaves every field at its default: null for strings and false for
         * check.
         */
        public CommonCustomer() {
        }

        /**
         * Reads must follow writeToParcel's order exactly, because a Parcel carries no field
         * names. If name were read before cardNo, each field would receive the other's value.
         * Adding a field on one side only would shift every later value into the wrong field.
         */
        protected CommonCustomer(Parcel in) {
            this.cardNo = in.readString();
            this.name = in.readString();
            this.phone = in.readString();
            // Any nonzero byte reads as true, which matches the 1 or 0 written in writeToParcel.
            this.check = in.readByte() != 0;
            this.id = in.readString();
            this.cardType = in.readString();
            this.address = in.readString();
            this.remark = in.readString();
            this.email = in.readString();
            this.qq = in.readString();
            this.weixin = in.readString();
            this.alipay = in.readString();
            this.province = in.readString();
            this.provinceCode = in.readString();
            this.city = in.readString();
            this.cityCode = in.readString();
            this.area = in.readString();
            this.areaCode = in.readString();
            this.firstLetter = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the object holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cardNo);
            dest.writeString(this.name);
            dest.writeString(this.phone);
            // check is written as byte 1 or 0 so that the constructor's nonzero test restores it.
            dest.writeByte(this.check ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.cardType);
            dest.writeString(this.address);
            dest.writeString(this.remark);
            dest.writeString(this.email);
            dest.writeString(this.qq);
            dest.writeString(this.weixin);
            dest.writeString(this.alipay);
            dest.writeString(this.province);
            dest.writeString(this.provinceCode);
            dest.writeString(this.city);
            dest.writeString(this.cityCode);
            dest.writeString(this.area);
            dest.writeString(this.areaCode);
            dest.writeString(this.firstLetter);
        }

        /**
         * Android's Parcelable contract needs this public static field. createFromParcel delegates
         * to the Parcel constructor, and newArray returns a typed array of the requested size.
         */
        public static final Creator<CommonCustomer> CREATOR = new Creator<CommonCustomer>() {
            @Override
            public CommonCustomer createFromParcel(Parcel source) {
                return new CommonCustomer(source);
            }

            @Override
            public CommonCustomer[] newArray(int size) {
                return new CommonCustomer[size];
            }
        };

    }
}

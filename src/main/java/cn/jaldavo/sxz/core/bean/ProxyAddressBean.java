/*
 * Models a page of address items with a total count. Each item describes a customer location by
 * codes, names, distance, coordinates, images, tags, a remark and a status. The item type and its
 * nested image and remark types are Parcelable, so a whole item can be passed between Android
 * components; the tags reuse ProxyTagsBean and its CREATOR. Each type writes and reads its fields
 * in one fixed order in writeToParcel and its parcel constructor. The outer wrapper is not
 * Parcelable.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProxyAddressBean {

    private List<ItemsBean> items;
    /**
     * total is stored apart from items and nothing here ties the two together. For example, a page
     * could hold 10 items with a total of 57, and a missing total reads as 0.
     */
    private int total;

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Each field has a fixed slot in the parcel stream, in declaration order. The two lists go
     * through typed-list calls and remarkContent goes through the nested-parcelable calls.
     */
    public static class ItemsBean implements Parcelable {
        private String businessCode;
        private String selectStatus;
        private String customName;
        private String address;
        private String customCode;
        /**
         * distance is a string, so sorting or comparing items by distance needs the caller to
         * parse it.
         */
        private String distance;
        private String cityName;
        private String provinceName;
        private String districtName;
        private List<CollectionPointImgBean> collectionPointImg;
        private String districtCode;
        /**
         * longitude and latitude are primitive doubles, so an item without coordinates reads 0.0
         * for both rather than null.
         */
        private double longitude;
        private double latitude;
        private List<ProxyTagsBean> tags;
        private String remark;
        /**
         * remark is a plain string, while remarkContent is a nested object with a name and two
         * colours. Both have getters but no setters, so inside this class only the parcel
         * constructor assigns them.
         */
        private RemarkContentBean remarkContent;
        /**
         * status is always stored as a String. The Integer overload of setStatus converts its
         * argument before storing it.
         */
        private String status;
        private String provinceCode;
        private String cityCode;

        public String getBusinessCode() {
            return businessCode;
        }

        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public String getSelectStatus() {
            return selectStatus;
        }

        public void setSelectStatus(String selectStatus) {
            this.selectStatus = selectStatus;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCustomCode() {
            return customCode;
        }

        public void setCustomCode(String customCode) {
            this.customCode = customCode;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public List<CollectionPointImgBean> getCollectionPointImg() {
            return collectionPointImg;
        }

        public void setCollectionPointImg(List<CollectionPointImgBean> collectionPointImg) {
            this.collectionPointImg = collectionPointImg;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public List<ProxyTagsBean> getTags() {
            return tags;
        }

        public void setTags(List<ProxyTagsBean> tags) {
            this.tags = tags;
        }

        public String getRemark() {
            return remark;
        }

        public RemarkContentBean getRemarkContent() {
            return remarkContent;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Non-null values become their decimal text, so 2 becomes "2", and null stays null instead
         * of becoming "null". Both overloads accept null, so a bare setStatus(null) does not
         * compile; a typed variable or a cast chooses the overload.
         */
        public void setStatus(Integer status) {
            this.status = status == null ? null : String.valueOf(status);
        }

        /**
         * provinceCode and cityCode have setters but no getters. They still travel in the parcel,
         * as the last two strings after status.
         */
        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public ItemsBean() {
        }

        /**
         * Reads mirror writeToParcel exactly: nine strings, the image list, districtCode, the two
         * doubles, the tag list, remark, the remark object, then status, provinceCode and
         * cityCode. Inserting or moving a field in only one of the two methods shifts every later
         * read and corrupts the item.
         */
        protected ItemsBean(Parcel in) {
            this.businessCode = in.readString();
            this.selectStatus = in.readString();
            this.customName = in.readString();
            this.address = in.readString();
            this.customCode = in.readString();
            this.distance = in.readString();
            this.cityName = in.readString();
            this.provinceName = in.readString();
            this.districtName = in.readString();
            // createTypedArrayList gives back null when writeTypedList was handed a null list. A
            // null image list therefore stays null after the round trip instead of becoming empty,
            // and the same holds for tags.
            this.collectionPointImg = in.createTypedArrayList(CollectionPointImgBean.CREATOR);
            this.districtCode = in.readString();
            this.longitude = in.readDouble();
            this.latitude = in.readDouble();
            this.tags = in.createTypedArrayList(ProxyTagsBean.CREATOR);
            this.remark = in.readString();
            // readParcelable needs a class loader that can find the nested class's CREATOR. A null
            // remarkContent written by writeParcelable reads back as null.
            this.remarkContent = in.readParcelable(RemarkContentBean.class.getClassLoader());
            this.status = in.readString();
            this.provinceCode = in.readString();
            this.cityCode = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.businessCode);
            dest.writeString(this.selectStatus);
            dest.writeString(this.customName);
            dest.writeString(this.address);
            dest.writeString(this.customCode);
            dest.writeString(this.distance);
            dest.writeString(this.cityName);
            dest.writeString(this.provinceName);
            dest.writeString(this.districtName);
            dest.writeTypedList(this.collectionPointImg);
            dest.writeString(this.districtCode);
            dest.writeDouble(this.longitude);
            dest.writeDouble(this.latitude);
            dest.writeTypedList(this.tags);
            dest.writeString(this.remark);
            // flags are passed on so the nested remark object is written in the same context as
            // this item.
            dest.writeParcelable(this.remarkContent, flags);
            dest.writeString(this.status);
            dest.writeString(this.provinceCode);
            dest.writeString(this.cityCode);
        }

        /**
         * Android rebuilds items through this CREATOR by its exact name. newArray only allocates
         * null slots.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        /**
         * Holds a full image URL and a plain image URL. writeToParcel and the parcel constructor
         * keep the same two-string order.
         */
        public static class CollectionPointImgBean implements Parcelable {
            private String fullImgUrl;
            private String imgUrl;

            public String getFullImgUrl() {
                return fullImgUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public CollectionPointImgBean() {
            }

            protected CollectionPointImgBean(Parcel in) {
                this.fullImgUrl = in.readString();
                this.imgUrl = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fullImgUrl);
                dest.writeString(this.imgUrl);
            }

            /**
             * ItemsBean passes this CREATOR to createTypedArrayList to rebuild its image list.
             */
            public static final Creator<CollectionPointImgBean> CREATOR = new Creator<CollectionPointImgBean>() {
                @Override
                public CollectionPointImgBean createFromParcel(Parcel source) {
                    return new CollectionPointImgBean(source);
                }

                @Override
                public CollectionPointImgBean[] newArray(int size) {
                    return new CollectionPointImgBean[size];
                }
            };

        }

        /**
         * Has the same three fields and parcel layout as ProxyTagsBean but is a distinct type. The
         * creators of the two types cannot stand in for each other when reading.
         */
        public static class RemarkContentBean implements Parcelable {
            private String name;
            private String backgroundColor;
            private String wordColor;

            public String getName() {
                return name;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public String getWordColor() {
                return wordColor;
            }

            public RemarkContentBean() {
            }

            /**
             * Reads name, backgroundColor and wordColor in the order writeToParcel writes them.
             * Because all three are strings, swapping two reads silently swaps the colours.
             */
            protected RemarkContentBean(Parcel in) {
                this.name = in.readString();
                this.backgroundColor = in.readString();
                this.wordColor = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.backgroundColor);
                dest.writeString(this.wordColor);
            }

            public static final Creator<RemarkContentBean> CREATOR = new Creator<RemarkContentBean>() {
                @Override
                public RemarkContentBean createFromParcel(Parcel source) {
                    return new RemarkContentBean(source);
                }

                @Override
                public RemarkContentBean[] newArray(int size) {
                    return new RemarkContentBean[size];
                }
            };

        }

    }
}

/*
 * Describes a freight request: one origin (province, city, district), a source code that defaults
 * to "SXZ", and a list of destination entries. Each entry holds a destination place and the ykg
 * and parcelMoney strings. Both the outer bean and ListBean are Parcelable. The outer
 * writeToParcel stores the three origin strings, then the list through writeList, then the source
 * code, and the Parcel constructor reads them in that same order. Each ListBean is written by its
 * own writeToParcel, and the CREATOR fields on both classes let Android rebuild them.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReqFreightListBean implements Parcelable {
    private String originProvince;
    private String originCity;
    private String originDistrict;

    /**
     * This default is set at construction only. The Parcel constructor overwrites it with whatever
     * was written, so a value set to null before parceling is still null afterwards.
     */
    private String orderSourceCode="SXZ";

    /**
     * Starts empty, so entries can be added through getList() without first calling setList.
     */
    private List<ListBean> list=new ArrayList<>();

    public String getOrderSourceCode() {
        return orderSourceCode;
    }

    public void setOrderSourceCode(String orderSourceCode) {
        this.orderSourceCode = orderSourceCode;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originProvince);
        dest.writeString(originCity);
        dest.writeString(originDistrict);
        // writeList tags each element with its class name before writing its fields, unlike
        // writeTypedList. The reader therefore needs a class loader that can find ListBean.
        dest.writeList(list);
        // orderSourceCode is written after the list even though it is declared before it. The
        // Parcel constructor keeps that order, so the two methods must change together.
        dest.writeString(orderSourceCode);
    }

    public static class ListBean implements Parcelable{

        private String destinationProvince;
        private String destinationCity;
        private String destinationDistrict;
        private String ykg;

        private String parcelMoney;

        public String getParcelMoney() {
            return parcelMoney;
        }

        public void setParcelMoney(String parcelMoney) {
            this.parcelMoney = parcelMoney;
        }

        public String getDestinationProvince() {
            return destinationProvince;
        }

        public void setDestinationProvince(String destinationProvince) {
            this.destinationProvince = destinationProvince;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public void setDestinationCity(String destinationCity) {
            this.destinationCity = destinationCity;
        }

        public String getDestinationDistrict() {
            return destinationDistrict;
        }

        public void setDestinationDistrict(String destinationDistrict) {
            this.destinationDistrict = destinationDistrict;
        }

        public String getYkg() {
            return ykg;
        }

        public void setYkg(String ykg) {
            this.ykg = ykg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes five strings in declaration order. The Parcel constructor below reads them
            // back one for one.
            dest.writeString(destinationProvince);
            dest.writeString(destinationCity);
            dest.writeString(destinationDistrict);
            dest.writeString(ykg);
            dest.writeString(parcelMoney);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            destinationProvince = in.readString();
            destinationCity = in.readString();
            destinationDistrict = in.readString();
            ykg = in.readString();
            parcelMoney = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    public ReqFreightListBean() {

    }

    protected ReqFreightListBean(Parcel in) {
        originProvince = in.readString();
        originCity = in.readString();
        originDistrict = in.readString();
        // A fresh list is needed here because readList appends into the list it is given. For a
        // parcel holding two entries, the list ends up with exactly those two ListBean objects.
        list=new ArrayList<>();
        // ListBean's class loader resolves the class names that writeList stored for each element.
        in.readList(list, ListBean.class.getClassLoader());
        orderSourceCode=in.readString();
    }

    public static final Creator<ReqFreightListBean> CREATOR = new Creator<ReqFreightListBean>() {
        @Override
        public ReqFreightListBean createFromParcel(Parcel in) {
            return new ReqFreightListBean(in);
        }

        @Override
        public ReqFreightListBean[] newArray(int size) {
            return new ReqFreightListBean[size];
        }
    };
}

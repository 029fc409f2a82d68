/*
 * Carries a titled group of OrderFilterSettingBean tags and parcels it as the title string
 * followed by the typed list, which the Parcel constructor reads back in the same order.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderFilterTypeRes implements Parcelable {
    private String title;
    private ArrayList<OrderFilterSettingBean> orderTagList;
    
    /**
     * The only declared constructor takes a Parcel, and it is what CREATOR calls. The list is
     * rebuilt as a new ArrayList, or stays null if null was written.
     */
    protected OrderFilterTypeRes(Parcel in) {
        title = in.readString();
        orderTagList = in.createTypedArrayList(OrderFilterSettingBean.CREATOR);
    }
    
    public static final Creator<OrderFilterTypeRes> CREATOR = new Creator<OrderFilterTypeRes>() {
        @Override
        public OrderFilterTypeRes createFromParcel(Parcel in) {
            return new OrderFilterTypeRes(in);
        }
        
        @Override
        public OrderFilterTypeRes[] newArray(int size) {
            return new OrderFilterTypeRes[size];
        }
    };
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public ArrayList<OrderFilterSettingBean> getOrderTagList() {
        return orderTagList;
    }
    
    public void setOrderTagList(ArrayList<OrderFilterSettingBean> orderTagList) {
        this.orderTagList = orderTagList;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes the title first and then the list, which must mirror the reading order in the
     * constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(orderTagList);
    }
}

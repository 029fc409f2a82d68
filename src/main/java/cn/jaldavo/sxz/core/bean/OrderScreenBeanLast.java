/*
 * Holds a title and a list of OrderFilterSettingBean entries as one list item that a chad
 * BaseRecyclerViewAdapterHelper multi-type adapter can show and that can travel in a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order, title first and then the
 * list. The list elements are rebuilt through OrderFilterSettingBean.CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * @Description: (新增订单最后一个tab 筛选条件)
 */


public class OrderScreenBeanLast implements MultiItemEntity, Parcelable {
    private String title;
    private ArrayList<OrderFilterSettingBean> orderTagList;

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


    public OrderScreenBeanLast() {
    }

    @Override
    public int getItemType() {
        // Every instance reports type 0, so a multi-type adapter uses one layout for all of them.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // A null list is written as a null marker and comes back null from createTypedArrayList,
        // not as an empty list.
        dest.writeTypedList(this.orderTagList);
    }

    protected OrderScreenBeanLast(Parcel in) {
        this.title = in.readString();
        this.orderTagList = in.createTypedArrayList(OrderFilterSettingBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderScreenBeanLast> CREATOR = new Parcelable.Creator<OrderScreenBeanLast>() {
        @Override
        public OrderScreenBeanLast createFromParcel(Parcel source) {
            return new OrderScreenBeanLast(source);
        }

        @Override
        public OrderScreenBeanLast[] newArray(int size) {
            return new OrderScreenBeanLast[size];
        }
    };
}

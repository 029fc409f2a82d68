/*
 * Wraps a total and a list of RespOrderListBean rows, and parcels them as the total string
 * followed by the typed list.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderListBean implements Parcelable {
    private String totalNum;
    
    /**
     * Starts as an empty list, so a bean made with the no-arg constructor returns an empty list
     * rather than null from getList. The Parcel constructor and setList can still replace it with
     * null.
     */
    private List<RespOrderListBean> list = new ArrayList<>();
    
    public OrderListBean() {
    }
    
    protected OrderListBean(Parcel in) {
        totalNum = in.readString();
        list = in.createTypedArrayList(RespOrderListBean.CREATOR);
    }
    
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }
        
        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };
    
    public String getTotalNum() {
        return totalNum;
    }
    
    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
    
    public List<RespOrderListBean> getList() {
        return list;
    }
    
    /**
     * Keeps the caller's list object rather than a copy, so later changes made through either
     * reference are shared.
     */
    public void setList(List<RespOrderListBean> list) {
        this.list = list;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalNum);
        dest.writeTypedList(list);
    }
}

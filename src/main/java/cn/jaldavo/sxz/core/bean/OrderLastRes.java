/*
 * Holds one page of OrderBean rows with two totals and a hasNext flag. It parcels them as two
 * strings, a byte for the flag, and then the rows through OrderBean.CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderLastRes implements Parcelable {
    private String totalNum;
    private String lastTotal;
    private boolean hasNext;
    private List<OrderBean> list;
    
    /**
     * Reads in the same order writeToParcel writes. A non-zero byte makes hasNext true, and list
     * becomes null if a null list was written.
     */
    protected OrderLastRes(Parcel in) {
        totalNum = in.readString();
        lastTotal = in.readString();
        hasNext = in.readByte() != 0;
        list = in.createTypedArrayList(OrderBean.CREATOR);
    }
    
    public static final Creator<OrderLastRes> CREATOR = new Creator<OrderLastRes>() {
        @Override
        public OrderLastRes createFromParcel(Parcel in) {
            return new OrderLastRes(in);
        }
        
        @Override
        public OrderLastRes[] newArray(int size) {
            return new OrderLastRes[size];
        }
    };
    
    /**
     * The totals are text, not numbers, so callers must parse them before comparing them with the
     * list size or doing any other arithmetic.
     */
    public String getTotalNum() {
        return totalNum;
    }
    
    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
    
    public String getLastTotal() {
        return lastTotal;
    }
    
    public void setLastTotal(String lastTotal) {
        this.lastTotal = lastTotal;
    }
    
    public boolean isHasNext() {
        return hasNext;
    }
    
    /**
     * Sets the same hasNext field that isHasNext reads, despite the different name.
     */
    public void setIsHasNext(boolean isHasNext) {
        this.hasNext = isHasNext;
    }
    
    public List<OrderBean> getList() {
        return list;
    }
    
    public void setList(List<OrderBean> list) {
        this.list = list;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalNum);
        dest.writeString(lastTotal);
        // true is written as 1 and false as 0, matching the non-zero test on read.
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeTypedList(list);
    }
}

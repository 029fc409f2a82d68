/*
 * Holds one scan result: two OrderActionBean values named title and traces, a SmartOrderUser, an
 * OrderRes and a list of SmartOrderAction, and moves them across Parcels. The four objects are
 * written with writeParcelable, which records each class name, so a null field comes back null.
 * The list is written with the untyped writeList. Both the Parcel constructor and readFromParcel
 * read in write order, and title and traces share one type, so swapping those two reads would go
 * unnoticed at runtime.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SmartScanResult implements Parcelable {

    private OrderActionBean title;
    private OrderActionBean traces;
    private SmartOrderUser userInfo;
    private OrderRes params;
    private List<SmartOrderAction> actionData;

    public OrderRes getParams() {
        return params;
    }

    public void setParams(OrderRes params) {
        this.params = params;
    }

    public OrderActionBean getTitle() {
        return title;
    }

    public void setTitle(OrderActionBean title) {
        this.title = title;
    }

    public OrderActionBean getTraces() {
        return traces;
    }

    public void setTraces(OrderActionBean traces) {
        this.traces = traces;
    }


    public SmartOrderUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SmartOrderUser userInfo) {
        this.userInfo = userInfo;
    }

    public List<SmartOrderAction> getActionData() {
        return actionData;
    }

    public void setActionData(List<SmartOrderAction> actionData) {
        this.actionData = actionData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.title, flags);
        dest.writeParcelable(this.traces, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.params, flags);
        // writeList tags each element with its value type, so every element of actionData must be
        // a type Parcel can write, such as a Parcelable.
        dest.writeList(this.actionData);
    }

    /**
     * Rewrites every field of this instance from the Parcel, using the same sequence as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.title = source.readParcelable(OrderActionBean.class.getClassLoader());
        this.traces = source.readParcelable(OrderActionBean.class.getClassLoader());
        this.userInfo = source.readParcelable(SmartOrderUser.class.getClassLoader());
        this.params = source.readParcelable(OrderRes.class.getClassLoader());
        // Starts from a fresh list before readList fills it, so after reading, actionData is a
        // non-null list and any previous list is replaced rather than appended to.
        this.actionData = new ArrayList<SmartOrderAction>();
        source.readList(this.actionData, SmartOrderAction.class.getClassLoader());
    }

    public SmartScanResult() {
    }

    protected SmartScanResult(Parcel in) {
        this.title = in.readParcelable(OrderActionBean.class.getClassLoader());
        this.traces = in.readParcelable(OrderActionBean.class.getClassLoader());
        this.userInfo = in.readParcelable(SmartOrderUser.class.getClassLoader());
        this.params = in.readParcelable(OrderRes.class.getClassLoader());
        this.actionData = new ArrayList<SmartOrderAction>();
        in.readList(this.actionData, SmartOrderAction.class.getClassLoader());
    }

    public static final Creator<SmartScanResult> CREATOR = new Creator<SmartScanResult>() {
        @Override
        public SmartScanResult createFromParcel(Parcel source) {
            return new SmartScanResult(source);
        }

        @Override
        public SmartScanResult[] newArray(int size) {
            return new SmartScanResult[size];
        }
    };
}

/*
 * Parcelable step in a smart order's waybill state flow, holding a display object, action and
 * action type strings, and a showImage flag. writeToParcel writes display, action, actionType and
 * showImage in that order. readFromParcel and the Parcel constructor read the same four fields in
 * the same order; the first refills an existing object and the second serves CREATOR.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能下单，运单状态流转
 */

public class SmartOrderAction implements Parcelable {
    private OrderActionBean display;
    private String action;
    private String actionType;
    /**
     * Boxed Boolean defaulting to false; it can still be set to null, and the parcel code keeps
     * that null.
     */
    private Boolean showImage = false;
    public SmartOrderAction() {
    }

    public Boolean getShowImage() {
        return showImage;
    }

    public void setShowImage(Boolean showImage) {
        this.showImage = showImage;
    }

    public OrderActionBean getDisplay() {
        return display;
    }

    public void setDisplay(OrderActionBean display) {
        this.display = display;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.display, flags);
        dest.writeString(this.action);
        dest.writeString(this.actionType);
        // writeValue tags the value with its type, so a null showImage round-trips as null;
        // readValue below must stay its counterpart.
        dest.writeValue(this.showImage);
    }

    public void readFromParcel(Parcel source) {
        // The nested display object needs OrderActionBean's class loader to be rebuilt from the
        // parcel.
        this.display = source.readParcelable(OrderActionBean.class.getClassLoader());
        this.action = source.readString();
        this.actionType = source.readString();
        this.showImage = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    protected SmartOrderAction(Parcel in) {
        this.display =  in.readParcelable(OrderActionBean.class.getClassLoader());
        this.action = in.readString();
        this.actionType = in.readString();
        this.showImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<SmartOrderAction> CREATOR = new Creator<SmartOrderAction>() {
        @Override
        public SmartOrderAction createFromParcel(Parcel source) {
            return new SmartOrderAction(source);
        }

        @Override
        public SmartOrderAction[] newArray(int size) {
            return new SmartOrderAction[size];
        }
    };
}

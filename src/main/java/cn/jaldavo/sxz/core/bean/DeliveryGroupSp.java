/*
 * Keeps two grouping preferences as Gson JSON in the app's SPUtils store, one under the key
 * delivery_group and one under no_delivery_group, and also travels as a Parcelable. Each getter
 * parses the stored JSON and, when Gson yields null, as it does for a null or empty string,
 * returns a fresh instance with grouping on. Each saver serializes the whole object over the
 * previous value, and the two keys never affect each other.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

import com.google.gson.Gson;

public class DeliveryGroupSp implements Parcelable {

    /*给上一次配送回来时给的分组*/
    private boolean isGroup = true;

    private boolean isChecked;//是否选中

    public DeliveryGroupSp() {
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Malformed JSON is not caught here, so any exception Gson raises reaches the caller.
     */
    public static DeliveryGroupSp getDeliveryGroupSp() {
        DeliveryGroupSp deliveryGroupSp;
        String string = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("delivery_group");
        Gson gson = new Gson();
        deliveryGroupSp = gson.fromJson(string, DeliveryGroupSp.class);
        if (deliveryGroupSp == null) {
            deliveryGroupSp = new DeliveryGroupSp();
            deliveryGroupSp.setGroup(true);
        }
        return deliveryGroupSp;
    }

    /**
     * Writes under no_delivery_group, the key getNoDeliveryGroupSp reads; saveDeliveryGroupSp and
     * getDeliveryGroupSp pair the same way on delivery_group.
     */
    public static void saveNoDeliveryGroupSp(DeliveryGroupSp deliveryGroupSp) {
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("no_delivery_group", new Gson().toJson(deliveryGroupSp));
    }

    public static DeliveryGroupSp getNoDeliveryGroupSp() {
        DeliveryGroupSp deliveryGroupSp;
        String string = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("no_delivery_group");
        Gson gson = new Gson();
        deliveryGroupSp = gson.fromJson(string, DeliveryGroupSp.class);
        if (deliveryGroupSp == null) {
            deliveryGroupSp = new DeliveryGroupSp();
            deliveryGroupSp.setGroup(true);
        }
        return deliveryGroupSp;
    }


    public static void saveDeliveryGroupSp(DeliveryGroupSp deliveryGroupSp) {
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("delivery_group", new Gson().toJson(deliveryGroupSp));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is the isGroup byte then the isChecked byte, matching the Parcel constructor.
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected DeliveryGroupSp(Parcel in) {
        this.isGroup = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<DeliveryGroupSp> CREATOR = new Creator<DeliveryGroupSp>() {
        @Override
        public DeliveryGroupSp createFromParcel(Parcel source) {
            return new DeliveryGroupSp(source);
        }

        @Override
        public DeliveryGroupSp[] newArray(int size) {
            return new DeliveryGroupSp[size];
        }
    };
}

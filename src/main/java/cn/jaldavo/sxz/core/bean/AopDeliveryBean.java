/*
 * Parcelable wrapper around a single Delivery record. writeToParcel stores the Delivery as a
 * nested Parcelable, and the Parcel constructor, reached through CREATOR, reads it back. A private
 * helper also builds one receiver address string from the Delivery's address parts.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

/**
 * @Describe 供AOP使用的Delivery包装
 */
public class AopDeliveryBean implements Parcelable {
    private Delivery item;

    protected AopDeliveryBean(Parcel in) {
        // Delivery's own class loader is passed so the nested Parcelable's class can be found when
        // it is read.
        item = in.readParcelable(Delivery.class.getClassLoader());
    }

    /**
     * 拼接收件人省市区镇及详细地址
     */
    private String getDetailReceiverAddress(Delivery delivery) {
        // Joins province, city, area, town and street address in that order with no separator,
        // passing each part through CommonUtils.checkIsEmpty first.
        return CommonUtils.checkIsEmpty(delivery.getReceiverProv())
                + CommonUtils.checkIsEmpty(delivery.getReceiverCity())
                + CommonUtils.checkIsEmpty(delivery.getReceiverArea())
                + CommonUtils.checkIsEmpty(delivery.getReceiverTown())
                + CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.item, flags);
    }

    public static final Parcelable.Creator<AopDeliveryBean> CREATOR = new Parcelable.Creator<AopDeliveryBean>() {

        @Override
        public AopDeliveryBean createFromParcel(Parcel source) {
            return new AopDeliveryBean(source);
        }

        @Override
        public AopDeliveryBean[] newArray(int size) {
            return new AopDeliveryBean[size];
        }
    };
}

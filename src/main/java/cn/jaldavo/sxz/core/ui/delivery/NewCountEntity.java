/*
 * Parcelable holder for six count values kept as strings, so they are shown as received rather
 * than as parsed numbers. It has plain getters and setters, a no-arg constructor for building an
 * instance, and a Parcel constructor that rebuilds one. writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Parcel;
import android.os.Parcelable;

/**
*  数量统计
 */
public class NewCountEntity implements Parcelable {

    private String problemCount;
    private String signedCount;
    private String collectCount;
    private String pjrgCount;
    private String deliveryCount;
    /**
     * 已揽收
     */
    private String endCollectCount;

    public String getProblemCount() {
        return problemCount;
    }

    public void setProblemCount(String problemCount) {
        this.problemCount = problemCount;
    }

    public String getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(String signedCount) {
        this.signedCount = signedCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getPjrgCount() {
        return pjrgCount;
    }

    public void setPjrgCount(String pjrgCount) {
        this.pjrgCount = pjrgCount;
    }

    public String getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(String deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public String getEndCollectCount() {
        return endCollectCount;
    }

    public void setEndCollectCount(String endCollectCount) {
        this.endCollectCount = endCollectCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: problem, signed, collect, pjrg, delivery, endCollect. Adding a field means
        // appending it at the same position here and in the Parcel constructor, or later fields
        // will read the wrong values.
        dest.writeString(this.problemCount);
        dest.writeString(this.signedCount);
        dest.writeString(this.collectCount);
        dest.writeString(this.pjrgCount);
        dest.writeString(this.deliveryCount);
        dest.writeString(this.endCollectCount);
    }

    public NewCountEntity() {
    }

    /**
     * Reads strings in exactly the order writeToParcel wrote them; null fields round-trip as null.
     */
    protected NewCountEntity(Parcel in) {
        this.problemCount = in.readString();
        this.signedCount = in.readString();
        this.collectCount = in.readString();
        this.pjrgCount = in.readString();
        this.deliveryCount = in.readString();
        this.endCollectCount = in.readString();
    }

    /**
     * Required by the Parcelable contract so Bundles and Intents can recreate instances through
     * createFromParcel.
     */
    public static final Creator<NewCountEntity> CREATOR = new Creator<NewCountEntity>() {
        @Override
        public NewCountEntity createFromParcel(Parcel source) {
            return new NewCountEntity(source);
        }

        @Override
        public NewCountEntity[] newArray(int size) {
            return new NewCountEntity[size];
        }
    };
}

/*
 * Holds four delivery statistics as strings and is the data type of DeliveryApi.deliveryCount. It
 * can be sent through a Parcel: writeToParcel writes the four fields and the Parcel constructor
 * reads them back. Both must keep the same field order.
 */
package cn.jaldavo.sxz.core.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryCount implements Parcelable {

    /**
     * Android rebuilds Parcelable objects through a public static field named exactly CREATOR;
     * renaming it breaks unparcelling.
     */
    public static final Creator<DeliveryCount> CREATOR = new Creator<DeliveryCount>() {
        @Override
        public DeliveryCount createFromParcel(Parcel in) {
            return new DeliveryCount(in);
        }

        @Override
        public DeliveryCount[] newArray(int size) {
            return new DeliveryCount[size];
        }
    };
    /**
     * The counts are kept as strings exactly as received and are never parsed into numbers, so any
     * of them can be null.
     */
    private String waitDeliver;
    private String collected;
    private String signed;
    private String issue;

    /**
     * The read order waitDeliver, collected, signed, issue must match writeToParcel; swapping two
     * lines would silently exchange their values.
     */
    protected DeliveryCount(Parcel in) {
        waitDeliver = in.readString();
        collected = in.readString();
        signed = in.readString();
        issue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waitDeliver);
        dest.writeString(collected);
        dest.writeString(signed);
        dest.writeString(issue);
    }

    public String getWaitDeliver() {
        return waitDeliver;
    }

    public void setWaitDeliver(String waitDeliver) {
        this.waitDeliver = waitDeliver;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getSigned() {
        return signed;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    @Override
    public String toString() {
        return "DeliveryCount{" +
                "waitDeliver='" + waitDeliver + '\'' +
                ", collected='" + collected + '\'' +
                ", signed='" + signed + '\'' +
                ", issue='" + issue + '\'' +
                '}';
    }

    /**
     * This constructor sets all four fields at once; there is no no-argument constructor.
     */
    public DeliveryCount(String waitDeliver, String collected, String signed, String issue) {
        this.waitDeliver = waitDeliver;
        this.collected = collected;
        this.signed = signed;
        this.issue = issue;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}

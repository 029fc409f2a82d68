package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable menu entry. Equality and hashing look only at image, so two entries with the same
 * image count as one in sets and maps, whatever their title or route.
 */
public class SxzFunction implements Parcelable{


    private String title;
    private String image;
    private String routeUri;
    private String eventId;
    private boolean checkAccount;
    private boolean checkSyncTime;
    private boolean select;

    public SxzFunction() {
    }

    public SxzFunction(String title, String image, String routeUri, String eventId, boolean checkAccount, boolean checkSyncTime, boolean select) {
        this.title = title;
        this.image = image;
        this.routeUri = routeUri;
        this.eventId = eventId;
        this.checkAccount = checkAccount;
        this.checkSyncTime = checkSyncTime;
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SxzFunction function = (SxzFunction) o;
        // image must be non-null here; a null image on this side throws NullPointerException.
        return image.equals(function.image);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: hash only image, and image must be non-null.
        return image.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is title, image, routeUri, eventId, then the three flags; the Parcel
        // constructor reads in exactly this order.
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(routeUri);
        parcel.writeString(eventId);
        // Each boolean takes one byte, 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte(checkAccount ? (byte) 1 : (byte) 0);
        parcel.writeByte(checkSyncTime ? (byte) 1 : (byte) 0);
        parcel.writeByte(select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must mirror writeToParcel field for field, or later values shift into the wrong
     * fields.
     */
    protected SxzFunction(Parcel parcel) {
        title = parcel.readString();
        image = parcel.readString();
        routeUri = parcel.readString();
        eventId = parcel.readString();
        checkAccount = (parcel.readByte() == 0)?false:true;
        checkSyncTime = (parcel.readByte() == 0)?false:true;
        select = (parcel.readByte() == 0)?false:true;
    }

    public static final Parcelable.Creator<SxzFunction> CREATOR = new Parcelable.Creator<SxzFunction>() {
        @Override
        public SxzFunction createFromParcel(Parcel in) {
            return new SxzFunction(in);
        }

        @Override
        public SxzFunction[] newArray(int size) {
            return new SxzFunction[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRouteUri() {
        return routeUri;
    }

    public void setRouteUri(String routeUri) {
        this.routeUri = routeUri;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isCheckAccount() {
        return checkAccount;
    }

    public void setCheckAccount(boolean checkAccount) {
        this.checkAccount = checkAccount;
    }

    public boolean isCheckSyncTime() {
        return checkSyncTime;
    }

    public void setCheckSyncTime(boolean checkSyncTime) {
        this.checkSyncTime = checkSyncTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}

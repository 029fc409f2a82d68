/*
 * Bean for a next-stop organisation row: its code and name, together with a status and a version
 * number. It implements Parcelable so it can be passed between components. The Parcel constructor
 * reads exactly the five strings that writeToParcel writes, in the same order, and CREATOR
 * rebuilds instances from that stream.
 */
package cn.jaldavo.db.table.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下一站表
 */
public class NextOrgSite implements Parcelable {

    private String id;
    private String nextStopOrgCode;
    private String nextStopOrgName;
    private String status;
    private String versionNo;

    public NextOrgSite() {
    }

    public NextOrgSite(String id, String nextStopOrgCode, String nextStopOrgName, String status, String versionNo) {
        this.id = id;
        this.nextStopOrgCode = nextStopOrgCode;
        this.nextStopOrgName = nextStopOrgName;
        this.status = status;
        this.versionNo = versionNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNextStopOrgCode() {
        return nextStopOrgCode;
    }

    public void setNextStopOrgCode(String nextStopOrgCode) {
        this.nextStopOrgCode = nextStopOrgCode;
    }

    public String getNextStopOrgName() {
        return nextStopOrgName;
    }

    public void setNextStopOrgName(String nextStopOrgName) {
        this.nextStopOrgName = nextStopOrgName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Slot order is id, code, name, status, versionNo; changing the order on only one side would
     * mix up the code and name values.
     */
    protected NextOrgSite(Parcel in) {
        id = in.readString();
        nextStopOrgCode = in.readString();
        nextStopOrgName = in.readString();
        status = in.readString();
        versionNo = in.readString();
    }

    /**
     * flags is ignored; the five strings go out in declaration order, and null strings are allowed
     * by writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nextStopOrgCode);
        dest.writeString(nextStopOrgName);
        dest.writeString(status);
        dest.writeString(versionNo);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static field named CREATOR to rebuild the object; newArray
     * returns a null-filled array.
     */
    public static final Creator<NextOrgSite> CREATOR = new Creator<NextOrgSite>() {
        @Override
        public NextOrgSite createFromParcel(Parcel in) {
            return new NextOrgSite(in);
        }

        @Override
        public NextOrgSite[] newArray(int size) {
            return new NextOrgSite[size];
        }
    };
}

/*
 * Describes one station with five string fields and two boolean flags, and carries it across
 * Parcels. Code builds it with the no-argument constructor and setters. The protected Parcel
 * constructor, reached through CREATOR, rebuilds it in the exact write order of writeToParcel: the
 * five strings first, then isAuto, then canCheck.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取接货点数据
 */
public class StagePoint implements Parcelable {

    private String agentStationCode;
    private String agentStationName;
    private String agentStationBizCode;
    private String agentStationType;
    private String agentStationTypeName;
    /**
     * Both flags stay false when a StagePoint is built with the no-argument constructor and never
     * set.
     */
    private boolean isAuto;
    private boolean canCheck;

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public String getAgentStationCode() {
        return agentStationCode;
    }

    public void setAgentStationCode(String agentStationCode) {
        this.agentStationCode = agentStationCode;
    }

    public String getAgentStationName() {
        return agentStationName;
    }

    public void setAgentStationName(String agentStationName) {
        this.agentStationName = agentStationName;
    }

    public String getAgentStationBizCode() {
        return agentStationBizCode;
    }

    public void setAgentStationBizCode(String agentStationBizCode) {
        this.agentStationBizCode = agentStationBizCode;
    }

    public String getAgentStationType() {
        return agentStationType;
    }

    public void setAgentStationType(String agentStationType) {
        this.agentStationType = agentStationType;
    }

    public String getAgentStationTypeName() {
        return agentStationTypeName;
    }

    public void setAgentStationTypeName(String agentStationTypeName) {
        this.agentStationTypeName = agentStationTypeName;
    }

    public StagePoint() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null; Parcel writes a marker for null, and readString
        // returns null for it.
        dest.writeString(this.agentStationCode);
        dest.writeString(this.agentStationName);
        dest.writeString(this.agentStationBizCode);
        dest.writeString(this.agentStationType);
        dest.writeString(this.agentStationTypeName);
        // Each flag is stored as one byte, 1 for true and 0 for false, and the constructor turns
        // any non-zero byte back into true.
        dest.writeByte(this.isAuto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order; reading a byte where a string is
     * expected would shift every later field.
     */
    protected StagePoint(Parcel in) {
        this.agentStationCode = in.readString();
        this.agentStationName = in.readString();
        this.agentStationBizCode = in.readString();
        this.agentStationType = in.readString();
        this.agentStationTypeName = in.readString();
        this.isAuto = in.readByte() != 0;
        this.canCheck = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to turn a Parcel back into a StagePoint or to
     * size an array of them.
     */
    public static final Creator<StagePoint> CREATOR = new Creator<StagePoint>() {
        @Override
        public StagePoint createFromParcel(Parcel source) {
            return new StagePoint(source);
        }

        @Override
        public StagePoint[] newArray(int size) {
            return new StagePoint[size];
        }
    };
}

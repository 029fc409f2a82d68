/*
 * Carries a person's real-name record as strings and passes it between Android components as a
 * Parcelable. The record holds name, sex, ID type and number, mobile number, user type and a
 * record id. Setters fill it after the no-argument constructor, or the CREATOR rebuilds it through
 * the Parcel constructor, which must read the seven strings in the order writeToParcel writes
 * them.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RespRealnameBean implements Parcelable {

    //"name":"姓名"
    //"sex":"性别"
    //"valididcardType":"证件类型"
    //"valididcardCode":"证件号码"
    //"mobilephone":"手机号"
    //"userType":"快递员类型"

    private String realNameId;
    private String name;
    private String sex;
    private String valididcardType;
    private String valididcardCode;
    private String mobilephone;
    private String userType;


    /**
     * realNameId is declared first, but it holds the last slot in the parcel.
     */
    public String getRealNameId() {
        return realNameId;
    }
    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getValididcardType() {
        return valididcardType;
    }

    public void setValididcardType(String valididcardType) {
        this.valididcardType = valididcardType;
    }

    public String getValididcardCode() {
        return valididcardCode;
    }

    public void setValididcardCode(String valididcardCode) {
        this.valididcardCode = valididcardCode;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // realNameId is written last although it is declared first. The Parcel constructor also
        // reads it last, and the two sequences must stay identical.
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.valididcardType);
        dest.writeString(this.valididcardCode);
        dest.writeString(this.mobilephone);
        dest.writeString(this.userType);
        dest.writeString(this.realNameId);
    }

    /**
     * Leaves all seven fields null until setters fill them.
     */
    public RespRealnameBean() {
    }

    /**
     * Reads seven strings by position, and nulls written by writeToParcel come back as null.
     */
    protected RespRealnameBean(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.valididcardType = in.readString();
        this.valididcardCode = in.readString();
        this.mobilephone = in.readString();
        this.userType = in.readString();
        this.realNameId = in.readString();
    }

    public static final Creator<RespRealnameBean> CREATOR = new Creator<RespRealnameBean>() {
        @Override
        public RespRealnameBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in the order they were
            // written.
            return new RespRealnameBean(source);
        }

        @Override
        public RespRealnameBean[] newArray(int size) {
            return new RespRealnameBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because only strings are written, so there are no file descriptors.
        return 0;
    }
}

/*
 * Carries a user's identity card data as a Parcelable: mobile number, front and back photo paths,
 * the details read off the card, a verification photo, a face-recognition photo and modifyStatus.
 * Both directions of parcelling list fourteen fields in the same order, thirteen strings and then
 * the int. The no-argument constructor leaves the strings null and modifyStatus 0; the Parcel
 * constructor restores whatever was written.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardRequest implements Parcelable {

    private String mobile; //手机号码
    private String imgOneUrl; //身份证正面照片路径
    private String imgTwoUrl; //身份证反面照片路径
    private String name; //姓名
    private String sex; //性别
    private String nation; //民族
    private String birthday; //出生年月日
    private String address; //住址
    private String idNo; //公民身份号码
    private String issuingAuth; //签发机关
    private String validDate; //有效期限
    private String idPhotoUrl; //身份证验证照片 （正面照）
    private String faceRecogPhotoUrl; //用户人脸识别照片
    /**
     * The explicit 0 matches the int default, so both constructors start from 0 before the Parcel
     * one overwrites it. As an int it can hold any value; nothing here limits it to 0 or 1.
     */
    private int modifyStatus = 0; //身份证照片是否修改，0:未修改过1:已修改

    public IDCardRequest() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; a string written as null comes
     * back as null, so unfilled card details stay null after the round trip.
     */
    protected IDCardRequest(Parcel in) {
        mobile = in.readString();
        imgOneUrl = in.readString();
        imgTwoUrl = in.readString();
        name = in.readString();
        sex = in.readString();
        nation = in.readString();
        birthday = in.readString();
        address = in.readString();
        idNo = in.readString();
        issuingAuth = in.readString();
        validDate = in.readString();
        idPhotoUrl = in.readString();
        faceRecogPhotoUrl = in.readString();
        // Read last because it is written last; moving this read earlier would interpret string
        // data as the int.
        modifyStatus = in.readInt();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgOneUrl() {
        return imgOneUrl;
    }

    public void setImgOneUrl(String imgOneUrl) {
        this.imgOneUrl = imgOneUrl;
    }

    public String getImgTwoUrl() {
        return imgTwoUrl;
    }

    public void setImgTwoUrl(String imgTwoUrl) {
        this.imgTwoUrl = imgTwoUrl;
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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIssuingAuth() {
        return issuingAuth;
    }

    public void setIssuingAuth(String issuingAuth) {
        this.issuingAuth = issuingAuth;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getIdPhotoUrl() {
        return idPhotoUrl;
    }

    public void setIdPhotoUrl(String idPhotoUrl) {
        this.idPhotoUrl = idPhotoUrl;
    }

    public String getFaceRecogPhotoUrl() {
        return faceRecogPhotoUrl;
    }

    public void setFaceRecogPhotoUrl(String faceRecogPhotoUrl) {
        this.faceRecogPhotoUrl = faceRecogPhotoUrl;
    }

    public int getModifyStatus() {
        return modifyStatus;
    }

    /**
     * Stores any int without checking it; callers are responsible for passing one of the
     * documented values.
     */
    public void setModifyStatus(int modifyStatus) {
        this.modifyStatus = modifyStatus;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout; a new field needs the same position here and in
        // the Parcel constructor.
        dest.writeString(mobile);
        dest.writeString(imgOneUrl);
        dest.writeString(imgTwoUrl);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(idNo);
        dest.writeString(issuingAuth);
        dest.writeString(validDate);
        dest.writeString(idPhotoUrl);
        dest.writeString(faceRecogPhotoUrl);
        dest.writeInt(modifyStatus);
    }

    /**
     * The framework looks up this public static field by name to rebuild objects; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<IDCardRequest> CREATOR = new Creator<IDCardRequest>() {
        @Override
        public IDCardRequest createFromParcel(Parcel source) {
            return new IDCardRequest(source);
        }

        @Override
        public IDCardRequest[] newArray(int size) {
            return new IDCardRequest[size];
        }
    };
}

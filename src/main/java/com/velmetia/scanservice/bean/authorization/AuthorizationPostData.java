/*
 * Authorization request that identifies the device by imei and uuid and the user by userName and
 * phoneNum, and adds the handset's model and OS version. All six fields are strings whose setters
 * store whatever they get, including null, and toString lists them in declaration order.
 */
package com.velmetia.scanservice.bean.authorization;

public class AuthorizationPostData {
    private String imei;
    private String uuid;
    private String userName;
    // 手机型号
    private String phoneModel;
    // 手机系统版本号
    private String phoneVersion;
    /**
     * phoneNum is kept as a String, so leading zeros or a plus sign survive; no format check is
     * made.
     */
    private String phoneNum;

    public String getImei() {
        return imei;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an unset one appears as phoneNum='null', not as an empty
        // value.
        return "AuthorizationPostData{" +
                "imei='" + imei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", userName='" + userName + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}

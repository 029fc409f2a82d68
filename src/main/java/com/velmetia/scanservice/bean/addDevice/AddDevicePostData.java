/*
 * Request body for adding a device: imei, userName and uuid as plain strings with unchecked
 * accessors and a toString that quotes all three; the same identifiers also appear in
 * DeviceUsePostData and AuthorizationPostData.
 */
package com.velmetia.scanservice.bean.addDevice;

public class AddDevicePostData {
    private String imei;
    private String userName;
    private String uuid;

    public String getImei() {
        return imei;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "AddDevicePostData{" +
                "imei='" + imei + '\'' +
                ", userName='" + userName + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}

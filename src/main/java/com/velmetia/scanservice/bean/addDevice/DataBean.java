/*
 * Single-field holder that places a DeviceMemberBean under deviceMember in an add-device reply;
 * toString delegates to it, printing null when it is unset.
 */
package com.velmetia.scanservice.bean.addDevice;

public class DataBean {
    private DeviceMemberBean deviceMember;

    public DeviceMemberBean getDeviceMember() {
        return deviceMember;
    }

    public void setDeviceMember(DeviceMemberBean deviceMember) {
        this.deviceMember = deviceMember;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "deviceMember=" + deviceMember +
                '}';
    }
}

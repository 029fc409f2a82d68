/*
 * Wrapper holding one DeviceMemberBean, which GetMemberBackData nests as its data.
 */
package com.velmetia.scanservice.bean.member;

public class DataBean {

    private DeviceMemberBean deviceMember;

    public DeviceMemberBean getDeviceMember() {
        return deviceMember;
    }

    public void setDeviceMember(DeviceMemberBean deviceMember) {
        this.deviceMember = deviceMember;
    }

    /**
     * Embeds the member's own toString, or prints deviceMember=null when unset.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "deviceMember=" + deviceMember +
                '}';
    }
}

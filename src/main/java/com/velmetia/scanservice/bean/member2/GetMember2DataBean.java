/*
 * Payload that holds the canExchangeBind flag, a member2 DeviceMemberBean and a list of
 * DevicelistBean, with fastjson ordinal annotations fixing the order in which these three are
 * serialized.
 */
package com.velmetia.scanservice.bean.member2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetMember2DataBean{

    /**
     * Ordinals 1 to 3 make fastjson write canExchangeBind, deviceMember and devicelist in that
     * order.
     */
    @JSONField(ordinal=1)
    private boolean canExchangeBind;
    @JSONField(ordinal=2)
    private DeviceMemberBean deviceMember;
    @JSONField(ordinal=3)
    private List<DevicelistBean> devicelist;

    public DeviceMemberBean getDeviceMember() {
        return deviceMember;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it alter this bean; it is null
     * until set.
     */
    public List<DevicelistBean> getDevicelist() {
        return devicelist;
    }

    public boolean isCanExchangeBind() {
        return canExchangeBind;
    }

    public void setCanExchangeBind(boolean canExchangeBind) {
        this.canExchangeBind = canExchangeBind;
    }

    public void setDeviceMember(DeviceMemberBean deviceMember) {
        this.deviceMember = deviceMember;
    }

    public void setDevicelist(List<DevicelistBean> devicelist) {
        this.devicelist = devicelist;
    }

    @Override
    public String toString() {
        return "GetMember2DataBean{" +
                "canExchangeBind=" + canExchangeBind +
                ", deviceMember=" + deviceMember +
                ", devicelist=" + devicelist +
                '}';
    }
}

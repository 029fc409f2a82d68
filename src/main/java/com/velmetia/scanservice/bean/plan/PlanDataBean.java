/*
 * Two-field holder: a boolean open flag that defaults to false and a key string that stays null
 * until set.
 */
package com.velmetia.scanservice.bean.plan;

/**
 * 应急方案：isOpen 为方案是否开启，hwKey 为方案激活用的 key。
 */
public class PlanDataBean {
    private boolean isOpen;
    private String hwKey;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getHwKey() {
        return hwKey;
    }

    public void setHwKey(String hwKey) {
        this.hwKey = hwKey;
    }
}

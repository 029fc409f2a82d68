/*
 * Read-only pair of a device code and a device name, with no setter or constructor that assigns
 * them.
 */
package cn.jaldavo.sxz.core.bean;

public class DeviceBindInfo {

    private String deviceCode;
    private String deviceName;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }
}

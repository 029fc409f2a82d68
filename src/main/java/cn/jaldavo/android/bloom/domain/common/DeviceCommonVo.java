/*
 * Carries the ten device fields shared by the request and settings classes that extend it, and
 * turns them into a map keyed by "check_" plus each field name. Subclasses inherit both the fields
 * and this conversion unchanged.
 */
package cn.jaldavo.android.bloom.domain.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The device fields every request of the intervene service carries.
 */
public class DeviceCommonVo {
    private String source;
    private String manufacturer;
    private String model;
    private String sn;
    private String mac;
    private String ip;
    private String location;
    private String opTerminal;
    private String deviceTypeNew;
    private String osVersion;

    /**
     * The device fields under their "check_" keys.
     */
    public Map<String, Object> toEnv() {
        // An initial capacity of 16 with the default load factor of 0.75 holds the ten entries
        // without a resize, because resizing only starts after twelve.
        Map<String, Object> env = new HashMap<>(16);
        // Null fields are put as null values rather than skipped, so the map always has all ten
        // keys; HashMap accepts null values.
        env.put("check_source", source);
        env.put("check_manufacturer", manufacturer);
        env.put("check_model", model);
        env.put("check_sn", sn);
        env.put("check_mac", mac);
        env.put("check_ip", ip);
        env.put("check_location", location);
        env.put("check_opTerminal", opTerminal);
        env.put("check_deviceTypeNew", deviceTypeNew);
        env.put("check_osVersion", osVersion);
        // Each call builds a new map, so changes to the returned map do not flow back into the
        // fields.
        return env;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOpTerminal() {
        return opTerminal;
    }

    public void setOpTerminal(String opTerminal) {
        this.opTerminal = opTerminal;
    }

    public String getDeviceTypeNew() {
        return deviceTypeNew;
    }

    public void setDeviceTypeNew(String deviceTypeNew) {
        this.deviceTypeNew = deviceTypeNew;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}

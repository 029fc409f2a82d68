/*
 * Carries a device's imei, uuid and user name with an int status, msg and cause text and a plan
 * flag, as a mutable bean whose setters store values unchecked; toString renders all seven fields
 * on one line.
 */
package com.velmetia.scanservice.bean;

public class DeviceUsePostData {
    private String imei;
    private String uuid;
    private int status;
    private String userName;
    private String msg;
    private String cause;
    /**
     * The accessor pair isPlan/setPlan names a bean property called plan, not isPlan, so anything
     * that maps by accessor sees plan while anything that maps by field sees isPlan.
     */
    private boolean isPlan;

    public String getCause() {
        return cause;
    }

    public String getImei() {
        return imei;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPlan() {
        return isPlan;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlan(boolean plan) {
        isPlan = plan;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
          // Strings are wrapped in single quotes and a null concatenates as the text null; a fresh
          // object prints starting DeviceUsePostData{imei='null', uuid='null', status=0 and ending
          // isPlan=false}.
          return "DeviceUsePostData{"+
                  "imei='"+imei+'\''+
                  ", uuid='"+uuid+'\''+
                  ", status="+status+
                  ", userName='"+userName+'\''+
                  ", msg='" + msg + '\'' +
                  ", cause='" + cause + '\'' +
                  ", isPlan=" + isPlan +
                  '}';
    }
}

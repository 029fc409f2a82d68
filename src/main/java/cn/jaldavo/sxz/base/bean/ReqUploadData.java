/*
 * Request body for an upload. It carries device and terminal identifiers, org and user codes, an
 * account, a flag, an app id and a list of records. Most fields are public and can be written
 * directly or through setters. opSaAccountId, opFlag and appId are private and can be reached only
 * through their accessors.
 */
package cn.jaldavo.sxz.base.bean;

import java.util.List;

public class ReqUploadData {

    public String pdaCode;//PDA机器码
    public String opTerminal;// 终端
    public String clientProgramRole;
    public String deviceType;
    public String orgCode;
    public String userCode;//用户工号
    /**
     * This field and the two below it are private, unlike the fields above, so code outside the
     * class must use the getters and setters.
     */
    private String opSaAccountId;//用户账号
    private String opFlag;//标记
    private String appId;

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    /**
     * Raw List, so the element type is not checked. getRecords and setRecords hand over this same
     * reference without copying it, so later changes to the caller's list show up here.
     */
    public List records;

    public String getPdaCode() {
        return pdaCode;
    }

    public void setPdaCode(String pdaCode) {
        this.pdaCode = pdaCode;
    }

    public String getOpTerminal() {
        return opTerminal;
    }

    public void setOpTerminal(String opTerminal) {
        this.opTerminal = opTerminal;
    }

    public String getClientProgramRole() {
        return clientProgramRole;
    }

    public void setClientProgramRole(String clientProgramRole) {
        this.clientProgramRole = clientProgramRole;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    /**
     * The parameter is named areaOrgCode, but its value lands in orgCode and is what getOrgCode
     * returns.
     */
    public void setOrgCode(String areaOrgCode) {
        this.orgCode = areaOrgCode;
    }

    public String getUserCode() {
        return userCode;
    }


    public List getRecords() {
        return records;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOpSaAccountId() {
        return opSaAccountId;
    }

    public void setOpSaAccountId(String opSaAccountId) {
        this.opSaAccountId = opSaAccountId;
    }

}

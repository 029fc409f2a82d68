/*
 * Holds the request of a batch intercept check: who asks (organization, employee and user fields),
 * from which device (terminal, PDA code, OS version, device type) and with which source, plus the
 * SignInterceptDraftDTO records to check. It only stores values; every field is a string except
 * the record list, and nothing here fills in defaults or checks that a field is set.
 */
package cn.jaldavo.sxz.base.data.upload.bean.req;

import cn.jaldavo.sxz.base.data.upload.bean.SignInterceptDraftDTO;

import java.util.List;

/**
 * Request of the batch intercept check of draft records.
 */
public class BatchInterceptDraftReqVO {
    private String source;
    private String opTerminal;
    private String pdaCode;
    private String osVersion;
    private String deviceTypeNew;
    private String orgCode;
    private String orgName;
    /**
     * Organization code, name and type are separate strings; nothing here keeps them consistent
     * with each other or with the employee fields.
     */
    private String orgType;
    private String empCode;
    private String empName;
    private String userId;
    /**
     * Each entry is one draft record; the setter keeps the list it is given, so later changes by
     * the caller show in the request.
     */
    private List<SignInterceptDraftDTO> records;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOpTerminal() {
        return opTerminal;
    }

    public void setOpTerminal(String opTerminal) {
        this.opTerminal = opTerminal;
    }

    public String getPdaCode() {
        return pdaCode;
    }

    public void setPdaCode(String pdaCode) {
        this.pdaCode = pdaCode;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceTypeNew() {
        return deviceTypeNew;
    }

    public void setDeviceTypeNew(String deviceTypeNew) {
        this.deviceTypeNew = deviceTypeNew;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SignInterceptDraftDTO> getRecords() {
        return records;
    }

    public void setRecords(List<SignInterceptDraftDTO> records) {
        this.records = records;
    }
}

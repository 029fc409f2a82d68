/*
 * Stores one scan record as plain mutable fields. They cover the shared user, organisation,
 * status, time, waybill and operation fields, two weights and a frequency number. They also hold
 * the next organisation and the route, each as a code and a name, two operation flags, and
 * employee, location, reference and fail-flag strings. Objects are built from the 30-argument
 * constructor or from the empty one plus setters. Getters return values as stored, and no field is
 * validated, converted or derived from another.
 */
package cn.jaldavo.scan.db.table;

public class ExpressSend {

    private String userCode;

    private String userName;
    private String orgCode;

    private String sendStatus;

    private String scanRole;

    /**
     * Public, so it can be read and written directly as well as through getClientProgramRole and
     * setClientProgramRole.
     */
    public String clientProgramRole;

    private String errorDescription;

    /**
     * Primitive long, so it reads 0 on an object from the empty constructor; the two other time
     * fields are Strings that this class never parses.
     */
    private long scanTime;

    private String uploadTime;

    private String uuid;

    private String waybillNo;

    private String expType;

    private String opCode;

    private String effectiveType;

    private String goodsType;

    private String opTime;

    /**
     * Both weights are text; nothing here checks that they are numeric or that inputWeight matches
     * weight.
     */
    private String weight;

    private String inputWeight;

    /**
     * Kept as a String, so leading zeros or letters survive exactly as entered.
     */
    private String frequencyNo;

    /**
     * Code and name are set separately and nothing keeps them consistent: changing nextOrgCode
     * alone leaves the old nextOrgName in place, and the same holds for routeCode and routeName.
     */
    private String nextOrgCode;

    private String nextOrgName;

    private String routeCode;

    private String routeName;

    /**
     * opFlag and opUnifyFlag are separate fields with separate accessors; setting one never
     * touches the other.
     */
    private String opFlag;

    private String opUnifyFlag;

    private String empCode;

    private String empName;

    /**
     * One String holding both coordinates in whatever form the caller supplies; the class does not
     * parse or reorder it.
     */
    private String longitudeAndLatitude;//纬度经度

    private String refId;

    /**
     * Starts null on the empty constructor and is set only from the last argument of the full
     * constructor or through setFailFlag.
     */
    private String failFlag;

    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    /**
     * Arguments are positional, and every one except scanTime (the eighth) is a String.
     * nextOrgCode and nextOrgName sit at 20 and 21, and routeCode and routeName at 22 and 23.
     * Swapping either pair still compiles and silently stores a name where a code belongs.
     */
    public ExpressSend(String userCode, String userName, String orgCode, String sendStatus, String scanRole,
                       String clientProgramRole, String errorDescription, long scanTime, String uploadTime,
                       String uuid, String waybillNo, String expType, String opCode, String effectiveType,
                       String goodsType, String opTime, String weight, String inputWeight, String frequencyNo,
                       String nextOrgCode,String nextOrgName, String routeCode, String routeName, String opFlag,
                       String opUnifyFlag, String empCode, String empName,String longitudeAndLatitude,String refId, String failFlag) {
        this.userCode = userCode;
        this.userName = userName;
        this.orgCode = orgCode;
        this.sendStatus = sendStatus;
        this.scanRole = scanRole;
        this.clientProgramRole = clientProgramRole;
        this.errorDescription = errorDescription;
        this.scanTime = scanTime;
        this.uploadTime = uploadTime;
        this.uuid = uuid;
        this.waybillNo = waybillNo;
        this.expType = expType;
        this.opCode = opCode;
        this.effectiveType = effectiveType;
        this.goodsType = goodsType;
        this.opTime = opTime;
        this.weight = weight;
        this.inputWeight = inputWeight;
        this.frequencyNo = frequencyNo;
        this.nextOrgCode = nextOrgCode;
        this.nextOrgName=nextOrgName;
        this.routeCode = routeCode;
        this.routeName = routeName;
        this.opFlag = opFlag;
        this.opUnifyFlag = opUnifyFlag;
        this.empCode = empCode;
        this.empName = empName;
        this.longitudeAndLatitude=longitudeAndLatitude;
        this.refId=refId;
        this.failFlag=failFlag;
    }

    /**
     * Leaves all String fields null and scanTime at 0 until setters fill them.
     */
    public ExpressSend() {
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getEffectiveType() {
        return effectiveType;
    }

    public void setEffectiveType(String effectiveType) {
        this.effectiveType = effectiveType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getInputWeight() {
        return inputWeight;
    }

    public void setInputWeight(String inputWeight) {
        this.inputWeight = inputWeight;
    }

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getClientProgramRole() {
        return clientProgramRole;
    }

    public void setClientProgramRole(String clientProgramRole) {
        this.clientProgramRole = clientProgramRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getNextOrgName() {
        return nextOrgName;
    }

    public void setNextOrgName(String nextOrgName) {
        this.nextOrgName = nextOrgName;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getOpUnifyFlag() {
        return opUnifyFlag;
    }

    public void setOpUnifyFlag(String opUnifyFlag) {
        this.opUnifyFlag = opUnifyFlag;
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

    public String getLongitudeAndLatitude() {
        return longitudeAndLatitude;
    }

    public void setLongitudeAndLatitude(String longitudeAndLatitude) {
        this.longitudeAndLatitude = longitudeAndLatitude;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * Replaces the stored value as given; no link between refId and uuid or waybillNo is checked
     * here.
     */
    public void setRefId(String refId) {
        this.refId = refId;
    }
}

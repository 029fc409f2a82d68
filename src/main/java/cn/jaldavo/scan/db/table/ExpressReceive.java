/*
 * Stores one scan record as plain mutable fields and has no logic of its own. The fields cover
 * user and organisation codes, sending status and error text, and scan, upload and operation
 * times. They also hold the waybill with its type and operation codes, two weights, destination
 * and customer codes, and employee, phone, location and flag strings. A caller either passes 28
 * values at once to the full constructor, or starts from the empty constructor and sets fields one
 * by one. Either way each getter returns its value exactly as stored, and nothing is validated,
 * trimmed or converted.
 */
package cn.jaldavo.scan.db.table;

public class ExpressReceive {

    /**
     * Starts false and is the one field the full constructor does not take, so a record built
     * either way reads false from isEBay() until setEBay is called.
     */
    private boolean isEBay = false;

    private String userCode;

    private String userName;

    private String orgCode;

    private String sendStatus;

    private String scanRole;

    /**
     * Unlike its neighbours this field is public, so code can write it directly as well as through
     * setClientProgramRole; both paths change the same value.
     */
    public String clientProgramRole;

    private String errorDescription;

    /**
     * A primitive long, so the empty constructor leaves it at 0 rather than null; uploadTime and
     * opTime are Strings, which this class never parses or compares with it.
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
     * Both weights are kept as text, so nothing here checks that they hold numbers or that weight
     * and inputWeight agree.
     */
    private String weight;

    private String inputWeight;

    private String desAreaCode;

    private String customCode;

    private String refId;

    private String empCode;

    private String empName;
    private String sendMobilePhone;
    private String receiveMobilePhone;
    /**
     * Held as a single String in whatever form the caller supplies; the class never splits it into
     * two numbers or checks their order.
     */
    private String longitudeAndLatitude;  //经纬度
    private String opFlag;


    /**
     * Leaves every String field null, scanTime at 0 and isEBay false until setters fill them.
     */
    public ExpressReceive() {
    }

    /**
     * Declared below the empty constructor, but field order changes nothing here: it starts null
     * like the others and is set from the last argument of the full constructor.
     */
    private String failFlag;

    /**
     * Arguments are positional, and every one except scanTime (the eighth) is a String. A call
     * that swaps two String arguments still compiles and silently stores each value in the other's
     * field. For example, giving opTime in the fifteenth slot and goodsType in the sixteenth puts
     * the time text into goodsType.
     */
    public ExpressReceive(String userCode, String userName, String orgCode, String sendStatus, String scanRole,
                       String clientProgramRole, String errorDescription, long scanTime, String uploadTime,
                       String uuid, String waybillNo, String expType, String opCode, String effectiveType,
                       String goodsType, String opTime, String weight, String inputWeight, String desAreaCode,
                       String customCode, String refId, String empCode, String empName,String sendMobilePhone,
                       String receiveMobilePhone,String longitudeAndLatitude,String opFlag,String failFlag) {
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
        this.desAreaCode = desAreaCode;
        this.customCode = customCode;
        this.refId = refId;
        this.empCode = empCode;
        this.empName = empName;
        this.sendMobilePhone = sendMobilePhone;
        this.receiveMobilePhone = receiveMobilePhone;
        this.longitudeAndLatitude=longitudeAndLatitude;
        this.opFlag=opFlag;
        this.failFlag=failFlag;
    }

    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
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

    public String getClientProgramRole() {
        return clientProgramRole;
    }

    public void setClientProgramRole(String clientProgramRole) {
        this.clientProgramRole = clientProgramRole;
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

    public String getDesAreaCode() {
        return desAreaCode;
    }

    public void setDesAreaCode(String desAreaCode) {
        this.desAreaCode = desAreaCode;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getSendMobilePhone() {
        return sendMobilePhone;
    }

    public void setSendMobilePhone(String sendMobilePhone) {
        this.sendMobilePhone = sendMobilePhone;
    }

    public String getReceiveMobilePhone() {
        return receiveMobilePhone;
    }

    public void setReceiveMobilePhone(String receiveMobilePhone) {
        this.receiveMobilePhone = receiveMobilePhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    /**
     * The getter keeps the "is" prefix while the setter below is named setEBay; both work on the
     * single isEBay field.
     */
    public boolean isEBay() {
        return isEBay;
    }

    public void setEBay(boolean eBay) {
        isEBay = eBay;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    public String getLongitudeAndLatitude() {
        return longitudeAndLatitude;
    }

    /**
     * Replaces the stored text as given; passing null clears it, and no coordinate format is
     * enforced.
     */
    public void setLongitudeAndLatitude(String longitudeAndLatitude) {
        this.longitudeAndLatitude = longitudeAndLatitude;
    }

    public String getOpFlag() {
        return opFlag;
    }

    /**
     * Stored as given; no set of allowed flag values is checked here.
     */
    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}

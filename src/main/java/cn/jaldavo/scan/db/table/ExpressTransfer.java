/*
 * Holds one bundling (集包) scan record as a mutable bean, filled either by the 27-argument
 * constructor or by setters after the no-argument constructor; getters return the stored values
 * unchanged. Beside the shared scan fields it carries package data: measured and first-entered
 * weight, refId, frequencyNo, bizEmpCode, remark and opUnifyFlag. isDS, isDF, priceDS and priceDF
 * are not constructor arguments, so they stay false or null until their setters run. Weights and
 * codes are text and are never parsed here. With no equals or hashCode, two records match only
 * when they are the same object.
 */
package cn.jaldavo.scan.db.table;

/**
 * 集包
 *
 */
public class ExpressTransfer {

    private boolean isDS;//是否代收

    private boolean isDF;//是否代付

    private String priceDS;//代收金额

    private String priceDF;//代付金额

    /**
     * failFlag is the last constructor argument and is otherwise read and written only through
     * this getter and setter.
     */
    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    private String failFlag;

    /**
     * The argument order differs from the sign-in record: weight, inputWeight and refId come right
     * after opTime, and frequencyNo, opFlag, bizEmpCode, remark, opUnifyFlag and failFlag follow
     * empName. Since all but scanTime are String, a misplaced argument still compiles and lands in
     * the wrong field. uuid is taken as given, not built from waybillNo and uploadTime.
     */
    public ExpressTransfer(String userCode, String userName, String orgCode, String sendStatus, String scanRole, String clientProgramRole, String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode, String effectiveType, String goodsType, String opTime, String weight, String inputWeight, String refId, String empCode, String empName, String frequencyNo, String opFlag, String bizEmpCode, String remark, String opUnifyFlag, String failFlag) {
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
        this.refId = refId;
        this.empCode = empCode;
        this.empName = empName;
        this.frequencyNo = frequencyNo;
        this.opFlag = opFlag;
        this.bizEmpCode = bizEmpCode;
        this.remark = remark;
        // Stored as given; the documented yes value is the text 1, so comparisons must be string
        // comparisons, and null or any other text is kept unchecked.
        this.opUnifyFlag = opUnifyFlag;
        this.failFlag = failFlag;
    }

    /**
     * Fields stay at false, 0 or null until setters run, and nothing checks that waybillNo or
     * opCode were set before the record is used.
     */
    public ExpressTransfer() {
    }

    private String userCode;

    private String userName;

    private String orgCode;

    /**
     * 0=待发送，1=已发送，2=上传至服务器成功
     */

    private String sendStatus;

    /**
     * 0=全部
     * 1=收件员
     * 2=投件员
     */
    private String scanRole;

    /**
     * 0=安卓，1=IOS
     */
    public String clientProgramRole;


    private String errorDescription;

    /**
     * 扫描时间
     */
    private long scanTime;

    /**
     * Text, while scanTime is a long; the class does not derive one from the other.
     */
    private String uploadTime;

    /**
     * waybillNo+"-"+uploadTime
     */
    private String uuid;

    private String waybillNo;

    /**
     * 快件类型
     * 0=全部
     * 1=文件
     * 2=小件
     * 3=大件
     * 4=国际
     */
    private String expType;

    /**
     * * 返回值说明
     * 0 未匹
     * 1
     * 发件扫描
     * 2
     * 中转扫描
     * 3
     * 揽件扫描
     * 4
     * 派件扫描
     * 5
     * 签收扫描
     * 6
     * 新增
     * 虚拟网点集包
     * 7
     * 新增VIP轻取件扫描
     * 8
     * 新增VIP卡班到件
     * 9
     * 车载批量上传到件
     * 11
     * 轻取件扫描（投件员）
     * 12
     * 车载集包上传皮带机包+车次号+道口上传（拜访）
     * 13
     * 集包发包（仓管员）
     * 14
     * 集包下货取件
     * 15
     * 揽件发车
     * 16
     * 揽件到件(小摊主)
     * 50
     * 下级网点入件
     * 501
     * 集包扫描
     */
    private String opCode;

    /**
     * 有效扫描类型
     * 来判断是否是提货派送件
     * 001和004件提货
     */
    private String effectiveType;

    /**
     * 物品类型
     * 0=全部
     * 1=文件
     * 2=小件
     * 3=大件
     */
    private String goodsType;

    private String opTime;

    /**
     * 实测重量
     */
    private String weight;

    /**
     * 首次录入重量
     */
    private String inputWeight;

    /**
     * 包号
     */
    private String refId;

    private String empCode;

    private String empName;

    /**
     * 班次号
     */
    private String frequencyNo;
    private String opFlag;
    private String bizEmpCode;
    /**
     * 外部生成的内部单号（订单号）
     */
    private String remark;

    /**
     * 是否支持虚拟入件集包发包（1：是）
     */
    private String opUnifyFlag;

    public String getBizEmpCode() {
        return bizEmpCode;
    }

    public void setBizEmpCode(String bizEmpCode) {
        this.bizEmpCode = bizEmpCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOpUnifyFlag() {
        return opUnifyFlag;
    }

    public void setOpUnifyFlag(String opUnifyFlag) {
        this.opUnifyFlag = opUnifyFlag;
    }

    public boolean isDS() {
        return isDS;
    }

    public void setDS(boolean DS) {
        isDS = DS;
    }


    public boolean isDF() {
        return isDF;
    }

    public void setDF(boolean DF) {
        isDF = DF;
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

    /**
     * Weight is text, so comparing it with inputWeight or adding weights together means parsing
     * first, which this class never does.
     */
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

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    /**
     * clientProgramRole is public, so it can also be written directly without this setter.
     */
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

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    /**
     * Not tied to isDS: the amount and the flag are set independently, so either may be present
     * without the other.
     */
    public String getPriceDS() {
        return priceDS;
    }

    public void setPriceDS(String priceDS) {
        this.priceDS = priceDS;
    }

    public String getPriceDF() {
        return priceDF;
    }

    public void setPriceDF(String priceDF) {
        this.priceDF = priceDF;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}

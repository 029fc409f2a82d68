/*
 * Holds one retained-item (滞留件) scan record with its collection-point data (station type, code,
 * business code and delivery flag) as a mutable bean. It has only the implicit no-argument
 * constructor, so every field is filled through setters and starts null, or 0 for scanTime.
 * Identity rests on waybillNo together with agentStationCode: equals and hashCode both work on
 * these two strings joined together and ignore every other field. So in a HashSet, or as HashMap
 * keys, records for the same waybill and station collapse into one.
 */
package cn.jaldavo.scan.db.table;

/**
 * 赋值滞留件
 *
 */
public class StageJoin {

    /**
     * One half of the equality key; changing it while the object sits in a hash-based collection
     * changes its hash, and the collection can no longer find the record.
     */
    private String waybillNo;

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
     * Text, unlike the long scanTime; the class never converts between the two.
     */
    private String uploadTime;

    /**
     * waybillNo+"-"+uploadTime
     */
    private String uuid;


    /**
     * 快件类型
     * 0=全部
     * 1=文件
     * 2=小件
     * 3=大件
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
     * 51
     * 下级网点揽件
     * 501
     * 集包扫描
     */
    private String opCode;

    /**
     * 有效扫描类型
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

    private String empCode;

    private String empName;

    /**
     * 班次号
     */
    private String frequencyNo;


    /**
     * 代收点站点类型
     */
    private String agentStationType;


    /**
     * 代收点站点代码
     */
    private String agentStationCode;


    /**
     * 代收点是否支持投件扫描上传到件
     * 0不支持 1支持
     */
    private String agentStationDeliveryFlag;

    /**
     * 代收点业务代码。
     */
    private String agentStationBizCode;


    /**
     * Stored as given with no check; like replaceDeliveryCode and replaceOp, it plays no part in
     * equals or hashCode.
     */
    private String deliveryTpey;

    private String replaceDeliveryCode;

    private String replaceOp;

    public String getDeliveryTpey() {
        return deliveryTpey;
    }

    public void setDeliveryTpey(String deliveryTpey) {
        this.deliveryTpey = deliveryTpey;
    }

    public String getReplaceDeliveryCode() {
        return replaceDeliveryCode;
    }

    public void setReplaceDeliveryCode(String replaceDeliveryCode) {
        this.replaceDeliveryCode = replaceDeliveryCode;
    }

    public String getReplaceOp() {
        return replaceOp;
    }

    public void setReplaceOp(String replaceOp) {
        this.replaceOp = replaceOp;
    }

    public String getAgentStationBizCode() {
        return agentStationBizCode;
    }

    public void setAgentStationBizCode(String agentStationBizCode) {
        this.agentStationBizCode = agentStationBizCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getScanRole() {
        return scanRole;
    }

    public void setScanRole(String scanRole) {
        this.scanRole = scanRole;
    }

    /**
     * clientProgramRole is also a public field, so it can change without this setter.
     */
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

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public String getAgentStationType() {
        return agentStationType;
    }

    public void setAgentStationType(String agentStationType) {
        this.agentStationType = agentStationType;
    }

    public String getAgentStationCode() {
        return agentStationCode;
    }

    /**
     * Other half of the equality key; set it before adding the record to a hash-based collection
     * and leave it unchanged while the record is there.
     */
    public void setAgentStationCode(String agentStationCode) {
        this.agentStationCode = agentStationCode;
    }

    public String getAgentStationDeliveryFlag() {
        return agentStationDeliveryFlag;
    }

    /**
     * Stored as text; 1 marks support and 0 no support, and any other value, null included, is
     * kept without a check.
     */
    public void setAgentStationDeliveryFlag(String agentStationDeliveryFlag) {
        this.agentStationDeliveryFlag = agentStationDeliveryFlag;
    }


    /**
     * Joins waybillNo directly followed by agentStationCode for each object and compares the two
     * strings; waybill A1 with station S9 gives A1S9 on both sides, so the records are equal even
     * when their scan times or op codes differ. A null field joins as the text null, following
     * Java string concatenation.
     */
    @Override
    public boolean equals(Object obj) {
        StageJoin compare = (StageJoin) obj;
        String sameCode = waybillNo + agentStationCode;
        String compareCode = compare.waybillNo + compare.agentStationCode;
        return sameCode.equals(compareCode);
    }

    /**
     * Hashes the same joined string that equals compares, so equal records always get equal hash
     * codes; any change to the key in one of these methods must be made in the other too.
     */
    @Override
    public int hashCode() {
        String sameCode = waybillNo + agentStationCode;
        return sameCode.hashCode();
    }
}

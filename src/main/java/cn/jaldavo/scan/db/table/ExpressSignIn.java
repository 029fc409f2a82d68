/*
 * Holds one sign-in (签收) scan record as a plain mutable bean. It is filled either by the
 * 28-argument constructor or by the no-argument constructor plus setters, and getters hand each
 * value back with no checks, conversion or derivation. isArrive starts true, isDS and isDF start
 * false, scanTime starts at 0 and every String starts null. The constructor does not set isArrive,
 * isDS, isDF, priceDS, priceDF, replaceOp or waybillNoLatestStatus, so these change only through
 * their setters. Codes such as sendStatus, scanRole, opCode and signInType are stored as text, so
 * they compare as strings and not as numbers. There is no equals or hashCode, so two records match
 * only when they are the same object.
 */
package cn.jaldavo.scan.db.table;

/**
 * 快递签收
 *
 */
public class ExpressSignIn {

    //运单的拦截转单在国内已经入库(allowInterceptReturn字段)是true的情况
    private boolean isArrive = true;
    //上一次扫描拦截转单的时间
    public String interceptSuccessTime;

    private boolean isDS;//是否代收

    private boolean isDF;//是否代付


    /**
     * The amount is kept as the text given, and nothing here parses it or ties it to isDS, so a
     * record can carry a price while isDS is false, or the reverse.
     */
    private String priceDS;//代收金额

    private String priceDF;//代付金额

    private String replaceOp;//代收点工号

    private String waybillNoLatestStatus;//快件最新状态 由于签收后状态待确认 查询的状态值+描述 其中一个是BP,



    /**
     * Used for step-by-step filling through setters; nothing is validated at any point, so a
     * record can be passed on with waybillNo or opCode still null.
     */
    public ExpressSignIn() {
    }

    /**
     * Arguments are positional and all but scanTime are String, so swapping two of them still
     * compiles and silently stores the values in the wrong fields; keep call sites in this exact
     * order. uuid is stored as passed rather than built here from waybillNo and uploadTime, so the
     * caller supplies the joined value, for example waybill A1 and upload time T give A1-T.
     */
    public ExpressSignIn(
            String userCode,
            String userName,
            String orgCode,
            String sendStatus,
            String scanRole,
            String clientProgramRole,
            String errorDescription,
            long scanTime,
            String uploadTime,
            String uuid,
            String waybillNo,
            String expType,
            String opCode,
            String effectiveType,
            String goodsType,
            String opTime,
            String empCode,
            String empName,
            String recieverSignoff,
            String signoffImg,
            String voiceUrl,
            String longitudeAndLatitude,
            String opFlag,
            String signInType,
            String businessCode,
            String businessAddress,
            String interceptSuccessTime,
            String failFlag
    ) {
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
        this.empCode = empCode;
        this.empName = empName;
        this.recieverSignoff = recieverSignoff;
        this.signoffImg = signoffImg;
        this.voiceUrl = voiceUrl;
        this.longitudeAndLatitude = longitudeAndLatitude;
        this.opFlag = opFlag;
        this.signInType = signInType;
        this.businessCode = businessCode;
        this.businessAddress = businessAddress;
        this.interceptSuccessTime = interceptSuccessTime;
        this.failFlag = failFlag;
    }

    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    /**
     * Kept as text; apart from the constructor, only its own getter and setter touch it.
     */
    private String failFlag;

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
     * 0=安卓，1=IOS,2=web原始数据通道，3=云客官方数据通道
     */
    public String clientProgramRole;


    private String errorDescription;

    /**
     * 扫描时间
     */
    private long scanTime;

    /**
     * Held as text while scanTime is a long; this class never converts one into the other or keeps
     * them in step.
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
     * 51
     * 下级网点揽件
     * 52
     * 发件入库
     * 53
     * 预分拣入库
     * 54
     * 总部止步件
     * 55
     * 上架扫描
     * 56
     * 下架扫描
     * 57
     * VIP接单(当前用)
     * 60
     * 卸车扫描
     * 71
     * 快化中心总部中转已接收
     * 72
     * 快化中心总部中转已复核
     * 73
     * 云仓入库
     * 74
     * 云仓出库
     * 99
     * 中心/网点 发货 (小件、国内大件)
     * 100
     * 中心/网点 入库 (小件 、国内大件)
     * 101
     * 对于大客户，对运单新增一个客户的接货点，运输到对应的快件，自动出库
     * 103
     * 中心/网点 发货 (国际)
     * 104
     * 中心/网点 入库(国际)
     * 105
     * 大件出库
     * 106
     * 大件入库
     * 136
     * SPSS新增的虚拟网点集包
     * 501
     * 集包扫描(网点)
     * 502
     * 集包扫描(中心上货)
     * 503
     * 集包扫描(中心下货)
     * 504
     * 桶上货
     * 505
     * 桶下货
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

    private String empCode;

    private String empName;

    //收件人签收(空着不写)
    private String recieverSignoff;

    //图片字段是个json串
    //[{"name":"cc_rs_sign_img1.jpg","size":2683},{"name":"cc_rs_sign_img2.jpg","size":2684}]
    private String signoffImg;

    //[{"name":"cc_rs_record1.mp3","size":162569},{"name":"cc_rs_record2.mp3","size":162569}]
    private String voiceUrl;

    /**
     * Both coordinates share one string, and the class neither splits it nor checks its format.
     */
    private String longitudeAndLatitude;

    //签收扫描结果
    //签收原因、拒收原因、拒收备注、服务评价
    private String opFlag;

    /**
     * 签收类型:
     * 第一位:0签收 1拒签
     * 末位:  0正常 1代收点
     */
    private String signInType;

    /**
     * 代收点站点编码
     */
    private String businessCode;

    /**
     * 代收点地址
     */
    private String businessAddress;

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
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

    /**
     * The status is a String, so a test for the uploaded state has to compare against the text
     * "2", for example "2".equals(getSendStatus()), not the integer 2.
     */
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
     * clientProgramRole is also a public field, so its value can change without going through this
     * setter.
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

    public String getRecieverSignoff() {
        return recieverSignoff;
    }

    public void setRecieverSignoff(String recieverSignoff) {
        this.recieverSignoff = recieverSignoff;
    }

    /**
     * Returns the JSON array text exactly as stored; no parsing of file names or sizes happens in
     * this class.
     */
    public String getSignoffImg() {
        return signoffImg;
    }

    public void setSignoffImg(String signoffImg) {
        this.signoffImg = signoffImg;
    }

    /**
     * Returns the stored JSON text of the recordings unchanged.
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getLongitudeAndLatitude() {
        return longitudeAndLatitude;
    }

    public void setLongitudeAndLatitude(String longitudeAndLatitude) {
        this.longitudeAndLatitude = longitudeAndLatitude;
    }

    /**
     * 返回运单是否在国内已经入库
     */
    public boolean isArrive() {
        // Returns true on a newly built record, whichever constructor ran, until setArrive(false)
        // is called.
        return isArrive;
    }

    /**
     * 设置运单是否在国内已经入库
     */
    public void setArrive(boolean arrive) {
        // The parameter is named arrive, so it does not shadow isArrive and the field can be
        // assigned without this.
        isArrive = arrive;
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


    public String getReplaceOp() {
        return replaceOp;
    }

    public void setReplaceOp(String replaceOp) {
        this.replaceOp = replaceOp;
    }

    public String getWaybillNoLatestStatus() {
        return waybillNoLatestStatus;
    }

    public void setWaybillNoLatestStatus(String waybillNoLatestStatus) {
        this.waybillNoLatestStatus = waybillNoLatestStatus;
    }

    /**
     * Returns the raw code; reading it takes the first and the last character, e.g. 01 means
     * signed at a collection point and 10 means refused and handled normally. With a one-character
     * value the first and last position are the same character.
     */
    public String getSignInType() {
        return signInType;
    }

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getInterceptSuccessTime() {
        return interceptSuccessTime;
    }

    /**
     * interceptSuccessTime is a public field as well, so writes may bypass this setter and the
     * constructor.
     */
    public void setInterceptSuccessTime(String interceptSuccessTime) {
        this.interceptSuccessTime = interceptSuccessTime;
    }
}

/*
 * Holds one scan record as nineteen plain fields, with a getter and a setter for each and no other
 * behaviour. A record can be built in one step through the all-field constructor. It can also
 * start empty through the no-argument constructor and be filled by setters. Neither path checks
 * any value. The class extends only Object, so it shares no base type with the other record
 * classes, even where their field names match.
 */
package cn.jaldavo.scan.db.table;

/**
 * 空运到件信息表
 * 
 * 
 */
public class AirBagArrive {
	private String userCode; // 操作人工号
	private String userName;// 用户姓名 *
	private String orgCode;// 所属营业点 *
	private String scanRole;// 所属角色 *
	/**
	 * Unlike every other field here, this one is public, so callers can read or write it directly
	 * as well as through its accessors. Both routes act on the same value.
	 */
	public String clientProgramRole;// 标识是急速版还是普通版
	private String sendStatus;// 发送状态
	private String errorDescription;// 错误描述
	/**
	 * Kept as a long, while uploadTime and opTime are Strings. This one can be compared
	 * numerically; the other two cannot be without parsing.
	 */
	private long scanTime;// 扫描时间
	private String uploadTime;// 上传时间
	private String uuid;// uuid
	private String waybillNo;// 单号
	private String expType; // 快件类型
	private String opCode;// 操作类型
	private String effectiveType; // 是否作废
	private String goodsType;// 商品类型
	private String opTime;// 操作时间
	/**
	 * Stored as text; this class does no numeric check or conversion on it.
	 */
	private String weight; // 重量 *
	private String containerNo;// 集装器号 *
	private String opFlag;

	/**
	 * Takes every field in declaration order. Eighteen of the nineteen parameters are Strings, so
	 * passing two of them in swapped positions still compiles and silently fills the wrong fields.
	 */
	public AirBagArrive(String userCode, String userName, String orgCode, String scanRole, String clientProgramRole, String sendStatus,
			String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode,
			String effectiveType, String goodsType, String opTime, String weight, String containerNo, String opFlag) {
		super();
		this.userCode = userCode;
		this.userName = userName;
		this.orgCode = orgCode;
		this.scanRole = scanRole;
		this.clientProgramRole = clientProgramRole;
		this.sendStatus = sendStatus;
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
		this.containerNo = containerNo;
		this.opFlag = opFlag;
	}

	/**
	 * Leaves every String field null and scanTime at 0 until setters fill them.
	 */
	public AirBagArrive() {
		super();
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

	public String getClientProgramRole() {
		return clientProgramRole;
	}

	public void setClientProgramRole(String clientProgramRole) {
		this.clientProgramRole = clientProgramRole;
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

	/**
	 * Returns 0 for a record made with the no-argument constructor whose time was never set.
	 */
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

	/**
	 * Accepts any text, including null or an empty string; nothing here checks that it is a
	 * number.
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getContainerNo() {
		return containerNo;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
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
}

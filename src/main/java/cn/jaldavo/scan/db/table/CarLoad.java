/*
 * Holds one scan record as thirty-two plain fields, with a getter and a setter for each and no
 * logic beyond storing values. The all-field constructor takes every field. Its order differs from
 * the other record classes: sendStatus comes before scanRole. Records are built through that
 * constructor, or through the empty one followed by setters, and neither path checks any value.
 * Weight, inputWeight and the coordinates are all kept as text.
 */
package cn.jaldavo.scan.db.table;

/**
 * 车辆装载信息表
 * 
 * 
 */
public class CarLoad {
	private String userCode; // 操作人工号
	private String userName;// 用户姓名 *
	private String orgCode;// 所属营业点 *
	/**
	 * Declared before scanRole here, unlike in the other record classes. The constructor follows
	 * this order, so arguments copied from those classes would swap the two values.
	 */
	private String sendStatus;// 发送状态
	private String scanRole;// 所属角色 *
	/**
	 * Public, so it can be written without its setter. The getter and setter operate on this same
	 * field.
	 */
	public String clientProgramRole;// 标识是急速版还是普通版
	private String errorDescription;// 错误描述
	private long scanTime;// 扫描时间
	private String uploadTime;// 上传时间
	private String uuid;// uuid
	private String waybillNo;// 单号 *
	private String expType; // 快件类型
	private String opCode;// 操作类型
	private String effectiveType; // 是否作废
	private String goodsType;// 商品类型
	private String opTime;// 操作时间
	/**
	 * Held separately from nextOrgName. Nothing here links the code to the name or checks that
	 * they agree.
	 */
	private String nextOrgCode;// 下一跳营业点编码
	private String routeCode;//运输线 *
	private String nextOrgName;// 下一跳目的地 *
	private String destination;// 运输线目的地 *
	private String lineNo; // 路线编号
	private String transportTaskNo; // 调运任务号

	private String markFlag; // 标识

	/**
	 * From here on the fields carry no inline notes. Each is still a plain String with a matching
	 * getter and setter, and only the constructor or its own setter sets it.
	 */
	private String opFlag;
	private String opUnifyFlag;
	private String empCode;
	private String empName;
	/**
	 * weight and inputWeight are two separate values. Neither is derived from or compared with the
	 * other in this class.
	 */
	private String weight;
	private String inputWeight;
	/**
	 * Holds both coordinates in one String. This class does no splitting or format check.
	 */
	private String longitudeAndLatitude;
	private String refId;
	private String failFlag;

	/**
	 * Placed ahead of the constructor, but it behaves like every other getter: it returns null
	 * until failFlag is set.
	 */
	public String getFailFlag() {
		return failFlag;
	}

	public void setFailFlag(String failFlag) {
		this.failFlag = failFlag;
	}

	/**
	 * Takes all thirty-two fields in declaration order. Thirty-one of them are Strings, so a
	 * misplaced argument still compiles and fills the wrong field. Note the order sendStatus, then
	 * scanRole, then clientProgramRole.
	 */
	public CarLoad(String userCode, String userName, String orgCode, String sendStatus, String scanRole, String clientProgramRole,
			String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode,
			String effectiveType, String goodsType, String opTime, String nextOrgCode, String routeCode, String nextOrgName,
			String destination, String lineNo, String transportTaskNo, String markFlag, String opFlag, String opUnifyFlag, String empCode,
			String empName, String weight, String inputWeight, String longitudeAndLatitude, String refId, String failFlag) {
		super();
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
		this.nextOrgCode = nextOrgCode;
		this.routeCode = routeCode;
		this.nextOrgName = nextOrgName;
		this.destination = destination;
		this.lineNo = lineNo;
		this.transportTaskNo = transportTaskNo;
		this.markFlag = markFlag;
		this.opFlag = opFlag;
		this.opUnifyFlag = opUnifyFlag;
		this.empCode = empCode;
		this.empName = empName;
		this.weight = weight;
		this.inputWeight = inputWeight;
		this.longitudeAndLatitude = longitudeAndLatitude;
		this.refId = refId;
		this.failFlag = failFlag;
	}

	/**
	 * Leaves every String field null and scanTime at 0. Each value the record needs must then come
	 * through its setter.
	 */
	public CarLoad() {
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

	/**
	 * Stores any long, including 0 or a negative value; no range is enforced.
	 */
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

	public String getNextOrgName() {
		return nextOrgName;
	}

	public void setNextOrgName(String nextOrgName) {
		this.nextOrgName = nextOrgName;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getTransportTaskNo() {
		return transportTaskNo;
	}

	public void setTransportTaskNo(String transportTaskNo) {
		this.transportTaskNo = transportTaskNo;
	}

	public String getMarkFlag() {
		return markFlag;
	}

	public void setMarkFlag(String markFlag) {
		this.markFlag = markFlag;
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

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getInputWeight() {
		return inputWeight;
	}

	/**
	 * Writes only inputWeight. weight keeps its own value.
	 */
	public void setInputWeight(String inputWeight) {
		this.inputWeight = inputWeight;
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
	 * The last setter. refId is stored as given, and nothing here checks it against uuid or
	 * waybillNo.
	 */
	public void setRefId(String refId) {
		this.refId = refId;
	}
}

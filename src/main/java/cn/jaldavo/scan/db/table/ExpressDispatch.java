/*
 * Holds one dispatch scan record as mutable fields, each with a getter and a setter, plus two
 * boolean flags and two price strings that the all-argument constructor does not cover. A record
 * is built either through the 28-argument constructor followed by the flag and price setters, or
 * through the no-argument constructor followed by setters. In both cases isDF, isDS, priceDF and
 * priceDS must be set separately, or they stay false and null. No accessor validates or converts
 * anything, so rules on formats and on how the fields relate to each other live in calling code.
 */
package cn.jaldavo.scan.db.table;

public class ExpressDispatch {


	/**
	 * Both flags start false and are reached only through isDF/setDF and isDS/setDS. Those
	 * accessor names are built from DF and DS rather than from the full field names, so mapping by
	 * field name and mapping by accessor name see different names for the same value.
	 */
	private boolean isDF;
	private boolean isDS;

	/**
	 * The price strings are independent of the flags: setting priceDF does not set isDF, and the
	 * reverse also holds. A record can therefore carry a price while its flag is false, and
	 * callers must keep each pair in step.
	 */
	private String priceDF;
	private String priceDS;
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

	private String userCode ;
    private String userName ;
	private String orgCode ;
    private String sendStatus ;
    private String scanRole ;
    /**
     * Public, so it can be written directly as well as through setClientProgramRole; both routes
     * reach the same value.
     */
    public String clientProgramRole;
    private String errorDescription ;
    /**
     * A long that defaults to 0, unlike uploadTime and opTime, which are kept as text.
     */
    private long scanTime ;
    private String uploadTime ;

    private String uuid;

    private String waybillNo ;
    private String expType ;
    private String opCode ;
    private String effectiveType ;
    private String goodsType ;
    private String opTime ;
    /**
     * Stored as text and never parsed; weight and inputWeight are separate fields, and neither is
     * derived from the other.
     */
    private String weight;
    private String inputWeight;
    private String refId ;
    private String empCode ;
    private String empName ;
    private String frequencyNo ;
    private String replaceOp;

    private String opFlag;
    private String deliveryTpey;
    private String replaceDeliveryCode;
    private String loopBagNo;// 周转袋号
    private String failFlag;// 失败标签

    public String getFailFlag() {
        return failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    public String getLoopBagNo() {
        return loopBagNo;
    }

    public void setLoopBagNo(String loopBagNo) {
        this.loopBagNo = loopBagNo;
    }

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

    /**
     * Assigns its 28 arguments one to one into the fields of the same name and leaves isDF, isDS,
     * priceDF and priceDS untouched. Every parameter except scanTime is a String, so passing, for
     * example, empCode and empName in swapped order still compiles and stores each value in the
     * other's field.
     */
    public ExpressDispatch(String userCode, String userName, String orgCode, String sendStatus, String scanRole, String clientProgramRole, String errorDescription, long scanTime, String uploadTime, String uuid, String waybillNo, String expType, String opCode, String effectiveType, String goodsType, String opTime, String weight, String inputWeight, String refId, String empCode, String empName, String frequencyNo, String replaceOp, String opFlag, String deliveryTpey, String replaceDeliveryCode, String loopBagNo, String failFlag) {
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
        this.replaceOp = replaceOp;
        this.opFlag = opFlag;
        this.deliveryTpey = deliveryTpey;
        this.replaceDeliveryCode = replaceDeliveryCode;
        this.loopBagNo = loopBagNo;
        this.failFlag = failFlag;
    }

    /**
     * Leaves every String field null, scanTime at 0 and both flags false until setters are called.
     */
    public ExpressDispatch() {
    }

    public boolean isDS() {
		return isDS;
	}

	/**
	 * A plain assignment: the flag can be switched back and forth at any time, and nothing else in
	 * the record changes with it.
	 */
	public void setDS(boolean DS) {
		isDS = DS;
	}

	public boolean isDF() {
		return isDF;
	}

	public void setDF(boolean DF) {
		isDF = DF;
	}

	public String getReplaceOp() {
		return replaceOp;
	}

	/**
	 * replaceOp and replaceDeliveryCode are separate fields with separate setters; setting one
	 * does not fill the other.
	 */
	public void setReplaceOp(String replaceOp) {
		this.replaceOp = replaceOp;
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

    /**
     * Stored as given with no range check, so 0 or a negative value is kept unchanged.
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

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }
}

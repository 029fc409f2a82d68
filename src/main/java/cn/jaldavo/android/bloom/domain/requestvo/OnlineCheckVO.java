/*
 * Carries one online check request from a scanning device: the waybill numbers to check, the
 * container, transport and next-stop codes, the operator and organisation, the operation time and
 * a few waybill attributes, on top of the device fields inherited from DeviceCommonVo. Callers
 * fill it through the setters and then call toEnv, which copies most fields into a flat map under
 * "check_" keys, grouped as scan context, device details and waybill details. billNoList and
 * checkTypeEnum stay on the object and are not copied into that map, so code that reads only the
 * map never sees them.
 */
package cn.jaldavo.android.bloom.domain.requestvo;

import cn.jaldavo.android.bloom.domain.common.DeviceCommonVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineCheckVO extends DeviceCommonVo {

    //需要扫描的多个运单号
    List<String> billNoList;
    //柜号
    String containerNo;
    //口岸码
    String transportNo;
    //下一站
    String nextCode;
    //用户名称
    String empName;
    //用户编码
    String empCode;
    //单位名称
    String orgName;
    //单位code
    String orgCode;
    //单位类型
    String orgType;
    //操作点code
    String opCode;
    //操作时间"yyyy-MM-dd HH:mm:ss"
    String opTime;
    //PDA机器码
    String pdaCode;
    //动作
    String action;
    //是否需要反馈
    Boolean needDirection = true;

    /**
     * Copied into the map as "check_issueType"; no default, so it stays null unless set.
     */
    String issueType;

    /**
     * Copied into the map as "check_goodsType"; no default, so it stays null unless set.
     */
    String goodsType;

    //时效类型 缺省不传
    String effectiveType;

    //件型 0:信件  1:包裹 不传：按信件处理
    String expType;

    //检查类型，Regular_Check:常规质检 Unpacking_Check: 开箱质检 缺省正常检查 Regular_Check
    String checkTypeEnum = "Regular_Check";

    /**
     * Builds a new HashMap on every call from the current getter values, so it reflects only what
     * was set before the call, and later changes to this object do not reach a map already
     * returned. The map gets 29 entries, and any unset field goes in as a null value under its key
     * rather than being left out.
     */
    @Override
    public Map<String, Object> toEnv() {
        Map<String, Object> env = new HashMap<>(30);
        // carNo is declared at the bottom of the class but is the first entry here.
        env.put("check_carNo", getCarNo());
        env.put("check_containerNo", getContainerNo());
        env.put("check_transportNo", getTransportNo());
        env.put("check_nextCode", getNextCode());
        env.put("check_empName", getEmpName());
        env.put("check_empCode", getEmpCode());
        env.put("check_orgName", getOrgName());
        env.put("check_orgCode", getOrgCode());
        env.put("check_orgType", getOrgType());
        env.put("check_opCode", getOpCode());
        env.put("check_opTime", getOpTime());
        env.put("check_pdaCode", getPdaCode());
        env.put("check_action", getAction());
        // needDirection starts as true, so this entry is true unless setNeedDirection changed it,
        // and it is null if that setter was given null.
        env.put("check_needDirection", getNeedDirection());
        //设备信息
        env.put("check_source", getSource());
        env.put("check_manufacturer", getManufacturer());
        env.put("check_model", getModel());
        env.put("check_sn", getSn());
        env.put("check_mac", getMac());
        env.put("check_ip", getIp());
        env.put("check_location", getLocation());
        env.put("check_opTerminal", getOpTerminal());
        env.put("check_deviceTypeNew", getDeviceTypeNew());
        env.put("check_osVersion", getOsVersion());
        //运单信息
        env.put("check_expType", getExpType());
        env.put("check_effectiveType", getEffectiveType());
        env.put("check_goodsType", getGoodsType());
        env.put("check_issueType", getIssueType());
        // refId is put in this waybill group even though its field sits next to carNo at the end
        // of the class.
        env.put("check_refId", getRefId());
        return env;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object; the list is never written into toEnv.
     */
    public List<String> getBillNoList() {
        return billNoList;
    }

    public void setBillNoList(List<String> billNoList) {
        this.billNoList = billNoList;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public String getNextCode() {
        return nextCode;
    }

    public void setNextCode(String nextCode) {
        this.nextCode = nextCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getPdaCode() {
        return pdaCode;
    }

    public void setPdaCode(String pdaCode) {
        this.pdaCode = pdaCode;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Boolean getNeedDirection() {
        return needDirection;
    }

    /**
     * Passing null replaces the true default, and toEnv then puts null under
     * "check_needDirection".
     */
    public void setNeedDirection(Boolean needDirection) {
        this.needDirection = needDirection;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getEffectiveType() {
        return effectiveType;
    }

    public void setEffectiveType(String effectiveType) {
        this.effectiveType = effectiveType;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getCheckTypeEnum() {
        return checkTypeEnum;
    }

    /**
     * Accepts any string with no check against the two values named at the field; the default
     * "Regular_Check" holds until this is called.
     */
    public void setCheckTypeEnum(String checkTypeEnum) {
        this.checkTypeEnum = checkTypeEnum;
    }

    /**
     * Both fields feed toEnv: carNo as "check_carNo" and refId as "check_refId".
     */
    String carNo;
    String refId;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}

/*
 * Carries one scanned code and its operation details into the rule engine and the intercept
 * request builder. Identity is the pair of waybillNo and opCode; every other field is optional
 * payload filled in by callers.
 */
package cn.jaldavo.sxz.base.data.rule;

import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.TimeSyncManager;

/**
 * 扫描条码包装类
 */

public class ScanDataWrapper {
    public String waybillNo; //运单号或者包袋号
    public String opCode; //操作码
    public String weight; //重量
    /**
     * Set from TimeSyncManager's server time by the first two constructors and passed in by the
     * others; ScanInterceptHandle formats it with CommonTimeUtils.getStringDate.
     */
    public long opTime; //操作时间
    public String userCode;
    public String nextCode; //下一站网点code
    public String transportNo; //运输编号
    public String signType; //签收方式
    public String loopBagNo; //集包 对应循环带编号
    public boolean checkCombine; //集包 是否整包验货
    public String containerNo; //空运箱号或车牌号
    public String issueType; //问题类型
    public boolean scanRemind;
    public String scanPhone;
    public String latestBillState;
    public String effectiveType;
    public String phoneSourceType;
    public String magicPhone;
    public String expType;
    public String scanRemark;
    public String signWay;//签收方式
    /**
     * Set to true by ScanCodeEngine when the code resolves to CODE_EBAY_BILL.
     */
    public boolean isEbay = false; //是否是eBay单
    public String checkTypeEnum = "Regular_Check"; //检查方式
    public String changeDeliveryType;
    public String goodsType; //货物类型
    public String waybillType; //运单类型
    public String refId;
    public String replaceOp;
    public String sortationCodeContent; //分拣码内容
    public String directionKey;
    public String account;
    public String deliveryGroup;

    public ScanDataWrapper(String waybillNo, String opCode) {
        this.waybillNo = waybillNo;
        this.opCode = opCode;
        // Stamps the scan with TimeSyncManager's server time at construction.
        this.opTime = TimeSyncManager.getInstance(SxzAppBaseWrapper.getApplication()).getServerTime();
    }

    public ScanDataWrapper(String waybillNo, String opCode, String weight) {
        this.waybillNo = waybillNo;
        this.opCode = opCode;
        this.weight = weight;
        this.opTime = TimeSyncManager.getInstance(SxzAppBaseWrapper.getApplication()).getServerTime();
    }

    public ScanDataWrapper(String waybillNo, String opCode, String weight, long opTime) {
        this.waybillNo = waybillNo;
        this.opCode = opCode;
        this.weight = weight;
        this.opTime = opTime;
    }

    public ScanDataWrapper(String waybillNo, String opCode, String weight, long opTime,String directionKey) {
        this.waybillNo = waybillNo;
        this.opCode = opCode;
        this.weight = weight;
        this.opTime = opTime;
        this.directionKey = directionKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;

        ScanDataWrapper that = (ScanDataWrapper) o;

        if (null != waybillNo ? !waybillNo.equals(that.waybillNo) : that.waybillNo != null)
            return false;
        return null != opCode ? opCode.equals(that.opCode) : that.opCode == null;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal wrappers share a hash; with waybillNo
        // and opCode both null the result is 0.
        int result = null != waybillNo ? waybillNo.hashCode() : 0;
        result = 31 * result + (null != opCode ? opCode.hashCode() : 0);
        return result;
    }

    /**
     * Not part of equals or hashCode, so setting it changes neither.
     */
    public long interceptSuccessTime; //拦截成功时间
    public long getInterceptSuccessTime() {
        return interceptSuccessTime;
    }

    public void setInterceptSuccessTime(long interceptSuccessTime) {
        this.interceptSuccessTime = interceptSuccessTime;
    }
}

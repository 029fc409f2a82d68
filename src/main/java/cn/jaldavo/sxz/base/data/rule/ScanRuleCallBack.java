package cn.jaldavo.sxz.base.data.rule;

import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;

/**
 * 条码回调接口
 */

public interface ScanRuleCallBack {

    /**
     * 空
     */
    void empty(ScanDataWrapper scanDataWrapper);

    /**
     * 重复
     */
    void repeat(ScanDataWrapper scanDataWrapper);

    /**
     * 两秒内重复
     */
    void repeat2Second(ScanDataWrapper scanDataWrapper);

    /**
     * 正常放行
     */
    void next(ScanDataWrapper scanDataWrapper);

    /**
     * 包袋放行
     */
    void bagNext(ScanDataWrapper scanDataWrapper);

    /**
     * 非法
     */
    void illegal(ScanDataWrapper scanDataWrapper);

    /**
     * ebay单
     */
    void ebay(ScanDataWrapper scanDataWrapper);

    /**
     * 签封
     */
    void sealOk(ScanDataWrapper scanDataWrapper);

    /**
     * 拦截
     * @param waybillNo 运单号
     * @param message 拦截信息
     */
    void interceptOfflineWaybill(String waybillNo, String message);

    /**
     * 拦截
     * @param onlineCheckResponse 拦截信息
     */
    void interceptWaybill(ScanDataWrapper scanDataWrapper, OnlineCheckResponse onlineCheckResponse);

    /**
     * 扫描结束
     */
    void scanRuleFinish();
}

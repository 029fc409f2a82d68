/*
 * Callback for scan results: a waybill number, a phone number, or a switch between the waybill and
 * phone scan modes.
 */
package cn.jaldavo.sxz.core.ui.sms;

/**
 * 功能描述:客户发短信，添加运单扫描手机号或其他item手机号，后拿到运单回调至此页面
 * 包名:cn.jaldavo.sxz.core.ui.sms
 *
 */

public interface ScanWaybillMobileResult {
    void waybillScanResult(String waybill);
    void phoneScanResult(String phone);
    void scanTypeChange(boolean isChooseWaybill);
}

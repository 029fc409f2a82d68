/*
 * Single-method callback that receives a waybill recognition result as a WaybillInfo.
 */
package cn.jaldavo.sxz.core.cainiao;

/**
 * 面单识别结果回调
 */
public interface IDetectWaybillInfoCallback {

    void onResult(WaybillInfo waybillInfo);
}

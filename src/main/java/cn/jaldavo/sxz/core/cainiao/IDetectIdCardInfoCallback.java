/*
 * Single-method callback that receives an ID card recognition result as an IdCardInfo.
 */
package cn.jaldavo.sxz.core.cainiao;

/**
 * 身份证识别结果回调
 */
public interface IDetectIdCardInfoCallback {

    void onResult(IdCardInfo idCardInfo);
}

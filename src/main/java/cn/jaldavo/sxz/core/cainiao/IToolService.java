/*
 * Entry points for waybill recognition by OCR or by text, employee-number checks and updates,
 * event posting and a common scan. The recognition and employee-number calls hand their results to
 * the callback passed in; postEvent and goCommonScan take none.
 */
package cn.jaldavo.sxz.core.cainiao;

/**
 * 工具服务：识别、工号、事件、通用扫描
 */
public interface IToolService {

    void goOcrDetectWaybillInfo(IDetectWaybillInfoCallback callback);

    /**
     * @param pageSrc 从哪个功能模块打开
     */
    void goTextDetectWaybillInfo(String pageSrc, IDetectWaybillInfoCallback callback);

    void checkEmployeeNoState(ICheckEmployeeNoStateCallback callback);

    void updateEmployeeNo(IUpdateEmployeeNoCallback callback);

    void postEvent(String eventKey, Object data);

    void goCommonScan();
}

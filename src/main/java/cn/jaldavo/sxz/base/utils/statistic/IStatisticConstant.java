/*
 * String event codes for reporting manual and automatic upload requests and responses and
 * intercept-check actions; as interface fields they are implicitly public, static and final.
 */
package cn.jaldavo.sxz.base.utils.statistic;

public interface IStatisticConstant {
    static final String UPLOAD_REQUEST_DATA_EVENT = "upload_request_data";//手动上传请求数据上报
    static final String UPLOAD_RESPONSE_DATA_EVENT = "upload_response_data";//手动上传响应数据上报
    static final String AUTO_UPLOAD_REQUEST_DATA_EVENT = "auto_upload_request_data";//自动上传请求数据上报
    static final String AUTO_UPLOAD_RESPONSE_DATA_EVENT = "auto_upload_response_data";//自动上传响应数据上报
    static final String PRE_SCAN_CHECK_INTERCEPT = "pre_scan_check_intercept";//预覆盖覆盖单
    static final String SCAN_CHECK_INTERCEPT = "scan_check_intercept";//点击覆盖单
}

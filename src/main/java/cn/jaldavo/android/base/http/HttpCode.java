/*
 * Response codes for success and for two kinds of login expiry.
 */
package cn.jaldavo.android.base.http;

/**
 * 单点登录返回状态码
 */
public interface HttpCode {
    String RESP_OK = "000";
    String RESP_LOGIN_EXPIRE = "1000";//正常用户登录过期
    String RESP_TEMP_ACCOUNT_EXPIRE = "9999";//临时用户登录过期
}

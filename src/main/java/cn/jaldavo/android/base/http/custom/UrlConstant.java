/*
 * Shared string constants: three environment identifiers and the header name that
 * CustomHeaderInterceptor uses to send the stored token.
 */
package cn.jaldavo.android.base.http.custom;

public interface UrlConstant {

    /**
     * 开发
     */
    String ENVIRONMENT_DAILY = "daily";

    /**
     * 发布预览
     */
    String ENVIRONMENT_PRE = "pre";

    /**
     * 线上
     */
    String ENVIRONMENT_ONLINE = "online";

    String TOKEN_ID = "tokenId";
}

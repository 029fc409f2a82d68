/* Stand-in for the Cainiao scan SDK AI plugin result listener. */
package com.cainiao.wireless.sdk.scan.alipayscan.ai;

public interface AiPluginListener<T> {
    void onResult(T result);
}

/*
 * Callback that reports an activation's success, or its failure code and message.
 */
package com.evrovel.www.fastscanlibrary.api;

/**
 * 极速扫描激活结果回调。
 */
public interface Active {
    void onSuccess();

    void onFailure(String code, String msg);
}

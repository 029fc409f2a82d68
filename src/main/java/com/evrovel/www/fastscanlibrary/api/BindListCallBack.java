/*
 * Result callback: success adds an end-time string and failure omits it; t may be null.
 */
package com.evrovel.www.fastscanlibrary.api;

/**
 * 设备绑定/换绑请求的回调，t 为返回的数据。
 */
public interface BindListCallBack<T> {
    void onSuccess(String msgCode, String msg, T t, String endTime);

    void onFailure(String msgCode, String msg, T t);
}

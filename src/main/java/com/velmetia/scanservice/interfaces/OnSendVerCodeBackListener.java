/*
 * Callback pair: onBack receives a SendVerCodeBackData result and onError receives a Throwable
 * instead.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.exchangeBind.SendVerCodeBackData;

public interface OnSendVerCodeBackListener {
    void onBack(SendVerCodeBackData backData);

    void onError(Throwable e);
}

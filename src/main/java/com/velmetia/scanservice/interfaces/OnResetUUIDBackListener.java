/*
 * Callback pair: onBack receives a ResetUUIDBackData result and onError receives a Throwable.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.reset.ResetUUIDBackData;

public interface OnResetUUIDBackListener {
    void onBack(ResetUUIDBackData backData);

    void onError(Throwable e);
}

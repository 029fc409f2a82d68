/*
 * Callback pair taking the shared BackData type, the same as OnPayBackListener, or a Throwable.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.backdata.BackData;

public interface OnBackListener {
    void onBack(BackData backData);

    void onError(Throwable e);
}

/*
 * Callback pair: onBack receives a MyOrderBackData result and onError receives a Throwable.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.myorder.MyOrderBackData;

public interface OnGetMyOrderBackListener {
    void onBack(MyOrderBackData backData);

    void onError(Throwable e);
}

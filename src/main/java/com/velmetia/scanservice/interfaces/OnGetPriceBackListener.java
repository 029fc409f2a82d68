/*
 * Callback pair: onBack receives a GetPriceBackData result and onError receives a Throwable.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.price.GetPriceBackData;

public interface OnGetPriceBackListener {
    void onBack(GetPriceBackData backData);

    void onError(Throwable e);
}

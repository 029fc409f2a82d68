/*
 * Callback pair: onBack receives an AddDeviceBackData result and onError receives a Throwable
 * instead.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.addDevice.AddDeviceBackData;

public interface OnAddDeviceBackListener {
    void onBack(AddDeviceBackData backData);

    void onError(Throwable e);
}

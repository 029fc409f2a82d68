/*
 * Callback pair: onBack receives a GetMember2BackData result and onError receives a Throwable.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.member2.GetMember2BackData;

public interface OnLogin2BackListener {
    void onBack(GetMember2BackData backData);

    void onError(Throwable e);
}

/*
 * Callback pair taking GetMemberBackData, the same result type as OnLoginBackListener, or a
 * Throwable.
 */
package com.velmetia.scanservice.interfaces;

import com.velmetia.scanservice.bean.member.GetMemberBackData;

public interface OnApplyBackListener {
    void onBack(GetMemberBackData backData);

    void onError(Throwable e);
}

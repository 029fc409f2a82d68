/*
 * Finishes activation after a plan deactivation request returns. Whether the server answered or
 * the call failed, it clears the local PLAN_ACTIVATE flag, marks the shared result as successful
 * and starts a plain activation with no plan key. It reuses the context, device ids, user name,
 * result object and listener held by the PlanLoginObserver that created it.
 */
package com.velmetia.scanservice.methods;

import com.velmetia.scanservice.activation.PrefsHelper;
import com.velmetia.scanservice.activation.ScanActivation;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;

/**
 * 取消方案激活后，无论结果如何都清除本地方案激活标记并继续激活流程
 */
class PlanLoginCallback implements OnLogin2BackListener{
    final PlanLoginObserver observer;

    PlanLoginCallback(PlanLoginObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onBack(GetMember2BackData backData) {
        PrefsHelper.getInstance(observer.context).putBoolean("PLAN_ACTIVATE", false);
        observer.result.setSuccess(true);
        ScanActivation.activateScan(observer.context, observer.imei, observer.uuid, observer.userName, observer.result, null, observer.listener);
    }

    @Override
    public void onError(Throwable e) {
        PrefsHelper.getInstance(observer.context).putBoolean("PLAN_ACTIVATE", false);
        observer.result.setSuccess(true);
        ScanActivation.activateScan(observer.context, observer.imei, observer.uuid, observer.userName, observer.result, null, observer.listener);
    }
}

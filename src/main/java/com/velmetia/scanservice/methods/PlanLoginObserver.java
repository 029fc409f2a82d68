/*
 * Decides how to activate the scan service once the plan query returns. It reads the plan's open
 * state and key from the response and compares them with the locally stored PLAN_ACTIVATE flag. It
 * then activates with the plan key, activates without a key, or first deactivates the plan through
 * PlanLoginCallback, which then activates without a key. Every branch hands
 * ScanActivation.activateScan the same GetMemberBackData, set to success, and the caller's
 * listener, and plan state is persisted in PrefsHelper so the next run can fall back on it.
 */
package com.velmetia.scanservice.methods;

import android.content.Context;
import android.util.Log;

import com.velmetia.scanservice.activation.PrefsHelper;
import com.velmetia.scanservice.activation.ScanActivation;
import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.plan.PlanBackData;
import com.velmetia.scanservice.interfaces.OnLoginBackListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 激活时查询方案信息，根据方案状态决定带方案密钥激活、取消方案激活或普通激活
 */
class PlanLoginObserver implements Observer<PlanBackData> {
    private Disposable disposable;
    final Context context;
    final GetMemberBackData result;
    final String imei;
    final String uuid;
    final String userName;
    final OnLoginBackListener listener;

    /**
     * Keeps the activation inputs so that every branch, and the PlanLoginCallback built from this
     * instance, can pass the same values to ScanActivation.activateScan.
     */
    PlanLoginObserver(VelmetiaMethods self, Context activity, GetMemberBackData getMemberBackData, String imei, String uuid, String userName, OnLoginBackListener onLoginBackListener) {
        context = activity;
        result = getMemberBackData;
        this.imei = imei;
        this.uuid = uuid;
        this.userName = userName;
        listener = onLoginBackListener;
    }

    @Override
    public void onNext(PlanBackData backData) {
        boolean success = backData.isSuccess();
        Log.d("ScanSdk", "plan onNext: " + success);
        if (success) {
            // PLAN_OPEN is overwritten on every successful answer, while PLAN_ACTIVATE is only
            // read in this class; PlanLoginCallback is what clears it.
            boolean one = backData.getData().getIsOpen();
            Log.d("ScanSdk", "plan isOpen: " + one);
            PrefsHelper.getInstance(context).putBoolean("PLAN_OPEN", one);
            boolean planActivate = PrefsHelper.getInstance(context).getBoolean("PLAN_ACTIVATE", false);
            // With the plan open, the fresh hwKey is always saved to PLAN_MSG but only used when
            // PLAN_ACTIVATE is already true; for example, isOpen true with the flag false stores
            // the key yet activates with a null key.
            if (one) {
                String key = backData.getData().getHwKey();
                PrefsHelper.getInstance(context).putString("PLAN_MSG", key);
                Log.d("ScanSdk", "write SharedXml true");
                if (planActivate) {
                    result.setSuccess(true);
                    ScanActivation.activateScan(context, imei, uuid, userName, result, key, listener);
                } else {
                    result.setSuccess(true);
                    ScanActivation.activateScan(context, imei, uuid, userName, result, null, listener);
                }
            } else {
                // Plan closed but the flag still set: the key saved by an earlier open answer is
                // sent to deactivate, and activation is deferred to PlanLoginCallback; with no
                // saved key the empty default is sent.
                if (planActivate) {
                    String key = PrefsHelper.getInstance(context).getString("PLAN_MSG", "");
                    //方案已关闭但本地仍为激活状态，先取消方案激活
                    ScanActivation.deactivate(context, userName, key, new PlanLoginCallback(this));
                } else {
                    result.setSuccess(true);
                    ScanActivation.activateScan(context, imei, uuid, userName, result, null, listener);
                }
            }
        } else {
            // An unsuccessful plan answer leaves every stored plan value untouched and falls back
            // to a plain activation.
            result.setSuccess(true);
            ScanActivation.activateScan(context, imei, uuid, userName, result, null, listener);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d("ScanSdk", "plan onError: " + e.toString());
        // When the plan query itself fails, the last stored state decides: with PLAN_ACTIVATE true
        // the previously saved PLAN_MSG key is used, so a device that had a plan keeps activating
        // with it while the query fails.
        boolean planActivate = PrefsHelper.getInstance(context).getBoolean("PLAN_ACTIVATE", false);
        if (planActivate) {
            String key = PrefsHelper.getInstance(context).getString("PLAN_MSG", "");
            result.setSuccess(true);
            ScanActivation.activateScan(context, imei, uuid, userName, result, key, listener);
        } else {
            result.setSuccess(true);
            ScanActivation.activateScan(context, imei, uuid, userName, result, null, listener);
        }
        // Disposal uses the Disposable saved in onSubscribe and happens after activation has been
        // started.
        disposable.dispose();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }
}

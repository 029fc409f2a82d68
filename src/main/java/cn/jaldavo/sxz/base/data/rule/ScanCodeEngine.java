/*
 * Classifies a scanned code and reports the outcome through a ScanRuleCallBack. Both entry points
 * look up the ScanDataEnum for the wrapper's opCode and let ProcessScanCode resolve the waybill
 * number into an EnumScanCode. They then call the callback method that matches that code, followed
 * by scanRuleFinish. handlerScanCode posts its callbacks to the main looper through the shared
 * Handler and hands waybill and bag codes to InterceptManager. handlerScanCodeCurrent calls back
 * synchronously on the caller's thread and sends those codes straight to next.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jaldavo.sxz.base.bean.InterceptExtendBean;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;

/**
 * 扫描引擎
 */

public class ScanCodeEngine {
    /**
     * Process-wide instance; the Context passed on the first getInstance call is the one kept, and
     * later Context arguments are not used.
     */
    private static ScanCodeEngine engine;
    private Context context;
    /**
     * Bound to the main looper in the constructor, so every Runnable posted here runs on the UI
     * thread whatever thread called handlerScanCode.
     */
    private Handler handler;

    /**
     * ScanCodeEngine构造方法
     */
    private ScanCodeEngine(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单实例
     */
    public static ScanCodeEngine getInstance(Context context) {
        if (engine == null) {
            engine = new ScanCodeEngine(context);
        }
        return engine;
    }

    /**
     * 统一处理扫描数据(默认没有拦截)
     */
    public void handlerScanCode(final ScanDataWrapper scanDataWrapper, ScanRuleCallBack scanRuleCallBack) {
        // Delegates with a new InterceptExtendBean built from false; which InterceptManager path
        // runs then depends on that bean's allCheck.
        handlerScanCode(scanDataWrapper, scanRuleCallBack, new InterceptExtendBean(false));
    }

    /**
     * 统一处理扫描数据【支持拦截】
     * @param scanDataWrapper 扫描数据
     * @param scanRuleCallBack 拦截接口回调
     * @param extend 拦截扩展参数，allCheck为true时走全量拦截
     */
    public void handlerScanCode(final ScanDataWrapper scanDataWrapper, final ScanRuleCallBack scanRuleCallBack, InterceptExtendBean extend) {
        // With no callback or no data there is nothing to report, so not even scanRuleFinish is
        // posted.
        if (null == scanRuleCallBack || null == scanDataWrapper) return;
        ScanDataEnum scanDataEnum = UploadFactory.getScanDataEnum(scanDataWrapper.opCode);
        ProcessScanCode processScanCode = ProcessScanCode.getInstance(context);
        // The engine argument is null when the opCode maps to no ScanDataEnum, and scanCodeResolve
        // receives that null as is.
        final EnumScanCode enumScanCode = processScanCode.scanCodeResolve(scanDataWrapper.waybillNo,
                scanDataWrapper.userCode, scanDataEnum, null == scanDataEnum ? null : scanDataEnum.getScanDataEngine(context));
        switch (enumScanCode) {
            case CODE_EMPTY:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanRuleCallBack.empty(scanDataWrapper);
                    }
                });
                break;
            case CODE_ILLEGAL:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanRuleCallBack.illegal(scanDataWrapper);
                    }
                });
                break;
            case CODE_REPEAT:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanRuleCallBack.repeat(scanDataWrapper);
                    }
                });
                break;
            case CODE_REPEAT_TWO_SECOND:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanRuleCallBack.repeat2Second(scanDataWrapper);
                    }
                });
                break;
            case CODE_EBAY_BILL:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The trim runs inside the posted Runnable, so the wrapper still holds the
                        // full code until the main thread executes it; a 28-character eBay code
                        // keeps characters 0 to 14, while any other length is left unchanged.
                        scanDataWrapper.waybillNo = scanDataWrapper.waybillNo.length() == 28 ?
                                scanDataWrapper.waybillNo.substring(0, 15) : scanDataWrapper.waybillNo;
                        scanDataWrapper.isEbay = true;
                        scanRuleCallBack.ebay(scanDataWrapper);
                    }
                });
                break;
            case CODE_WAY_BILL:
            case CODE_BAG_TYPE: {
                // No outcome callback is posted here for these codes; the result comes from
                // InterceptManager, which is given the same main-looper Handler, and a null extend
                // takes the plain intercept path.
                if (null != extend && extend.allCheck) {
                    InterceptManager.getInstance().interceptAll(scanDataWrapper, scanRuleCallBack, enumScanCode, extend, handler);
                } else {
                    InterceptManager.getInstance().intercept(scanDataWrapper, scanRuleCallBack, enumScanCode, handler);
                }
                break;
            }
            case CODE_SEAL_OK: {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanRuleCallBack.sealOk(scanDataWrapper);
                    }
                });
            }
            break;
        }
        // Queued after any outcome Runnable posted above, and the main looper runs posts in order,
        // so for the directly posted cases scanRuleFinish arrives after the outcome callback. An
        // EnumScanCode with no case gets only this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanRuleCallBack.scanRuleFinish();
            }
        });
    }

    /**
     * 统一处理扫描数据[不支持拦截]
     */
    public void handlerScanCodeCurrent(final ScanDataWrapper scanDataWrapper, final ScanRuleCallBack scanRuleCallBack) {
        if (null == scanRuleCallBack || null == scanDataWrapper) return;
        ScanDataEnum scanDataEnum = UploadFactory.getScanDataEnum(scanDataWrapper.opCode);
        ProcessScanCode processScanCode = ProcessScanCode.getInstance(context);
        final EnumScanCode enumScanCode = processScanCode.scanCodeResolve(scanDataWrapper.waybillNo,
                scanDataWrapper.userCode, scanDataEnum, null == scanDataEnum ? null : scanDataEnum.getScanDataEngine(context));
        // Same classification as handlerScanCode, but every callback runs immediately on the
        // calling thread, and waybill or bag codes skip interception and go to next.
        switch (enumScanCode) {
            case CODE_EMPTY:
                scanRuleCallBack.empty(scanDataWrapper);
                break;
            case CODE_ILLEGAL:
                scanRuleCallBack.illegal(scanDataWrapper);
                break;
            case CODE_REPEAT:
                scanRuleCallBack.repeat(scanDataWrapper);
                break;
            case CODE_REPEAT_TWO_SECOND:
                scanRuleCallBack.repeat2Second(scanDataWrapper);
                break;
            case CODE_EBAY_BILL:
                // The wrapper is changed before ebay is called, so the callback already sees the
                // shortened number and isEbay set.
                scanDataWrapper.waybillNo = scanDataWrapper.waybillNo.length() == 28 ?
                        scanDataWrapper.waybillNo.substring(0, 15) : scanDataWrapper.waybillNo;
                scanDataWrapper.isEbay = true;
                scanRuleCallBack.ebay(scanDataWrapper);
                break;
            case CODE_WAY_BILL:
            case CODE_BAG_TYPE:
                scanRuleCallBack.next(scanDataWrapper);
                break;
            case CODE_SEAL_OK:
                scanRuleCallBack.sealOk(scanDataWrapper);
                break;
        }
        scanRuleCallBack.scanRuleFinish();
    }

}

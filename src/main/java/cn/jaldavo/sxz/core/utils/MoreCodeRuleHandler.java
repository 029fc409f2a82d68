/*
 * Sorts a batch of hand-entered waybill codes on a worker thread and reports the groups on the
 * main thread. handler stores the callback and starts a thread running check, which puts each code
 * into the repeat, illegal, CODE_EBAY_BILL or normal lists using ProcessScanCode. It then sends
 * all normal codes in one blocking intercept request, moves the intercepted ones out of the normal
 * lists, counts fresh codes and posts every result through mainHandler. release clears the
 * volatile callback, so results posted after the page closes are dropped.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.link.LinkApiNewFactory;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.EnumScanCode;
import cn.jaldavo.sxz.base.data.rule.ProcessScanCode;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.db.ScanDataTemp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 手输多个单号的批量规则校验：按单号规则分出非法、重复、eBay、正常单号，正常单号再批量做拦截校验，
 * 结果在主线程回调
 */
public class MoreCodeRuleHandler {

    /**
     * check calls these on the main thread in this order: illegal, repeat, ebay, next,
     * interceptWaybill, then finished.
     */
    public interface MoreCodeRuleCallBack {
        /** 重复单号(已录入或24小时内已扫描) */
        void repeat(List<String> list);

        /** 不符合单号规则 */
        void illegal(List<String> list);

        /** eBay单 */
        void ebay(List<String> list, List<ScanDataTemp> scanDataTemps);

        /** 放行的单号 */
        void next(List<String> list, Collection<ScanDataTemp> scanDataTemps, int freshCount);

        /** 拦截件，datas与scanDataWrappers一一对应 */
        void interceptWaybill(List<ScanDataWrapper> scanDataWrappers, List<OnlineCheckResponse> datas);

        /** 离线拦截 */
        void interceptOfflineWaybill(String waybillNo, String message);

        /** 本批处理结束 */
        void finished();
    }

    private final Context context;
    /**
     * Kept as passed and iterated on the worker thread; its iteration order decides the order of
     * every result list.
     */
    private final Set<String> codes;
    /**
     * Codes already entered on the page; a code found here goes straight to repeat without a rule
     * check. It is copied in the constructor, so later changes by the caller do not reach a
     * running check.
     */
    private final List<String> filter;
    /**
     * Picks the ScanDataEnum through UploadFactory and is stamped onto every ScanDataTemp and
     * ScanDataWrapper built here.
     */
    private final String opCode;
    /**
     * weight goes onto both temps and wrappers; nextCode, transportNo, issueTypeCode, refId and
     * signType go only onto intercept wrappers; deliveryGroup goes only onto temps.
     */
    private final String weight;
    private final String nextCode;
    private final String transportNo;
    private final String issueTypeCode;
    private final String refId;
    private final String signType;
    private final String deliveryGroup;
    /**
     * Moves the results from the worker thread to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by handler and release and read by the runnable that check posts; null means the
     * batch's results are discarded.
     */
    private volatile MoreCodeRuleCallBack callBack;

    public MoreCodeRuleHandler(Context context, Set<String> codes, List<String> filter, String opCode, String weight, String nextCode,
                               String transportNo, String issueTypeCode, String refId, String signType, String deliveryGroup) {
        this.context = context;
        this.codes = codes;
        // The filter list is copied, so a null filter throws NullPointerException here.
        this.filter = new ArrayList<>(filter);
        this.opCode = opCode;
        this.weight = weight;
        this.nextCode = nextCode;
        this.transportNo = transportNo;
        this.issueTypeCode = issueTypeCode;
        this.refId = refId;
        this.signType = signType;
        this.deliveryGroup = deliveryGroup;
    }

    /**
     * 在后台线程校验，回调回到主线程
     *
     * @param startTime 开始处理的时间
     */
    public void handler(MoreCodeRuleCallBack callBack, Long startTime) {
        // The callback is set before the thread starts, so the posted results reach it unless
        // release runs in between.
        this.callBack = callBack;
        // A new thread for each call; check blocks on a network request, and Android does not
        // allow network calls on the main thread.
        new Thread(this::check, "MoreCodeRuleHandler").start();
    }

    /**
     * 页面关闭时调用，之后不再回调
     */
    public void release() {
        // Only stops delivery; the worker thread and its request keep running to the end.
        callBack = null;
    }

    private void check() {
        // Read once per batch: the user code (empty when no user is logged in), the ScanDataEnum
        // for opCode and one server-synced time that serves as the scan time of every code.
        User user = LoginUserManager.getInstance().getUser();
        String userCode = user == null ? "" : user.getCode();
        ScanDataEnum scanDataEnum = UploadFactory.getScanDataEnum(opCode);
        ProcessScanCode process = ProcessScanCode.getInstance(context);
        long scanTime = TimeSyncManager.getInstance(context).getServerTime();

        List<String> repeat = new ArrayList<>();
        List<String> illegal = new ArrayList<>();
        List<String> ebay = new ArrayList<>();
        List<ScanDataTemp> ebayTemps = new ArrayList<>();
        List<String> normal = new ArrayList<>();
        List<ScanDataTemp> normalTemps = new ArrayList<>();
        for (String code : codes) {
            // Filter membership comes before the rule check, so such a code never reaches
            // scanCodeResolve.
            if (filter.contains(code)) {
                repeat.add(code);
                continue;
            }
            EnumScanCode result = process.scanCodeResolve(code, userCode, scanDataEnum,
                    scanDataEnum == null ? null : scanDataEnum.getScanDataEngine(context));
            switch (result) {
                // CODE_EMPTY codes are dropped and appear in no list.
                case CODE_EMPTY:
                    break;
                case CODE_ILLEGAL:
                    illegal.add(code);
                    break;
                case CODE_REPEAT:
                    repeat.add(code);
                    break;
                case CODE_EBAY_BILL:
                    // A 28-character code is cut to its first 15 characters for both the list and
                    // the temp; codes of any other length are kept whole.
                    String ebayNo = code.length() == 28 ? code.substring(0, 15) : code;
                    ebay.add(ebayNo);
                    ebayTemps.add(newTemp(ebayNo, scanTime, true));
                    break;
                // Any other result counts as normal; normal and normalTemps are added at the same
                // index, which the intercept loop relies on.
                default:
                    normal.add(code);
                    normalTemps.add(newTemp(code, scanTime, false));
                    break;
            }
        }

        List<ScanDataWrapper> interceptWrappers = new ArrayList<>();
        List<OnlineCheckResponse> interceptDatas = new ArrayList<>();
        if (!normal.isEmpty()) {
            // One request covers the whole normal batch, with normal.get(0) passed as the scan
            // code next to all temps; a null map (failed request) leaves every code normal.
            Map<String, OnlineCheckResponse> checked = interceptCheck(normal.get(0), normalTemps);
            // Walking backwards keeps the indexes still to visit valid while removing, and
            // inserting at 0 restores input order: with normal [A,B,C] and A, C intercepted, i=2
            // gives wrappers [C], i=0 gives [A,C], and normal ends as [B].
            for (int i = normal.size() - 1; i >= 0; i--) {
                OnlineCheckResponse response = checked == null ? null : checked.get(normal.get(i));
                // A code is intercepted only when its response has hasIntervene set and a
                // non-empty direction list; otherwise it stays normal.
                if (response != null && response.isHasIntervene()
                        && response.getDirectionList() != null && !response.getDirectionList().isEmpty()) {
                    // Wrappers and responses are inserted at the same position, so they stay
                    // one-to-one as interceptWaybill expects.
                    interceptWrappers.add(0, newWrapper(normal.get(i), scanTime, userCode));
                    interceptDatas.add(0, response);
                    normal.remove(i);
                    normalTemps.remove(i);
                }
            }
        }

        // freshCount counts only the codes still normal after interception that
        // WayBillNoRuleUtils.isFresh accepts.
        int fresh = 0;
        for (String code : normal) {
            if (WayBillNoRuleUtils.isFresh(code)) {
                fresh++;
            }
        }
        final int freshCount = fresh;
        mainHandler.post(() -> {
            // Read once, so a release before this runnable drops the whole batch and a release
            // during delivery cannot cause a null dereference midway.
            MoreCodeRuleCallBack cb = callBack;
            if (cb == null) {
                return;
            }
            // Every list is delivered even when empty, then finished marks the end of the batch.
            cb.illegal(illegal);
            cb.repeat(repeat);
            cb.ebay(ebay, ebayTemps);
            cb.next(normal, normalTemps, freshCount);
            cb.interceptWaybill(interceptWrappers, interceptDatas);
            cb.finished();
        });
    }

    /**
     * 批量在线拦截校验；请求失败时按未拦截处理
     */
    private Map<String, OnlineCheckResponse> interceptCheck(String scanCode, List<ScanDataTemp> temps) {
        try {
            // The body comes from InterceptHandler.getCheckParams and goes out as JSON through a
            // blocking execute, so this may only run on the worker thread.
            Map<String, Object> body = InterceptHandler.getCheckParams(scanCode, temps);
            retrofit2.Response<HttpResult<Map<String, OnlineCheckResponse>>> response =
                    LinkApiNewFactory.getApiService(DataHandleApi.class).interceptCheck(GsonUtils.toJson(body)).execute();
            HttpResult<Map<String, OnlineCheckResponse>> result = response.body();
            // Data is returned only for an HTTP success whose body has success equal to the string
            // "true"; check looks responses up in the map by code.
            if (response.isSuccessful() && result != null && TextUtils.equals(result.success, "true")) {
                return result.data;
            }
        } catch (Exception e) {
            // Any exception, network errors included, is printed and handled like a failed
            // response.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Temps carry opCode, weight, deliveryGroup and the batch's shared scan time; isEbay marks the
     * CODE_EBAY_BILL ones.
     */
    private ScanDataTemp newTemp(String waybillNo, long scanTime, boolean isEbay) {
        ScanDataTemp temp = new ScanDataTemp();
        temp.setWaybillNo(waybillNo);
        temp.setOpCode(opCode);
        temp.setScanTime(scanTime);
        temp.setInputWeight(weight);
        temp.setIsEbay(isEbay);
        temp.setDeliveryGroup(deliveryGroup);
        return temp;
    }

    /**
     * Wrappers for intercepted codes carry the user code and the page's nextCode, transportNo,
     * issue type, refId and signType next to opCode, weight and scan time.
     */
    private ScanDataWrapper newWrapper(String waybillNo, long scanTime, String userCode) {
        ScanDataWrapper wrapper = new ScanDataWrapper(waybillNo, opCode, weight, scanTime);
        wrapper.userCode = userCode;
        wrapper.nextCode = nextCode;
        wrapper.transportNo = transportNo;
        wrapper.issueType = issueTypeCode;
        wrapper.refId = refId;
        wrapper.signType = signType;
        return wrapper;
    }
}

/*
 * Checks whether a scanned waybill is under an intervention before the scan goes on, and tells a
 * ScanRuleCallBack either to intercept it or to continue. A lazily created singleton sets up the
 * intervention client once, using device and user properties. interceptAll posts a combined check
 * and copies the route label, state, site difference, COD and collect-on-delivery details into the
 * wrapper. For some op codes it falls back to a local intercept table when that check does not
 * succeed. intercept runs a simpler online check. Both make synchronous HTTP calls and block the
 * calling thread, and when a Handler is given, callbacks are posted to it.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.IHttpConfig;
import cn.jaldavo.android.base.http.link.LinkApiNewFactory;
import cn.jaldavo.android.bloom.InterveneBloomClient;
import cn.jaldavo.android.bloom.config.InterveneProperties;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.bloom.exception.InterveneClientException;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.InterceptWaybillDbEngine;
import cn.jaldavo.scan.db.table.InterceptWaybill;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.InterceptConfigDTO;
import cn.jaldavo.sxz.base.bean.InterceptExtendBean;
import cn.jaldavo.sxz.base.bean.ScanInterceptResult;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.ListSortingUtils;
import cn.jaldavo.sxz.base.utils.statistic.CNStatisticUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * @FileName:InterceptManager
 * @Description:接的拦截
 */
public class InterceptManager {
    private static final String TAG = InterceptManager.class.getName();
    private static InterceptManager mgr;
    /**
     * Read once when the singleton is built, so it holds whoever was logged in then; interceptAll
     * uses its company code for the gray-list test and the offline lookup.
     */
    private User user;

    private InterceptManager() {
        user = LoginUserManager.getInstance().getUser();

        InterveneProperties properties = new InterveneProperties();

        IHttpConfig config = SxzAppBaseWrapper.getIHttpConfig();
        // The region flag is true only when an HTTP config exists and reports debug mode.
        if (config != null && config.isDebug()) {
            properties.setRegionFlag(true);
        } else {
            properties.setRegionFlag(false);
        }

        // Any exception here, such as a null config or user, is printed, and the client is still
        // set up with whatever properties were set before the failure.
        try {
            // Phones report source "BGX" and device type "PHONE"; every other device reports "BQ"
            // and "PDA".
            properties.setSource(SxzAppBaseWrapper.getSxzConfig().isPhone() ? "BGX" : "BQ");
            properties.setOpTerminal(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
            properties.setSn(SxzAppBaseWrapper.getSxzConfig().getPdaCode());
            properties.setDeviceTypeNew(SxzAppBaseWrapper.getSxzConfig().isPhone() ? "PHONE" : "PDA");
            properties.setOsVersion("ANDROID");
            properties.setOrgCode(user.getCompanyCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        InterveneBloomClient.initBloomClient(SxzAppBaseWrapper.getApplication(), properties);
    }

    /**
     * Double-checked locking, so the constructor and the client setup run once per process.
     */
    public static InterceptManager getInstance() {
        if (mgr == null) {
            synchronized (InterceptManager.class) {
                if (mgr == null) {
                    mgr = new InterceptManager();
                }
            }
        }
        return mgr;
    }

    /**
     * 更新
     */
    public boolean updateBloomData() {
        // Returns false only for InterveneClientException; any other exception from the trigger
        // propagates to the caller.
        try {
            InterveneBloomClient.bloomDataLoadTrigger();
            return true;
        } catch (InterveneClientException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands the request to the intervention client's online check and returns its result map.
     */
    public Map<String, OnlineCheckResponse> check(OnlineCheckVO onlineCheckVO) {
        return InterveneBloomClient.interveneCheckOnline(onlineCheckVO);
    }

    /**
     * Synchronized on the shared instance, so interceptAll and intercept never run at the same
     * time. A null callback or wrapper returns with no callback at all. An empty waybill number or
     * op code skips the network and continues the scan.
     */
    public synchronized void interceptAll(final ScanDataWrapper wrapper, final ScanRuleCallBack callBack, EnumScanCode code, InterceptExtendBean extendBean, Handler handler) {
        long startTime = System.currentTimeMillis();
        if (null == callBack || null == wrapper) {
            return;
        }
        if (TextUtils.isEmpty(wrapper.waybillNo) || TextUtils.isEmpty(wrapper.opCode)) {
            handlerNo(wrapper, callBack, code, handler);
            return;
        }
        //埋点
        Map<String, String> customMap = new HashMap<>();
        // Set true only when the server answered success and the waybill is not intervened; a
        // false value is what allows the offline fallback below.
        boolean success = false;
        try {
            // Marks the wrapper for the combined check before its parameters are built.
            wrapper.checkCombine = true;
            Map<String, Object> requestBody = ScanInterceptHandle.getCheckParams(wrapper, extendBean, "S",null);
            // execute() blocks until the response arrives; network and parsing errors land in the
            // catch below.
            retrofit2.Response<HttpResult<ScanInterceptResult>> response = ApiFactory.getApiService(DataHandleApi.class).waybillInterveneCheck(ReqBodyWrapper.getReqBody(requestBody)).execute();
            if (response.isSuccessful()) {
                customMap.put("resCount", "1");
                final HttpResult<ScanInterceptResult> result = response.body();
                // The server sends success as a string, so it is compared with "true" as text.
                if (null != result && TextUtils.equals(result.success, "true")) {
                    long diff = System.currentTimeMillis() - startTime;
                    String cost = String.valueOf(diff);
                    // Start time plus elapsed time, which is the moment the successful reply was
                    // measured.
                    wrapper.interceptSuccessTime = diff + startTime;
                    customMap.put("cost", cost);
                    customMap.put("successCount", "1");
                    CNStatisticUtils.customEvent("scan_check_intercept", customMap);
                    Log.d(TAG, "waybillInterveneCheck service use time:" + cost);
                    ScanInterceptResult scanResult = result.data;
                    // The map is keyed by waybill number and is looked up below with
                    // wrapper.waybillNo.
                    Map<String, OnlineCheckResponse> vo = scanResult.getInterveneContentNew();
                    Logger.i( "InterceptManagerVo: " + GsonUtils.toJson(vo));
                    //路由标签信息
                    if (scanResult.getSortationCodeContent() != null) {
                        String json = JSON.toJSONString(scanResult.getSortationCodeContent());
                        wrapper.sortationCodeContent = json;
                    }
                    //运单状态
                    if (scanResult.getStateContent() != null && scanResult.getStateContent().containsKey(wrapper.waybillNo)) {
                        // The latest state is only overwritten with a non-empty value, so a blank
                        // entry keeps the wrapper's previous state.
                        if (!TextUtils.isEmpty(scanResult.getStateContent().get(wrapper.waybillNo))) {
                            wrapper.latestBillState = scanResult.getStateContent().get(wrapper.waybillNo);
                        }
                    }
                    //网点差异
                    if (scanResult.getScanContent() != null && !scanResult.getScanContent().isScanResult()) {
                        wrapper.scanRemind = true;
                        wrapper.scanRemark = scanResult.getScanContent().getScanRemark();
                    }
                    //COD
                    if (scanResult.getCodContent() != null && scanResult.getCodContent().size() > 0) {
                        wrapper.waybillType = "1";
                        wrapper.account = scanResult.getCodContent().get(0).getCodAmount();
                    }
                    //到付
                    if (scanResult.getFreightCollectContent() != null && scanResult.getFreightCollectContent() != null && scanResult.getFreightCollectContent().size() > 0) {
                        wrapper.waybillType = "2";
                        wrapper.account = scanResult.getFreightCollectContent().get(0).getAmount();
                    }
                    //判断是否是干预件
                    if (vo != null && vo.containsKey(wrapper.waybillNo) && vo.get(wrapper.waybillNo) != null && vo.get(wrapper.waybillNo).isHasIntervene()) {
                        OnlineCheckResponse onlineCheckResponse = vo.get(wrapper.waybillNo);
                        if (onlineCheckResponse.getDirectionList() != null && onlineCheckResponse.getDirectionList().size() > 0 && !TextUtils.isEmpty(onlineCheckResponse.getDirectionList().get(0).getDirectionKey())) {
                            wrapper.directionKey = onlineCheckResponse.getDirectionList().get(0).getDirectionKey();
                        }
                        if (handler == null) {
                            callBack.interceptWaybill(wrapper, vo.get(wrapper.waybillNo));
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.interceptWaybill(wrapper, vo.get(wrapper.waybillNo));
                                }
                            });
                        }
                        // Returning skips the statistics below and handlerNo, so an intercepted
                        // waybill gets only interceptWaybill and never next or bagNext.
                        return;
                    }
                    Logger.i( "InterceptManager: " + wrapper.waybillNo + " 不是干预件");
                    success = true;
                } else {
                    customMap.put("fail", "1");
                }

            } else {
                customMap.put("fail", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i( "InterceptManager: " + e.getMessage());
            customMap.put("exceptionCount", "1");
            if (!TextUtils.isEmpty(getExceptInfo(e))) {
                customMap.put("exceptinfo", getExceptInfo(e));
            }
        }
        // Sent for every outcome that was not intercepted: a clean pass, a failed reply or an
        // exception.
        CNStatisticUtils.customEvent("scan_check_intercept", customMap);
        try {
            //判断是否是末端(710、795)的件且开启了拦截资损开关
            boolean isIntercept = false;
            // The intercept capital-loss config is read as JSON from shared preferences; when none
            // is stored, the scan simply continues.
            String serverConfig = SPUtils.getInstance(SxzAppBaseWrapper.getApplication(), "SP_Server_Config").getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
            if (TextUtils.isEmpty(serverConfig)) {
                handlerNo(wrapper, callBack, code, handler);
            } else {
                InterceptConfigDTO interceptConfigDTO = JSON.parseObject(serverConfig, InterceptConfigDTO.class);
                // The offline fallback needs three things: the user's company code is in the gray
                // list, the online check did not succeed, and the op code is "710" or "795".
                // Example: op code "710" with a network error and a listed company goes to the
                // local lookup, while the same scan with a clean server pass continues.
                if (interceptConfigDTO != null && interceptConfigDTO.getGrayLevelList() != null && interceptConfigDTO.getGrayLevelList().size() > 0 && user != null && interceptConfigDTO.getGrayLevelList().contains(user.getCompanyCode())) {
                    if (!success && (wrapper.opCode.equals("710") || wrapper.opCode.equals("795"))) {
                        isIntercept = true;
                    }
                }
                if (isIntercept) {
                    interceptOfflineWaybill(wrapper, callBack, code, handler, user.getCompanyCode());
                } else {
                    handlerNo(wrapper, callBack, code, handler);
                }
            }
        } catch (Exception e) {
            Log.e("InterceptManager", e.getMessage());
            handlerNo(wrapper, callBack, code, handler);
        }
    }

    /**
     * Looks up locally stored intercepts for this waybill and company. If any exist, it reports
     * the waybill and message of the entry that ListSortingUtils places first; otherwise the scan
     * continues.
     */
    private void interceptOfflineWaybill(final ScanDataWrapper wrapper, final ScanRuleCallBack callBack, EnumScanCode code, Handler handler, String companyCode) {
        List<InterceptWaybill> interceptWaybillList = DbEngineUtils.getScanDbEngine(InterceptWaybillDbEngine.class).queryInterceptWaybill(wrapper.waybillNo, companyCode);
        // Single-element arrays let the anonymous Runnable read values assigned after declaration,
        // since captured locals must be effectively final.
        final String[] waybillNo = {""};
        final String[] msgTxt = {""};
        if (interceptWaybillList != null && interceptWaybillList.size() > 0) {
            InterceptWaybill interceptWaybill = ListSortingUtils.listSorting(interceptWaybillList).get(0);
            waybillNo[0] = interceptWaybill.getWaybill();
            msgTxt[0] = interceptWaybill.getInterceptMsg();
            if (handler == null) {
                callBack.interceptOfflineWaybill(waybillNo[0], msgTxt[0]);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.interceptOfflineWaybill(waybillNo[0], msgTxt[0]);
                    }
                });
            }
        } else {
            handlerNo(wrapper, callBack, code, handler);
        }
    }

    /**
     * Returns the cause's text when there is one, and an empty string otherwise, so the caller
     * adds the key only for wrapped exceptions.
     */
    private String getExceptInfo(Exception ex) {
        if (ex != null) {
            if (ex.getCause() != null) {
                return ex.getCause().toString();
            }
        }
        return "";
    }

    /**
     * Shares the same entry guards as interceptAll, but sends a JSON string built by
     * InterceptNewHandler with check point "S" through the link API factory. It copies no extra
     * response fields and has no offline fallback.
     */
    public synchronized void intercept(final ScanDataWrapper wrapper, final ScanRuleCallBack callBack, EnumScanCode code, Handler handler) {
        if (null == callBack || null == wrapper) {
            return;
        }

        if (TextUtils.isEmpty(wrapper.waybillNo) || TextUtils.isEmpty(wrapper.opCode)) {
            handlerNo(wrapper, callBack, code, handler);
            return;
        }

        long startTime = System.currentTimeMillis();
        Map<String, String> customMap = new HashMap<>();
        try {
            Map<String, Object> requestBody = InterceptNewHandler.getCheckParams(wrapper, "S");
            retrofit2.Response<HttpResult<Map<String, OnlineCheckResponse>>> response = LinkApiNewFactory.getApiService(DataHandleApi.class).interceptCheck(GsonUtils.toJson(requestBody)).execute();

            // Cost and success count are recorded as soon as HTTP succeeds, before the body's own
            // success flag is checked.
            if (response.isSuccessful()) {
                long diff = System.currentTimeMillis() - startTime;
                wrapper.interceptSuccessTime = diff + startTime;
                customMap.put("costTime", String.valueOf(diff));
                customMap.put("successCount", "1");
                CNStatisticUtils.customEvent("pre_scan_check_intercept", customMap);
                final HttpResult<Map<String, OnlineCheckResponse>> result = response.body();
                if (null != result && TextUtils.equals(result.success, "true")) {
                    Map<String, OnlineCheckResponse> vo = result.data;
                    Logger.i( "InterceptManagerVo: " + GsonUtils.toJson(vo));
                    //判断是否是干预件
                    if (vo != null && vo.get(wrapper.waybillNo) != null && vo.get(wrapper.waybillNo).isHasIntervene()) {
                        OnlineCheckResponse onlineCheckResponse = vo.get(wrapper.waybillNo);
                        if (onlineCheckResponse.getDirectionList() != null && onlineCheckResponse.getDirectionList().size() > 0 && !TextUtils.isEmpty(onlineCheckResponse.getDirectionList().get(0).getDirectionKey())) {
                            wrapper.directionKey = onlineCheckResponse.getDirectionList().get(0).getDirectionKey();
                        }
                        if (handler == null) {
                            callBack.interceptWaybill(wrapper, vo.get(wrapper.waybillNo));
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.interceptWaybill(wrapper, vo.get(wrapper.waybillNo));
                                }
                            });
                        }
                        return;
                    }
                    Logger.i( "InterceptManager: " + wrapper.waybillNo + " 不是干预件");
                }
            }

            // Reached whenever the waybill was not intercepted and no exception occurred,
            // including a successful reply for a waybill with no intervention.
            customMap.put("fialCount", "1");
        } catch (Exception e) {
            e.printStackTrace();
            customMap.put("errorCount", "1");
        }

        CNStatisticUtils.customEvent("pre_scan_check_intercept", customMap);
        // Every path that was not intercepted, including exceptions, ends by continuing the scan.
        handlerNo(wrapper, callBack, code, handler);
    }

    /**
     * Picks the continue callback by code type: waybills get next, bags get bagNext, and any other
     * code gets no callback at all. With a handler, the call is posted rather than made inline.
     */
    private void handlerNo(final ScanDataWrapper wrapper, final ScanRuleCallBack callBack, EnumScanCode code, Handler handler) {
        if (handler == null) {
            if (code == EnumScanCode.CODE_WAY_BILL) {
                callBack.next(wrapper);
            }

            if (code == EnumScanCode.CODE_BAG_TYPE) {
                callBack.bagNext(wrapper);
            }
        } else {
            if (code == EnumScanCode.CODE_WAY_BILL) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.next(wrapper);
                    }
                });
            }

            if (code == EnumScanCode.CODE_BAG_TYPE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.bagNext(wrapper);
                    }
                });
            }
        }
    }


}

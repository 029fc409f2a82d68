/*
 * Builds one batch of scan records, either the list passed in or a batch read from the scan data
 * engine, fills in device and account fields, and posts it as gzip-compressed JSON to the trail
 * batch upload endpoint. On a reply, the engine's rows get a load time, and waybills the server
 * rejected are kept apart. The callback then gets a status code and a count. Both the success and
 * failure paths queue a business log task. For three operation codes and gray-listed companies, a
 * separate thread refreshes the local list caches from the same records.
 */
package cn.jaldavo.sxz.core.ui.scan.async;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.InterceptConfigDTO;
import cn.jaldavo.sxz.base.bean.ReqUploadData;
import cn.jaldavo.sxz.base.bean.UploadTrailResponse;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.core.cache.RefreshDeliverySpfCache;
import cn.jaldavo.sxz.core.preload.bizlog.BizLogUploadRunnable;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * All inputs are captured at construction. run() builds scanData once, and the HTTP callbacks and
 * the cache thread read that same scanData afterwards, so it must not be replaced after the
 * request is sent.
 */
public class BatchUploadAsyncTask implements Runnable {

    private Context context;
    private IScanDataEngine engine;
    private User user;
    /**
     * 0 uploads uploadRecordList as given, and 1 asks the engine for pending rows. Any other value
     * leaves scanData null, so run() returns without a request or a callback.
     */
    private int fromCode;//请求来源
    private List uploadRecordList;//上传数据源
    private ReqScanData scanData;//扫描实体对象
    /**
     * Cut-off time handed to the engine when fromCode is 1. It is server time minus 2,400,000 ms,
     * fixed when the task is built rather than when it runs.
     */
    private long current;
    private String opCode;//操作码
    /**
     * These timing fields and signPersonTag are not used in the request itself; they are only
     * forwarded to BizLogUploadRunnable after the reply.
     */
    public Long originalStartTime = 0L;
    public String signPersonTag = "";
    public Long uploadStartTime = 0L;
    private BatchUploadCallback uploadCallback;//回调接口

    public BatchUploadAsyncTask(Long originalStartTime,Long uploadStartTime,String signPersonTag,String opCode,Context context, User user, IScanDataEngine engine, List uploadRecordList, int fromCode, BatchUploadCallback uploadCallback) {
        this.context = context;
        this.engine = engine;
        this.user = user;
        this.fromCode = fromCode;
        this.uploadRecordList = uploadRecordList;
        this.current = TimeSyncManager.getInstance(context).getServerTime() - 2400000L;
        this.uploadCallback = uploadCallback;
        this.opCode = opCode;
        this.originalStartTime = originalStartTime;
        this.signPersonTag = signPersonTag;
        this.uploadStartTime = uploadStartTime;
    }

    @Override
    public void run() {
        if (this.fromCode == 0) {
            if (user != null) {
                scanData = new ReqScanData(user.getCompanyCode(), user.getCode(), ClientProgramRole.getClientProgramRole(user), uploadRecordList, user.getEmployeeType() + user.getAccountId());
            }
        } else if (this.fromCode == 1) {
            // The engine query reads the user directly, so this branch needs a non-null user,
            // unlike the fromCode 0 branch.
            scanData = engine.getReqScanData(user.getCompanyCode(), user.getCode(), ClientProgramRole.getClientProgramRole(user), current);
            if (scanData != null) {
                // Only engine-sourced batches get opFlag "1"; batches built from the passed list
                // keep whatever ReqScanData leaves there.
                scanData.opFlag = "1";
            }
        }

        // Must run before the fields are copied below, since it sets pdaCode, appId, opTerminal,
        // deviceType and possibly opSaAccountId on scanData.
        handlerReqScanData();
        if (scanData == null) {
            return;
        }
        ReqUploadData data = new ReqUploadData();
        data.setPdaCode(scanData.pdaCode);
        data.setOpTerminal(scanData.opTerminal);
        data.setClientProgramRole(scanData.clientProgramRole);
        data.setDeviceType(scanData.deviceType);
        data.setOrgCode(scanData.orgCode);
        data.setUserCode(scanData.userCode);
        data.setRecords(scanData.records);
        data.setOpSaAccountId(scanData.opSaAccountId);
        data.setAppId(scanData.appId);
        data.setOpFlag(scanData.opFlag);
        try {
            // The gzip flag is set through a static call, switched on here and off again first
            // thing in both onSuccess and onFailure, so it covers exactly this request.
            HttpNewRetrofitUtil.setInterceptorGzip(true);//开启gzip压缩
            Call<HttpResult<List<UploadTrailResponse>>> call = HttpRetrofitApiFactory.getApiService(TrailUploadAPI.class, ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, "")).trailBatchUpload(
                    ReqBodyWrapper.getReqBody(data));
            HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<List<UploadTrailResponse>>>() {
                @Override
                public void onSuccess(HttpResult<List<UploadTrailResponse>> result) {
                    HttpNewRetrofitUtil.setInterceptorGzip(false);//关闭gzip压缩
                    // Only respCode "000" counts as accepted. In that case data lists the records
                    // the server rejected, each copied into an ErrorUploadData with empty
                    // uploadStatus and versionNo. For example, 10 records sent with 2 entries
                    // returned gives an error list of 2, and the callback receives (1, 2).
                    if (result != null && TextUtils.equals(result.respCode, "000")) {
                        List<ErrorUploadData> errorUploadList = new ArrayList<>();
                        if (result != null && (result.data != null && result.data.size() > 0)) {
                            for (UploadTrailResponse response : result.data) {
                                ErrorUploadData errorUploadData = new ErrorUploadData();
                                errorUploadData.errorDescription = response.getErrorDescription();
                                errorUploadData.opCode = response.getOpCode();
                                errorUploadData.uuid = response.getUuid();
                                errorUploadData.waybillNo = response.getWaybillNo();
                                errorUploadData.uploadStatus = "";
                                errorUploadData.versionNo = "";
                                errorUploadList.add(errorUploadData);
                            }
                        }

                        String loadTime;
                        // Phones stamp the load time from the synced server clock; other devices
                        // use the local clock.
                        if (SxzAppBaseWrapper.getSxzConfig().isPhone()) {
                            loadTime = CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(context).getServerTime());
                        } else {
                            loadTime = CommonTimeUtils.getStringDate();
                        }
                        // With rejections, the engine overload that also takes the error list is
                        // used; otherwise the whole batch is marked with the plain overload.
                        if (errorUploadList.size() > 0) {
                            engine.updateScanDataStatusAndLoadTime(scanData.records, errorUploadList, loadTime);
                        } else {
                            engine.updateScanDataStatusAndLoadTime(scanData.records, loadTime);
                        }

                        //缓存同步实时更新
                        String value = SPUtils.getInstance(context).getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
                        // The cache refresh needs a non-empty stored intercept config, a gray list
                        // containing the logged-in user's company code, and a task opCode of 410,
                        // 710 or 795. If any of these is missing, only the callback runs.
                        if (!TextUtils.isEmpty(value)) {
                            InterceptConfigDTO interceptConfigDTO = JSON.parseObject(value, InterceptConfigDTO.class);
                            List<String> grayLevelList = interceptConfigDTO.getGrayLevelList();
                            // This local shadows the field and reads the currently logged-in user,
                            // not the one passed to the constructor.
                            User user = LoginUserManager.getInstance().getUser();
                            if (user != null) {
                                if (grayLevelList != null && grayLevelList.size() > 0 && grayLevelList.contains(user.getCompanyCode())) {//判断灰度当前显示的网点列表是否包含当前登录人所在的网点
                                    if (opCode.equals("410") || opCode.equals("710") || opCode.equals("795")) {//仅指定操作码时执行更新操作
                                        asyncSaveSpf(errorUploadList);
                                    }
                                }
                            }
                        }
                        // Callback codes are 1 with the rejected count on success, 9999999 with
                        // the batch size for either of two respCodes, and 0 with the batch size
                        // for any other respCode and on failure.
                        uploadCallback.uploadTrailCallback(1, errorUploadList.size());
                    } else if (TextUtils.equals(result.respCode, "9999999") || TextUtils.equals(result.respCode, "9990003")) {
                        uploadCallback.uploadTrailCallback(9999999, scanData.records.size());
                    } else {
                        uploadCallback.uploadTrailCallback(0, scanData.records.size());
                    }
                    // Queued after every handled reply with result flag 1. Here user is the task's
                    // field again, since the shadowing local is out of scope.
                    PreloadDataManager.getInstance().addTask("BizLogUploadRunnable", new BizLogUploadRunnable(context, signPersonTag, user.getCode(),
                            opCode, originalStartTime, uploadStartTime, scanData.records.size(), 1, null, scanData.records));
                }

                @Override
                public void onFailure(int errorCode, String currentErrorMessage) {
                    HttpNewRetrofitUtil.setInterceptorGzip(false);//关闭gzip压缩
                    // Failure logs use result flag 0 and an "errorCode:message" text, for example
                    // "500:timeout".
                    PreloadDataManager.getInstance().addTask("BizLogUploadRunnable", new BizLogUploadRunnable(context, signPersonTag, user.getCode(),
                            opCode, originalStartTime, uploadStartTime, scanData.records.size(), 0, errorCode + ":" + currentErrorMessage, scanData.records));
                    uploadCallback.uploadTrailCallback(0, scanData.records.size());
                }
            });
        } catch (Exception e) {
            // Any exception while building or dispatching the call ends run() without invoking the
            // callback or queuing a log task.
            e.getMessage();
        }
    }

    /**
     * 更新到缓存
     *
     * @param data 服务器返回的失败数据
     */
    private void asyncSaveSpf(List<ErrorUploadData> data) {
        // Runs on a new thread, so the cache writes happen after the callback has already been
        // invoked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //判断当前是收件、揽件、派件
                List<ExpressSignIn> expressSignInList = new ArrayList<>();//揽件列表
                List<ExpressIssue> expressIssueList = new ArrayList<>();//收件列表
                List<ExpressDispatch> expressDispatchList = new ArrayList<>();//派件列表
                // Records are sorted by runtime type into three lists. The loop stops at the first
                // record that is none of the three types, so later records are left unsorted.
                for (int i = 0; i < scanData.records.size(); i++) {
                    Object entry = scanData.records.get(i);
                    if (entry instanceof ExpressSignIn) {
                        expressSignInList.add((ExpressSignIn) entry);
                    } else if (entry instanceof ExpressIssue) {
                        expressIssueList.add((ExpressIssue) entry);
                    } else if (entry instanceof ExpressDispatch) {
                        expressDispatchList.add((ExpressDispatch) entry);
                    } else {
                        break;
                    }
                }
                //如果服务器返回了失败数据，则将该单号从待缓存的数据中剔除
                if (data != null && data.size() > 0) {
                    //判断收件、揽件、派件数据中包含的错误单号，将该单号数据剔除
                    if (expressSignInList.size() > 0) {//揽件
                        // With rejections, only the first non-empty list is handled. Each error
                        // waybill removes every record with the same waybill number. For example,
                        // 5 sign-in records and 1 rejected waybill leave 4 to sync under the
                        // received key.
                        for (int i = 0; i < data.size(); i++) {
                            ErrorUploadData errorUploadData = data.get(i);
                            Iterator<ExpressSignIn> iterator = expressSignInList.iterator();
                            while (iterator.hasNext()) {
                                if (errorUploadData.waybillNo.equals(iterator.next().getWaybillNo())) {
                                    iterator.remove();
                                }
                            }
                        }
                        RefreshDeliverySpfCache.syncRefSpfCache(context, expressSignInList, "recived_list_default_key");
                    } else if (expressIssueList.size() > 0) {//收件
                        for (int i = 0; i < data.size(); i++) {
                            ErrorUploadData errorUploadData = data.get(i);
                            Iterator<ExpressIssue> iterator = expressIssueList.iterator();
                            while (iterator.hasNext()) {
                                if (errorUploadData.waybillNo.equals(iterator.next().getWaybillNo())) {
                                    iterator.remove();
                                }
                            }
                        }

                        RefreshDeliverySpfCache.syncRefSpfCache(context, expressIssueList, "issue_list_default_key");
                    } else if (expressDispatchList.size() > 0) {//派件
                        for (int i = 0; i < data.size(); i++) {
                            ErrorUploadData errorUploadData = data.get(i);
                            Iterator<ExpressDispatch> iterator = expressDispatchList.iterator();
                            while (iterator.hasNext()) {
                                if (errorUploadData.waybillNo.equals(iterator.next().getWaybillNo())) {
                                    iterator.remove();
                                }
                            }
                        }

                        // Unlike the other two types, dispatch records go through
                        // updateDeliveryRefSpfCache rather than syncRefSpfCache.
                        RefreshDeliverySpfCache.updateDeliveryRefSpfCache(context, expressDispatchList, "delivery_list_default_key");
                    }
                } else {//上传数据全部成功
                    // All accepted: sign-in and issue records are synced into the delivery key and
                    // also updated under their own key, while dispatch records only update the
                    // delivery key.
                    if (expressSignInList.size() > 0) {
                        RefreshDeliverySpfCache.syncRefSpfCache(context, expressSignInList, "delivery_list_default_key");
                        //将揽件的数据同时更新到待揽
                        RefreshDeliverySpfCache.updateDeliveryRefSpfCache(context, expressSignInList, "recived_list_default_key");
                    } else if (expressIssueList.size() > 0) {
                        RefreshDeliverySpfCache.syncRefSpfCache(context, expressIssueList, "delivery_list_default_key");
                        RefreshDeliverySpfCache.updateDeliveryRefSpfCache(context, expressIssueList, "issue_list_default_key");
                    } else if (expressDispatchList.size() > 0) {
                        RefreshDeliverySpfCache.updateDeliveryRefSpfCache(context, expressDispatchList, "delivery_list_default_key");
                    }
                }
            }
        }).start();
    }

    /**
     * Does nothing when scanData is null. Phones send their operating terminal and "ANDROID", and
     * other devices send the PDA code twice and "PDA". An empty opSaAccountId is filled from the
     * logged-in user's employee type and account id, and a filled one is kept.
     */
    private void handlerReqScanData() {
        if (scanData == null) {
            return;
        }
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();
        scanData.pdaCode = sxzConfig.getPdaCode();
        scanData.appId = sxzConfig.getUploadAppId();
        if (sxzConfig.isPhone()) {
            scanData.opTerminal = sxzConfig.getOpTerminal();
            scanData.deviceType = "ANDROID";
        } else {
            scanData.opTerminal = sxzConfig.getPdaCode();
            scanData.deviceType = "PDA";
        }
        if (TextUtils.isEmpty(scanData.opSaAccountId)) {
            User user = LoginUserManager.getInstance().getUser();
            if (user != null) {
                scanData.opSaAccountId = user.getEmployeeType() + user.getAccountId();
            }
        }
    }

}

/*
 * Uploads a batch of locally stored scan records and writes the server's per-record outcome back
 * through the scan data engine. A constructor fills one ReqScanData, either from a caller-supplied
 * list or by asking the engine for pending records, and then stamps device and account fields on
 * it; upload or uploadAsync comes after construction and sends that same batch. Before sending,
 * records of the eight recognised scan types get failFlag "1" when their scan time falls in a
 * stored offline window. A stored province list picks the endpoint: a JSON DataHandleApi call, or
 * a gzip-enabled CallTrailUpLoadApi batch whose replies are converted to ErrorUploadData before
 * handleDataStatus updates the records.
 */
package cn.jaldavo.sxz.base.data.upload.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.table.CarLoad;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.scan.db.table.ExpressTransfer;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.ReqUploadData;
import cn.jaldavo.sxz.base.bean.UploadTrailResponse;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.IScanDataLoad;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.api.CallBatchInterceptDraftApi;
import cn.jaldavo.sxz.base.data.upload.api.CallTrailUpLoadApi;
import cn.jaldavo.sxz.base.data.upload.bean.InterveneContent;
import cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO;
import cn.jaldavo.sxz.base.data.upload.bean.OnlineCheckDirection;
import cn.jaldavo.sxz.base.data.upload.bean.SignInterceptDraftDTO;
import cn.jaldavo.sxz.base.data.upload.bean.req.BatchInterceptDraftReqVO;
import cn.jaldavo.sxz.base.data.upload.bean.resp.WaybillDraftsCheckRespVO;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.InterceptUtils;
import cn.jaldavo.sxz.base.utils.statistic.CNStatisticUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description: 正常上传数据类
 */
public class CommonScanDataUpload implements IScanDataLoad {
    /**
     * The one batch shared by both upload methods and handleDataStatus; null means nothing to
     * send, which upload and uploadAsync report through noData.
     */
    private ReqScanData scanData;
    private Context context;
    private IScanDataEngine engine;
    /**
     * Offline time windows parsed from the "OFFLINE_CONFIG_KEY" preference and read by isContains;
     * it stays null after the list-taking constructor until uploadAsync reloads it.
     */
    private List<OfflineConfigDTO> configDTOList;
    /**
     * Set to true only by the engine-backed constructor, when the device clock is inside an
     * offline window at construction time.
     */
    private boolean isIntercept = false;
    /**
     * Count returned by upload: it starts as the batch size and is replaced by the number of
     * server-reported errors once the server answers "000". It is a field so the anonymous
     * callbacks can assign it.
     */
    int errorCount = 0;

    /**
     * Wraps a caller-supplied record list for the given user. With a null user it returns before
     * building anything, so scanData stays null and uploads report no data. This constructor does
     * not assign opFlag or configDTOList.
     */
    public CommonScanDataUpload(Context context, User user, IScanDataEngine engine, List list) {
        this.context = context;
        this.engine = engine;
        if (user == null) return;
        // The last argument combines employee type and account id with +, the same expression
        // handlerReqScanData uses when opSaAccountId is empty.
        scanData = new ReqScanData(user.getCompanyCode(), user.getCode(), ClientProgramRole.getClientProgramRole(user), list,
                user.getEmployeeType() + user.getAccountId());
        handlerReqScanData();
    }

    /**
     * Asks the engine for the logged-in user's pending records; without a logged-in user nothing
     * is loaded and scanData stays null.
     */
    public CommonScanDataUpload(Context context, IScanDataEngine engine) {
        this.context = context;
        this.engine = engine;
        User user = LoginUserManager.getInstance().getUser();
        if (user != null) {

            long time = TimeSyncManager.getInstance(context).getServerTime();
            // Shifts the synced server time back 40 minutes (40 × 60 × 1000 = 2,400,000 ms) before
            // it goes to the engine query; a server time of 10,000,000 ms becomes 7,600,000.
            time = time - 40 * 60 * 1000;
            // A missing preference defaults to "[]", which parses to an empty list, so no record
            // falls inside an offline window.
            String str = SPUtils.getInstance(context, "SP_Server_Config").getString("OFFLINE_CONFIG_KEY", "[]");
            configDTOList = JSON.parseArray(str, OfflineConfigDTO.class);
            int configIsContain = 0;
            // The window test here uses the device clock, while the engine query above uses server
            // time.
            Long currentTime = System.currentTimeMillis();//当前时间
            if (configDTOList.size() > 0) {
                for (OfflineConfigDTO config : configDTOList) {
                    // Windows include both ends; one matching window is enough, and later matches
                    // only set the same flag again.
                    if (currentTime >= config.getStartTime() && currentTime <= config.getEndTime()) {
                        configIsContain = 1;
                    }
                }
            }
            if (configIsContain == 1) {
                isIntercept = true;
                // Inside a window the engine overload with the extra true argument is used;
                // otherwise the four-argument one.
                scanData = engine.getReqScanData(user.getCompanyCode(), user.getCode(),
                        ClientProgramRole.getClientProgramRole(user), time, true);
            } else {
                scanData = engine.getReqScanData(user.getCompanyCode(), user.getCode(),
                        ClientProgramRole.getClientProgramRole(user), time);
            }

            if (scanData != null) {
                // opFlag "1" turns on the record filtering in upload and selects the
                // opFlag-dependent failure reporting in the trail-path callbacks.
                scanData.opFlag = "1";
            }
            // Runs even when scanData is null; handlerReqScanData returns at once in that case.
            handlerReqScanData();
        }
    }

    /**
     * Synchronous upload with no listener; the returned count is the only result.
     */
    public int upload() {
        return upload(null);
    }

    /**
     * Returns how many records still count as not uploaded: 0 for an empty batch, the batch size
     * when offline or when the JSON path fails, and the server error count after a "000" reply. On
     * the JSON path the callback fires before the return.
     */
    @Override
    public int upload(final UploadCallBack callBack) {
        // A null batch, a null record list and an empty list all count as no data and return 0
        // without touching the network.
        if (null == scanData || scanData.records == null || scanData.records.isEmpty() || scanData.records.size() == 0) {
            if (callBack != null) {
                callBack.noData();
            }
            return 0;
        }
        // Every record counts as failed until a successful reply, so 12 records with no network
        // return 12.
        errorCount = scanData.records.size();
        // Network status 0 is treated as offline; the batch is left untouched for a later attempt.
        if (DeviceUtils.getNetStatus(context) == 0) {
            if (callBack != null) {
                callBack.noNet();
            }
            return errorCount;
        }
        /*大数据上传日志埋点*/

        User user = LoginUserManager.getInstance().getUser();
        // The request event logs the batch size before filtering.
        CNStatisticUtils.track(context, null, "auto_upload_request_data", scanData.records.size(), null);

        // temp collects the records that pass the type filter below. It replaces scanData.records
        // only for opFlag "1" batches, so records of any other type are left out of those uploads.
        List temp = new ArrayList<>();
        List list = scanData.records;
        for (int i = 0; i < list.size(); i++) {
            // For each of the eight recognised types, a record whose scan time lies in an offline
            // window gets failFlag "1" and is still kept. With a window from 1,000 to 2,000, a
            // record scanned at 1,500 is flagged and one at 2,001 is not.
            if (list.get(i) instanceof ExpressSignIn && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressSignIn temData = (ExpressSignIn) list.get(i);

                if (isContains(context, temData.getScanTime()) && scanData.opFlag.equals("1")) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof ExpressArrive && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressArrive temData = (ExpressArrive) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof ExpressSend && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressSend temData = (ExpressSend) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof CarLoad && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                CarLoad temData = (CarLoad) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof ExpressDispatch && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressDispatch temData = (ExpressDispatch) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof ExpressReceive && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressReceive temData = (ExpressReceive) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof ExpressIssue && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressIssue temData = (ExpressIssue) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            } else if (list.get(i) instanceof ExpressTransfer && !TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
                ExpressTransfer temData = (ExpressTransfer) list.get(i);

                if (isContains(context, temData.getScanTime())) {
                    temData.setFailFlag("1");
                }
                temp.add(temData);
            }
        }
        // 离线逻辑(scanData.opFlag为"1")时，只上传筛选后的数据
        if (!TextUtils.isEmpty(scanData.opFlag) && scanData.opFlag.equals("1")) {
            // From here scanData.records holds only recognised types, and handleDataStatus later
            // updates this filtered list. If none were recognised the batch becomes empty but is
            // still sent.
            scanData.records = temp;
        }

        // Without a logged-in user nothing is sent, no callback fires, and the count set before
        // filtering is returned.
        if (user == null) {
            return errorCount;
        }
        // The stored province list picks the endpoint; a missing value defaults to an empty
        // string.
        String listStr = SPUtils.getInstance(context, "SP_User_Config").getString("PROVINCE_CONFIG_KEY", "");
        List<String> cityIdList = JSON.parseArray(listStr, String.class);
        // The JSON DataHandleApi path is taken when the province list is null, does not contain
        // the user's province id, or the filtered batch is empty; otherwise the CallTrailUpLoadApi
        // path.
        if (cityIdList == null || !cityIdList.contains(user.getProvinceId()) || scanData.records.size() <= 0) {
            // The whole ReqScanData, including opFlag and the device fields, is serialised to a
            // JSON string as the request body.
            String postData = GsonUtils.toJson(scanData);
            Call<HttpResult<HttpResult<List<ErrorUploadData>>>> call = LinkApiFactory.getApiService(DataHandleApi.class).dataUpload(postData);
            try {
                // call.execute() blocks the current thread until the reply arrives, so this method
                // belongs off the UI thread.
                Response<HttpResult<HttpResult<List<ErrorUploadData>>>> response = call.execute();
                if (response.isSuccessful()) {
                    HttpResult<HttpResult<List<ErrorUploadData>>> result = response.body();
                    if (result != null) {
                        HttpResult<List<ErrorUploadData>> data = result.data;
                        // The reply nests two HttpResult layers, and only an inner respCode of
                        // "000" counts as success; every other outcome falls through to the
                        // failure callback.
                        if (data != null && TextUtils.equals(data.respCode, "000")) {
                            //刷新数据
                            handleDataStatus(data.data);
                            // The inner data list holds only the rejected records, so 10 records
                            // sent with 2 returned gives success(10, 2) and a return of 2.
                            errorCount = 0;
                            if (data.data != null) {
                                errorCount = data.data.size();
                            }
                            if (callBack != null) {
                                callBack.success(scanData.records.size(), errorCount);
                            }
                            return errorCount;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for non-2xx replies, null bodies, non-"000" codes and thrown exceptions
            // alike; errorCount still holds the starting count.
            if (callBack != null) {
                callBack.failed("上传失败");
            }
        } else {
            try {
                // Gzip is switched on through a static flag for this call and switched off again
                // in both callback methods.
                HttpNewRetrofitUtil.setInterceptorGzip(true);
                // The base URL is looked up by the UPLOAD_DATA_BASE_URL code.
                final CallTrailUpLoadApi userInfoApiService = HttpRetrofitApiFactory.getApiService(CallTrailUpLoadApi.class, ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, ""));
                // Batch fields are copied one by one into the trail request, so a field added to
                // ReqScanData reaches this endpoint only if it is also copied here.
                ReqUploadData reqUploadData = new ReqUploadData();
                reqUploadData.setPdaCode(scanData.pdaCode);
                reqUploadData.setOpTerminal(scanData.opTerminal);
                reqUploadData.setClientProgramRole(scanData.clientProgramRole);
                reqUploadData.setDeviceType(scanData.deviceType);
                reqUploadData.setOrgCode(scanData.orgCode);
                reqUploadData.setUserCode(scanData.userCode);
                reqUploadData.setRecords(scanData.records);
                reqUploadData.setOpSaAccountId(scanData.opSaAccountId);
                reqUploadData.setAppId(scanData.appId);
                reqUploadData.setOpFlag(scanData.opFlag);
                Call call = userInfoApiService.newBatchUpload(reqUploadData);
                // errorCount assigned inside this callback is what the final return reports, so
                // the returned value reflects the reply only if the callback has run by the time
                // synExecute returns.
                HttpNewRetrofitUtil.getInstance().synExecute(call, new BaseResultCallBack<HttpResult<List<UploadTrailResponse>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<UploadTrailResponse>> result) {
                        HttpNewRetrofitUtil.setInterceptorGzip(false);
                        // Only "000" counts as accepted; result.data lists the rejected records.
                        if (result != null && TextUtils.equals(result.respCode, "000")) {
                            errorCount = 0;
                            // Each UploadTrailResponse is converted into the ErrorUploadData shape
                            // that handleDataStatus and the engine take, with uploadStatus and
                            // versionNo left as empty strings.
                            List<ErrorUploadData> uploadList = new ArrayList<>();
                            if (null != result.data && result.data.size() > 0) {
                                errorCount = result.data.size();
                                for (UploadTrailResponse uploadTrail : result.data) {
                                    ErrorUploadData errorUploadData = new ErrorUploadData();
                                    errorUploadData.errorDescription = uploadTrail.getErrorDescription();
                                    errorUploadData.opCode = uploadTrail.getOpCode();
                                    errorUploadData.uuid = uploadTrail.getUuid();
                                    errorUploadData.waybillNo = uploadTrail.getWaybillNo();
                                    errorUploadData.uploadStatus = "";
                                    errorUploadData.versionNo = "";
                                    uploadList.add(errorUploadData);
                                }
                            }
                            // Runs even when no errors came back; the empty list makes
                            // handleDataStatus mark the whole batch in a single engine call.
                            handleDataStatus(uploadList);
                            Map<String, String> map = new HashMap<>();
                            // The response event records the error count as a string next to the
                            // filtered batch size.
                            map.put("uploadErrorCount", String.valueOf(errorCount));
                            CNStatisticUtils.track(CommonScanDataUpload.this.context, null, "auto_upload_response_data", scanData.records.size(), map);
                            if (callBack != null) {
                                callBack.success(scanData.records.size(), errorCount);
                            }
                        } else {
                            // A rejected reply reaches the listener only for batches with an empty
                            // opFlag; opFlag "1" batches get no callback in this branch.
                            if (callBack != null && result != null && TextUtils.isEmpty(scanData.opFlag)) {
                                callBack.failed(result.respCode, result.resMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Transport failures report "009" plus the message for batches without
                        // opFlag, and only the message for opFlag "1" batches.
                        HttpNewRetrofitUtil.setInterceptorGzip(false);
                        if (callBack == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(scanData.opFlag)) {
                            callBack.failed("009", errorMsg);
                        } else {
                            callBack.failed(errorMsg);
                        }

                    }
                });
            } catch (Exception e) {
                // Exceptions while building or sending the request end here with the generic
                // failure text; errorCount keeps its starting value unless the callback already
                // changed it.
                Log.e(CommonScanDataUpload.class.getName(), "~~~~~~~~~~~~~~~~~ error message = " + e.getMessage());
                e.printStackTrace();
                if (callBack != null) {
                    callBack.failed("上传失败");
                }
            }
        }
        // Also the exit of the failed JSON path, which returns the count set before filtering.
        return errorCount;
    }

    /**
     * 判断时间是否在时间段内
     */
    public boolean isContains(Context context, Long time) {
        // Answers whether time lies inside any stored offline window, both bounds included; with
        // no windows loaded (null or empty list) the answer is false.
        boolean isContain = false;
        if (configDTOList != null && configDTOList.size() > 0) {
            for (OfflineConfigDTO config : configDTOList) {
                if (time >= config.getStartTime() && time <= config.getEndTime()) {
                    isContain = true;
                }
            }
        }
        return isContain;
    }

    /**
     * 计算十进制数值特定的二进制位是否为1（int int long有效）
     *
     * @param decimalValueStr 十进制数值(字符串)
     * @param loc     位移(从右往左)(从1开始)
     */
    public static boolean isNewBitTrue(String decimalValueStr, int loc) {
        // Tests bit loc of the number in decimalValueStr, counting from 1 at the lowest bit;
        // empty, non-numeric or out-of-range input gives false.
        try {
            if (TextUtils.isEmpty(decimalValueStr)) {
                return false;
            }
            long decimalValue = Long.parseLong(decimalValueStr);
            if (TextUtils.isEmpty(decimalValueStr)) {
                return false;
            }
            // Builds "1" followed by loc-1 zeros, the binary form of 2^(loc-1): loc 3 gives "100"
            // = 4, so "6" (binary 110) returns true and "9" (binary 1001) returns false.
            StringBuffer locbinary = new StringBuffer();
            for (int i = 0; i < loc; i++) {
                if (i == 0) {
                    locbinary.append(1);
                } else {
                    locbinary.append(0);
                }
            }
            // A loc of 0 or less leaves the string empty, and a loc of 64 or more exceeds the long
            // range; either way valueOf throws and the catch turns that into false.
            long locdecimalValue = Long.valueOf(locbinary.toString(), 2);
            if ((decimalValue & locdecimalValue) == locdecimalValue) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 获取拦截签收的信息
     */
    private List interceptSignDraftList(List signDraftList, String opCode, User user) {
        // selectList receives the drafts the server flags for intervention. It is filled inside
        // the response callback, so the caller sees entries only once that callback has run.
        List selectList = new ArrayList();
        List<SignInterceptDraftDTO> list = new ArrayList<>();
        // Every element of signDraftList must be an ExpressSignIn, otherwise the cast throws
        // before any request is built.
        for (int j = 0; j < signDraftList.size(); j++) {
            ExpressSignIn temData = (ExpressSignIn) signDraftList.get(j);
            SignInterceptDraftDTO signInterceptDraftDTO = new SignInterceptDraftDTO();
            signInterceptDraftDTO.setWaybillNo(temData.getWaybillNo());
            // Each draft is checked at point "S" with the caller's opCode and the draft's own
            // opTime.
            signInterceptDraftDTO.setCheckPoint("S");
            signInterceptDraftDTO.setOpCode(opCode);
            signInterceptDraftDTO.setOpTime(temData.getOpTime());
            list.add(signInterceptDraftDTO);
        }
        // Identity and device fields come from the user and the app config, so user must be
        // non-null.
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();
        BatchInterceptDraftReqVO reqVO = new BatchInterceptDraftReqVO();
        reqVO.setRecords(list);
        reqVO.setUserId(user.getCode());
        reqVO.setSource("BGX");
        reqVO.setEmpCode(user.getRealName());
        reqVO.setEmpName(user.getRealName());
        reqVO.setOrgCode(user.getCompanyCode());
        reqVO.setOrgName(user.getCompanyName());
        reqVO.setOpTerminal(sxzConfig.getOpTerminal());
        reqVO.setOrgType(InterceptUtils.getUserOrgType(user.getCompanyCategoryCode()));
        reqVO.setDeviceTypeNew("PHONE");
        reqVO.setPdaCode(sxzConfig.getPdaCode());
        reqVO.setOsVersion("ANDROID");

        try {
            HttpNewRetrofitUtil.setInterceptorGzip(true);
            final CallBatchInterceptDraftApi userInfoApiService = HttpRetrofitApiFactory.getApiService(CallBatchInterceptDraftApi.class, ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, ""));
            Call call = userInfoApiService.newBatchInterceptWaybill(reqVO);
            // This call goes through execute, where the upload paths use synExecute or execute
            // depending on the method.
            HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<WaybillDraftsCheckRespVO>>() {

                @Override
                public void onSuccess(HttpResult<WaybillDraftsCheckRespVO> result) {
                    HttpNewRetrofitUtil.setInterceptorGzip(false);
                    if (result == null) {
                        return;
                    }
                    WaybillDraftsCheckRespVO respVO = result.data;
                    // Only the interveneContent795 map is read, keyed by waybill number.
                    if (respVO.getInterveneContent795() == null) {
                        return;
                    }
                    // One device-clock timestamp is shared by every matched draft in this reply.
                    Long nowTime = System.currentTimeMillis();
                    Map<String, InterveneContent> mapList = respVO.getInterveneContent795();
                    for (int i = 0; i < signDraftList.size(); i++) {
                        ExpressSignIn temData = (ExpressSignIn) signDraftList.get(i);
                        // A matched draft always gets interceptSuccessTime, but it joins
                        // selectList only when the server reports an intervention and supplies at
                        // least one direction; the first direction's voicePrompt becomes its error
                        // description.
                        if (mapList.get(temData.getWaybillNo()) != null) {
                            InterveneContent interceptInfo = mapList.get(temData.getWaybillNo());
                            ((ExpressSignIn) signDraftList.get(i)).setInterceptSuccessTime(String.valueOf(nowTime));
                            if (interceptInfo.getDirectionList() != null && interceptInfo.getDirectionList().size() > 0) {
                                OnlineCheckDirection onlineCheckDirection = interceptInfo.getDirectionList().get(0);
                                if (interceptInfo.isHasIntervene()) {
                                    // 设置原因描述
                                    ((ExpressSignIn) signDraftList.get(i)).setErrorDescription(onlineCheckDirection.getVoicePrompt());
                                    selectList.add(signDraftList.get(i));

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // On failure only gzip is reset, and selectList gets no entries.
                    HttpNewRetrofitUtil.setInterceptorGzip(false);
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "CallBatchInterceptDraftApi Exception:" + e.getMessage());
        }
        return selectList;
    }

    /**
     * Same upload as upload(UploadCallBack) but without blocking: results arrive only through the
     * callback, which also receives the record list and error list through a second success
     * overload, and then finish.
     */
    @Override
    public void uploadAsync(final UploadCallBack callBack) {
        // Here the network is checked before the empty-batch test, the reverse of upload.
        if (DeviceUtils.getNetStatus(context) == 0) {
            if (callBack != null) {
                callBack.noNet();
            }
            return;
        }

        if (null == scanData || scanData.records == null || scanData.records.isEmpty()) {
            if (callBack != null) {
                callBack.noData();
            }
            return;
        }
        try {
            User user = LoginUserManager.getInstance().getUser();

            // Offline windows are reloaded from preferences on every call, so batches from the
            // list constructor are checked against them too.
            String str = SPUtils.getInstance(context, "SP_Server_Config").getString("OFFLINE_CONFIG_KEY", "[]");
            configDTOList = JSON.parseArray(str, OfflineConfigDTO.class);
            String listStr = SPUtils.getInstance(context, "SP_User_Config").getString("PROVINCE_CONFIG_KEY", "");
            List<String> cityIdList = JSON.parseArray(listStr, String.class);

            List temp = new ArrayList<>();
            List list = scanData.records;
            // Filtering here does not depend on opFlag: recognised records in any batch get
            // failFlag "1" when inside a window.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ExpressSignIn) {
                    ExpressSignIn temData = (ExpressSignIn) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof ExpressArrive) {
                    ExpressArrive temData = (ExpressArrive) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof ExpressSend) {
                    ExpressSend temData = (ExpressSend) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof CarLoad) {
                    CarLoad temData = (CarLoad) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof ExpressDispatch) {
                    ExpressDispatch temData = (ExpressDispatch) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof ExpressReceive) {
                    ExpressReceive temData = (ExpressReceive) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof ExpressIssue) {
                    ExpressIssue temData = (ExpressIssue) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                } else if (list.get(i) instanceof ExpressTransfer) {
                    ExpressTransfer temData = (ExpressTransfer) list.get(i);

                    if (isContains(context, temData.getScanTime())) {
                        temData.setFailFlag("1");
                    }
                    temp.add(temData);
                }
            }
            // Records are replaced only when at least one was recognised, so a batch of
            // unrecognised types is sent unchanged, unlike upload, where an opFlag "1" batch would
            // become empty.
            if (temp.size() > 0) {
                scanData.records = temp;
            }
            // Same endpoint choice as upload. user is dereferenced only when the province list is
            // present, and a null user then ends in the catch below.
            if (cityIdList == null || !cityIdList.contains(user.getProvinceId()) || scanData.records.size() <= 0) {
                String postData = GsonUtils.toJson(scanData);
                Call call = LinkApiFactory.getApiService(DataHandleApi.class).dataUpload(postData);
                // onFinish forwards to finish; this path calls finish nowhere else.
                HttpManager.getInstance().execute(call, new BaseResultCallBack<HttpResult<HttpResult<List<ErrorUploadData>>>>() {
                    @Override
                    public void onSuccess(HttpResult<HttpResult<List<ErrorUploadData>>> result) {
                        if (result != null) {
                            HttpResult<List<ErrorUploadData>> data = result.data;
                            if (data != null && TextUtils.equals(data.respCode, "000")) {
                                //刷新数据
                                handleDataStatus(data.data);
                                // The listener gets the counts first and then the record list with
                                // the error list, always in this order.
                                if (callBack != null) {
                                    int num = 0;
                                    List errorList = new ArrayList<>();
                                    if (data.data != null) {
                                        num = data.data.size();
                                        errorList = data.data;
                                    }
                                    callBack.success(scanData.records.size(), num);
                                    callBack.success(scanData.records, errorList);
                                }
                            } else {
                                if (callBack != null) {
                                    String str = "上传失败";
                                    // The server's message is preferred over the generic text when
                                    // present.
                                    if (data != null && !TextUtils.isEmpty(data.resMessage)) {
                                        str = data.resMessage;
                                    }
                                    callBack.failed(str);
                                }
                            }
                        } else {
                            if (callBack != null) {
                                callBack.failed("上传失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (callBack != null) {
                            callBack.failed(errorMsg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callBack != null) {
                            callBack.finish();
                        }
                    }
                });

            } else {
                HttpNewRetrofitUtil.setInterceptorGzip(true);
                final CallTrailUpLoadApi userInfoApiService = HttpRetrofitApiFactory.getApiService(CallTrailUpLoadApi.class, ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, ""));
                ReqUploadData reqUploadData = new ReqUploadData();
                reqUploadData.setPdaCode(scanData.pdaCode);
                reqUploadData.setOpTerminal(scanData.opTerminal);
                reqUploadData.setClientProgramRole(scanData.clientProgramRole);
                reqUploadData.setDeviceType(scanData.deviceType);
                reqUploadData.setOrgCode(scanData.orgCode);
                reqUploadData.setUserCode(scanData.userCode);
                reqUploadData.setRecords(scanData.records);
                reqUploadData.setOpSaAccountId(scanData.opSaAccountId);
                reqUploadData.setAppId(scanData.appId);
                reqUploadData.setOpFlag(scanData.opFlag);
                Call call = userInfoApiService.newBatchUpload(reqUploadData);
                // This callback has no onFinish override, so both of its methods call finish
                // themselves.
                HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<List<UploadTrailResponse>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<UploadTrailResponse>> result) {
                        HttpNewRetrofitUtil.setInterceptorGzip(false);
                        if (result != null && TextUtils.equals(result.respCode, "000")) {
                            List<ErrorUploadData> uploadList = new ArrayList<>();
                            if (null != result.data && result.data.size() > 0) {
                                for (UploadTrailResponse uploadTrail : result.data) {
                                    ErrorUploadData errorUploadData = new ErrorUploadData();
                                    errorUploadData.errorDescription = uploadTrail.getErrorDescription();
                                    errorUploadData.opCode = uploadTrail.getOpCode();
                                    errorUploadData.uuid = uploadTrail.getUuid();
                                    errorUploadData.waybillNo = uploadTrail.getWaybillNo();
                                    errorUploadData.uploadStatus = "";
                                    errorUploadData.versionNo = "";
                                    uploadList.add(errorUploadData);
                                }
                            }
                            handleDataStatus(uploadList);
                            if (callBack != null) {
                                // uploadList.size() is the rejected count: 8 records sent with 1
                                // rejected gives success(8, 1).
                                callBack.success(scanData.records.size(), uploadList.size());
                                callBack.success(scanData.records, uploadList);
                            }
                        } else {
                            if (callBack != null) {
                                if (result != null && !TextUtils.isEmpty(result.resMessage)) {
                                    callBack.failed(result.respCode, result.resMessage);
                                } else {
                                    callBack.failed("上传失败");
                                }
                            }
                        }
                        // After any reply, finish follows the success or failure call.
                        if (callBack != null) {
                            callBack.finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        HttpNewRetrofitUtil.setInterceptorGzip(false);
                        if (callBack != null) {
                            // On transport failure finish comes before failed, the reverse of the
                            // reply case.
                            callBack.finish();
                            callBack.failed("上传失败");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception before or during dispatch reports only the generic failure, and finish
            // is not called.
            if (callBack != null) {
                callBack.failed("上传失败");
            }
        }
    }


    /**
     * 根据上传返回的信息修改本地的数据状态
     */
    private void handleDataStatus(List<ErrorUploadData> uploadError) {
        // Without an engine the server outcome is not written locally.
        if (engine == null) {
            return;
        }
        String time;
        // Phones stamp the load time from synced server time; other devices use local time.
        if (SxzAppBaseWrapper.getSxzConfig().isPhone()) {
            time = CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(context).getServerTime());
        } else {
            time = CommonTimeUtils.getStringDate();
        }
        // With no errors the whole batch is updated with just the time; otherwise the error list
        // is passed to the engine together with the batch.
        if (uploadError == null || uploadError.isEmpty()) {
            engine.updateScanDataStatusAndLoadTime(scanData.records, time);
        } else {
            engine.updateScanDataStatusAndLoadTime(scanData.records, uploadError, time);
        }
    }

    /**
     * 处理上传对象
     */
    private void handlerReqScanData() {

        // Fills device identity fields on the batch and does nothing when scanData is null.
        if (scanData == null) return;
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();
        scanData.pdaCode = sxzConfig.getPdaCode();
        scanData.appId = sxzConfig.getUploadAppId();
        // Phones send their configured operating terminal and device type "ANDROID"; other devices
        // reuse the PDA code as terminal and send "PDA".
        if (sxzConfig.isPhone()) {
            scanData.opTerminal = sxzConfig.getOpTerminal();
            scanData.deviceType = "ANDROID";
        } else {
            scanData.opTerminal = sxzConfig.getPdaCode();
            scanData.deviceType = "PDA";
        }
        // An opSaAccountId already present, such as the one the list constructor passes in, is
        // kept; otherwise it is derived from the logged-in user with the same expression.
        if (TextUtils.isEmpty(scanData.opSaAccountId)) {
            User user = LoginUserManager.getInstance().getUser();
            if (user != null) {
                scanData.opSaAccountId = user.getEmployeeType() + user.getAccountId();
            }
        }

    }
}

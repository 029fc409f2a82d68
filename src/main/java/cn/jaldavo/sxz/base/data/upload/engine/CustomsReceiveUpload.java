/*
 * Uploads customs-receive scan records to the server and writes the outcome back to the local
 * database. A constructor builds the request either from the engine's stored request data or from
 * a given user and records, then handlerReqScanData stamps device fields onto it. upload runs the
 * call blocking and returns a count, while uploadAsync hands the call to HttpManager and reports
 * only through the callback. On an accepted response, handleDataStatus updates the records through
 * the engine. The scanData request object is shared by all these steps and reused across calls.
 */
package cn.jaldavo.sxz.base.data.upload.engine;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.CustomsReceiveReqScanData;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.IScanDataLoad;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CustomsReceiveUpload implements IScanDataLoad {
    /**
     * Cast from IScanDataEngine in both constructors, so passing any other engine type throws
     * ClassCastException there.
     */
    private CustomsReceiveDbEngine engine;

    private Context context;
    private CustomsReceiveReqScanData scanData;

    /**
     * Uses the request prebuilt by the engine, records included; if getReqScanData returns null,
     * handlerReqScanData does nothing and every later upload reports noData.
     */
    public CustomsReceiveUpload(Context context, IScanDataEngine engine) {
        this.context = context;
        this.engine = (CustomsReceiveDbEngine) engine;
        scanData = (CustomsReceiveReqScanData) this.engine.getReqScanData();
        handlerReqScanData();
    }

    /**
     * When user is null this returns before scanData exists and before device fields are stamped,
     * so every later upload ends in noData.
     */
    public CustomsReceiveUpload(Context context, User user, IScanDataEngine engine, List records) {
        this.context = context;
        this.engine = (CustomsReceiveDbEngine) engine;

        if (user == null) return;
        scanData = new CustomsReceiveReqScanData();
        scanData.orgCode = user.getCompanyCode();
        scanData.orgName = user.getCompanyName();
        scanData.userCode = user.getCode();
        scanData.userName = user.getRealName();
        scanData.city = user.getCity();
        scanData.clientProgramRole = ClientProgramRole.getClientProgramRole(user);
        scanData.mobile = user.getMobile();
        // Combined from employee type and account id; handlerReqScanData refills it from the
        // logged-in user only if it is still empty.
        scanData.opSaAccountId = user.getEmployeeType() + user.getAccountId();
        //网点归属 站点:1,中心:2
        if (TextUtils.equals(user.getScanRole(), "0") || TextUtils.equals(user.getScanRole(), "1")) {
            // Reached for scan roles "0" and "1"; any other role, including null since
            // TextUtils.equals accepts null, takes the else branch and gets "2".
            scanData.facilityType = "1";
        } else {
            scanData.facilityType = "2";
        }
        // Stored as given, not copied, so changes the caller makes to the list before upload are
        // seen here.
        scanData.records = records;
        handlerReqScanData();
    }

    /**
     * Blocking upload with no callback; returns the same count as upload(callBack).
     */
    public int upload() {
        return upload(null);
    }

    @Override
    public int upload(UploadCallBack callBack) {
        // A missing engine, request or record list counts as nothing to send: it returns 0 and
        // reports noData, and this check comes before the network check.
        if (engine == null || scanData == null || scanData.records == null || scanData.records.isEmpty()) {
            if (callBack != null)
                callBack.noData();
            return 0;
        }

        // The result is the number of records not accepted. It is all of them when offline or on
        // failure, otherwise the count of per-record entries the server returned; for example, 10
        // records with 2 entries returned gives 2, and a timeout gives 10.
        int uploadResult = 0;
        int needLoadSize = scanData.records.size();
        // A network status of 0 is treated as offline, so nothing is sent and all records count as
        // pending.
        if (DeviceUtils.getNetStatus(context) == 0) {
            if (callBack != null)
                callBack.noNet();
            return uploadResult = needLoadSize;
        }
        // The whole request, device fields included, is serialized to one JSON string and passed
        // as the call argument.
        String bean = GsonUtils.toJson(scanData);
        Call<HttpResult<List<ErrorUploadData>>> upload = LinkApiFactory.getApiService(DataHandleApi.class).customsDataUpload(bean);
        try {
            // execute blocks until the response arrives, so this must run off the Android main
            // thread; any exception is caught below and reported as failure.
            Response<HttpResult<List<ErrorUploadData>>> success = upload.execute();
            if (success.isSuccessful()) {
                HttpResult<List<ErrorUploadData>> body = success.body();
                // Only respCode "000" counts as accepted; any other code, a null body or a non-2xx
                // status falls through to failed.
                if (body != null && TextUtils.equals(body.respCode, "000")) {
                    List<ErrorUploadData> data = body.data;
                    // Records are updated locally before success is reported, so a callback that
                    // reloads them sees the new status.
                    handleDataStatus(data);
                    if (body.data != null) {
                        uploadResult = body.data.size();
                    }
                    // 数据状态已更新，之后出错时返回错误条数
                    needLoadSize = uploadResult;
                    if (callBack != null)
                        callBack.success(scanData.records.size(), uploadResult);
                    return uploadResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callBack != null)
            callBack.failed("上传失败");
        return uploadResult = needLoadSize;
    }

    @Override
    public void uploadAsync(UploadCallBack callBack) {
        // Checks the network before the data, unlike upload, so with neither the callback gets
        // noNet rather than noData; these early returns never call finish.
        if (DeviceUtils.getNetStatus(context) == 0) {
            if (callBack != null)
                callBack.noNet();
            return;
        }
        if (engine == null || scanData == null || scanData.records == null || scanData.records.isEmpty()) {
            if (callBack != null)
                callBack.noData();
            return;
        }
        String bean = GsonUtils.toJson(scanData);
        Call<HttpResult<List<ErrorUploadData>>> upload = LinkApiFactory.getApiService(DataHandleApi.class).customsDataUpload(bean);
        // HttpManager runs the call and drives these callbacks; both onFailure overloads, for
        // string and int codes, only forward the message.
        HttpManager.getInstance().execute(upload, new StoLinkResultCallBack<List<ErrorUploadData>>() {
            @Override
            public void success(List<ErrorUploadData> data) {
                // A null or empty list takes the branch in handleDataStatus that updates all
                // records with the load time alone.
                handleDataStatus(data);
                if (callBack != null) {
                    int errorSize = data != null ? data.size() : 0;
                    callBack.success(scanData.records.size(), errorSize);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callBack != null)
                    callBack.failed(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null)
                    callBack.failed(msg);
            }

            @Override
            public void onFinish() {
                if (callBack != null)
                    callBack.finish();
            }
        });
    }

    /**
     * On a phone the timestamp comes from TimeSyncManager's server time, elsewhere from the device
     * clock. A non-empty list is passed to the engine together with the records; otherwise only
     * the records and the time are passed.
     */
    private void handleDataStatus(List<ErrorUploadData> data) {
        String loadTime;
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        if (config.isPhone()) {
            loadTime = CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(context).getServerTime());
        } else {
            loadTime = CommonTimeUtils.getStringDate();
        }
        if (data != null && !data.isEmpty()) {
            engine.updateScanDataStatusAndLoadTime(scanData.records, data, loadTime);
        } else {
            engine.updateScanDataStatusAndLoadTime(scanData.records, loadTime);
        }
    }

    /**
     * Called at the end of each constructor to fill terminal and device fields; it does nothing
     * until scanData exists.
     */
    private void handlerReqScanData() {
        if (scanData == null) return;
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        scanData.pdaCode = config.getPdaCode();
        if (config.isPhone()) {
            String mac = DeviceUtils.getMacAddress(context);
            // Strips separators so a MAC like 00:11:22:33:44:55 becomes 001122334455, 12
            // characters; any other length is replaced by the fixed value below.
            mac = mac.replace(":", "").replace("-", "").trim();
            if (mac.length() != 12) {
                mac = "020000000000";
            }
            //手机端 opTerminal 以 A 开头
            if (config.getPdaCode().startsWith("BGX")) {
                // From a 12-character MAC this gives 15 characters, because the first MAC
                // character is dropped; the other branch also gives 15, for example
                // AJN001122334455.
                mac = "A" + "BGX" + mac.substring(1);
            } else {
                mac = "AJN" + mac;
            }
            scanData.opTerminal = mac;
            scanData.deviceType = "ANDROID";
        } else {
            scanData.opTerminal = config.getPdaCode();
            scanData.deviceType = "PDA";
        }
        // Covers the engine-built request, which may lack the account id; this step needs a
        // logged-in user.
        if (TextUtils.isEmpty(scanData.opSaAccountId)) {
            User user = LoginUserManager.getInstance().getUser();
            scanData.opSaAccountId = user.getEmployeeType() + user.getAccountId();
        }
    }

}

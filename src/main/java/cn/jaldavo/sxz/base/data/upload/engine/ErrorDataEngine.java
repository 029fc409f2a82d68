/*
 * Fetches upload results for this device and employee from the server and marks the matching local
 * records with the server's error text. updateErrorData sends pdaCode, empCode and the user's
 * stored versionNo, then passes the inner result list to handleErrorData. That method keeps
 * entries with uploadStatus "0", finds each record's engine by opCode, loads the record by uuid
 * and sets fields on it by reflection. It then stores a new versionNo on the user, so the next
 * request sends that value.
 */
package cn.jaldavo.sxz.base.data.upload.engine;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取服务器上传数据的执行结果，更新本地 errorDescription，sendStatus，然后更新数据库
 */
public class ErrorDataEngine {
    private Context context;

    public ErrorDataEngine(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the call succeeds and the outer success flag is "true", even if the inner
     * list is empty. It returns false with no logged-in user, when offline, or on IOException, and
     * because it uses execute it blocks the calling thread.
     */
    public boolean updateErrorData() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) return false;
        if (DeviceUtils.getNetStatus(context) == 0) {
            return false;
        }
        // A user with no stored version sends "0".
        String versionNo = TextUtils.isEmpty(user.getVersionNo()) ? "0" : user.getVersionNo();

        DataHandleApi apiService = LinkApiFactory.getApiService(DataHandleApi.class);

        Map<String, String> param = new HashMap<>();
        param.put("pdaCode", SxzAppBaseWrapper.getSxzConfig().getPdaCode());
        param.put("empCode", user.getCode());
        param.put("versionNo", versionNo);

        String json = GsonUtils.toJson(param);

        // The response nests two HttpResult wrappers; only the outer success flag is checked, and
        // the inner data list is used whatever the inner status.
        Call<HttpResult<HttpResult<List<ErrorUploadData>>>> errorData = apiService.getUploadErrorData(json);

        try {
            Response<HttpResult<HttpResult<List<ErrorUploadData>>>> success = errorData.execute();
            if (success.isSuccessful()) {
                HttpResult<HttpResult<List<ErrorUploadData>>> body = success.body();
                if (body != null) {
                    if (TextUtils.equals(body.success, "true")) {
                        handleErrorData(user, body.data != null ? body.data.data : null);
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here; runtime errors raised by execute reach the caller,
            // while handleErrorData catches its own.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 1. dataList中可能有多个类型的数据
     * 2. dataList筛选出待更新数据
     * 3. 根据uuid获取单个数据
     * 4. 再根据uuid赋值给单个数据
     * @param dataList 服务器的上传数据结果列表
     */
    private void handleErrorData(User user, List<ErrorUploadData> dataList) {
        // A null or empty list leaves local records and the stored versionNo untouched.
        if (dataList == null || dataList.isEmpty()) return;
        try {
            List<ErrorUploadData> errorList = new ArrayList<>();
            for (ErrorUploadData errorUploadData : dataList) {
                // Only entries with uploadStatus "0" are applied; all others are ignored.
                if (TextUtils.equals("0", errorUploadData.uploadStatus)) {
                    errorList.add(errorUploadData);
                }
            }
            // With no qualifying entry the stored versionNo is left as it was.
            if (errorList.isEmpty()) {
                return;
            }
            String versionNo = null;
            for (ErrorUploadData errorUploadData : errorList) {
                // Entries whose opCode has no engine are skipped and do not supply a versionNo.
                IScanDataEngine scanDataEngine = UploadFactory.getScanDataEngine(context, errorUploadData.opCode);
                if (scanDataEngine == null) continue;
                // Taken from the last processed entry, not the largest; with entries carrying 5
                // then 3, the user ends at 3.
                versionNo = errorUploadData.versionNo;
                // A record missing locally is skipped, but its versionNo has already been taken.
                Object entity = scanDataEngine.load(errorUploadData.uuid);
                if (entity == null) continue;
                Class<?> entityClass = entity.getClass();

                // Every entity class must itself declare fields named uuid, errorDescription and
                // sendStatus, because getDeclaredField ignores inherited fields. A missing field
                // throws, and the catch below then skips the remaining entries and the versionNo
                // update.
                Field uuid = entityClass.getDeclaredField("uuid");
                uuid.setAccessible(true);
                uuid.set(entity, errorUploadData.uuid);

                Field errorDescription = entityClass.getDeclaredField("errorDescription");
                errorDescription.setAccessible(true);
                errorDescription.set(entity, errorUploadData.errorDescription);

                Field sendStatus = entityClass.getDeclaredField("sendStatus");
                sendStatus.setAccessible(true);
                // sendStatus is set to the fixed value "2" whatever the server entry holds.
                sendStatus.set(entity, "2");

                scanDataEngine.update(entity);
            }
            // If every qualifying entry lacked an engine, versionNo is still null here and null is
            // saved on the user.
            user.setVersionNo(versionNo);
            LoginUserManager.getInstance().getUserDbEngine().update(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

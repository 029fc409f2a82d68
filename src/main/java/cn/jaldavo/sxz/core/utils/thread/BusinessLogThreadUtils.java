/*
 * Uploads one business-operation log record to the upload-data endpoint. If the upload fails, or
 * the server answers with a "false" success flag, the record goes to ScanBusinessLogTable instead.
 * The constructor fills a single BusinessLogUploadDTO, run() passes it to saveBizLog, and
 * saveBizLog switches the gzip interceptor on for the request and off again in whichever callback
 * fires.
 */
package cn.jaldavo.sxz.core.utils.thread;

import android.content.Context;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.sxz.core.data.api.CallTrailLogApi;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.preload.table.ScanBusinessLogTable;

import com.alibaba.fastjson.JSON;

import retrofit2.Call;

public class BusinessLogThreadUtils implements Runnable {

    /**
     * Created with the instance, so each runnable carries one log record.
     */
    private BusinessLogUploadDTO logDTO = new BusinessLogUploadDTO();

    /**
     * Besides the caller's values, the action type is fixed to "BIZ_HTTPS" and the system type to
     * "Android", and the app version is read from the given context.
     */
    public BusinessLogThreadUtils(String tag, String empCode, String opCode, int uploadNumber, Long cost, Long startTime, Long endTime, Context context, Integer status, Long trailUseTime, String extParams) {

        logDTO.setTag(tag);
        logDTO.setActionType("BIZ_HTTPS");
        logDTO.setEmpCode(empCode);
        logDTO.setOpCode(opCode);
        logDTO.setUploadNumber(uploadNumber);
        logDTO.setCost(cost);
        logDTO.setStartTime(startTime);
        logDTO.setEndTime(endTime);
        logDTO.setStatus(status);
        logDTO.setAppVersion(DeviceUtils.getAppVersion(context));
        logDTO.setSystemType("Android");
        logDTO.setTrailUseTime(trailUseTime);
        logDTO.setExtParams(extParams);
    }

    @Override
    public void run() {
        // Any exception thrown while building or sending the request is swallowed here, so the
        // thread running this never sees it.
        try {
            if (logDTO!=null){
                saveBizLog(logDTO);
            }
        } catch (Exception e) {
            // upload errors are ignored
        }
    }

    public void saveBizLog(BusinessLogUploadDTO trailUploadLogDTO) throws Exception {
        // The gzip flag is set through a static call, so it applies to other requests made through
        // HttpNewRetrofitUtil until one of the callbacks below resets it.
        HttpNewRetrofitUtil.setInterceptorGzip(true);
        // The whole DTO is serialized by fastjson into one JSON string and sent as the single
        // argument of addBizLogNew.
        Call<HttpResult<Boolean>> call = HttpRetrofitApiFactory.getApiService(CallTrailLogApi.class,ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL,"")).addBizLogNew(JSON.toJSONString(trailUploadLogDTO));
        HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<Boolean>>() {
            @Override
            public void onSuccess(HttpResult<Boolean> booleanHttpResult) {
                HttpNewRetrofitUtil.setInterceptorGzip(false);
                // The success field is compared as text, so only an exact "false" routes the
                // record to local storage; any other value counts as accepted.
                if (booleanHttpResult.success.equals("false")) {
                    ScanBusinessLogTable.getInstance().addBusinessLogObjects(trailUploadLogDTO);
                }
            }
            @Override
            public void onFailure(int retCode, String errorMsg) {
                HttpNewRetrofitUtil.setInterceptorGzip(false);
                // Transport or server errors keep the record locally as well, the same as a
                // rejected upload.
                ScanBusinessLogTable.getInstance().addBusinessLogObjects(trailUploadLogDTO);
            }
        });
    }
}

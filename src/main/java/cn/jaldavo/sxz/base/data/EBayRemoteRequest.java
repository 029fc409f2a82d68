/*
 * Builds a request body from a small parameter map and posts it to one of three /face-app/ebay
 * endpoints, handing the Retrofit call to HttpManager, which reports the EBayResultBean or the
 * failure to the caller's callback. Each static method gets the service from ApiFactory for its
 * own call, so the class keeps no state and the three calls need no set order.
 */
package cn.jaldavo.sxz.base.data;

import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.bean.EBayEntity;
import cn.jaldavo.sxz.base.bean.EBayResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends eBay scan records to the eBay service.
 */
public class EBayRemoteRequest {

    /**
     * Retrofit endpoints, one per static method below; each takes the map built there, wrapped by
     * ReqBodyWrapper, as its request body.
     */
    public interface EBayApi {
        @POST("/face-app/ebay/scanRecord/upload")
        Call<EBayResultBean> upLoadScanRecord(@Body RequestBody body);

        @POST("/face-app/ebay/batch/finish")
        Call<EBayResultBean> finishBatch(@Body RequestBody body);

        @POST("/face-app/ebay/batch/sign")
        Call<EBayResultBean> signBatch(@Body RequestBody body);
    }

    /**
     * Uploads the records of one operation type (e.g. "STO_OPRECORD_GOT").
     */
    public static void upLoadScanRecord(String opType, List<EBayEntity> records, String requestId, String source, BaseResultCallBack<EBayResultBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("opType", opType);
        params.put("records", records);
        params.put("requestId", requestId);
        params.put("source", source);
        // The map is passed as an Object to ReqBodyWrapper.getReqBody, which turns it into the
        // body; the record list goes in whole under the records key, next to three plain string
        // keys.
        Call<EBayResultBean> call = ApiFactory.getApiService(EBayApi.class).upLoadScanRecord(ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(call, callBack);
    }

    /**
     * Completes the loading of a batch (pcCode) on a vehicle (carNo).
     */
    public static void upLoadScanRecord(String pcCode, String carNo, String source, String requestId, BaseResultCallBack<EBayResultBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("pcCode", pcCode);
        params.put("carNo", carNo);
        params.put("source", source);
        params.put("requestId", requestId);
        // This overload shares the upload method's name but posts to batch/finish; Java tells the
        // two apart by the second parameter, a List of records there and a String car number here.
        Call<EBayResultBean> call = ApiFactory.getApiService(EBayApi.class).finishBatch(ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(call, callBack);
    }

    /**
     * Signs off a batch (pcCode) of a vehicle (carNo).
     */
    public static void toPcQianS(String pcCode, String carNo, String source, String requestId, BaseResultCallBack<EBayResultBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("pcCode", pcCode);
        params.put("carNo", carNo);
        params.put("source", source);
        params.put("requestId", requestId);
        // Same four keys as the finish call, but posted to batch/sign.
        Call<EBayResultBean> call = ApiFactory.getApiService(EBayApi.class).signBatch(ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(call, callBack);
    }
}

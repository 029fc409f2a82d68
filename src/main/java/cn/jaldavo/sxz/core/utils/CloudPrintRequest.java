/*
 * Builds Retrofit calls to NewCloudprintApi for the logged-in user's cloud printers and runs them
 * through HttpManager, which delivers each result to the caller's callback. Each request reads the
 * user code at call time. The list and delete calls pass it as plain arguments, while bind wraps
 * printKey and userCode into a request body through ReqBodyWrapper.
 */
package cn.jaldavo.sxz.core.utils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.CloudPrinterBean;
import cn.jaldavo.sxz.core.engine.service.NewCloudprintApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 当前用户的云打印机：列表、绑定、解绑
 */
public class CloudPrintRequest {

    private static String userCode() {
        User user = LoginUserManager.getInstance().getUser();
        // With no logged-in user the code is an empty string, and the request is still sent.
        return user == null ? "" : user.getCode();
    }

    public static void getCloudPrinterList(BaseResultCallBack<HttpResult<List<CloudPrinterBean>>> callBack) {
        Call<HttpResult<List<CloudPrinterBean>>> call = ApiFactory.getApiService(NewCloudprintApi.class).getPrinterList(userCode());
        HttpManager.getInstance().execute(call, callBack);
    }

    /**
     * @param printKey 打印机识别码(扫码或手输)
     */
    public static void bindCloudPrinter(String printKey, BaseResultCallBack<HttpResult> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("printKey", printKey);
        params.put("userCode", userCode());
        Call<HttpResult> call = ApiFactory.getApiService(NewCloudprintApi.class).bindPrinter(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, callBack);
    }

    /**
     * type is passed through unchanged as the third argument of deletePrinter.
     */
    public static void deleteCloudPrinter(String type, String printKey, BaseResultCallBack<HttpResult> callBack) {
        Call<HttpResult> call = ApiFactory.getApiService(NewCloudprintApi.class).deletePrinter(printKey, userCode(), type);
        HttpManager.getInstance().execute(call, callBack);
    }
}

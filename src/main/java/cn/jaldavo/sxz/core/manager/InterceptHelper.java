/*
 * Asks the server whether an appeal for a waybill is controlled, showing a loading dialog during
 * the request, and reports the answer through AppealContronl.
 */
package cn.jaldavo.sxz.core.manager;

import android.content.Context;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class InterceptHelper {

    public static void getAppealControl(Context context, String billCode,AppealContronl contronl) {
        Map<String, Object> params = new HashMap<>();
        params.put("billCode", billCode);
        Call call = ApiFactory.getApiService(BusinessApi.class).appealControl(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<Object>(new CommonLoadingDialog(context)) {
            @Override
            public void success(Object o) {
                // A successful call always means not controlled, so the caller opens the appeal
                // page.
                contronl.onControl(false,"");
            }

            @Override
            public void onFailure(String errorType, String msg) {
                // Only errorType "006" marks the waybill as controlled; other string error types
                // pass their message with control false.
                contronl.onControl("006".equals(errorType),msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Numeric failures never count as controlled.
                contronl.onControl(false,msg);
            }
        });
    }

    public interface AppealContronl{
        void onControl(boolean control, String errorMsg);
    }
}

/*
 * Collects the selected waybills into MobileBeans and opens the send page through the router.
 * Beans keep the receiver mobile they already have. When some are missing and keepMobile is false,
 * one request asks for phones by waybill number, fills only the empty ones and then opens the page
 * whether it succeeds or fails. An empty selection only shows a warning toast.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.cainiao.MobileBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.sms.SmsSendType;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 选中的运单去发短信/云呼：没有手机号的运单先按单号查收件人手机号，再打开发送页
 */
public class QueryPhoneByWayBillUtils {

    public static void getPhoneByMailNos(Context context, List<ScanDataTemp> list) {
        // Defaults to SMS and to looking up missing numbers.
        getPhoneByMailNos(context, list, false, false);
    }

    /**
     * @param cloudCall  true 云呼通知，false 短信通知
     * @param keepMobile true 直接用运单上带的号码(如发件人号码)，不再按单号查询
     */
    public static void getPhoneByMailNos(Context context, List<ScanDataTemp> list, boolean cloudCall, boolean keepMobile) {
        if (list == null || list.isEmpty()) {
            MyToastUtils.showWarnToast("请选择运单");
            return;
        }
        // beans holds every selected waybill in selection order; mailNos holds only those without
        // a receiver mobile.
        ArrayList<MobileBean> beans = new ArrayList<>();
        List<String> mailNos = new ArrayList<>();
        for (ScanDataTemp temp : list) {
            MobileBean bean = new MobileBean();
            bean.setWaybillNo(temp.getWaybillNo());
            bean.setMobile(temp.getReceiverMobile());
            beans.add(bean);
            if (TextUtils.isEmpty(temp.getReceiverMobile())) {
                mailNos.add(temp.getWaybillNo());
            }
        }
        // No lookup when keepMobile is set or every waybill already has a mobile; beans are sent
        // as they are, even with empty mobiles.
        if (keepMobile || mailNos.isEmpty()) {
            openSend(beans, cloudCall);
            return;
        }
        Map<String, List<String>> body = new HashMap<>();
        body.put("mailNos", mailNos);
        // The request body is {"mailNos": [...]}; success reads the reply as a map from waybill
        // number to mobile.
        Call call = ApiFactory.getApiService(BusinessApi.class).getPhoneByMailNos(ReqBodyWrapper.getReqBody((Object) body));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Map<String, String>>(new CommonProgress(context)) {
            @Override
            public void success(Map<String, String> result) {
                if (result != null) {
                    for (MobileBean bean : beans) {
                        // Only empty mobiles are filled, and only with non-empty values: with a
                        // result holding both A and B where B already has a number, only A is
                        // changed.
                        if (TextUtils.isEmpty(bean.getMobile()) && !TextUtils.isEmpty(result.get(bean.getWaybillNo()))) {
                            bean.setMobile(result.get(bean.getWaybillNo()));
                        }
                    }
                }
                // A null result still opens the page with the beans unchanged.
                openSend(beans, cloudCall);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // 查不到号码时仍打开发送页，由用户补录
                openSend(beans, cloudCall);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // This int-code overload also opens the page, so both failure paths end like
                // success.
                openSend(beans, cloudCall);
            }
        });
    }

    private static void openSend(ArrayList<MobileBean> beans, boolean cloudCall) {
        // Beans go as a Parcelable list under "data"; sendType is the string form of the
        // SmsSendType code for a cloud call or for SMS.
        Router.getInstance().build("/sto/sms/send")
                .paramParcelableArrayList("data", beans)
                .paramString("sendType", String.valueOf(cloudCall ? SmsSendType.CLOUD_CALL.getType() : SmsSendType.SMS.getType()))
                .route();
    }
}

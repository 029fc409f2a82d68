/*
 * Watches the phone's call states once the hosting permission activity grants the phone-state,
 * call-log and outgoing-call permissions, and links incoming calls to a server lookup and a
 * call-time report. On ringing it clears the per-call fields, stamps the ring time and asks the
 * server about the caller's number. The reply may store a customer call id, and it saves a
 * "/"-joined summary under the "isShowPhoneDialog" key in StoMmkv. Going off-hook stamps the
 * answer time. An idle event that carries a number stamps the hang-up time and, when a call id is
 * stored, posts all three times. The report's finish callback clears the fields again. The call id
 * arrives only with the asynchronous lookup reply, so a hang-up before that reply sends no report.
 */
package cn.jaldavo.sxz.core.utils;

import android.Manifest;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.CustomerWaybillInfo;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.db.Delivery;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class TelephoneCallManager {

    public static final String TAG = "call_number";

    /**
     * Created on the first getInstance call; the call-state fields below live on this one object,
     * so every listener callback and network reply reads and writes the same values.
     */
    private static TelephoneCallManager mInstance;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    private Context mContext;

    private TelephoneCallManager() {
    }

    public static TelephoneCallManager getInstance() {
        if (mInstance == null) {
            mInstance = new TelephoneCallManager();
        }
        return mInstance;
    }

    /**
     * Call id taken from the latest lookup reply; while it is empty, a hang-up sends no report.
     */
    private String customerCallIdTemp="";
    /**
     * Times in epoch milliseconds from System.currentTimeMillis; 0 means the state has not been
     * reached since the last resetCallStatus.
     */
    private long callAnswerTime = 0;
    private long callHangupTime = 0;
    private long callRingTime = 0;

    /**
     * Registration happens only when the context is a StoPermissionActivity and the permissions
     * are granted; any other context is stored, but no listener is registered.
     */
    public void startListenerCalls(final Context context) {
        mContext = context;
        if (context instanceof StoPermissionActivity) {
            ((StoPermissionActivity) context).checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissions) {
                    registerCallListener(context);
                }
            }, "请打开手机权限、通话记录权限", Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS);
        }
    }

    private void registerCallListener(Context context) {
        listerCallIn(context);
    }

    /**
     * 监听来电
     *
     * @param context
     */
    private void listerCallIn(final Context context) {
        // The earlier listener is unregistered before the fields are replaced, so only one is
        // ever registered and release() reaches it.
        release();
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                switch (state) {
                    // An idle event with an empty number is only logged. With a number it reports
                    // with updateType 1, an empty bill code, callType 3 and callStatus 2.
                    case TelephonyManager.CALL_STATE_IDLE:// 1.电话挂断/离开响铃和通话、无通话
                        //电话挂断、无通话时电话号码等于空字符串
                        if (TextUtils.isEmpty(phoneNumber)) {
                            Log.d(TAG, "onCallStateChanged(): 电话挂断 = " + phoneNumber);
                        } else {
                            callHangupTime = System.currentTimeMillis();
                            if (!TextUtils.isEmpty(customerCallIdTemp)) {
                                updateByCustomerCallType(customerCallIdTemp, callAnswerTime, callHangupTime, callRingTime,
                                        1, "", phoneNumber, 3, 2);
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:// 2.来电、等待接起
                        //手机开始来电话的时候电话号码不等于空字符串而等于手机号码
                        if (phoneNumber == null || phoneNumber.isEmpty()) {
                            return;
                        }
                        // Clears the previous call's id and times before this call's ring time is
                        // set.
                        resetCallStatus();

                        callRingTime = System.currentTimeMillis();

                        // The lookup is asynchronous; customerCallIdTemp is filled only when the
                        // reply arrives, possibly after later state changes.
                        getWaybillInfoByPhone(phoneNumber);

                        Log.d(TAG, "onCallStateChanged(): 来电号码 = " + phoneNumber);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:// 3.接电话/建立通话
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            Log.d(TAG, "onCallStateChanged(): 电话接通 = " + phoneNumber);
                        }

                        // Stamped on every off-hook event, including ones that carry no number.
                        callAnswerTime = System.currentTimeMillis();
                        break;
                }
            }
        };
        // 2.注册
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 通过电话号码查询电话关联的单号
     */
    public void getWaybillInfoByPhone(final String phoneNumber) {
        // No request is sent without a logged-in user or a non-empty number.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("empCode", user.getCode());
        params.put("keyword", phoneNumber);
        params.put("type", 1);
        CommonApi commonApi = ApiFactory.getApiService(CommonApi.class);
        Call call = commonApi.queryUserWaybillInfo(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<CustomerWaybillInfo>() {

            @Override
            public void success(CustomerWaybillInfo customerWaybillInfo) {
                if (customerWaybillInfo != null) {

                    // An empty call id in the reply keeps whatever id was already stored.
                    if (!TextUtils.isEmpty(customerWaybillInfo.getCustomerCallId())) {
                        customerCallIdTemp = customerWaybillInfo.getCustomerCallId();
                    }

                    // Only the first entry is used, and the delivery list wins over the pickup
                    // list. Search type 2 labels either case 派件揽件; type 3 labels it 派件 or 揽件 by
                    // list. Any other type saves nothing. For number N, receiver name A, address B
                    // and waybill W under type 3, the stored value is N/A/B/派件/W.
                    if (customerWaybillInfo.getSearchType() == 2) {
                        if (customerWaybillInfo.getDeliveryVoList() != null && customerWaybillInfo.getDeliveryVoList().size() > 0) {
        String  model = customerWaybillInfo.getDeliveryVoList().get(0).getReceiverName() + "/" +
        customerWaybillInfo.getDeliveryVoList().get(0).getReceiverAddress() + "/" + "派件揽件" + "/" + customerWaybillInfo.getDeliveryVoList().get(0).getWaybillNo();
        StoMmkv.getInstance().save("isShowPhoneDialog", phoneNumber + "/"+ model);

                        } else if (customerWaybillInfo.getPickUpVoList() != null && customerWaybillInfo.getPickUpVoList().size() > 0) {
    String model = customerWaybillInfo.getPickUpVoList().get(0).getSenderName() + "/" +
    customerWaybillInfo.getPickUpVoList().get(0).getSenderAddress() + "/" + "派件揽件" + "/" + customerWaybillInfo.getPickUpVoList().get(0).getOrderId();
    StoMmkv.getInstance().save("isShowPhoneDialog", phoneNumber + "/"+ model);

                        }
                    } else if (customerWaybillInfo.getSearchType() == 3) {
                        if (customerWaybillInfo.getDeliveryVoList() != null && customerWaybillInfo.getDeliveryVoList().size() > 0) {

                            String model1 = customerWaybillInfo.getDeliveryVoList().get(0).getReceiverName() + "/" +
                                    customerWaybillInfo.getDeliveryVoList().get(0).getReceiverAddress() + "/" + "派件" + "/" + customerWaybillInfo.getDeliveryVoList().get(0).getWaybillNo();
                            StoMmkv.getInstance().save("isShowPhoneDialog", phoneNumber + "/" + model1);

                        } else if (customerWaybillInfo.getPickUpVoList() != null && customerWaybillInfo.getPickUpVoList().size() > 0) {
                            String model2 = customerWaybillInfo.getPickUpVoList().get(0).getSenderName() + "/" +
                                    customerWaybillInfo.getPickUpVoList().get(0).getSenderAddress() + "/" + "揽件" + "/" + customerWaybillInfo.getPickUpVoList().get(0).getOrderId();
                            StoMmkv.getInstance().save("isShowPhoneDialog", phoneNumber + "/" + model2);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param customerCallId
     * @param callAnswerTime  接电时间
     * @param callHangupTime  通话结束时间
     * @param callRingTime    电话呼叫时间
     * @param updateType
     * @param billCode        运单号
     * @param mobile          联系电话
     * @param callType
     * @param callStatus
     */
    public void updateByCustomerCallType(String customerCallId, long callAnswerTime, long callHangupTime, long callRingTime,
                                         int updateType, String billCode, String mobile, int callType, int callStatus) {


        // Every argument goes into the request body unchanged, keyed by its parameter name.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("customerCallId", customerCallId);
        params.put("callAnswerTime", callAnswerTime);
        params.put("callHangupTime", callHangupTime);
        params.put("callRingTime", callRingTime);
        params.put("updateType", updateType);
        params.put("billCode", billCode);
        params.put("mobile", mobile);
        params.put("callType", callType);
        params.put("callStatus", callStatus);
        CommonApi commonApi = ApiFactory.getApiService(CommonApi.class);
        Call call = commonApi.updateByCallType(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {

            // Clears the call id and times once the request finishes, so the next hang-up reports
            // only after a fresh ringing lookup.
            @Override
            public void onFinish() {
                super.onFinish();
                resetCallStatus();
            }

            @Override
            public void success(Object object) {
            }
        });
    }


    /**
     * 取消监听
     */
    public void release() {
        // Unsubscribes the current listener with LISTEN_NONE. The fields are kept, so a second
        // call sends LISTEN_NONE to the same listener again; exceptions are printed and swallowed.
        try {
            // 3.取消监听电话
            if (mTelephonyManager != null && mPhoneStateListener != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at ringing and after each report finishes.
     */
    private void resetCallStatus() {
        customerCallIdTemp = "";
        callAnswerTime = 0;
        callHangupTime = 0;
        callRingTime = 0;
    }
}

/*
 * Records call timing and reports it to the server, and separately looks up waybill data for a
 * phone number. The PhoneStateListener field stamps ring, answer and hang-up times into this
 * receiver's fields; on an idle state with a number, if getWaybillInfoByPhone has stored a
 * customer call id, it sends the three times through updateByCustomerCallType and resets.
 * getWaybillInfoByPhone also saves a slash-joined summary of the first matching entry in StoMmkv
 * under isShowPhoneDialog. onReceive only keeps the Context.
 */
package cn.jaldavo.sxz.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.CustomerWaybillInfo;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.db.Delivery;

import java.util.WeakHashMap;

import retrofit2.Call;

public class PhoneReceiver extends BroadcastReceiver {
    private Context mContext;
    private final String TAG = "pre_phone";
    /**
     * Links lookup and report: filled from the lookup reply, checked on the idle state and emptied
     * by resetCallStatus; while empty, no report is sent.
     */
    private String customerCallIdTemp = "";

    /**
     * All three hold System.currentTimeMillis() stamps, or 0 after a reset.
     */
    private long callAnswerTime = 0;//呼叫应答时间
    private long callHangupTime = 0;//呼叫结束时间
    private long callRingTime = 0;//呼叫振铃时间

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
    }

    //    监听挂断接听状态
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            // An answered incoming call normally goes RINGING, OFFHOOK, IDLE, so each state stamps
            // its own time.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING://来电
                    // A ring without a number is ignored, leaving earlier times and the call id
                    // untouched.
                    if (phoneNumber == null || phoneNumber.isEmpty()) {
                        return;
                    }
                    // Resetting here also clears any call id stored before the ring, so only a
                    // lookup that completes after the ring can feed the report.
                    resetCallStatus();
                    callRingTime = System.currentTimeMillis();
                    Log.d(TAG, "onCallStateChanged(): 来电号码 = " + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        Log.d(TAG, "onCallStateChanged(): 电话接通 = " + phoneNumber);
                    }
                    // Stamped even without a number; a call reaching off-hook without ringing
                    // keeps callRingTime at its last value, 0 after a reset.
                    callAnswerTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE://空闲
                    // Idle with no number returns before stamping or resetting, so times and the
                    // call id carry over.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        Log.d(TAG, "onCallStateChanged(): 电话挂断 = " + phoneNumber);
                        return;
                    }
                    callHangupTime = System.currentTimeMillis();
                    // Sends only when a lookup supplied a call id, with fixed updateType 1, empty
                    // billCode, callType 3 and callbackCallStatus 2; the times are passed by
                    // value, so resetting right after does not change the request.
                    if (!TextUtils.isEmpty(customerCallIdTemp)) {
                        updateByCustomerCallType(customerCallIdTemp, callAnswerTime, callHangupTime, callRingTime, 1, "", phoneNumber, 3, 2);
                        resetCallStatus();
                    }

                default:
                    break;
            }
        }
    };

    // 上报客户通话记录
    private void updateByCustomerCallType(String customerCallId,
                                          long callAnswerTime,
                                          long callHangupTime,
                                          long callRingTime, int updateType,
                                          String billCode,
                                          String mobile,
                                          int callType,
                                          int callbackCallStatus) {
        // Each key becomes a field of the request body; times go as epoch milliseconds and are 0
        // for a state never stamped.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("customerCallId", customerCallId);
        params.put("callAnswerTime", callAnswerTime);
        params.put("callHangupTime", callHangupTime);
        params.put("callRingTime", callRingTime);
        params.put("updateType", updateType);
        params.put("billCode", billCode);
        params.put("mobile", mobile);
        params.put("callType", callType);
        params.put("callbackCallStatus", callbackCallStatus);
        Call<HttpResult<Object>> call = ApiFactory.getApiService(CommonApi.class).updateByCallType(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object obj) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Returns at once without a logged-in user or a number; otherwise sends the user's code as
     * empCode, the number as keyword and type 1, and handles the reply in the callback.
     */
    public void getWaybillInfoByPhone(String number) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(number))
            return;

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("empCode", user.getCode());
        params.put("keyword", number);
        params.put("type", 1);
        Call<HttpResult<CustomerWaybillInfo>> call = ApiFactory.getApiService(CommonApi.class).queryUserWaybillInfo(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<CustomerWaybillInfo>() {
            @Override
            public void success(CustomerWaybillInfo info) {

                if (info != null) {
                    // Only a non-empty id replaces the stored one, so a reply without one keeps an
                    // earlier id.
                    if (!TextUtils.isEmpty(info.getCustomerCallId()))
                        customerCallIdTemp = info.getCustomerCallId();

                    // Types 2 and 3 both prefer the first delivery entry and fall back to the
                    // first pick-up entry; they differ only in the label text written. Any other
                    // searchType saves nothing.
                    if (info.getSearchType() == 2) {
                        if (info.getDeliveryVoList() != null && info.getDeliveryVoList().size() > 0) {
                            String name = info.getDeliveryVoList().get(0).getReceiverName();
                            String address = info.getDeliveryVoList().get(0).getReceiverAddress();
                            String billCode = info.getDeliveryVoList().get(0).getWaybillNo();//运单号
                            // Saved as number, name, address, label and code joined by slashes,
                            // e.g. number 555, receiver N, address A and waybill W9 give 555/N/A/,
                            // then the label, then /W9; a null part appears as the text null.
                            StoMmkv.getInstance().save("isShowPhoneDialog", number + "/"
                                    + name + "/"
                                    + address + "/"
                                    + "派件揽件" + "/"
                                    + billCode);
                        } else if (info.getPickUpVoList() != null && info.getPickUpVoList().size() > 0) {

                            String name = info.getPickUpVoList().get(0).getSenderName();
                            String address = info.getPickUpVoList().get(0).getSenderAddress();
                            // For pick-up entries the order id fills the code slot.
                            String billCode = info.getPickUpVoList().get(0).getOrderId();
                            StoMmkv.getInstance().save("isShowPhoneDialog", number + "/"
                                    + name + "/"
                                    + address + "/"
                                    + "派件揽件" + "/"
                                    + billCode);
                        }
                    } else if (info.getSearchType() == 3) {
                        if (info.getDeliveryVoList() != null && info.getDeliveryVoList().size() > 0) {
                            String name = info.getDeliveryVoList().get(0).getReceiverName();
                            String address = info.getDeliveryVoList().get(0).getReceiverAddress();
                            String billCode = info.getDeliveryVoList().get(0).getWaybillNo();//运单号
                            StoMmkv.getInstance().save("isShowPhoneDialog", number + "/"
                                    + name + "/"
                                    + address + "/"
                                    + "派件" + "/"
                                    + billCode);
                        } else if (info.getPickUpVoList() != null && info.getPickUpVoList().size() > 0) {
                            String name = info.getPickUpVoList().get(0).getSenderName();
                            String address = info.getPickUpVoList().get(0).getSenderAddress();
                            String billCode = info.getPickUpVoList().get(0).getOrderId();
                            StoMmkv.getInstance().save("isShowPhoneDialog", number + "/"
                                    + name + "/"
                                    + address + "/"
                                    + "揽件" + "/"
                                    + billCode);
                        }
                    }
                }
            }
        });
    }

    private void resetCallStatus() {
        customerCallIdTemp = "";
        callAnswerTime = 0;
        callHangupTime = 0;
        callRingTime = 0;
    }
}

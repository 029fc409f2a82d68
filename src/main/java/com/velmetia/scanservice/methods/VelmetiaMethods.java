/*
 * Public entry point of the scan licensing client, kept as a process-wide singleton. Most requests
 * follow one path: fill a post bean with the user name and the device's IMEI and UUID, serialize
 * it with Gson, wrap it with ScanActivation.buildSendFormat, serialize the wrapper, and send it
 * through ApiClient. An anonymous RxJava Observer then checks success, recomputes a signature over
 * the fastjson form of the data, compares it with the server's, calls the listener and disposes.
 * State is shared through PrefsHelper: apply stores ExpireDate and KEY, login2 stores NAME, and
 * activateScan reads ExpireDate, LS and Forbidden before querying the plan through
 * PlanLoginObserver.
 */
package com.velmetia.scanservice.methods;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmetia.scanservice.activation.ApiClient;
import com.velmetia.scanservice.activation.DateUtils2;
import com.velmetia.scanservice.activation.DeviceUtils2;
import com.velmetia.scanservice.activation.PayUtils;
import com.velmetia.scanservice.activation.PrefsHelper;
import com.velmetia.scanservice.activation.ScanActivation;
import com.velmetia.scanservice.activation.SignUtils;
import com.velmetia.scanservice.activation.UuidManager;
import com.velmetia.scanservice.bean.RequestOrderPostData;
import com.velmetia.scanservice.bean.addDevice.AddDeviceBackData;
import com.velmetia.scanservice.bean.addDevice.AddDevicePostData;
import com.velmetia.scanservice.bean.alltel.AlltelBackData;
import com.velmetia.scanservice.bean.alltel.AlltelDataBean;
import com.velmetia.scanservice.bean.authorization.AuthorizationBackData;
import com.velmetia.scanservice.bean.authorization.AuthorizationPostData;
import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.bean.backdata.DataBean;
import com.velmetia.scanservice.bean.exchangeBind.ExchangeBindPostData;
import com.velmetia.scanservice.bean.exchangeBind.SendVerCodeBackData;
import com.velmetia.scanservice.bean.exchangeBind.SendVerCodeDataBean;
import com.velmetia.scanservice.bean.exchangeBind.SendVerCodePostData;
import com.velmetia.scanservice.bean.exchangeBind.VerCodePostData;
import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.member.GetMemberPostData;
import com.velmetia.scanservice.bean.member.GetMemberPostData2;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.myorder.MyOrderBackData;
import com.velmetia.scanservice.bean.price.GetPriceBackData;
import com.velmetia.scanservice.bean.reset.ResetUUIDBackData;
import com.velmetia.scanservice.bean.weixin.WeiXinResponse;
import com.velmetia.scanservice.bean.weixin.WeixinOrder;
import com.velmetia.scanservice.interfaces.OnAddDeviceBackListener;
import com.velmetia.scanservice.interfaces.OnAlltelBackListener;
import com.velmetia.scanservice.interfaces.OnApplyBackListener;
import com.velmetia.scanservice.interfaces.OnBackListener;
import com.velmetia.scanservice.interfaces.OnGetMyOrderBackListener;
import com.velmetia.scanservice.interfaces.OnGetPriceBackListener;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.interfaces.OnLoginBackListener;
import com.velmetia.scanservice.interfaces.OnPayBackListener;
import com.velmetia.scanservice.interfaces.OnResetUUIDBackListener;
import com.velmetia.scanservice.interfaces.OnSendVerCodeBackListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VelmetiaMethods {
    //扫码激活服务器地址（正式）
    public static final String OFFICIAL_URL = "http://license.example/sdklic/";
    //扫码激活服务器地址（测试）
    public static final String TEST_URL = "http://license-test.example:8077/sdklic/";
    //支付方式_微信
    public static final int PAY_WEIXIN = 1;
    //支付方式_支付宝
    public static final int PAY_ZHIFUBAO = 2;

    /**
     * Monitor used only by getInstance to serialize first-time creation of the single instance.
     */
    private static final Object LOCK = new Object();
    private static VelmetiaMethods velmetiaMethods;

    /**
     * Double-checked creation: the first call builds the instance and initializes UuidManager with
     * the given context; later calls skip both and ignore their context, so the UUID store is set
     * up once per process and every method below reads the same UUID.
     */
    public static VelmetiaMethods getInstance(Context context) {
        if (velmetiaMethods == null) {
            synchronized (LOCK) {
                if (velmetiaMethods == null) {
                    velmetiaMethods = new VelmetiaMethods();
                    UuidManager.getInstance(context).init();
                }
            }
        }
        return velmetiaMethods;
    }

    /**
     * 方法描述：设置扫码激活服务器地址
     */
    public void setTheURL(String baseUrl) {
        // The address is held by ApiClient, not by this object, so getTheURL reads back whatever
        // ApiClient reports after this call.
        ApiClient.setUrl(baseUrl);
    }

    /**
     * 方法描述：获取当前扫码激活服务器地址
     */
    public String getTheURL() {
        return ApiClient.getUrl();
    }

    /**
     * 方法描述：未使用的空方法
     *
     * @param listener: 登陆回调函数
     */
    private void login(final Context context, final String userName, final OnLoginBackListener listener) {

    }

    /**
     * 方法描述：扫码激活流程_登陆；登陆成功后会获取会员信息
     *
     * @param onLogin2BackListener: 登陆回调函数
     */
    public void login2(final Context context, final String userName, final OnLogin2BackListener onLogin2BackListener) {
        // The same IMEI and UUID are used for the authorization request and for the getMember call
        // on every path, so both server calls describe one device.
        String imei = DeviceUtils2.getDeviceId(context);
        String uuid = UuidManager.getInstance(context).getUuid();
        String userName_old = PrefsHelper.getInstance(context).getString("NAME", "");
        // Repeat-login shortcut: when the name equals the one saved in NAME after an earlier
        // verified authorization, the authorization request is skipped and member data is fetched
        // directly. userName must be non-null because equals is called on it; an empty name never
        // takes the shortcut, even when NAME is also empty, e.g. "" equals "" but isEmpty("") is
        // true, so full authorization runs.
        if (userName.equals(userName_old) && !TextUtils.isEmpty(userName)) {
            ScanActivation.getMember(context, imei, uuid, userName, onLogin2BackListener);
            return;
        }
        // The authorization bean also carries the phone model and OS release from Build, in
        // addition to the identity fields shared with the other requests.
        AuthorizationPostData authorizationPostData = new AuthorizationPostData();
        authorizationPostData.setImei(imei);
        authorizationPostData.setUuid(uuid);
        authorizationPostData.setUserName(userName);
        authorizationPostData.setPhoneModel(Build.MODEL);
        authorizationPostData.setPhoneVersion(Build.VERSION.RELEASE);

        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        int checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_PHONE_STATE);
        // The phone number defaults to empty and is only read from TelephonyManager when the
        // permission check passes; otherwise the empty string is sent.
        String phoneNum = "";
        if (checkResult == PackageManager.PERMISSION_GRANTED)
            phoneNum = manager.getLine1Number();

        authorizationPostData.setPhoneNum(phoneNum);
        // serializeNulls makes Gson write null fields as JSON null instead of dropping them, so
        // the server always receives every key of the bean.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(authorizationPostData);
        Log.d("ScanSdk", "authorization-postData: " + postData);
        // The bean's JSON text is handed to buildSendFormat together with the context, and the
        // object it returns is serialized again with the same Gson to form the actual request
        // body.
        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "authorization: " + sendData);
        System.out.println(sendData);
        ApiClient.getInstance().authorization(sendData, new Observer<AuthorizationBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(AuthorizationBackData backData) {
                Log.d("ScanSdk", "authorization onNext: " + backData.toString());
                System.out.println(backData.toString());
                // Everything in onNext is inside this try, so any exception, for example from a
                // null signature, is reported through onError and disposal after the catch still
                // runs.
                try {
                    if (backData.isSuccess()) {
                        com.velmetia.scanservice.bean.authorization.DataBean data = backData.getData();
                        String json = JSON.toJSONString(data);
                        // The server's signature is compared with one recomputed over fastjson's
                        // serialization of the data, so verification depends on fastjson producing
                        // the same text the server signed.
                        String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                        // A failure result is built only for a signature mismatch with non-null
                        // data; every other case takes the else branch.
                        if (!backData.getSignature().equals(sign) && data != null) {
                            Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                            // The listener only accepts GetMember2BackData, so the authorization
                            // outcome is reported in that type with success false and a fixed
                            // error message.
                            GetMember2BackData getMember2BackData = new GetMember2BackData();
                            getMember2BackData.setSuccess(false);
                            getMember2BackData.setErrorMessage("签名验证不过");
                            onLogin2BackListener.onBack(getMember2BackData);
                        } else {
                            // NAME is written only after verification, which is what enables the
                            // repeat-login shortcut on the next call with the same name.
                            PrefsHelper.getInstance(context).putString("NAME", userName);
                            ScanActivation.getMember(context, imei, uuid, userName, onLogin2BackListener);
                        }
                    } else {
                        // A server-side refusal copies both errorMessage and message into a
                        // GetMember2BackData so the caller sees the server's wording.
                        GetMember2BackData getMember2BackData = new GetMember2BackData();
                        getMember2BackData.setSuccess(false);
                        getMember2BackData.setErrorMessage(backData.getErrorMessage());
                        getMember2BackData.setMessage(backData.getMessage());
                        onLogin2BackListener.onBack(getMember2BackData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLogin2BackListener.onError(e);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "authorization onError: " + e.toString());
                System.out.println(e.toString());
                // Transport or parsing errors from ApiClient go straight to the listener; no
                // preference is written on this path.
                onLogin2BackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
            }

            // Each observer keeps the Disposable from onSubscribe and disposes it after handling
            // its response or error, since each of these requests produces one answer.
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    private void deactivateScanAsync(final Context context, final String macLicense, final OnLogin2BackListener onLogin2BackListener) {
    }

    /**
     * 方法描述：扫码激活流程_设备申请
     *
     * @param onApplyBackListener: 申请回调函数
     */
    public void apply(final Context context, String userName, final OnApplyBackListener onApplyBackListener) {
        // apply sends only the user name and the UUID; unlike login2 the IMEI is not part of this
        // request.
        final String uuid = UuidManager.getInstance(context).getUuid();
        GetMemberPostData2 getMemberPostData = new GetMemberPostData2();
        getMemberPostData.setUserName(userName);
        getMemberPostData.setUuid(uuid);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(getMemberPostData);
        Log.d("ScanSdk", "apply-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "apply: " + sendData);
        System.out.println("apply: " + sendData);
        ApiClient.getInstance().apply(sendData, new Observer<GetMemberBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(GetMemberBackData backData) {
                Log.d("ScanSdk", "apply onNext: " + backData.toString());
                // Only successful answers are signature-checked; the data returned here is what
                // apply caches.
                if (backData.isSuccess()) {
                    com.velmetia.scanservice.bean.member.DataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // On a mismatch nothing is cached and the listener receives a fresh
                    // GetMemberBackData with success false instead of the server's object.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        GetMemberBackData getMemberBackData = new GetMemberBackData();
                        getMemberBackData.setSuccess(false);
                        getMemberBackData.setErrorMessage("签名验证不过");
                        onApplyBackListener.onBack(getMemberBackData);
                    } else {
                        // The verified device expiry date is cached under ExpireDate; activateScan
                        // refuses to run when that value is empty or already past, so a successful
                        // apply must come before activation can pass its date check.
                        String expireDateString = data.getDeviceMember().getExpireDate();
                        //该设备的过期日期
                        PrefsHelper.getInstance(context).putString("ExpireDate", expireDateString);
                        // The device member's msg is cached under KEY next to the expiry date.
                        String key = data.getDeviceMember().getMsg();
                        PrefsHelper.getInstance(context).putString("KEY", key);
                        onApplyBackListener.onBack(backData);
                    }
                } else {
                    // Unsuccessful answers are passed on unchanged and nothing is stored, so any
                    // ExpireDate and KEY from an earlier apply remain in place.
                    onApplyBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "apply onError: " + e.toString());
                System.out.println("apply onError: " + e.toString());
                onApplyBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：获取价格信息
     *
     * @param userName:         用户名
     * @param onGetPriceBackListener: 回调函数
     */
    public void getPrice(final Context context, String userName, final OnGetPriceBackListener onGetPriceBackListener) {
        // The price lookup needs only the user name; no device identifiers are attached.
        GetMemberPostData getMemberPostData = new GetMemberPostData();
        getMemberPostData.setUserName(userName);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(getMemberPostData);
        Log.d("ScanSdk", "getPrice-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "getPrice: " + sendData);
        ApiClient.getInstance().getPrice(sendData, new Observer<GetPriceBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(GetPriceBackData backData) {
                Log.d("ScanSdk", "getPrice onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    com.velmetia.scanservice.bean.price.DataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    // The fastjson text that is signed is logged here, which shows exactly what
                    // the signature was computed over.
                    Log.d("ScanSdk", "getPrice toJson: " + json);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // On a mismatch the listener receives a fresh GetPriceBackData with only
                    // success false and an error message, so no price data reaches the caller.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        GetPriceBackData getPriceBackData = new GetPriceBackData();
                        getPriceBackData.setSuccess(false);
                        getPriceBackData.setErrorMessage("签名验证不过");
                        onGetPriceBackListener.onBack(getPriceBackData);
                    } else {
                        // A verified answer is passed through as received, with its price data
                        // intact.
                        onGetPriceBackListener.onBack(backData);
                    }
                } else {
                    onGetPriceBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "getPrice onError: " + e.toString());
                onGetPriceBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：创建订单
     *
     * @param onPayBackListener: 支付回调函数
     */
    public void payForScan(final Activity activity, String priceId, String userName, final OnPayBackListener onPayBackListener, int payType) {
        // The order carries the chosen priceId, the pay type, the user and the device's IMEI and
        // UUID; the money field is always set to 1 here.
        String imei = DeviceUtils2.getDeviceId(activity);
        String uuid = UuidManager.getInstance(activity).getUuid();
        RequestOrderPostData requestOrderPostData = new RequestOrderPostData();
        requestOrderPostData.setMoney(1);
        requestOrderPostData.setPayType(payType);
        requestOrderPostData.setPriceId(priceId);
        requestOrderPostData.setUserName(userName);
        requestOrderPostData.setImei(imei);
        requestOrderPostData.setUuid(uuid);
        // Unlike the other requests, this Gson omits null fields and disables HTML escaping, so
        // characters such as = and & in values are written literally instead of as unicode
        // escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String postData = gson.toJson(requestOrderPostData);
        Log.d("ScanSdk", "createOrder-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(activity, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "createOrder: " + sendData);
        Log.d("ScanSdk", "createOrder payType: " + payType);
        // payType selects both the endpoint and the response type; any value other than PAY_WEIXIN
        // or PAY_ZHIFUBAO sends no request and never calls the listener.
        switch (payType) {
            case PAY_WEIXIN:
                ApiClient.getInstance().createWeiXinOrder(sendData, new Observer<WeiXinResponse>() {
                    private Disposable disposable;

                    @Override
                    public void onNext(WeiXinResponse backData) {
                        Log.d("ScanSdk", "createWeiXinOrder onNext: " + backData.toString());
                        if (backData.isSuccess()) {//成功
                            WeixinOrder weixinOrder = backData.getData();
                            // On success this observer does not call the listener itself; the
                            // listener is handed to PayUtils.payWechat together with the order's
                            // payApp data and the Activity.
                            PayUtils.payWechat(activity, weixinOrder.getPayApp(), onPayBackListener);
                        } else {
                            // A refused order is reported as a new BackData with only success
                            // false, since the listener takes BackData and the WeiXinResponse is
                            // not passed on.
                            BackData payBackData = new BackData();
                            payBackData.setSuccess(false);
                            onPayBackListener.onBack(payBackData);
                        }
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });
                break;
            case PAY_ZHIFUBAO:
                ApiClient.getInstance().createAlipayOrder(sendData, new Observer<BackData>() {
                    private Disposable disposable;

                    @Override
                    public void onNext(BackData backData) {
                        Log.d("ScanSdk", "createOrder onNext: " + backData.toString());
                        if (backData.isSuccess()) {//成功
                            // The order string from the server is handed with the Activity and the
                            // listener to PayUtils.payAlipay, so a successful order produces no
                            // direct callback from this observer.
                            String connenct = backData.getData().getOrderString();
                            PayUtils.payAlipay(activity, connenct, onPayBackListener);
                        } else {
                            // A refused Alipay order reaches the listener as the server's
                            // BackData, including any message it carries.
                            onPayBackListener.onBack(backData);
                        }
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("ScanSdk", "createOrder onError: " + e.toString());
                        onPayBackListener.onError(e);
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 方法描述：设备交换
     */
    private void exchangeBind(final Context context, final String userName, final String reason, final OnBackListener onBackListener) {
        // Device exchange request: the current IMEI and UUID plus a free-text reason are sent, and
        // the answer is verified like the other calls and returned through an OnBackListener.
        String imei = DeviceUtils2.getDeviceId(context);
        String uuid = UuidManager.getInstance(context).getUuid();
        ExchangeBindPostData exchangeBindPostData = new ExchangeBindPostData();
        exchangeBindPostData.setReason(reason);
        exchangeBindPostData.setImei(imei);
        exchangeBindPostData.setUserName(userName);
        exchangeBindPostData.setUuid(uuid);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(exchangeBindPostData);
        Log.d("ScanSdk", "exchangeBind-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "exchangeBind: " + sendData);
        ApiClient.getInstance().exchangeBind(sendData, new Observer<BackData>() {
            private Disposable disposable;

            @Override
            public void onNext(BackData backData) {
                Log.d("ScanSdk", "exchangeBind onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    DataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // Mismatch handling matches the other BackData calls: a new BackData with
                    // success false and the fixed error message replaces the server's answer.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        BackData backData1 = new BackData();
                        backData1.setSuccess(false);
                        backData1.setErrorMessage("签名验证不过");
                        onBackListener.onBack(backData1);
                    } else {
                        onBackListener.onBack(backData);
                    }
                } else {
                    onBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "exchangeBind onError: " + e.toString());
                onBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * Unlike exchangeBind, this request carries both the current device's ids and the preUuid and
     * preImei arguments, plus owerTel as given by the caller.
     */
    public void sendVerCode(final Context context, final String userName, final String reason, final String preUuid, final String preImei, final String owerTel, final OnSendVerCodeBackListener onSendVerCodeBackListener) {
        String imei = DeviceUtils2.getDeviceId(context);
        // uuid2 is the current device's UUID from UuidManager, kept apart from the preUuid
        // argument, which is sent unchanged.
        String uuid2 = UuidManager.getInstance(context).getUuid();
        SendVerCodePostData sendVerCodePostData = new SendVerCodePostData();
        sendVerCodePostData.setReason(reason);
        sendVerCodePostData.setImei(imei);
        sendVerCodePostData.setUserName(userName);
        sendVerCodePostData.setUuid(uuid2);
        sendVerCodePostData.setPreImei(preImei);
        sendVerCodePostData.setPreUuid(preUuid);
        sendVerCodePostData.setOwerTel(owerTel);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(sendVerCodePostData);
        Log.d("ScanSdk", "sendVerCode-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "sendVerCode: " + sendData);
        ApiClient.getInstance().sendVerCode(sendData, new Observer<SendVerCodeBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(SendVerCodeBackData backData) {
                Log.d("ScanSdk", "sendVerCode onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    SendVerCodeDataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // Only a verified answer is passed through with its SendVerCodeDataBean; a
                    // mismatch yields a fresh object with success false.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        SendVerCodeBackData sendVerCodeBackData = new SendVerCodeBackData();
                        sendVerCodeBackData.setSuccess(false);
                        sendVerCodeBackData.setErrorMessage("签名验证不过");
                        onSendVerCodeBackListener.onBack(sendVerCodeBackData);
                    } else {
                        onSendVerCodeBackListener.onBack(backData);
                    }
                } else {
                    onSendVerCodeBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "sendVerCode onError: " + e.toString());
                onSendVerCodeBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * Submits the user, the current UUID, exchangeBindId and the entered verCode; no IMEI is sent
     * with this request.
     */
    public void verCode(final Context context, final String userName, final String exchangeBindId, final String verCode, final OnBackListener verCodeBackListener) {
        String uuid = UuidManager.getInstance(context).getUuid();
        VerCodePostData verCodePostData = new VerCodePostData();
        verCodePostData.setUserName(userName);
        verCodePostData.setUuid(uuid);
        verCodePostData.setExchangeBindId(exchangeBindId);
        verCodePostData.setVerCode(verCode);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(verCodePostData);
        Log.d("ScanSdk", "verCode-postData: " + postData);

        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "verCode: " + sendData);
        ApiClient.getInstance().verCode(sendData, new Observer<BackData>() {
            private Disposable disposable;

            @Override
            public void onNext(BackData backData) {
                Log.d("ScanSdk", "verCode onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    DataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // A mismatch on a successful answer is turned into a new BackData with success
                    // false, so the caller never receives unverified data as a success.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        BackData backData1 = new BackData();
                        backData1.setSuccess(false);
                        backData1.setErrorMessage("签名验证不过");
                        verCodeBackListener.onBack(backData1);
                    } else {
                        verCodeBackListener.onBack(backData);
                    }
                } else {
                    verCodeBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "verCode onError: " + e.toString());
                verCodeBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：获取我的订单
     */
    public void getMyOrder(final Context context, String userName, final OnGetMyOrderBackListener getMyOrderBackListener) {
        String uuid = UuidManager.getInstance(context).getUuid();
        // Uses the same user-plus-UUID bean as apply and alltel; only the endpoint and response
        // type differ.
        GetMemberPostData2 getMemberPostData2 = new GetMemberPostData2();

        getMemberPostData2.setUserName(userName);
        getMemberPostData2.setUuid(uuid);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(getMemberPostData2);
        Log.d("ScanSdk", "getMyOrder-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(context, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "getMyOrder: " + sendData);
        ApiClient.getInstance().getMyOrder(sendData, new Observer<MyOrderBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(MyOrderBackData backData) {
                Log.d("ScanSdk", "getMyOrder onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    com.velmetia.scanservice.bean.myorder.DataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // On a mismatch the order data is withheld and a fresh MyOrderBackData with
                    // success false is sent instead.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        MyOrderBackData myOrderBackData = new MyOrderBackData();
                        myOrderBackData.setSuccess(false);
                        myOrderBackData.setErrorMessage("签名验证不过");
                        getMyOrderBackListener.onBack(myOrderBackData);
                    } else {
                        getMyOrderBackListener.onBack(backData);
                    }
                } else {
                    // A server-side failure reaches the listener unchanged, with whatever error
                    // fields the server filled in.
                    getMyOrderBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "getMyOrder onError: " + e.toString());
                getMyOrderBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：绑定设备
     */
    public void addDevice(final Context activity, String userName, final OnAddDeviceBackListener addDeviceBackListener) {
        // Binding sends the IMEI, UUID and user name; no plan or expiry information is cached from
        // the answer.
        String imei = DeviceUtils2.getDeviceId(activity);
        String uuid = UuidManager.getInstance(activity).getUuid();
        AddDevicePostData addDevicePostData = new AddDevicePostData();
        addDevicePostData.setImei(imei);
        addDevicePostData.setUuid(uuid);
        addDevicePostData.setUserName(userName);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(addDevicePostData);
        Object sendFormat = ScanActivation.buildSendFormat(activity, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "addDevice: " + sendData);
        ApiClient.getInstance().addDevice(sendData, new Observer<AddDeviceBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(AddDeviceBackData backData) {
                Log.d("ScanSdk", "addDevice onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    com.velmetia.scanservice.bean.addDevice.DataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // Here the received backData itself is switched to success false with the
                    // error message and passed on, rather than a fresh object, so any data it
                    // carried still reaches the listener.
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        backData.setSuccess(false);
                        backData.setErrorMessage("签名验证不过");
                        addDeviceBackListener.onBack(backData);
                    } else {
                        addDeviceBackListener.onBack(backData);
                    }
                } else {
                    addDeviceBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "addDevice onError: " + e.toString());
                addDeviceBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：重置设备
     */
    public void resetUuid(final Context activity, String userName, final OnResetUUIDBackListener resetUUIDBackListener) {
        String imei = DeviceUtils2.getDeviceId(activity);
        String uuid = UuidManager.getInstance(activity).getUuid();
        // Reuses AddDevicePostData with the same three fields as addDevice; only the endpoint and
        // response type differ.
        AddDevicePostData addDevicePostData = new AddDevicePostData();
        addDevicePostData.setImei(imei);
        addDevicePostData.setUuid(uuid);
        addDevicePostData.setUserName(userName);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(addDevicePostData);
        Log.d("ScanSdk", "resetUuid-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(activity, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "resetUuid: " + sendData);
        ApiClient.getInstance().resetUuid(sendData, new Observer<ResetUUIDBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(ResetUUIDBackData backData) {
                Log.d("ScanSdk", "resetUuid onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    // The data is typed only as Object here, so fastjson serializes whatever
                    // runtime value the response model holds before signing.
                    Object data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + data.toString());
                        AlltelBackData alltelBackData = new AlltelBackData();
                        alltelBackData.setSuccess(false);
                        alltelBackData.setErrorMessage("签名验证不过");
                        resetUUIDBackListener.onBack(backData);
                    } else {
                        resetUUIDBackListener.onBack(backData);
                    }
                } else {
                    // A server-side failure is forwarded as the received ResetUUIDBackData;
                    // nothing is stored locally by this call.
                    resetUUIDBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "resetUuid onError: " + e.toString());
                resetUUIDBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：用户ALLTEL设备
     *
     * @param userName:      用户名称
     * @param alltelBackListener: 回调函数
     */
    public void alltel(final Context activity, String userName, final OnAlltelBackListener alltelBackListener) {
        // Only the user name and current UUID are sent, in the same bean type used by apply and
        // getMyOrder.
        String uuid = UuidManager.getInstance(activity).getUuid();
        GetMemberPostData2 getMemberPostData2 = new GetMemberPostData2();
        getMemberPostData2.setUserName(userName);
        getMemberPostData2.setUuid(uuid);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(getMemberPostData2);
        Log.d("ScanSdk", "alltel-postData: " + postData);
        Object sendFormat = ScanActivation.buildSendFormat(activity, postData);
        String sendData = gson.toJson(sendFormat);
        Log.d("ScanSdk", "alltel: " + sendData);
        ApiClient.getInstance().alltel(sendData, new Observer<AlltelBackData>() {
            private Disposable disposable;

            @Override
            public void onNext(AlltelBackData backData) {
                Log.d("ScanSdk", "alltel onNext: " + backData.toString());
                if (backData.isSuccess()) {
                    AlltelDataBean data = backData.getData();
                    String json = JSON.toJSONString(data);
                    String sign = SignUtils.sign(json, "YOUR_SIGN_KEY");
                    // The log shows the Gson and toString forms of the data, while the signature
                    // is computed over the fastjson form; this gson is the request serializer
                    // captured from the enclosing method.
                    Log.d("ScanSdk", gson.toJson(data) + "\n" + data.toString());
                    if (!backData.getSignature().equals(sign) && data != null) {
                        Log.d("ScanSdk", "签名验证不过: " + backData.getSignature() + "\n" + sign + "\n" + gson.toJson(data));
                        AlltelBackData alltelBackData = new AlltelBackData();
                        alltelBackData.setSuccess(false);
                        alltelBackData.setErrorMessage("签名验证不过");
                        // On a mismatch the listener gets a fresh AlltelBackData with success
                        // false and the error message in place of the received data.
                        alltelBackListener.onBack(alltelBackData);
                    } else {
                        alltelBackListener.onBack(backData);
                    }
                } else {
                    alltelBackListener.onBack(backData);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ScanSdk", "alltel onError: " + e.toString());
                alltelBackListener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * 方法描述：激活
     */
    public void activateScan(final Context activity, final String userName, final OnLoginBackListener onLoginBackListener) {
        // Checks run in a fixed order and stop at the first failure: Forbidden, then LS, then an
        // empty ExpireDate, then expiry. Each failure calls onBack once with success false and a
        // message, and no request is sent.
        try {
            boolean ls = PrefsHelper.getInstance(activity).getBoolean("LS", false);
            final GetMemberBackData getMemberBackData = new GetMemberBackData();
            // Forbidden is checked before LS, so a disabled device gets the disabled message even
            // when its login flag is also missing.
            if (PrefsHelper.getInstance(activity).getBoolean("Forbidden", false)) {
                getMemberBackData.setSuccess(false);
                getMemberBackData.setErrorMessage("该设备已经禁用，拒绝激活");
                onLoginBackListener.onBack(getMemberBackData);
                return;
            }
            // A missing LS preference counts as false, so a device that never stored the flag is
            // rejected here.
            if (!ls) {
                getMemberBackData.setSuccess(false);
                getMemberBackData.setErrorMessage("登录信息有误，拒绝激活");
                onLoginBackListener.onBack(getMemberBackData);
                return;
            }
            // The IMEI and UUID are read only after the local checks pass, and are carried into
            // PlanLoginObserver for the later activateScan call.
            final String imei = DeviceUtils2.getDeviceId(activity);
            final String uuid = UuidManager.getInstance(activity).getUuid();

            // ExpireDate is the string cached by apply; despite the variable name it is parsed
            // with DateUtils2.DATE_PATTERN rather than read as milliseconds.
            String expireDateMillis = PrefsHelper.getInstance(activity).getString("ExpireDate", "");
            if (TextUtils.isEmpty(expireDateMillis)) {
                getMemberBackData.setSuccess(false);
                getMemberBackData.setErrorMessage("没有设备注册信息");
                onLoginBackListener.onBack(getMemberBackData);
                return;
            }
            // Expiry test: the cache is expired when the current time is later than the parsed
            // time; for example a parsed 1,000 ms against a current 2,000 ms gives 2,000 > 1,000
            // and rejects, while a time exactly equal to now still passes.
            Long time = DateUtils2.parseToMillis(DateUtils2.DATE_PATTERN, expireDateMillis);
            if (System.currentTimeMillis() > time) {
                getMemberBackData.setSuccess(false);
                getMemberBackData.setErrorMessage("缓存会员信息已过期");
                onLoginBackListener.onBack(getMemberBackData);
                return;
            }
            // The static flag in ScanActivation is reset before each plan query is issued.
            ScanActivation.isPlanOnce = false;
            // The outcome arrives through PlanLoginObserver, which shares getMemberBackData and
            // the listener; the plan query is sent with an empty string as its body.
            ApiClient.getInstance().getPlan("", new PlanLoginObserver(this, activity, getMemberBackData, imei, uuid, userName, onLoginBackListener));
        } catch (Exception e) {
            e.printStackTrace();
            onLoginBackListener.onError(e);
        }
    }

}

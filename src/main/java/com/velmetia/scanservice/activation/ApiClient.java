/*
 * Singleton for the whole process. Each public request method wraps its json string in a request
 * body, calls the matching ApiService2 method, and passes the result to subscribe(). subscribe()
 * runs the request on the io scheduler and delivers its events on the Android main thread. The
 * Retrofit service is built lazily from the static url and cached, and setUrl clears that cache so
 * the next request rebuilds it for the new address. The request methods differ only in endpoint
 * and response type.
 */
package com.velmetia.scanservice.activation;

import com.velmetia.scanservice.bean.addDevice.AddDeviceBackData;
import com.velmetia.scanservice.bean.alltel.AlltelBackData;
import com.velmetia.scanservice.bean.authorization.AuthorizationBackData;
import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.bean.exchangeBind.SendVerCodeBackData;
import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.myorder.MyOrderBackData;
import com.velmetia.scanservice.bean.plan.PlanBackData;
import com.velmetia.scanservice.bean.price.GetPriceBackData;
import com.velmetia.scanservice.bean.reset.ResetUUIDBackData;
import com.velmetia.scanservice.bean.weixin.WeiXinResponse;
import com.velmetia.scanservice.methods.VelmetiaMethods;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 扫码激活服务器（ApiService2）的客户端：请求体是 json 字符串，回调在主线程。
 */
public class ApiClient {
    /**
     * Base address for the next service that gets built. A service that already exists keeps its
     * old address until setUrl clears it.
     */
    private static String url = VelmetiaMethods.OFFICIAL_URL;
    private static ApiClient instance;
    /**
     * Null means service() must build one. Otherwise the service is bound to the url in effect
     * when it was built.
     */
    private ApiService2 apiService;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Before any getInstance call only the url changes, and the first service() call picks it up.
     */
    public static synchronized void setUrl(String baseUrl) {
        url = baseUrl;
        if (instance != null) {
            instance.apiService = null;
        }
    }

    public static String getUrl() {
        return url;
    }

    /**
     * Synchronized so that concurrent first calls build a single service. It runs on the thread
     * calling the request method, not on the io scheduler.
     */
    private synchronized ApiService2 service() {
        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService2.class, url);
        }
        return apiService;
    }

    /**
     * Sends the json string as given, with a UTF-8 JSON media type. Nothing here checks that it is
     * valid JSON.
     */
    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Errors from the request reach observer.onError on the main thread instead of being thrown to
     * the caller, so every observer must handle onError.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Each request calls service() again, so a setUrl between two requests sends them to different
     * addresses.
     */
    public void createWeiXinOrder(String sendData, Observer<WeiXinResponse> observer) {
        subscribe(service().createWeixinOrder(body(sendData)), observer);
    }

    public void createAlipayOrder(String sendData, Observer<BackData> observer) {
        subscribe(service().createOrder(body(sendData)), observer);
    }

    public void getPrice(String sendData, Observer<GetPriceBackData> observer) {
        subscribe(service().getPrice(body(sendData)), observer);
    }

    public void getMyOrder(String sendData, Observer<MyOrderBackData> observer) {
        subscribe(service().getMyOrder(body(sendData)), observer);
    }

    public void sendVerCode(String sendData, Observer<SendVerCodeBackData> observer) {
        subscribe(service().sendVerCode(body(sendData)), observer);
    }

    public void exchangeBind(String sendData, Observer<BackData> observer) {
        subscribe(service().bindExchange(body(sendData)), observer);
    }

    public void apply(String sendData, Observer<GetMemberBackData> observer) {
        subscribe(service().applyMember(body(sendData)), observer);
    }

    public void deviceUse(String sendData, Observer<BackData> observer) {
        subscribe(service().useDevice(body(sendData)), observer);
    }

    public void getPlan(String sendData, Observer<PlanBackData> observer) {
        subscribe(service().getPlan(body(sendData)), observer);
    }

    public void authorization(String sendData, Observer<AuthorizationBackData> observer) {
        subscribe(service().authorize(body(sendData)), observer);
    }

    public void addDevice(String sendData, Observer<AddDeviceBackData> observer) {
        subscribe(service().addDevice(body(sendData)), observer);
    }

    public void resetUuid(String sendData, Observer<ResetUUIDBackData> observer) {
        subscribe(service().resetUuid(body(sendData)), observer);
    }

    public void verCode(String sendData, Observer<BackData> observer) {
        subscribe(service().verifyExchangeCode(body(sendData)), observer);
    }

    public void getMember2(String sendData, Observer<GetMember2BackData> observer) {
        subscribe(service().getMember2(body(sendData)), observer);
    }

    public void alltel(String sendData, Observer<AlltelBackData> observer) {
        subscribe(service().getAlltel(body(sendData)), observer);
    }
}

/*
 * Singleton that builds and caches Retrofit instances by base URL, runs calls synchronously or
 * asynchronously, and tracks in-flight calls under a caller-supplied key so they can be cancelled
 * together. On both run paths the call is registered, onStart fires, and onFinish fires before
 * onSuccess or onFailure. handleError maps exceptions to negative codes and messages chosen by
 * exception type and by NetWorkUtil's network status. It also keeps a list of Activity instances
 * so pages can be finished by class or all at once.
 */
package cn.jaldavo.android.base.http.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.custom.interceptor.CustomHeaderInterceptor;
import cn.jaldavo.android.base.http.upload.UploadConstant;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.RetrofitHelper;
import cn.jaldavo.android.http.utils.NetWorkUtil;

import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpNewRetrofitUtil {

    private static final String TAG = HttpNewRetrofitUtil.class.getName();
    /**
     * Read whenever getOkHttpClient builds a client, so a change affects only clients built later;
     * clients already cached keep their timeouts.
     */
    public static int DEFAULT_TIME = 2; //默认请求超时时间为2秒，超过根据业务自行定义

    /**
     * Looks up the cache by the given key first. On a miss, an empty key is replaced by the upload
     * service URL for the current environment, and a new Retrofit is built and stored. The static
     * retrofit field is overwritten either way, so the no-argument getRetrofit then returns the
     * last instance used here.
     */
    public Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofitBaseUrl = retrofitMap.get(baseUrl);
        if (retrofitBaseUrl == null) {
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, "");
            }
            retrofitBaseUrl = RetrofitHelper.getRetrofit(getOkHttpClient(AppBaseWrapper.getApplication(), new CustomHeaderInterceptor()), baseUrl);
            retrofit = retrofitBaseUrl;
            retrofitMap.put(baseUrl, retrofitBaseUrl);
        } else {
            retrofit = retrofitBaseUrl;
        }
        return retrofit;
    }

    /**
     * 获取okHttpClient
     */
    public static OkHttpClient getOkHttpClient(Context context, Interceptor... interceptors) {
        // Connect, write and read all use DEFAULT_TIME seconds, so with the default of 2 a phase
        // stalled for more than 2 seconds fails with a timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIME, TimeUnit.SECONDS);
        // Interceptors are added as application interceptors in argument order; null or empty
        // varargs adds none.
        if (null != interceptors && interceptors.length != 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // The event listener is attached only when UploadConstant.isDebug reports debug.
        if (UploadConstant.isDebug(context)) {//接口请求完成时获取信息
            builder.eventListener(new OkHttpGzipEventListener());
        }
        return builder.build();
    }

    /**
     * 异步请求
     */
    public <T> void execute(Call<T> call, BaseResultCallBack<T> callBack) {
        // Passes a null key, so the call is tracked under the null entry and cancel(null) cancels
        // every keyless request.
        execute(call, null, callBack);
    }

    /**
     * 同步请求
     */
    public <T> void synExecute(Call<T> call, BaseResultCallBack<T> callBack) {
        synExecute(call, null, callBack);
    }



    /**
     * 同步请求
     */
    private <T> void synExecute(Call<T> call, Object requestId, BaseResultCallBack<T> callBack) {
        // Blocks on the calling thread, so Android requires this to run off the main thread.
        // onFinish runs before the result callback, so a loading view closes before success or
        // failure code runs.
        if (call == null) {
            return;
        }
        addCall(requestId, call);
        if (callBack != null) {
            callBack.onStart();
        }
        try {
            Response<T> execute = call.execute();
            if (callBack != null) {
                callBack.onFinish();
            }
            if (execute != null && execute.isSuccessful()) {
                removeCall(requestId, call);
                if (callBack != null) {
                    callBack.onSuccess(execute.body());
                }
            } else {
                if (callBack != null) {
                    callBack.onFailure(execute.code(), execute.code() + "服务器连接异常，请稍后重试");
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
            // A cancelled call throws from execute; returning here keeps the cancellation from
            // being reported as a network error.
            if (call.isCanceled()) {
                return;
            }
            removeCall(requestId, call);
            handleError(err, callBack);
        }
    }

    /**
     * onFinish runs first, so the loading view closes before the error toast. Timeouts and
     * unrecognised errors map to -4, TLS failures to -2 and Gson parse errors to -3. For -4, the
     * message is chosen by the status string: bad gives the poor-network text, disconnect the
     * disconnected text, anything else the server text.
     */
    private <T> void handleError(Throwable error, BaseResultCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onFinish();
            if (error instanceof SocketTimeoutException) {
                String netStatus = NetWorkUtil.getInstance().getNetStatus();
                if (TextUtils.equals("bad", netStatus)) {
                    callBack.onFailure(-4, "网络质量不佳，请检查网络");
                } else if (TextUtils.equals("disconnect", netStatus)) {
                    callBack.onFailure(-4, "网络连接已断开，请检查网络");
                } else {
                    callBack.onFailure(-4, "服务器连接异常，请稍后重试");
                }
            } else if (error instanceof SSLException) {//服务器证书校验失败
                callBack.onFailure(-2, "证书错误，请检查网络或系统时间");
            } else if (error instanceof JsonParseException) {
                callBack.onFailure(-3, "解析异常");
            } else {
                String netStatus = NetWorkUtil.getInstance().getNetStatus();
                if (TextUtils.equals("bad", netStatus)) {
                    callBack.onFailure(-4, "网络质量不佳，请检查网络");
                } else if (TextUtils.equals("disconnect", netStatus)) {
                    callBack.onFailure(-4, "网络连接已断开，请检查网络");
                } else {
                    callBack.onFailure(-4, "服务器连接异常，请稍后重试");
                }
            }
        }
    }

    /**
     * 异步请求，按requestId记录以便取消
     */
    public <T> void execute(Call<T> call, Object requestId, BaseResultCallBack<T> callBack) {
        if (call == null) {
            return;
        }
        addCall(requestId, call);
        if (callBack != null) {
            callBack.onStart();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                removeCall(requestId, call);
                // When the key is an Activity that is finishing, the call is only unregistered and
                // no callback runs, not even onFinish.
                if (requestId instanceof Activity) {
                    //已结束的Activity不作处理
                    if (((Activity) requestId).isFinishing()) {
                        return;
                    }
                }
                if (callBack != null) {
                    callBack.onFinish();
                }
                if (response.isSuccessful()) {
                    if (callBack != null) {
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(response.code(), response.code() + "服务器连接异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                // Calls cancelled through cancel or cancelAll end here and get no callback.
                if (call.isCanceled()) {
                    return;
                }
                removeCall(requestId, call);
                if (requestId instanceof Activity) {
                    //已结束的Activity不作处理
                    if (((Activity) requestId).isFinishing()) {
                        return;
                    }
                }
                handleError(throwable, callBack);
            }
        });
    }

    /**
     * Groups calls in a list per key, so every call started for the same key, such as one
     * Activity, is collected together; the first call for a key creates its list.
     */
    private <T> void addCall(Object targetActivity, Call<T> call) {

        if (requests.containsKey(targetActivity)) {
            List<Call> requestKey = requests.get(targetActivity);
            if (requestKey != null)
                requestKey.add(call);
        } else {
            List<Call> callList = new ArrayList<>();
            callList.add(call);
            this.requests.put(targetActivity, callList);
        }
    }

    /**
     * Drops the key once its last call is removed, so the map keeps no reference to the key
     * object.
     */
    private <T> void removeCall(Object targetActivity, Call<T> call) {
        List<Call> requestKey = requests.get(targetActivity);
        if (requestKey == null) {
            return;
        }
        requestKey.remove(call);
        if (requestKey.isEmpty()) {
            requests.remove(targetActivity);
        }
    }

    /**
     * 根据提供key取消请求
     *
     * @param key
     */
    public void cancel(Object key) {
        // Returns early on an empty map or an unknown key. Otherwise each call under the key that
        // is not yet cancelled is cancelled, and the key is removed.
        if (requests != null && !requests.isEmpty() && requests.containsKey(key)) {
        } else {
            return;
        }
        for (Call call : requests.get(key)) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        requests.remove(key);
    }

    /**
     * 取消当前所有的请求
     */
    public void cancelAll() {
        // Cancels every tracked call under every key, then empties the map.
        if (requests != null && !requests.isEmpty()) {
        } else {
            return;
        }
        for (Map.Entry<Object, List<Call>> key : requests.entrySet()) {
            for (Call con : key.getValue()) {
                if (con != null && !con.isCanceled()) {
                    con.cancel();
                }
            }
        }
        requests.clear();
    }


    /**
     * 活动页面列表
     */
    private LinkedList<Activity> activities;

    private HttpNewRetrofitUtil() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // android.util.ArrayMap exists from API 19, hence the gate; older releases get a
            // HashMap with the same initial capacity of 50.
            requests = new ArrayMap<>(50);
        } else {
            requests = new HashMap<>(50);
        }
        activities = new LinkedList<Activity>();
    }

    private static HttpNewRetrofitUtil mInstance = null;

    /**
     * Lazily creates the shared instance, taking the class lock only while the field is still
     * null.
     */
    public static HttpNewRetrofitUtil getInstance() {
        if (mInstance == null) {
            synchronized (HttpNewRetrofitUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpNewRetrofitUtil();
                }
            }
        }
        return mInstance;
    }


    private Map<Object, List<Call>> requests;


    private static String baseUrl = "";
    /**
     * Shared with getRetrofit(String), which overwrites it on each call, so the no-argument
     * getRetrofit returns whichever instance was set last.
     */
    public static Retrofit retrofit;
    /**
     * Keyed by base URL; entries are only added, never removed.
     */
    private Map<String, Retrofit> retrofitMap = new HashMap<>();


    /**
     * Builds once, from the URL given to setBaseUrl or else the upload service URL for the current
     * environment, and caches it under that URL too. Once retrofit is set, a later setBaseUrl has
     * no effect here. Without an application context it returns null if nothing was built yet.
     */
    public Retrofit getRetrofit() {
        if (null == retrofit) {
            Context context = AppBaseWrapper.getApplication();
            if (context != null) {
                baseUrl = TextUtils.isEmpty(baseUrl) ? ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, "") : baseUrl;
                retrofit = RetrofitHelper.getRetrofit(getOkHttpClient(context, new CustomHeaderInterceptor()), baseUrl);
                retrofitMap.put(baseUrl, retrofit);
            }
        }
        return retrofit;
    }

    /**
     * 是否设置压缩
     *
     * @param openGzip
     */
    public static void setInterceptorGzip(boolean openGzip) {
        CustomHeaderInterceptor.setOpenGizp(openGzip);
    }

    public static void setBaseUrl(String baseUrl) {
        HttpNewRetrofitUtil.baseUrl = baseUrl;
    }

    /**
     * 添加活动页面
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除页面
     *
     * @param activity
     */
    public void removeActivty(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 当前页面
     */
    public Activity currentActivity() {
        // LinkedList.getLast throws NoSuchElementException when no Activity has been added.
        return activities.getLast();
    }

    /**
     * 根据class finish页面
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        // Removing through the iterator allows removal during the loop. Only instances whose class
        // exactly equals cls are finished; subclasses do not match.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next.getClass().equals(cls)) {
                iterator.remove();
                next.finish();
            }
        }
    }

    /**
     * finish所有页面
     */
    public void finishAllActivity() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            iterator.remove();
            activity.finish();
        }
    }

}

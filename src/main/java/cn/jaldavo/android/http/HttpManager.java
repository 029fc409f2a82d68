/*
 * Central singleton for Retrofit requests: it holds the Retrofit instance, tracks every in-flight
 * Call under a caller-chosen request id so that group can be cancelled, and keeps a list of
 * Activities in the order added. Retrofit comes from init or is created lazily from the base URL
 * that init stored in SharedPreferences, with the Application reached by reflection. Both execute
 * paths call onStart, register the call, then call onFinish followed by onSuccess or onFailure; a
 * call that fails after being cancelled gets no callback.
 */
package cn.jaldavo.android.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jaldavo.android.http.utils.NetWorkUtil;

import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpManager {

    private Retrofit retrofit;
    /**
     * Lists of calls per request id; the id may be null, which is what the two-argument execute
     * and synExecute use, and both map types allow a null key.
     */
    private Map<Object, List<Call>> requests;
    private LinkedList<Activity> activities;
    public static final String INIT_ACTION = "http_init_action";

    private HttpManager() {
        // android.util.ArrayMap exists only from API 19, so older devices fall back to HashMap.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requests = new ArrayMap<>(50);
        } else {
            requests = new HashMap<>(50);
        }
        activities = new LinkedList<>();
    }

    private static HttpManager mInstance;

    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 修改BaseUrl
     *
     * @param url
     */
    public void changeBaseUrl(String url) {
        // Needs retrofit already built by init or getRetrofit; rebuilds only when the URL text
        // differs, keeping everything else from the old builder.
        if (!TextUtils.equals(url, retrofit.baseUrl().toString())) {
            retrofit = retrofit.newBuilder().baseUrl(url).build();
        }
    }

    public Context getApplication() {
        try {
            // Reads the process Application through the hidden ActivityThread class, so no Context
            // has to be passed in; any reflection failure returns null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object at = activityThread.getMethod("currentActivityThread").invoke(null, (Object[]) null);
            Application app = (Application) activityThread.getMethod("getApplication").invoke(at, (Object[]) null);
            return app;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Retrofit getRetrofit() {
        // If the Application cannot be found, retrofit stays null and null is returned. Otherwise
        // the client comes from OkHttpClientHelper and the base URL from preferences named after
        // this class, defaulting to an empty string when init never stored one.
        if (retrofit == null) {
            Context application = getApplication();
            if (application != null) {
                SharedPreferences preferences = application.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
                retrofit = RetrofitHelper.getRetrofit(OkHttpClientHelper.getOkHttpClient(application, false), preferences.getString("base_url", ""));
                // The INIT_ACTION local broadcast is sent only on this lazy path, not from init.
                Intent intent = new Intent(INIT_ACTION);
                LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
            }
        }
        return retrofit;
    }

    public void init(OkHttpClient okHttpClient, String baseUrl) {
        Context application = getApplication();
        if (application != null) {
            // Stored so a fresh instance whose retrofit is still null can rebuild with this base
            // URL through getRetrofit, which uses the helper client rather than okHttpClient.
            application.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE).edit().putString("base_url", baseUrl).apply();
        }
        retrofit = RetrofitHelper.getRetrofit(okHttpClient, baseUrl);
    }


    public <T> void execute(Call<T> call, BaseResultCallBack<T> callBack) {
        execute(call, null, callBack);
    }

    /**
     * 同步方法，请在工作线程中调用
     *
     * @param call
     * @param callBack
     * @param <T>
     */
    public <T> void synExecute(Call<T> call, BaseResultCallBack<T> callBack) {
        synExecute(call, null, callBack);
    }

    /**
     * 同步方法，请在工作线程中调用
     *
     * @param call
     * @param requestId
     * @param callBack
     * @param <T>
     */
    private <T> void synExecute(Call<T> call, Object requestId, BaseResultCallBack<T> callBack) {
        if (call == null) {
            return;
        }
        // Registered before running, so cancel(requestId) from another thread can stop the
        // blocking execute.
        addCall(requestId, call);
        if (callBack != null) {
            callBack.onStart();
        }
        try {
            Response<T> tResponse = call.execute();
            if (callBack != null) {
                // onFinish runs before the outcome callback, as in BaseResultCallBack.
                callBack.onFinish();
            }
            if (tResponse != null && tResponse.isSuccessful()) {
                removeCall(requestId, call);
                if (callBack != null) {
                    callBack.onSuccess(tResponse.body());
                }
            } else {
                if (callBack != null) {
                    // A non-2xx response, e.g. 404, reports code 404 with the code prefixed to the
                    // message.
                    callBack.onFailure(tResponse.code(), tResponse.code() + "服务器连接异常，请稍后重试");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A cancelled call throws here too; it gets no callback and is not unregistered, since
            // cancel already dropped its entry.
            if (call.isCanceled()) {
                //ignore 取消则不需要走失败回调通知
                return;
            }
            removeCall(requestId, call);
            handleError(e, callBack);
        }
    }

    /**
     * Same mapping as BaseResultCallBack.onError, except that SSL errors mention the system time
     * and parse errors are recognised as Gson's JsonParseException.
     */
    private <T> void handleError(Throwable e, BaseResultCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onFinish();
            if (e instanceof SocketTimeoutException) {
                String status = NetWorkUtil.getInstance().getNetStatus();
                if (TextUtils.equals("bad", status)) {
                    callBack.onFailure(-4, "网络质量不佳，请检查网络");
                } else if (TextUtils.equals("disconnect", status)) {
                    callBack.onFailure(-4, "网络连接已断开，请检查网络");
                } else {
                    callBack.onFailure(-4, "服务器连接异常，请稍后重试");
                }
            } else if (e instanceof SSLException) {
                callBack.onFailure(-2, "证书错误，请检查网络或系统时间");
            } else if (e instanceof JsonParseException) {
                callBack.onFailure(-3, "解析异常");
            } else {
                String status = NetWorkUtil.getInstance().getNetStatus();
                if (TextUtils.equals("bad", status)) {
                    callBack.onFailure(-4, "网络质量不佳，请检查网络");
                } else if (TextUtils.equals("disconnect", status)) {
                    callBack.onFailure(-4, "网络连接已断开，请检查网络");
                } else {
                    callBack.onFailure(-4, "服务器连接异常，请稍后重试");
                }
            }
        }
    }

    public <T> void execute(Call<T> call, final Object requestId, final BaseResultCallBack<T> callBack) {
        if (call == null) {
            return;
        }
        addCall(requestId, call);
        if (callBack != null) {
            callBack.onStart();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Unregisters first, so the registry is cleared even when the callbacks below are
                // skipped.
                removeCall(requestId, call);
                // When the request id is an Activity that is finishing, no callback runs, so
                // results are not delivered to a closing screen.
                if (requestId instanceof Activity) {
                    if (((Activity) requestId).isFinishing()) {
                        Logger.d("HttpManager " + requestId.getClass().getSimpleName() + " isFinishing,不回调");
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
            public void onFailure(Call<T> call, Throwable t) {
                if (call.isCanceled()) {
                    //ignore 取消则不需要走失败回调通知
                    return;
                }
                removeCall(requestId, call);
                if (requestId instanceof Activity) {
                    if (((Activity) requestId).isFinishing()) {
                        Logger.d("HttpManager " + requestId.getClass().getSimpleName() + " isFinishing,不回调");
                        return;
                    }
                }
                handleError(t, callBack);
            }
        });
    }

    /**
     * Shares the instance lock with removeCall, cancel and cancelAll, so the map and its lists
     * change under one lock. A key already present with a null list leaves the call unrecorded.
     */
    private synchronized <T> void addCall(Object requestId, Call<T> call) {
        if (requests.containsKey(requestId)) {
            List<Call> calls = requests.get(requestId);
            if (calls != null) {
                calls.add(call);
            }
        } else {
            List<Call> calls = new ArrayList<>();
            calls.add(call);
            requests.put(requestId, calls);
        }
    }

    private synchronized <T> void removeCall(Object requestId, Call<T> call) {
        List<Call> calls = requests.get(requestId);
        if (calls == null) {
            return;
        }
        Logger.d("HttpManager removeCall");
        calls.remove(call);
        // Drops empty lists so cancel and cancelAll see only ids with live calls.
        if (calls.isEmpty()) {
            requests.remove(requestId);
        }
    }

    /**
     * Cancels every not-yet-cancelled call under the id and drops the entry; those calls then fail
     * as cancelled and return without callbacks.
     */
    public synchronized void cancel(Object requestId) {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        if (requests.containsKey(requestId)) {
            List<Call> list = requests.get(requestId);
            for (Call call : list) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
            requests.remove(requestId);
        }

    }

    public synchronized void cancelAll() {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        // iterator.remove drops each entry while looping, which avoids the
        // ConcurrentModificationException that removing through the map would raise.
        Iterator<Map.Entry<Object, List<Call>>> iterator = requests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, List<Call>> next = iterator.next();
            for (Call call : next.getValue()) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
            iterator.remove();
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivty(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns the most recently added Activity; LinkedList.getLast throws NoSuchElementException
     * when none is held.
     */
    public Activity currentActivity() {
        return activities.getLast();
    }

    /**
     * Matches the exact class only, not subclasses, and removes each match through the iterator
     * before finishing it, so the list is safe to change mid-loop.
     */
    public void finishActivity(Class<?> clazz) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next.getClass().equals(clazz)) {
                iterator.remove();
                next.finish();
            }
        }
    }

    /**
     * Empties the list, finishing each Activity in the order added.
     */
    public void finishAllActivity() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            iterator.remove();
            next.finish();
        }
    }
}

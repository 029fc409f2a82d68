/*
 * Keeps the server's time as an offset to the boot clock and answers time queries from it.
 * timeSync requests the time through DataHandleApi.getServerTime; on a positive answer it stores
 * timeDiff, then sets the flag, after which getServerTime adds the offset to elapsedRealtime
 * instead of reading the wall clock. A successful sync is also written to the app config as
 * formatted text, and an optional Handler.Callback hears the outcome on the main thread.
 */
package cn.jaldavo.sxz.base.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;

import retrofit2.Call;

/**
 * Server time: after a sync, the server's time is kept as an offset to the boot clock, so it does
 * not follow changes of the device clock. Before any sync the device time is used.
 */
public class TimeSyncManager {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    private static volatile TimeSyncManager instance;
    private volatile boolean timeSync;
    /**
     * Server time minus elapsedRealtime when the answer arrived; e.g. a server value of 10,000,000
     * received at boot clock 4,000 stores 9,996,000, and 1,000 ms later getServerTime gives
     * 10,001,000.
     */
    private volatile long timeDiff;

    private TimeSyncManager(Context context) {
    }

    public static TimeSyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeSyncManager.class) {
                if (instance == null) {
                    instance = new TimeSyncManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    public long getServerTime() {
        return timeSync ? SystemClock.elapsedRealtime() + timeDiff : System.currentTimeMillis();
    }

    public long getBefore24Time() {
        return getBefore24Time(getServerTime());
    }

    public long getBefore24Time(long time) {
        // Plain subtraction of DAY_MILLIS; e.g. 90,000,000 gives 3,600,000.
        return time - DAY_MILLIS;
    }

    public void timeSync() {
        timeSync(null);
    }

    /**
     * Asks the server for its time. The callback gets arg1 1 on success, 0 otherwise, and a
     * message in obj.
     */
    public void timeSync(final Handler.Callback callback) {
        Call<HttpResult<Long>> call = ApiFactory.getApiService(DataHandleApi.class).getServerTime();
        HttpManager.getInstance().execute(call, new StoResultCallBack<Long>() {
            @Override
            public void success(Long serverTime) {
                // A null or non-positive value counts as a failed sync and leaves any earlier
                // offset and flag as they were.
                if (serverTime == null || serverTime <= 0) {
                    answer(callback, 0, "服务器时间同步失败");
                    return;
                }
                // The offset is written before the volatile flag, so a thread that reads timeSync
                // as true also sees the new offset.
                timeDiff = serverTime - SystemClock.elapsedRealtime();
                timeSync = true;
                if (SxzAppBaseWrapper.getSxzConfig() != null) {
                    SxzAppBaseWrapper.getSxzConfig().setSystemTime(CommonTimeUtils.getStringDate(serverTime));
                }
                answer(callback, 1, "服务器时间同步成功");
            }

            @Override
            public void onFailure(int code, String fail) {
                answer(callback, 0, fail);
            }

            @Override
            public void onFailure(String code, String fail) {
                answer(callback, 0, fail);
            }
        });
    }

    private static void answer(Handler.Callback callback, int result, String msg) {
        if (callback == null) {
            return;
        }
        final Message message = Message.obtain();
        message.arg1 = result;
        message.obj = msg;
        // The message is built here but handed to the callback on the main looper, so the callback
        // may touch views; a null callback skips all of this.
        new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(message));
    }
}

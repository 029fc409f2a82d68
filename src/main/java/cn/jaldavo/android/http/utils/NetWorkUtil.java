/*
 * Reports the network state as "good", "bad" or "disconnect" from one lazily created, shared
 * instance. Without a running detection loop, each getNetStatus call checks the connection on the
 * spot. After startDetectNetWork, a background thread checks once at once and then every interval
 * milliseconds, and getNetStatus returns the last stored value. release stops the loop; status is
 * then checked per call again, and the loop can be started anew.
 */
package cn.jaldavo.android.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;

import cn.jaldavo.android.base.AppBaseWrapper;

/**
 * The network state as "good", "bad" (connected but not validated) or "disconnect"; checked now,
 * or every interval once startDetectNetWork runs.
 */
public class NetWorkUtil {
    private static volatile NetWorkUtil instance;
    /**
     * Volatile because the background thread writes it while callers on other threads read it.
     */
    private volatile String netStatus;
    private HandlerThread thread;
    private Handler handler;

    public static NetWorkUtil getInstance() {
        if (instance == null) {
            synchronized (NetWorkUtil.class) {
                if (instance == null) {
                    instance = new NetWorkUtil();
                }
            }
        }
        return instance;
    }

    public String getNetStatus() {
        if (handler == null) {
            netStatus = detect();
        }
        return netStatus;
    }

    public synchronized void startDetectNetWork(final long interval) {
        if (handler != null) {
            return;
        }
        thread = new HandlerThread("net-detect");
        thread.start();
        handler = new Handler(thread.getLooper());
        netStatus = detect();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                netStatus = detect();
                // The task reschedules itself only while a handler exists, so release, which
                // clears the handler, ends the cycle.
                if (handler != null) {
                    handler.postDelayed(this, interval);
                }
            }
        }, interval);
    }

    public synchronized void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    private String detect() {
        Context context = AppBaseWrapper.getApplication();
        if (context == null) {
            // Without an application context or a connectivity service, the state cannot be
            // checked, so it is reported as good.
            return "good";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "good";
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return "disconnect";
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps == null) {
            return "disconnect";
        }
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ? "good" : "bad";
    }
}

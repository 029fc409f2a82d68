/*
 * Measures how long each phase of an OkHttp call takes and writes the result to the debug log.
 * Each start-type event (callStart, dnsStart, connectStart, secureConnectStart, connectionAcquired
 * and the request/response header and body starts) stores the current wall-clock time in its own
 * field. The matching end, failed or released event passes that field to logMethod, which logs the
 * elapsed milliseconds under the request's string form. The fields belong to the listener
 * instance, so each end event relies on its paired start event having run on the same instance
 * first.
 */
package cn.jaldavo.android.base.http.custom;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpGzipEventListener extends EventListener {

    /**
     * Still 0 if callStart has not run, in which case the logged duration equals the whole current
     * epoch time in milliseconds.
     */
    private long mCallStartTime;
    private long mDnsStartTime;
    private long mConnectStartTime;
    private long mSecureConnectStartTime;
    private long mConnectionStartTime;
    private long mRequestHeadersStartTime;
    private long mRequestBodyStartTime;
    private long mResponseHeadersStartTime;
    private long mResponseBodyStartTime;


    @Override
    public void callStart(Call call) {
        mCallStartTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        logMethod(call.request().toString() + "方法的 callEnd", mCallStartTime);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A failed call is timed from the same start as a successful one, so callEnd and
        // callFailed report comparable durations.
        logMethod(call.request().toString() + "方法的 callFailed", mCallStartTime);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        mDnsStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        logMethod(call.request().toString() + "方法的 dnsEnd", mDnsStartTime);

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        mConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        logMethod(call.request().toString() + "方法的 connectEnd", mConnectStartTime);

    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        // Shares mConnectStartTime with connectEnd, so a failed connect attempt logs the time from
        // its own connectStart.
        logMethod(call.request().toString() + "方法的 connectFailed", mConnectStartTime);
    }

    @Override
    public void secureConnectStart(Call call) {
        mSecureConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        logMethod(call.request().toString() + "方法的 secureConnectEnd", mSecureConnectStartTime);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        mConnectionStartTime = System.currentTimeMillis();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        // Measures how long the call held the connection, from connectionAcquired to
        // connectionReleased, not the time taken to open it.
        logMethod(call.request().toString() + "方法的 connectionReleased", mConnectionStartTime);
    }

    @Override
    public void requestHeadersStart(Call call) {
        mRequestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        logMethod(call.request().toString() + "方法的 requestHeadersEnd", mRequestHeadersStartTime);
    }

    @Override
    public void requestBodyStart(Call call) {
        mRequestBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        logMethod(call.request().toString() + "方法的 requestBodyEnd", mRequestBodyStartTime);
    }

    @Override
    public void responseHeadersStart(Call call) {
        mResponseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // The base EventListener method does nothing, so this call adds no behavior before the log
        // line.
        super.responseHeadersEnd(call, response);
        logMethod(call.request().toString() + "方法的 responseHeadersEnd", mResponseHeadersStartTime);
    }

    @Override
    public void responseBodyStart(Call call) {
        mResponseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        logMethod(call.request().toString() + "方法的 responseBodyEnd", mResponseBodyStartTime);
    }

    /**
     * Elapsed time is the current time minus startMs, for example 1500 - 1200 = 300 ms, logged
     * under a fixed tag together with the method label.
     */
    private void logMethod(String method, long startMs) {
        long tookMs = System.currentTimeMillis() - startMs;
        Log.d("OkHttpGzipEventListener", method + "方法 " + "耗时：" + tookMs + "毫秒");
    }
}

/*
 * Signs each outgoing request that has a body, and can optionally gzip that body. It builds a
 * timestamp, a random UUID nonce and an MD5 signature over a fixed prefix, the time, the nonce and
 * the request's parameter string. These are added as headers along with the app id, app version
 * and the token from shared preferences. When the static isGizp flag is on, the body is also
 * compressed and fully buffered so that the request carries a real length. Requests without a
 * body, or that already have Content-Encoding, are passed on unchanged.
 */
package cn.jaldavo.android.base.http.custom.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.custom.UrlConstant;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.utils.SPUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class CustomHeaderInterceptor implements Interceptor {

    /**
     * Set by getInstance, which returns nothing, so callers read this static field afterwards.
     */
    public static CustomHeaderInterceptor customHeaderInterceptor;
    /**
     * Static, so the value set through setOpenGizp applies to every instance. True selects the
     * gzip branch in intercept.
     */
    public static boolean isGizp;
    /**
     * While this is 0, getServerTime returns wall-clock time. Otherwise it returns device uptime
     * plus this offset.
     */
    private volatile long TIME_DIFF = 0;//时间差
    public String userToken;

    public void getInstance() {
        if (customHeaderInterceptor == null) {
            synchronized (CustomHeaderInterceptor.class) {
                customHeaderInterceptor = new CustomHeaderInterceptor();
            }
        }
    }

    public static void setOpenGizp(boolean isClose) {
        isGizp = isClose;
    }

    public String getUserToke() {
        // Reads "temp_token" from preferences and defaults to an empty string, which intercept
        // then sends as an empty token header.
        return SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("temp_token", "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = null;
        try {
            Request originalRequest = chain.request();//先得到request
            //没有请求体或已设置Content-Encoding的请求直接放行
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            userToken = getUserToke();
            String nonceStr = UUID.randomUUID().toString();
            long time = getServerTime();
            // The signature is computed from the uncompressed parameter text, before any gzip is
            // applied to the body.
            String signature = MD5Utils.encoder("YOUR_SIGN_SECRET" + time + nonceStr + getParamsStr(originalRequest));
            // Both branches add the same signing headers. The gzip branch also adds
            // Content-Encoding and replaces the body. addHeader appends, so any existing headers
            // with these names are kept.
            if (!isGizp) {
                request = originalRequest.newBuilder()
                        .addHeader("signature", signature)
                        .addHeader("appId", "app_android")
                        .addHeader("timestamp", time + "")
                        .addHeader("nonce", nonceStr)
                        .addHeader("Connection", "Keep-Alive")
                        .addHeader("appVersion", DeviceUtils.getAppVersion(AppBaseWrapper.getApplication()))
                        .addHeader(UrlConstant.TOKEN_ID, TextUtils.isEmpty(userToken) ? "" : userToken.trim())
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
            } else {
                request = originalRequest.newBuilder()
                        .addHeader("Content-Encoding", "gzip")
                        .addHeader("signature", signature)
                        .addHeader("appId", "app_android")
                        .addHeader("timestamp", time + "")
                        .addHeader("Connection", "Keep-Alive")
                        .addHeader("nonce", nonceStr)
                        .addHeader("appVersion", DeviceUtils.getAppVersion(AppBaseWrapper.getApplication()))
                        .addHeader(UrlConstant.TOKEN_ID, TextUtils.isEmpty(userToken) ? "" : userToken.trim())
                        .method(originalRequest.method(), forceContentLength(gzip(originalRequest.body())))
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

    /**
     * gzip压缩后的请求体内容长度为-1，这里先写入缓冲区，以缓冲区大小作为确切的内容长度
     */
    private RequestBody forceContentLength(final RequestBody requestBody)
            throws IOException {
        // The whole compressed body is written into memory at this point.
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot copies the bytes without consuming the buffer, so this body can be
                // written more than once and gives the same bytes each time.
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip sink writes the gzip trailer. Without the close, the compressed
                // stream would be incomplete.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }

            @Override
            public long contentLength() {
                // -1 means the length is unknown, because the compressed size only exists after
                // writing.
                return -1;
            }
        };
    }

    /**
     * Returns the text used for signing. For POST with a body, the body is decoded with the
     * charset from its content type, or UTF-8 if none is given. For GET, it is the raw URL query,
     * so "/a?x=1&y=2" gives "x=1&y=2", and a URL with no query gives null. Any other method, or a
     * POST without a body, gives "".
     */
    public static String getParamsStr(Request request) {
        String str = "";
        if (request != null) {
            if ("POST".equals(request.method())) {
                if (request.body() != null) {
                    RequestBody requestBody = request.body();
                    Buffer buffer = new Buffer();
                    try {
                        // If writing fails, the error is printed and whatever reached the buffer
                        // is still returned.
                        requestBody.writeTo(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Charset UTF8 = Charset.forName("UTF-8");
                    MediaType contentType = requestBody.contentType();
                    Charset charset = null;
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }
                    if (charset == null) {
                        charset = UTF8;
                    }
                    return buffer.readString(charset);
                }
            } else if ("GET".equals(request.method())) {
                str = request.url().query();
            }
        }
        return str;
    }

    public long getServerTime() {
        // Example: with an offset of 5000 and an uptime of 1000 ms, the result is 6000, a
        // server-aligned time that does not change when the device clock is changed.
        return (TIME_DIFF == 0 ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + TIME_DIFF);
    }


}

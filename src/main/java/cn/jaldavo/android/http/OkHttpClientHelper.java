/*
 * Builds a new OkHttp client on each call with connect, read and write timeouts; when showLog is
 * true, a BODY-level logging interceptor writes the headers and bodies of every request and
 * response.
 */
package cn.jaldavo.android.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The default OkHttp client; with showLog the requests are logged.
 */
public class OkHttpClientHelper {
    /**
     * In seconds, used for all three timeouts.
     */
    public static final int DEFAULT_TIME = 15;

    public static OkHttpClient getOkHttpClient(Context context, boolean showLog) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME, TimeUnit.SECONDS);
        if (showLog) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }
}

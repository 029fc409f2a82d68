/*
 * Builds a new OkHttp client whose connect, read and write timeouts are each ten seconds; every
 * call returns a fresh client rather than a shared one.
 */
package cn.jaldavo.android.bloom.config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the intervene client's link requests.
 */
public class OkHttpClientConfig {
    private static final int TIMEOUT_SECONDS = 10;

    public static OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}

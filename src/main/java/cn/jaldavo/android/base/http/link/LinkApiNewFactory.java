/*
 * Uses the same caching as LinkApiFactory, but with its own cache fields, and gives the derived
 * client 3-second connect, read and write timeouts. It starts from LinkApiFactory.linkRetrofit, so
 * the link interceptor is kept whenever it is configured.
 */
package cn.jaldavo.android.base.http.link;

import cn.jaldavo.android.http.HttpManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Like LinkApiFactory, with short timeouts (3 s) for checks that must not hold up a scan.
 */
public class LinkApiNewFactory {
    /**
     * Applies to each timeout separately, so a whole call may take longer than 3 s.
     */
    private static final int TIMEOUT_SECONDS = 3;
    private static Retrofit linkRetrofit;
    private static Retrofit base;

    public static synchronized <T> T getApiService(Class<T> clazz) {
        Retrofit retrofit = HttpManager.getInstance().getRetrofit();
        // This base field is separate from LinkApiFactory's, so this cache rebuilds on its own
        // schedule.
        if (linkRetrofit == null || base != retrofit) {
            base = retrofit;
            Retrofit link = LinkApiFactory.linkRetrofit(retrofit);
            // Built on the link client, not the base client, so the interceptor added there is
            // kept.
            OkHttpClient client = ((OkHttpClient) link.callFactory()).newBuilder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            linkRetrofit = link.newBuilder().client(client).build();
        }
        return linkRetrofit.create(clazz);
    }
}

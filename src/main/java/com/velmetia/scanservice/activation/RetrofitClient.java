/*
 * Builds Retrofit service proxies that all share one OkHttpClient, which logs full request and
 * response bodies, uses 10-second connect, read and write timeouts and retries on connection
 * failure.
 */
package com.velmetia.scanservice.activation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final HttpLoggingInterceptor LOGGING_INTERCEPTOR = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    private static OkHttpClient httpClient =new OkHttpClient.Builder()
            .addInterceptor(LOGGING_INTERCEPTOR)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)//是否自动重连
            .build();

    /**
     * Each call builds a new Retrofit instance, but they share httpClient and so one connection
     * pool. BASE_URL must end in "/", or Retrofit throws IllegalArgumentException, and relative
     * paths such as "speedatalic/price/getPrice" resolve against it.
     */
    public static <T> T createService(final Class<T> serviceClass, String BASE_URL) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

}

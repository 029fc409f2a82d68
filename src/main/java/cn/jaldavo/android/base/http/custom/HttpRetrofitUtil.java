/*
 * Builds Retrofit instances that parse bodies with Gson and return RxJava 2 types. Each instance
 * gets a fresh OkHttp client with equal read, connect and write timeouts, a custom header
 * interceptor and retry on connection failure. Both create overloads go through createRetrofit,
 * which overwrites the shared static retrofit field, so that field holds the instance from the
 * latest call. The three-argument overload sets the interceptor class's gzip flag before the
 * client is built.
 */
package cn.jaldavo.android.base.http.custom;

import cn.jaldavo.android.base.http.custom.interceptor.CustomHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRetrofitUtil {
    private static CustomHeaderInterceptor customHeaderInterceptor;
    public static Retrofit retrofit;
    /**
     * Timeout in seconds for all three limits; it is read only when a client is built, so changing
     * it affects later builds only.
     */
    public static int DEFAULT_TIME = 2;

    //BaseUrl要以 / 结尾

    public static Retrofit createRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(initOkHttpClient())  //请求的请求头部信息
                .baseUrl(baseUrl)//设置远程地址
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        retrofit = builder.build();

        return retrofit;
    }

    private static OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME, TimeUnit.SECONDS);
        okHttpClientBuilder.addInterceptor(new CustomHeaderInterceptor());

        //断线重连
        okHttpClientBuilder.retryOnConnectionFailure(true);
        return okHttpClientBuilder.build();
    }

    //下面这两个区别是因为是否使用了gzip,外围调用者明确确定使用即可
    public static <T> T create(Class<T> service, String baseUrl) {
        retrofit = createRetrofit(baseUrl);
        return retrofit.create(service);
    }


    public static <T> T create(final Class<T> service, String baseUrl, boolean
            isOpenGizp) {
        CustomHeaderInterceptor.setOpenGizp(isOpenGizp);
        retrofit = createRetrofit(baseUrl);
        return retrofit.create(service);
    }
}

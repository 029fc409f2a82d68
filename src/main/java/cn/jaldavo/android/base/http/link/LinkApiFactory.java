/*
 * Makes Retrofit API objects for the link gateway. getApiService derives a Retrofit from
 * HttpManager's current one, adding the link interceptor from AppBaseWrapper's config, and caches
 * it until HttpManager hands out a different Retrofit instance. LinkApiNewFactory builds on
 * linkRetrofit for its own client.
 */
package cn.jaldavo.android.base.http.link;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.IHttpConfig;
import cn.jaldavo.android.http.HttpManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Api interfaces of the link gateway: HttpManager's Retrofit with the config's link interceptor
 * added to its client.
 */
public class LinkApiFactory {
    /**
     * The derived Retrofit and the base it came from. The base is compared by identity, so a new
     * base instance forces a rebuild.
     */
    private static Retrofit linkRetrofit;
    private static Retrofit base;

    public static synchronized <T> T getApiService(Class<T> clazz) {
        Retrofit retrofit = HttpManager.getInstance().getRetrofit();
        // Rebuilt on first use and whenever HttpManager's Retrofit is a different object from the
        // cached base.
        if (linkRetrofit == null || base != retrofit) {
            base = retrofit;
            linkRetrofit = linkRetrofit(retrofit);
        }
        return linkRetrofit.create(clazz);
    }

    static Retrofit linkRetrofit(Retrofit retrofit) {
        IHttpConfig config = AppBaseWrapper.getIHttpConfig();
        // With no config or no interceptor, the base Retrofit is returned as it is, without a
        // copy.
        Interceptor interceptor = config == null ? null : config.getLinkInterceptor();
        if (interceptor == null) {
            return retrofit;
        }
        // The base must use an OkHttpClient as its call factory for this cast. newBuilder copies
        // its settings and adds the interceptor only to the copy.
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(interceptor).build();
        return retrofit.newBuilder().client(client).build();
    }
}

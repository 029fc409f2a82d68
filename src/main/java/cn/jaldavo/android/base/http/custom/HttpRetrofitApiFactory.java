package cn.jaldavo.android.base.http.custom;

public class HttpRetrofitApiFactory {

    /**
     * 对外提供API接口调用，返回class实例
     *
     * @param clazz api所属类
     * @param <T>   泛型
     */
    public static <T> T getApiService(Class<T> clazz) {
        // Uses the shared Retrofit. If it could not be built because no application context
        // exists, create is called on null.
        return HttpNewRetrofitUtil.getInstance().getRetrofit().create(clazz);
    }

    /**
     * 对外提供API接口调用，返回class实例
     *
     * @param clazz   api所属类
     * @param baseUrl 不同服务的baseUrl
     * @param <T>     泛型
     */
    public static <T> T getApiService(Class<T> clazz, String baseUrl) {
        // Also makes this URL's Retrofit the shared one used by the one-argument overload.
        return HttpNewRetrofitUtil.getInstance().getRetrofit(baseUrl).create(clazz);
    }

    /**
     * 设置http请求gzip压缩
     *
     * @param isGzip
     */
    public static void setHttpHeaderGzip(boolean isGzip) {
        HttpNewRetrofitUtil.setInterceptorGzip(isGzip);
    }


}

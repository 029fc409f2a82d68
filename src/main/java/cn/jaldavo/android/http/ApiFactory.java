package cn.jaldavo.android.http;

/**
 * Api interfaces on HttpManager's Retrofit, or on the same client with another base URL.
 */
public class ApiFactory {

    public static <T> T getApiService(Class<T> clazz) {
        return HttpManager.getInstance().getRetrofit().create(clazz);
    }

    public static <T> T getApiService(Class<T> clazz, String baseUrl) {
        return HttpManager.getInstance().getRetrofit().newBuilder().baseUrl(baseUrl).build().create(clazz);
    }
}

/*
 * Static helpers for sending an exception record; the five-argument upload passes an empty method
 * name to the six-argument one.
 */
package cn.jaldavo.sxz.core.manager;

import cn.jaldavo.android.http.ReqBodyWrapper;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import okhttp3.RequestBody;

public class ExceptionUploadManager {


    public static void upload(String type, String requestUrl, String namespace, long time, String remark) {
        upload(type, requestUrl, namespace, "", time, remark);
    }

    public static void upload(String type, String requestUrl, String namespace, String methodName, long time, String remark) {
    }


    /**
     * Serialises the map to JSON with fastjson and wraps it as an OkHttp body typed
     * ReqBodyWrapper.MEDIA_TYPE.
     */
    private static RequestBody getRequestBody(Map map) {

        String content = JSON.toJSONString(map);
        return RequestBody.create(ReqBodyWrapper.MEDIA_TYPE, content);
    }
}

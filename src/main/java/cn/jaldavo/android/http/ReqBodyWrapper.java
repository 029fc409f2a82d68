/*
 * Turns key-value parameters or any object into a JSON request body through the shared Gson, and
 * turns image files into multipart parts for upload.
 */
package cn.jaldavo.android.http;

import cn.jaldavo.android.http.utils.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * JSON request bodies and image upload parts.
 */
public class ReqBodyWrapper {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");

    public static RequestBody getReqBody(PostParam param) {
        return getReqBody(new PostParam[]{param});
    }

    public static RequestBody getReqBody(Object object) {
        return RequestBody.create(MEDIA_TYPE, GsonUtils.toJson(object));
    }

    /**
     * Keys go into a LinkedHashMap, so the JSON keeps their order and a repeated key keeps its
     * last value; ("a", 1) and ("b", "x") give {"a":1,"b":"x"}, and a null array gives {}.
     */
    public static RequestBody getReqBody(PostParam... params) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (params != null) {
            for (PostParam param : params) {
                map.put(param.key, param.value);
            }
        }
        return getReqBody((Object) map);
    }

    public static List<MultipartBody.Part> uploadImgBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files == null) {
            return parts;
        }
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), RequestBody.create(IMAGE_TYPE, file)));
        }
        return parts;
    }
}

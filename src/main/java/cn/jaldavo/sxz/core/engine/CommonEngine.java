/*
 * Builds multipart upload requests and hands each one to the shared HttpManager, which runs the
 * call and reports the result through the callback given. Each method wraps a File or a byte array
 * in a form-data part. It then gets a Retrofit service from ApiFactory and creates the call. The
 * CommonApi uploads build a full URL from the upload base stored by CoreSpUtils plus a fixed path
 * suffix, and also send the terminal value from the app config. The HomeApi uploads rely on the
 * paths declared on that interface. The continueTag is never read here; it is passed through to
 * HttpManager unchanged.
 */
package cn.jaldavo.sxz.core.engine;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CommonEngine {

    /**
     * The part is named "file" and carries the file's own name; its content type is the
     * multipart/form-data type taken from MultipartBody.FORM, not a type derived from the file.
     */
    public static void uploadPrivateFile(boolean compress, String businessCode, Object continueTag, String subDir, File file, StoResultCallBack<PictureBean> callBack) {
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        // 创建 RequestBody，用于封装文件数据
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The suffix "upload/privateFile" is joined to the stored base with no separator added, so
        // the base decides the slash between them; compress, businessCode, terminal and subDir go
        // to the service as separate arguments.
        Call call = ApiFactory.getApiService(CommonApi.class).uploadPrivateFile(CoreSpUtils.getStoUploadUrl(SxzAppBaseWrapper.getApplication()) + "upload/privateFile"
                , compress
                , businessCode
                , config.getOpTerminal()
                , subDir
                , body);
        // HttpManager runs the call; this method returns right away and the outcome arrives only
        // through callBack.
        HttpManager.getInstance().execute(call, continueTag, callBack);
    }

    public static void uploadFile(boolean compress, String businessCode, Object continueTag, File file, StoResultCallBack<PictureBean> callBack) {
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();

        // 创建 RequestBody，用于封装文件数据
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);

        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Unlike the private upload, this suffix starts with "/" and no subDir is sent.
        Call call = ApiFactory.getApiService(CommonApi.class).uploadFile(CoreSpUtils.getStoUploadUrl(SxzAppBaseWrapper.getApplication()) + "/upload/picture"
                , compress
                , businessCode
                , config.getOpTerminal()
                , body);
        HttpManager.getInstance().execute(call, continueTag, callBack);
    }


    /**
     * Byte-array form of the private upload: with no File to read, the caller supplies the part's
     * file name.
     */
    public static void uploadPrivateFile(boolean compress, String businessCode, Object continueTag, byte[] fileData, String fileName, String subDir, StoResultCallBack<PictureBean> callBack) {
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();

        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), fileData));

        Call call = ApiFactory.getApiService(CommonApi.class).uploadPrivateFile(CoreSpUtils.getStoUploadUrl(SxzAppBaseWrapper.getApplication()) + "upload/privateFile"
                , compress
                , businessCode
                , config.getOpTerminal()
                , subDir
                , body);
        HttpManager.getInstance().execute(call, continueTag, callBack);
    }

    /**
     * Byte-array form of the picture upload; the request is built the same way as the File
     * version, with fileName in place of file.getName().
     */
    public static void uploadFile(boolean compress, String businessCode, Object continueTag, byte[] fileData, String fileName, StoResultCallBack<PictureBean> callBack) {
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();

        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), fileData));
        Call call = ApiFactory.getApiService(CommonApi.class).uploadFile(CoreSpUtils.getStoUploadUrl(SxzAppBaseWrapper.getApplication()) + "/upload/picture"
                , compress
                , businessCode
                , config.getOpTerminal()
                , body);
        HttpManager.getInstance().execute(call, continueTag, callBack);
    }


    /**
     * Plain file upload to the "upload/file" suffix with only the terminal value and the part; it
     * sends no compress flag or businessCode, and it calls the HttpManager overload that takes no
     * continueTag.
     */
    public static void uploadFile(File file, BaseResultCallBack<HttpResult<String>> callback) {
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        // 创建 RequestBody，用于封装文件数据
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call call = ApiFactory.getApiService(CommonApi.class)
                .uploadFile(CoreSpUtils.getStoUploadUrl(SxzAppBaseWrapper.getApplication()) + "upload/file"
                        , config.getOpTerminal()
                        , body);
        HttpManager.getInstance().execute(call, callback);
    }



    /**
     * Despite sharing the uploadFile name, this goes through HomeApi.upLoadPic, reads no config
     * and builds no URL here; the path comes from HomeApi.
     */
    public static void uploadFile(File file, Object continueTag, StoResultCallBack<HashMap<String, String>> callBack){
        // 创建 RequestBody，用于封装文件数据
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Call call = ApiFactory.getApiService(HomeApi.class).upLoadPic(multipartBody);
        HttpManager.getInstance().execute(call, continueTag, callBack);
    }


    /**
     * Same request shape as the previous method, sent through HomeApi.upLoadPicLast instead.
     */
    public static void upLoadPicLast(File file, Object continueTag, StoResultCallBack<HashMap<String, String>> callBack){
        // 创建 RequestBody，用于封装文件数据
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Call call = ApiFactory.getApiService(HomeApi.class).upLoadPicLast(multipartBody);
        HttpManager.getInstance().execute(call, continueTag, callBack);
    }

    /**
     * The OCR endpoint expects the image under the part name "imageFile" rather than "file".
     */
    public static void ocrPrediction(File file, Object continueTag, StoResultCallBack<String> callBack) {
        // 创建 RequestBody，用于封装文件数据
        RequestBody requestFile = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // MultipartBody.Part  用于封装文件数据
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("imageFile", file.getName(), requestFile);
        User user = LoginUserManager.getInstance().getUser();
        // When no user is logged in, nothing is sent and callBack is never invoked, so the caller
        // gets no response at all.
        if (user != null) {
            // The logged-in user's token is passed as the first argument to ocrPredict.
            Call call = ApiFactory.getApiService(HomeApi.class).ocrPredict(user.getToken(), multipartBody);
            HttpManager.getInstance().execute(call, continueTag, callBack);
        }
    }
}

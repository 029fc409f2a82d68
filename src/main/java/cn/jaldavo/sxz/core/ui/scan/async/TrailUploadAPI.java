/*
 * Declares the Retrofit POST to trail/batchUpload, taking a prepared request body and returning
 * per-record upload responses, with headers setting a type tag and 2000 connect, read and write
 * timeouts.
 */
package cn.jaldavo.sxz.core.ui.scan.async;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.base.bean.UploadTrailResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TrailUploadAPI {
    /**
     * 批量上传数据
     * @param map
     * @return
     */
    @POST("trail/batchUpload")
    @Headers({
            "type:trail_practice",
            "CONNECT_TIMEOUT:2000",
            "READ_TIMEOUT:2000",
            "WRITE_TIMEOUT:2000"
    })
    Call<HttpResult<List<UploadTrailResponse>>> trailBatchUpload(@Body RequestBody map);
}

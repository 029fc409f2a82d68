/*
 * Retrofit endpoints that upload track records as a ReqUploadData body and get back a list of
 * per-record results. batchUpload and newBatchUpload hit the same path and differ only in the
 * response wrapper. newDataUpload posts the same body to a separate upload path but keeps the
 * older wrapper.
 */
package cn.jaldavo.sxz.base.data.upload.api;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.bean.ResponseUploadBaseResult;
import cn.jaldavo.sxz.base.bean.ReqUploadData;
import cn.jaldavo.sxz.base.bean.UploadTrailResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallTrailUpLoadApi {

    /**
     * 多数据上传接口
     */
    @POST("trail/batchUpload")
    Call<ResponseUploadBaseResult<List<UploadTrailResponse>>> batchUpload(@Body ReqUploadData reqUpLoadData);

    /**
     * new
     * 多数据上传接口
     */
    @POST("trail/batchUpload")
    Call<HttpResult<List<UploadTrailResponse>>> newBatchUpload(@Body ReqUploadData reqUpLoadData);

    /**
     * new
     * 数据上传接口(新的)
     */
    @POST("trail/upload")
    Call<ResponseUploadBaseResult<List<UploadTrailResponse>>> newDataUpload(@Body ReqUploadData reqUpLoadData);

}

package cn.jaldavo.sxz.base.data;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.db.table.basedata.RegionNew;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Downloads of the query service (DOWNLOAD_DATA_BASE_URL).
 */
public interface CommonDownLoadApi {

    //省市区数据下载
    @POST("region/download")
    Call<HttpResult<List<RegionNew>>> newDownLoadRegion(@Body RequestBody body);
}

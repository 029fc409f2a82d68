package cn.jaldavo.sxz.core.ui.leaveMessage;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.ui.leaveMessage.bean.TemplateTypeBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 留言模板 接口service
 */
public interface LeaveMessageApi {
    /**
     * 获取模板类型
     */
    @GET("face-jn-v2/v2/message/template/sysList")
    Call<HttpResult<List<TemplateTypeBean>>> getTemplateType();

    /**
     * 获取自定义模板
     */
    @GET("face-jn-v2/v2/message/template/customList")
    Call<HttpResult<List<TemplateTypeBean>>> getCustomList();

    /**
     * 获取留言类型描述
     */
    @GET("face-jn-v2/v2/message/template/sysList")
    Call<HttpResult<OrderDetailRes>> getMessageTypeDes(@Query("source") String source);

    /**
     * 添加留言模板
     */
    @POST("face-jn-v2/v2/message/template/addTemplate")
    Call<HttpResult<String>> addTemplate(@Body RequestBody params);

    /**
     * 更新留言模板
     */
    @POST("face-jn-v2/v2/message/template/updateTemplate")
    Call<HttpResult<String>> updateTemplate(@Body RequestBody params);

    /**
     * 删除留言模板
     */
    @GET("face-jn-v2/v2/message/template/deleteTemplate")
    Call<HttpResult<Object>> deleteTemplate(@Query("templateId") String templateId);
}

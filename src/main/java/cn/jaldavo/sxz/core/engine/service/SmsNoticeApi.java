package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.ui.sms.bean.DraftInfoBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsDraftBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsSendRecordBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBeanNew;
import cn.jaldavo.sxz.core.ui.sms.bean.StatisticsBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 短信通知
 */
public interface SmsNoticeApi {

    /**
     * 短信统计（余额、发送量）
     */
    @GET("/app-service/sms/statistics")
    Call<HttpResult<StatisticsBean>> getStatistics();

    /**
     * 发送短信
     */
    @POST("/app-service/sms/send")
    Call<HttpResult<HashMap<String, Object>>> sendMessage(@Body RequestBody body);

    /**
     * 发送滞留件短信
     */
    @POST("/app-service/sms/sendRetained")
    Call<HttpResult<HashMap<String, Object>>> sendRetainedMessage(@Body RequestBody body);

    /**
     * 按发送记录重发
     */
    @POST("/app-service/sms/reSendByRecordId")
    Call<HttpResult<Object>> reSendMessageByRecordId(@Body RequestBody body);

    /**
     * 发送记录
     */
    @POST("/app-service/sms/sendRecord")
    Call<HttpResult<SmsSendRecordBean>> getSendRecord(@Body RequestBody body);

    /**
     * 短信模板（分页）
     */
    @POST("/app-service/sms/template/page")
    Call<HttpResult<SmsTemplateBeanNew>> getTemplateList(@Body RequestBody body);

    /**
     * 短信模板列表
     */
    @POST("/app-service/sms/template/list")
    Call<HttpResult<List<SmsTemplateBean>>> getTemplateList1(@Body RequestBody body);

    /**
     * 按编码查询模板
     */
    @POST("/app-service/sms/template/getByCode")
    Call<HttpResult<SmsTemplateBean>> getTemplateByCode(@Body RequestBody body);

    /**
     * 新增或修改模板
     */
    @POST("/app-service/sms/template/addOrUpdate")
    Call<HttpResult<Object>> addOrUpdateTemplate(@Body RequestBody body);

    /**
     * 按编码删除模板
     */
    @POST("/app-service/sms/template/deleteByCode")
    Call<HttpResult<Object>> deleteTemplateByCode(@Body RequestBody body);

    /**
     * 草稿箱列表
     */
    @GET("/app-service/sms/draftBox/list")
    Call<HttpResult<List<SmsDraftBean>>> getDraftBoxList();

    /**
     * 草稿详情
     */
    @GET("/app-service/sms/draftBox/get")
    Call<HttpResult<DraftInfoBean>> getDraftBoxById(@Query("id") String id);

    /**
     * 新增或修改草稿
     */
    @POST("/app-service/sms/draftBox/addOrUpdate")
    Call<HttpResult<HashMap<String, Object>>> addOrUpdateDraftBox(@Body RequestBody body);

    /**
     * 发送草稿
     */
    @GET("/app-service/sms/draftBox/send")
    Call<HttpResult<Object>> draftBoxSendMessage(@Query("id") String id);

    /**
     * 删除草稿
     */
    @GET("/app-service/sms/draftBox/delete")
    Call<HttpResult<Object>> deleteDraftBoxById(@Query("id") String id);
}

/*
 * Declares Retrofit endpoints for customer records: ordinary customer search, create, batch
 * create, edit and delete; protocol customer entry, application and review; business contact
 * management; print templates, slogans, and print and order reports; remote waybill customer tags;
 * and order lookup by check code. Most methods take a prebuilt RequestBody, so the caller owns
 * serialization and the field names the server expects. The rest pass plain query parameters or
 * nothing at all. Paths are mixed: those starting with "/" resolve from the host root, and those
 * without resolve under the base URL's path.
 */
package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.BusinessCustomerDetailBean;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.CreateCustomerRes;
import cn.jaldavo.sxz.core.bean.CustomerCountBean;
import cn.jaldavo.sxz.core.bean.CustomerMarkRes;
import cn.jaldavo.sxz.core.bean.OrderReportRes;
import cn.jaldavo.sxz.core.bean.PrintReportRes;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.bean.QueryBusinessCustomerRes;
import cn.jaldavo.sxz.core.bean.QueryCustomerMarkRes;
import cn.jaldavo.sxz.core.bean.QueryEditBusinessCustomerRecordRes;
import cn.jaldavo.sxz.core.bean.QueryTemplateRes;
import cn.jaldavo.sxz.core.bean.ScanLinkResultRes;
import cn.jaldavo.sxz.core.bean.SloganRes;
import cn.jaldavo.sxz.core.bean.TemplateCustomerRes;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/*
 * 客户信息相关接口
 * */
public interface CustomerApi {

    /**
     * Sends each map entry as a query parameter on a GET. Each value is converted to a string, by
     * toString unless a registered converter factory supplies another conversion, so numbers and
     * booleans can be put in directly. A null key or value makes Retrofit throw when the request
     * is built. The path has no leading "/", so it resolves under the base URL's path, unlike
     * searchCustomerV2, which uses an absolute path and a request body.
     */
    @GET("face-sxz/customer/normal/search")
    Call<HttpResult<CommonCustomerRes>> searchCustomer(@QueryMap Map<String, Object> map);

    /**
     * Takes the search criteria as a request body rather than as query parameters, so the caller
     * builds and encodes the whole payload. The absolute path starts at the host root and sits
     * under a different service prefix from searchCustomer, although both return
     * CommonCustomerRes.
     */
    @POST("/face-order/customer/normal/searchV2")
    Call<HttpResult<CommonCustomerRes>> searchCustomerV2(@Body RequestBody route);

    /**
     * 寄件订单 - 创建客户信息
     */
    @POST("face-sxz/customer/normal/create")
    Call<HttpResult<CreateCustomerRes>> createCustomer(@Body RequestBody route);

    /**
     * 批量创建客户信息
     */
    @POST("/face-order/customer/normal/batchCreate")
    Call<HttpResult<CreateCustomerRes>> batchCreateCustomer(@Body RequestBody route);

    /**
     * 删除客户信息
     */
    @POST("face-sxz/customer/normal/delete")
    Call<HttpResult<CreateCustomerRes>> deleteCustomer(@Query("id") String id);

    /**
     * 修改客户信息
     */
    @POST("face-sxz/customer/normal/update")
    Call<HttpResult<CreateCustomerRes>> editCustomer(@Body RequestBody route);


    /**
     * 协议客户-列表
     */
    @GET("face-sxz/protocol/customer/potentialList")
    Call<HttpResult<List<ProtocolCustomer>>> getProtocolCustomerList(@Query("auditStatus") String statue, @Query("siteCode") String siteCode);

    /**
     * 协议客户-详情
     */
    @GET("/face-sxz/protocol/customer/detail")
    Call<HttpResult<ProtocolCustomer>> getMyProtocolCustomerDetail( @Query("customerCode") String id);

    /**
     * 协议客户-录入
     */
    @POST("/face-sxz/protocol/customer/create")
    Call<HttpResult<Object>> createProtocolCustomer(@Body RequestBody route);

    /**
     * 客户审核待审核数
     */
    @GET("/face-sxz/protocol/customer/applyCount")
    Call<HttpResult<String>> applyCount(@Query("siteCode") String siteCode);

    /**
     * 协议客户-申请列表
     */
    @GET("/face-sxz/protocol/customer/applyList")
    Call<HttpResult<List<ProtocolCustomer>>> applyList();

    /**
     * 协议客户申请详情
     */
    @GET("/face-sxz/protocol/customer/potentialDetail")
    Call<HttpResult<ProtocolCustomer>> getMyCustomerApplyDetails(@Query("customerId") String id);

    /**
     * 协议客户审核
     */
    @POST("/face-sxz/protocol/customer/check")
    Call<HttpResult> handlerProtocolCustomer(@Body RequestBody route);


    /**
     * 新增-业务联系人
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/create")
    Call<HttpResult<Object>> addBusinessCustomer(@Body RequestBody route);


    /**
     * 删除- 业务联系人
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/remove")
    Call<HttpResult<Object>> deleteBusinessCustomer(@Body RequestBody route);

    /**
     * 修改-业务联系人
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/update")
    Call<HttpResult<Object>> editBusinessCustomerDetail(@Body RequestBody route);

    /**
     * 查询-业务联系人列表
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/queryList")
    Call<HttpResult<QueryBusinessCustomerRes>> queryBusinessCustomerList(@Body RequestBody route);

    /**
     * 查询-编辑业务联系人记录
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/queryLog")
    Call<HttpResult<QueryEditBusinessCustomerRecordRes>> queryEditBusinessCustomerRecord(@Body RequestBody route);

    /**
     * 获取-业务联系人详情
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/getDetail")
    Call<HttpResult<BusinessCustomerDetailBean>> getBusinessCustomerDetail(@Body RequestBody route);


    /**
     * 解绑-业务联系人
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/business/customers/breakOff")
    Call<HttpResult<Object>> unBindBusinessCustomer(@Body RequestBody route);

    /**
     * 模板相关接口 -- 查询列表
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/getTemplateList")
    Call<HttpResult<QueryTemplateRes>> getTemplateList(@Body RequestBody route);


    /**
     * 打印-模板相关接口 -- 获取标语列表
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/getPrintSloganList")
    Call<HttpResult<List<SloganRes>>> getPrintSloganList(@Body RequestBody route);

    /**
     * 打印-模板相关接口 -- 获取客户列表
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/getCustomerList")
    Call<HttpResult<List<TemplateCustomerRes>>> getTemplateCustomerList(@Body RequestBody route);

    /**
     * 打印-模板相关接口 -- 查询面单打印数量
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/buyPaper")
    Call<HttpResult<String>> buyPaper(@Body RequestBody route);

    /**
     * 模板相关接口 -- 编辑模板
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/modifyTemplate")
    Call<HttpResult<Object>> modifyTemplate(@Body RequestBody route);



    /**
     * 模板相关接口 -- 删除模板
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/deleteTemplate")
    Call<HttpResult<Object>> deleteTemplate(@Body RequestBody route);

    /**
     * 模板相关接口 -- 新增模板
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/addTemplate")
    Call<HttpResult<Object>> addTemplate(@Body RequestBody route);

    /**
     * 模板相关接口 -- 打印报表
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/printReport")
    Call<HttpResult<PrintReportRes>> printReport(@Body RequestBody route);

    /**
     * 模板相关接口 -- 打印
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/print")
    Call<HttpResult<Object>> printTemplate(@Body RequestBody route);

    /**
     * 模板相关接口 -- 订单报表
     */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/orderReport")
    Call<HttpResult<List<OrderReportRes>>> orderReport(@Body RequestBody route);

    /*
     * 远程面单打印相关接口 编辑客户
     * */
    @POST("/app-service/cusTag/saveOrUpdate")
    Call<HttpResult<Object>> saveOrUpdate(@Body RequestBody route);

    /*
     * 远程面单打印相关接口 查询列表
     * */
    @POST("/app-service/cusTag/queryPage")
    Call<HttpResult<QueryCustomerMarkRes>> queryCustomerList(@Body RequestBody route);

    /*
     * 远程面单打印相关接口 批量删除
     * */
    @POST("/app-service/cusTag/deleteByIds")
    Call<HttpResult<Object>> deleteCustomerByIds(@Body RequestBody route);

    /*
     * 远程面单打印相关接口 根据id/单号查同款客户
     * */
    @POST("/app-service/cusTag/getByBillCodeOrId")
    Call<HttpResult<CustomerMarkRes>> getByBillCodeOrId(@Body RequestBody route);


    /*
     * 根据校验码获取订单
     * */
    @POST("/face-order-new/forward/customerOrderDomain/api/orderCheckCode/getOrderIdByCheckCode")
    Call<HttpResult<ScanLinkResultRes>> getOrderIdByCheckCode(@Body RequestBody route);

    /**
     * 批量删除客户
     */
    @POST("/face-order/customer/normal/batchDelete")
    Call<HttpResult<Object>> customerBatchDelete(@Body RequestBody route);


    /*
     * 查询客户总和
     * */
    @GET("/face-order/customer/normal/count")
    Call<HttpResult<CustomerCountBean>> getCustomerCount();

}

package cn.jaldavo.sxz.core.engine.service;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.sxz.core.bean.PayDetailBean;
import cn.jaldavo.sxz.core.bean.PayOrderInfoBean;
import cn.jaldavo.sxz.core.bean.RespBindPayBean;
import cn.jaldavo.sxz.core.bean.RespCashBean;
import cn.jaldavo.sxz.core.bean.RespRechargeBean;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Wallet and payment calls: site wallet under /face-pay/wallet, personal wallet under
 * /face-pay/person, collection payments under /face-pay/pay.
 */
public interface PayApi {

    /**
     * 发送短信验证码（网点钱包）
     */
    @GET("/face-pay/wallet/sendSmsCode")
    Call<HttpResult<Object>> getVerificaCode(@Query("userId") String userId);

    /**
     * 发送短信验证码（个人钱包）
     */
    @GET("/face-pay/person/sendSmsCode")
    Call<HttpResult<Object>> getPersonVerificaCode(@Query("userId") String userId);

    /**
     * 校验短信验证码（网点钱包）
     */
    @GET("/face-pay/wallet/validateSmsCode")
    Call<HttpResult<Object>> validateSMSCode(@Query("userId") String userId, @Query("code") String code);

    /**
     * 校验短信验证码（个人钱包）
     */
    @GET("/face-pay/person/validateSmsCode")
    Call<HttpResult<Object>> validatePersonSMSCode(@Query("userId") String userId, @Query("code") String code);

    /**
     * 是否绑定支付宝
     */
    @GET("/face-pay/wallet/isBindAlipay")
    Call<HttpResult<RespBindPayBean>> isBindAlipay(@Query("userId") String userId, @Query("masterType") String masterType);

    /**
     * 支付宝授权信息
     */
    @GET("/face-pay/wallet/alipayAuthInfo")
    Call<HttpResult<PayOrderInfoBean>> getAuthInfo();

    /**
     * 绑定支付宝
     */
    @POST("/face-pay/wallet/bindAlipay")
    Call<HttpResult<String>> bindAlipay(@Body RequestBody body);

    /**
     * 解绑支付宝
     */
    @POST("/face-pay/wallet/unBindAlipay")
    Call<HttpResult<String>> unBindAlipay(@Body RequestBody body);

    /**
     * 是否已设置支付密码（网点钱包）
     */
    @GET("/face-pay/wallet/validateSetPayPassword")
    Call<HttpResult<Map<String, String>>> validateSetPayPW(@Query("type") String type, @Query("userId") String userId);

    /**
     * 是否已设置支付密码（个人钱包）
     */
    @GET("/face-pay/person/validateSetPayPassword")
    Call<HttpResult<Map<String, String>>> validatePersonSetPayPW(@Query("type") String type, @Query("userId") String userId);

    /**
     * 设置支付密码（网点钱包）
     */
    @POST("/face-pay/wallet/setPayPassword")
    Call<HttpResult<String>> setPayPW(@Body RequestBody body);

    /**
     * 设置支付密码（个人钱包）
     */
    @POST("/face-pay/person/setPayPassword")
    Call<HttpResult<String>> setPersonPayPW(@Body RequestBody body);

    /**
     * 校验支付密码
     */
    @POST("/face-pay/wallet/validatePayPassword")
    Call<HttpResult<String>> validatePayPW(@Body RequestBody body);

    /**
     * 校验登录密码
     */
    @POST("/face-pay/wallet/validatePassword")
    Call<HttpResult<Boolean>> validatePsssword(@Body RequestBody body);

    /**
     * 提现（网点钱包）
     */
    @POST("/face-pay/wallet/cash")
    Call<HttpResult<RespCashBean>> cashMoney(@Body RequestBody body);

    /**
     * 提现（个人钱包）
     */
    @POST("/face-pay/person/cash")
    Call<HttpResult<RespCashBean>> cashPersonMoney(@Body RequestBody body);

    /**
     * 充值（网点钱包）
     */
    @POST("/face-pay/wallet/recharge")
    Call<HttpResult<RespRechargeBean>> accountRecharge(@Body RequestBody body);

    /**
     * 充值（个人钱包）
     */
    @POST("/face-pay/person/recharge")
    Call<HttpResult<RespRechargeBean>> personAccountRecharge(@Body RequestBody body);

    /**
     * 充值状态轮询（网点钱包），data 为状态码
     */
    @GET("/face-pay/wallet/payStatus")
    Flowable<HttpResult<String>> loopPayStatus(@Query("tradeNo") String tradeNo);

    /**
     * 充值状态轮询（个人钱包），data 为状态码
     */
    @GET("/face-pay/person/payStatus")
    Flowable<HttpResult<String>> loopPersonPayStatus(@Query("tradeNo") String tradeNo);

    /**
     * 提现详情（网点钱包）
     */
    @GET("/face-pay/wallet/withdrawDetail")
    Call<HttpResult<PayDetailBean>> getWithDrawDetail(@Query("userId") String userId, @Query("userType") String userType,
                                                      @Query("tradeNo") String tradeNo);

    /**
     * 提现详情（个人钱包）
     */
    @GET("/face-pay/person/withdrawDetail")
    Call<HttpResult<PayDetailBean>> getPersonWithDrawDetail(@Query("userId") String userId, @Query("userType") String userType,
                                                            @Query("tradeNo") String tradeNo);

    /**
     * 订单现金收款
     */
    @POST("/face-pay/pay/ordersCash")
    Call<HttpResult<Object>> ordersCash(@Body RequestBody body);

    /**
     * 无订单收款
     */
    @POST("/face-pay/pay/noOrderPay")
    Call<HttpResult<Object>> noOrderPay(@Body RequestBody body);

    /**
     * 订单扫码收款
     */
    @POST("/face-pay/pay/ordersPay")
    Call<HttpResult<Object>> ordersPay(@Body RequestBody body);

    /**
     * 招行无订单收款
     */
    @POST("/face-pay/cmb/noOrderPay")
    Call<HttpResult<Object>> cmbNoOrderPay(@Body RequestBody body);

    /**
     * 招行预下单，data 为收款码内容
     */
    @POST("/face-pay/cmb/prePay")
    Call<HttpResult<String>> cmbPrePay(@Body RequestBody body);

    /**
     * 招行支付结果
     */
    @GET("/face-pay/cmb/payForm")
    Call<HttpResult<String>> cmbPayForm(@Query("orderId") String orderId);

    /**
     * 收款状态查询
     */
    @GET("/face-pay/pay/queryStatus")
    Call<HttpResult<Object>> queryPayStatus(@Query("tradeNo") String tradeNo);
}

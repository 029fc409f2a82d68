/*
 * Static helpers for door-to-door pickup orders, used from order list and detail screens. Most
 * methods read the logged-in user from LoginUserManager, put its code and the order fields into a
 * map or request bean, and send it through HttpManager to a HomeApi endpoint. The caller's
 * callback, or a small success handler here, receives the result. The calling flows ask
 * getMobileByMagicMirror for a number and branch on the returned phoneType: dial at once, confirm
 * in a dialog, or have the user complete a masked number and ask again. The print flows must
 * update the order or its fee on the server before print runs, and they cast the passed Context to
 * BasePrintActivity, LifecycleActivity or Activity, so callers must pass such screens. The class
 * keeps no state of its own beyond the two request codes.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BoxStatusBean;
import cn.jaldavo.sxz.core.bean.CloudPrintEntity;
import cn.jaldavo.sxz.core.bean.DelayCheckWeightBean;
import cn.jaldavo.sxz.core.bean.InspectBean;
import cn.jaldavo.sxz.core.bean.NewOrderRes;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderLastRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.bean.OutOfDeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.ReceiverAbroadInfo;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.bean.UpdateOrderReq;
import cn.jaldavo.sxz.core.cache.CustomerTagCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.constant.OrderActionEnum;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.HomeLinkApi;
import cn.jaldavo.sxz.core.engine.service.NewCloudprintApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.MagicPhoteBean;
import cn.jaldavo.sxz.core.ui.orders.last.CreateOrderActivityLast;
import cn.jaldavo.sxz.core.ui.orders.last.OrderDetailActivityLast;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonProgress;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.EditTextJudgeNumberWatcher;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.utils.MoneyValueFilter;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.view.dialog.CallPhoteDialog;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;
import cn.jaldavo.sxz.core.view.dialog.DelayCheckWeightDialog;
import cn.jaldavo.sxz.core.view.dialog.MagicMirrorDialog;
import cn.jaldavo.sxz.core.view.dialog.PhoneCompletionDialog;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.db.Delivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 上门订单工具类
 */
public class OrderHelper {

    /**
     * Request code passed to the "/sto/collect/edit" route by both top-right popups, so the
     * hosting activity's onActivityResult must check for 100 to pick up the edited order.
     */
    public static final int CHANGE_ORDER = 100;//编辑订单的requestCode

    /**
     * Request code for the scan route opened from the waybill keyboard's scan button in the
     * private bindWaybillNo, so the scanned number comes back to the BasePrintActivity's
     * onActivityResult with 102.
     */
    public static final int WAYBILLNO = 102;//回填运单号的requestCode

    /**
     * <p>
     * 限制输入类型 只能输入金额
     *
     * @param view
     */
    public static void limitEditext(EditText view) {
        //通过自定义的监听和过滤器限制只能输入金额
        view.addTextChangedListener(new EditTextJudgeNumberWatcher(view));
        // setFilters replaces the whole filter array on the EditText, so any length or other
        // filter set earlier is dropped; the watcher added above stays alongside the new filter.
        view.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    /**
     * 获取订单详情
     *
     * @param tag
     * @param orderId
     */
    public static void getOrder(Object tag, String orderId, BaseResultCallBack<HttpResult<OrderDetailRes>> resultCallBack) {
        // With no logged-in user the method returns before any request is made and the callback is
        // never invoked, so callers get no success or failure for that case.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        if (user == null) {
            return;
        }
        map.put("empCode", user.getCode());
        map.put("orderId", orderId);
        // The map goes to HomeApi.getOrderDetail as is, without ReqBodyWrapper, and tag is handed
        // through to HttpManager.execute unchanged with the caller's callback.
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderDetail(map);
        HttpManager.getInstance().execute(call, tag, resultCallBack);
    }

    /**
     * 通过 Link 接口获取订单详情
     *
     * @param tag
     * @param orderId
     * @param resultCallBack
     */
    public static void getLinkOrder(Object tag, String orderId, BaseResultCallBack<HttpResult<OrderDetailRes>> resultCallBack) {
        // Same request fields as getOrder, but sent through the Link API service instead of
        // HomeApi.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap map = new WeakHashMap();
        map.put("empCode", user.getCode());
        map.put("orderId", orderId);
        // The map is serialized to one JSON string with GsonUtils and passed as a single argument,
        // unlike the other detail call that passes the map itself.
        Call call = LinkApiFactory.getApiService(HomeLinkApi.class).getOrderDetail(GsonUtils.toJson(map));
        HttpManager.getInstance().execute(call, tag, resultCallBack);
    }

    /**
     * 上门订单操作列表
     *
     * @param tag
     * @param status
     * @param pageNum       页码
     * @param startDate     开始时间
     * @param endDate       结束时间
     * @param printStatus   打印状态
     * @param callBack
     * @param payType
     * @param realNameStatus
     */
    public static void getOrderList(Object tag, String status, int pageNum,
                                    String startDate, String endDate, String printStatus, String payType, String realNameStatus, String payStatus, String sortField, String productType, BaseResultCallBack<HttpResult<NewOrderRes>> callBack) {
        // Returns silently without a logged-in user, so the list callback is not called at all in
        // that case.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("empCode", user.getCode());
        map.put("status", status);
        map.put("pageNum", pageNum);
        // Page size is fixed at 20 here and in getOrderListNew, whereas getOrderListLast takes it
        // from the caller; pageNum is sent as given.
        map.put("pageSize", 20);
        // The time range below is always sent with timeType "2", so startDate and endDate are
        // matched against the order time type named in the comment.
        map.put("timeType", "2");//搜索时间类型 1:预约时间 2:下单时间
        map.put("beginTime", startDate);
        map.put("endTime", endDate);
        map.put("printStatus", printStatus);
        map.put("payType", payType);
        map.put("realNameStatus", realNameStatus);
        map.put("payStatus", payStatus);
        map.put("sortField", sortField);
        map.put("productType", productType);
        // The full request map, including the employee code, is written to the log at error level
        // before sending.
        Log.e("getOrderList", GsonUtils.toJson(map));
        // Unlike getOrder, the map is wrapped into a request body by ReqBodyWrapper before it
        // reaches HomeApi.getOrderList.
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderList(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, tag, callBack);
    }

    /**
     * 新版上门订单操作列表
     *
     * @param tag
     * @param status
     * @param pageNum       页码
     * @param startDate     开始时间
     * @param endDate       结束时间
     * @param printStatus   打印状态
     * @param callBack
     * @param payType
     * @param realNameStatus
     */
    public static void getOrderListNew(Object tag, String status, int pageNum,
                                       String startDate, String endDate, String printStatus, String payType, String realNameStatus, String payStatus, String sortField, String productType, String orderSourceCode, String serviceType, BaseResultCallBack<HttpResult<NewOrderRes>> callBack) {
        // Same request as getOrderList plus orderSourceCode and serviceType, sent to
        // getOrderListNew; null filters are put into the map as given.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("empCode", user.getCode());
        map.put("status", status);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        map.put("timeType", "2");//搜索时间类型 1:预约时间 2:下单时间
        map.put("beginTime", startDate);
        map.put("endTime", endDate);
        map.put("printStatus", printStatus);
        map.put("payType", payType);
        map.put("orderSourceCode", orderSourceCode);
        map.put("realNameStatus", realNameStatus);
        map.put("payStatus", payStatus);
        map.put("sortField", sortField);
        map.put("productType", productType);
        map.put("serviceType", serviceType);
        // Logs under the same "getOrderList" tag as the older list call, so log lines from both
        // requests share one tag.
        Log.e("getOrderList", GsonUtils.toJson(map));
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderListNew(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, tag, callBack);
    }


    /**
     * 上门能力订单列表
     *
     * @param tag
     * @param blWithAppointment true 传 "1"，否则传 "0"
     * @param searchType
     */
    public static void getOrderListLast(Object tag,
                                        boolean blWithAppointment,
                                        String searchType,
                                        int pageNum,
                                        int pageSize,
                                        String beginTime,
                                        String endTime,
                                        String sortField,
                                        List<String> filterCriteriaList,
                                        BaseResultCallBack<HttpResult<OrderLastRes>> callBack) {
        // Without a logged-in user nothing is sent and the callback stays silent.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("empCode", user.getCode());
        // The boolean is turned into the string the server expects: true gives "1", false gives
        // "0".
        map.put("blWithAppointment", blWithAppointment ? "1" : "0");
        map.put("searchType", searchType);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        map.put("sortField", sortField);
        // The criteria list goes into the body as a list object, and ReqBodyWrapper turns it into
        // the request body along with the scalar fields.
        map.put("filterCriteriaList", filterCriteriaList);
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderListLast(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, tag, callBack);
    }

    /**
     * 拨打弹框
     *
     * @param context
     * @param orderNo     订单号
     * @param mailNo      运单号
     * @param type        当前拨打的是寄件人手机号 还是 收件人手机号 0 寄件人 ， 1 收件人
     * @param phoneNum    电话
     * @param isHideOrder 是否隐藏“常规通话”
     */
    public static void showCallDialog(Context context, String orderNo, String mailNo, String type, String phoneNum,
                                      boolean isHideOrder) {
        // The wrapper built here always carries safetyMark "0" and leaves businessType and the
        // customer tag list unset, so the safe call made from this entry point omits businessType
        // and showCustomerTag does not route.
        WrapParam wrapParam = generateParamWaybill(context, orderNo, phoneNum, mailNo, type, "0");
        showCallDialog(wrapParam, isHideOrder);
    }

    /**
     * @param wrapParam
     * @param isHideOrder 为true则隐藏"常规通话"
     */
    public static void showCallDialog(WrapParam wrapParam, boolean isHideOrder) {
        // The sheet is inflated and shown before the listeners are bound; that works because
        // clicks can only arrive after show returns.
        BottomSheetDialog dialog = new BottomSheetDialog(wrapParam.context);
        View dialogView = View.inflate(wrapParam.context, R.layout.dialog_bottom_sheet_call, null);
        dialog.setContentView(dialogView);
        dialog.show();
        RelativeLayout safeCall = dialogView.findViewById(R.id.safeCall);
        TextView call = dialogView.findViewById(R.id.call);
        TextView cancle = dialogView.findViewById(R.id.tv_cancle);
        // Only the ordinary call row follows isHideOrder; the safe call and cancel rows are always
        // shown.
        if (isHideOrder) {
            call.setVisibility(View.GONE);
        } else {
            call.setVisibility(View.VISIBLE);
        }
        // Dismisses first so the loading progress and any follow-up dialogs from getMagic are not
        // stacked under the sheet.
        safeCall.setOnClickListener(v -> {
            dialog.dismiss();
            getMagic(wrapParam);
            WeakHashMap<String, String> stringStringWeakHashMap = new WeakHashMap<>();
            // The statistic source is the inverse of type: type "0" (sender) records "1", and any
            // other type records "0". getMagic later also fires doBuryPoint with source "3" when
            // it dials, so one tap can record two make_safe_call events.
            stringStringWeakHashMap.put("source", TextUtils.equals(wrapParam.type, "0") ? "1" : "0");
            StatisticUtils.clickStatistic("make_safe_call", stringStringWeakHashMap);
        });
        // The ordinary call goes to the server lookup for a sender (type "0"), while any other
        // type goes to dialNormalMagic, which dials the given number directly when one is present.
        call.setOnClickListener(v -> {
            dialog.dismiss();
            if (TextUtils.equals("0", wrapParam.type)) {
                //寄件人普通通话
                getOrdinary(wrapParam);
            } else {
                dialNormalMagic(wrapParam.context, wrapParam.orderNo, wrapParam.mailNo, wrapParam.type, wrapParam.phoneNum);
            }
            WeakHashMap<String, String> stringStringWeakHashMap = new WeakHashMap<>();
            stringStringWeakHashMap.put("source", TextUtils.equals(wrapParam.type, "0") ? "1" : "0");
            StatisticUtils.clickStatistic("make_common_call", stringStringWeakHashMap);
        });
        cancle.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * For the sender (type "0") this delegates to getOrdinary with safetyMark "0". For anyone else
     * it dials phoneNum straight away, or, when that is empty, first asks the server for the
     * consignee's number by waybill.
     */
    public static void dialNormalMagic(Context context, String orderNo, String mailNo, String type, String phoneNum) {
        if (TextUtils.equals("0", type)) {
            //寄件人普通通话
            getOrdinary(context, mailNo, phoneNum, orderNo, type, "0");
        } else {
            String callPhone = phoneNum;
            if (TextUtils.isEmpty(phoneNum)) {
                // Only reached when no number was supplied; the waybill number is the sole key of
                // this lookup, with a loading dialog shown while it runs.
                Call call = ApiFactory.getApiService(HomeApi.class).getFullNetWorkConsigneeInfo(mailNo);
                HttpManager.getInstance().execute(call, context, new StoResultCallBack<String>(new CommonLoadingDialog(context)) {

                    @Override
                    public void success(String data) {
                        String consignee = "";
                        if (!TextUtils.isEmpty(data)) {
                            // The response string is decrypted with DeliveryHelper.decrypt before
                            // Gson parses it into a string map, so the raw payload is not plain
                            // JSON.
                            Map<String, String> dataMap = GsonUtils.fromJson(DeliveryHelper.decrypt(data), new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (dataMap != null && dataMap.containsKey("consigneePhone") && !TextUtils.isEmpty(dataMap.get("consigneePhone"))) {
                                consignee = dataMap.get("consigneePhone");
                            }
                        }
                        // consignee stays "" when the data is empty, the map fails to parse, or
                        // consigneePhone is missing or empty, and dialPhone is still called with
                        // that value.
                        CommonUtils.dialPhone(consignee);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // On a failed lookup the dialer is still invoked, with null as the number.
                        CommonUtils.dialPhone(null);
                    }
                });
            } else {
                // A non-empty phoneNum skips the network lookup entirely.
                CommonUtils.dialPhone(callPhone);
            }
        }
    }

    /**
     * 客户标签
     *
     * @param wrapParam
     */
    public static void showCustomerTag(WrapParam wrapParam) {
        // Routes only when the wrapper carries at least one customer tag and the cache is not set
        // to always hide. Wrappers from generateParamWaybill never fill the tag list, so a caller
        // must set it for this to do anything.
        if (wrapParam.customerTagListBeanList != null && wrapParam.customerTagListBeanList.size() > 0
                && !CustomerTagCache.getInstance().isAlwayHide()) {
            // The wrapper's mailNo is passed as the waybill key of the customer mark screen.
            Router.getInstance().build("/sto/edit_customer/mark")
                    .paramString("waybillNo", wrapParam.mailNo)
                    .route();
        }
    }

    /**
     * Records make_safe_call with source "3". It is called only after getMagic dials a number, not
     * from the ordinary-call path.
     */
    private static void doBuryPoint() {
        WeakHashMap<String, String> stringStringWeakHashMap = new WeakHashMap<>();
        stringStringWeakHashMap.put("source", "3");
        StatisticUtils.clickStatistic("make_safe_call", stringStringWeakHashMap);
    }

    /**
     * 拨打电话用到的参数包装类
     */
    public static class WrapParam {

        /**
         * Used for every dialog and loading progress in the call flows, and checked with
         * ContextUtil.isFinish before getMagic shows anything.
         */
        public Context context;

        /**
         * Sent as orderNo in both number lookups.
         */
        public String orderNo;

        /**
         * Sent as mobile in the lookup. In getMagic's SAFE_NO branch with safety mark "1", it is
         * overwritten with the number actually dialed.
         */
        public String phoneNum;

        /**
         * Sent as waybillNo in the lookups and used as the waybill key for the consignee lookup
         * and the customer mark screen.
         */
        public String mailNo;

        /**
         * 0 表示 寄件人； 1 表示 收件人
         */
        public String type;

        /**
         * Sent as safetyMark. generateParamWaybill fills it from its switchStatus argument.
         */
        public String safetyMark;
        /**
         * 是否隐藏普通通话
         */
        public boolean isHide;

        public boolean isAwayHide;

        /**
         * Added to getMagic's request only when non-empty; getOrdinary never sends it.
         */
        public String businessType;

        //客户信息
        public List<Delivery.CustomerTagListBean> customerTagListBeanList;
    }

    /**
     * Builds a wrapper from plain arguments, passing each through CommonUtils.checkIsEmpty.
     * isHide, isAwayHide, businessType and the customer tag list are left at their defaults.
     */
    public static WrapParam generateParamWaybill(Context context, String orderNo, String phoneNum, String mailNo,
                                                 String type, String switchStatus) {
        WrapParam wrapParam = new WrapParam();
        wrapParam.context = context;
        wrapParam.orderNo = CommonUtils.checkIsEmpty(orderNo);
        wrapParam.phoneNum = CommonUtils.checkIsEmpty(phoneNum);
        wrapParam.mailNo = CommonUtils.checkIsEmpty(mailNo);
        wrapParam.type = CommonUtils.checkIsEmpty(type);
        // The switchStatus argument becomes safetyMark, which the lookups send under that key.
        wrapParam.safetyMark = CommonUtils.checkIsEmpty(switchStatus);

        return wrapParam;
    }

    /**
     * 安全通话
     *
     * @param context
     * @param orderNo
     * @param phoneNum
     * @param mailNo
     * @param type          0 寄件人 ， 1 收件人
     * @param switchStatus
     */
    public static void getMagic(Context context, String orderNo, String phoneNum, String mailNo, String type, String switchStatus) {
        // Convenience overload: wraps the loose arguments and runs the wrapper version, so
        // businessType and the tag list are absent on this path.
        WrapParam wrapParam = generateParamWaybill(context, orderNo, phoneNum, mailNo, type, switchStatus);
        getMagic(wrapParam);
    }

    /**
     * Asks the server how to reach the other party for a safe call, then acts on phoneType. Real
     * numbers are dialed at once; VIRTUAL or SAFE_NO numbers are confirmed in a CallPhoteDialog;
     * ORIGINAL and MAGIC_MIRROR show a masked number for the user to complete, which is sent back
     * through getMagic. Any other phoneType ends the flow after the loading progress closes.
     */
    public static void getMagic(WrapParam wrapParam) {
        Map<String, Object> param = new HashMap<>();
        param.put("waybillNo", CommonUtils.checkIsEmpty(wrapParam.mailNo));
        // callType "1" marks this lookup as a safe call; getOrdinary uses the same endpoint with
        // "0".
        param.put("callType", "1");
        param.put("mobile", CommonUtils.checkIsEmpty(wrapParam.phoneNum));
        param.put("orderNo", CommonUtils.checkIsEmpty(wrapParam.orderNo));
        param.put("safetyMark", CommonUtils.checkIsEmpty(wrapParam.safetyMark));
        // returnType asks for the opposite party: type "0" asks for RECEIVER, and every other
        // type, including "" from a null type, asks for SENDER.
        if (TextUtils.equals("0", wrapParam.type)) {
            param.put("returnType", "RECEIVER");
        } else {
            param.put("returnType", "SENDER");
        }
        if (!TextUtils.isEmpty(wrapParam.businessType)) {
            param.put("businessType", CommonUtils.checkIsEmpty(wrapParam.businessType));
        }
        Call call = ApiFactory.getApiService(HomeApi.class).getMobileByMagicMirror(ReqBodyWrapper.getReqBody(param));
        // The tag is an empty string, and BaseResultCallBackWithLoading shows a CommonProgress on
        // the wrapper's context while the call runs.
        HttpManager.getInstance().execute(call, "", new BaseResultCallBackWithLoading<HttpResult<MagicPhoteBean>>(new CommonProgress(wrapParam.context)) {

            @Override
            public void onSuccess(HttpResult<MagicPhoteBean> result) {
                // A response without data ends the flow with the server's message as a toast; this
                // check comes before the finishing check, so the toast can appear even after the
                // screen closed.
                if (result.data == null) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(result.resMessage));
                    return;
                }
                // Stops when the screen is finishing, so no dialog is attached to a dead window.
                if (ContextUtil.isFinish(wrapParam.context)) {
                    return;
                }
                MagicPhoteBean phoneBean = result.data;
                String phoneType = result.data.getPhoneType();
                // Real numbers need no confirmation; if the returned phone is empty nothing is
                // dialed and nothing is shown.
                if (TextUtils.equals("ORDER_REAL", phoneType) || TextUtils.equals("REAL", phoneType)) {
                    if (!TextUtils.isEmpty(phoneBean.getPhone())) {
                        CommonUtils.dialPhone(phoneBean.getPhone());
                        showCustomerTag(wrapParam);
                        doBuryPoint();
                    }
                } else if (TextUtils.equals("VIRTUAL", phoneType) || (TextUtils.equals("SAFE_NO", phoneType) && TextUtils.equals("0", phoneBean.getSafetyMark()))) {
                    // VIRTUAL numbers, or SAFE_NO with safety mark "0", get a confirmation whose
                    // cancel button is labeled "取消" and does nothing.
                    new CallPhoteDialog(wrapParam.context, result.data.getTitle(), result.data.getComment(),
                            phoneBean.getPhone(), "取消",
                            new CallPhoteDialog.OnResultListener() {
                                @Override
                                public void onConfirm() {
                                    if (!TextUtils.isEmpty(phoneBean.getPhone())) {
                                        CommonUtils.dialPhone(phoneBean.getPhone());
                                        showCustomerTag(wrapParam);
                                        doBuryPoint();
                                    }
                                }
                                @Override
                                public void onCancel() {

                                }
                            })
                            .createDialog();
                } else if (TextUtils.equals("SAFE_NO", phoneType) && TextUtils.equals("1", phoneBean.getSafetyMark())) {
                    // SAFE_NO with safety mark "1" gets a dialog whose cancel button reads "号码有误".
                    // Cancelling there opens showEditPhoneDialog with saftyStatus "1", so the
                    // corrected number goes through getMagic again instead of being dialed
                    // directly.
                    new CallPhoteDialog(wrapParam.context, result.data.getTitle(), result.data.getComment(),
                            phoneBean.getPhone(), "号码有误",
                            new CallPhoteDialog.OnResultListener() {
                                @Override
                                public void onConfirm() {
                                    if (!TextUtils.isEmpty(phoneBean.getPhone())) {
                                        CommonUtils.dialPhone(phoneBean.getPhone());
                                        // The dialed number is stored back on the wrapper before
                                        // showCustomerTag runs, so later uses of this wrapper
                                        // carry the safe number.
                                        wrapParam.phoneNum = phoneBean.getPhone();
                                        showCustomerTag(wrapParam);
                                        doBuryPoint();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // The bean passed here still holds the masked start, middle
                                    // and end parts from this response, which the edit dialog
                                    // shows for completion.
                                    showEditPhoneDialog(wrapParam.context, phoneBean, wrapParam.orderNo, wrapParam.mailNo, wrapParam.type,
                                            "1", wrapParam.customerTagListBeanList);
                                }
                            })
                            .createDialog();
                } else if (TextUtils.equals("ORIGINAL", phoneType)) {
                    // For ORIGINAL the user fills in the masked middle part, and confirming starts
                    // a fresh lookup with the completed number and safetyMark "1". This repeats
                    // until the server answers with a type that is dialed or confirmed.
                    new PhoneCompletionDialog(wrapParam.context,
                            CommonUtils.checkIsEmpty(result.data.getMagicPhoneStart()),
                            CommonUtils.checkIsEmpty(result.data.getMagicPhoneMiddle()),
                            CommonUtils.checkIsEmpty(result.data.getMagicPhoneEnd()),
                            new PhoneCompletionDialog.OnFinishListener() {
                                @Override
                                public void onConfirm(String phone) {
                                    getMagic(wrapParam.context, wrapParam.orderNo, phone, wrapParam.mailNo, wrapParam.type, "1");
                                }
                            })
                            .createDialog();
                } else if (TextUtils.equals("MAGIC_MIRROR", phoneType)) {
                    // MAGIC_MIRROR shows title and comment together with the masked parts;
                    // confirming re-queries (see the inner comment), while cancelling reports a
                    // wrong number.
                    MagicMirrorDialog dialog = new MagicMirrorDialog(wrapParam.context,
                            CommonUtils.checkIsEmpty(phoneBean.getTitle()), CommonUtils.checkIsEmpty(phoneBean.getComment()),
                            CommonUtils.checkIsEmpty(phoneBean.getMagicPhoneStart()),
                            CommonUtils.checkIsEmpty(phoneBean.getMagicPhoneMiddle()),
                            CommonUtils.checkIsEmpty(phoneBean.getMagicPhoneEnd()),
                            new PhoneCompletionDialog.OnFinishListener() {

                                @Override
                                public void onConfirm(String phone) {
                                    // The re-query runs only when the completed number is non-empty,
                                    // and it uses the number the user completed, with safetyMark
                                    // "0".
                                    if (!TextUtils.isEmpty(phone)) {
                                        getMagic(wrapParam.context, wrapParam.orderNo, phone, wrapParam.mailNo, wrapParam.type, "0");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // After the parent cancel, a phone_number_erro statistic is
                                    // recorded and the edit dialog opens with saftyStatus "1", so
                                    // the corrected number is re-queried through getMagic.
                                    super.onCancel();
                                    StatisticUtils.clickStatistic("phone_number_erro");
                                    showEditPhoneDialog(wrapParam.context, phoneBean, wrapParam.orderNo, wrapParam.mailNo, wrapParam.type,
                                            "1", wrapParam.customerTagListBeanList);
                                }

                            });
                    dialog.createDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Every transport or server failure shows the same fixed toast; the error code and
                // message are not shown.
                MyToastUtils.showErrorToast("安全号码获取失败");
            }
        });
    }

    /**
     * 新版 普通通话
     *
     * @param context
     * @param mailNo
     * @param phoneNum
     * @param orderNo
     * @param type
     */
    public static void getOrdinary(Context context, String mailNo, String phoneNum, String orderNo, String type, String saftyStatus) {
        // Wraps the loose arguments, with saftyStatus as safetyMark, and runs the wrapper version
        // of the ordinary call.
        WrapParam wrapParam = generateParamWaybill(context, orderNo, phoneNum, mailNo, type, saftyStatus);

        getOrdinary(wrapParam);
    }

    /**
     * Looks up a number for an ordinary call (callType "0") and never sends businessType. Unlike
     * getMagic, VIRTUAL numbers are dialed without confirmation, there is no finishing check and
     * no doBuryPoint, and phoneTypes other than the four handled produce no dialog.
     */
    public static void getOrdinary(WrapParam wrapParam) {
        Map<String, Object> param = new HashMap<>();
        param.put("waybillNo", CommonUtils.checkIsEmpty(wrapParam.mailNo));
        param.put("callType", "0");
        param.put("safetyMark", CommonUtils.checkIsEmpty(wrapParam.safetyMark));
        param.put("mobile", CommonUtils.checkIsEmpty(wrapParam.phoneNum));
        param.put("orderNo", CommonUtils.checkIsEmpty(wrapParam.orderNo));

        if (TextUtils.equals("0", wrapParam.type)) {
            param.put("returnType", "RECEIVER");
        } else {
            param.put("returnType", "SENDER");
        }
        Call call = ApiFactory.getApiService(HomeApi.class).getMobileByMagicMirror(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, "", new BaseResultCallBackWithLoading<HttpResult<MagicPhoteBean>>(new CommonProgress(wrapParam.context)) {

            @Override
            public void onSuccess(HttpResult<MagicPhoteBean> result) {
                if (result.data == null) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(result.resMessage));
                    return;
                }
                MagicPhoteBean phoneBean = result.data;
                String phoneType = result.data.getPhoneType();
                // ORDER_REAL, REAL and VIRTUAL all dial immediately when the returned phone is
                // non-empty, then show the customer tag screen if the wrapper carries tags.
                if (TextUtils.equals("ORDER_REAL", phoneType) ||
                        TextUtils.equals("REAL", phoneType) ||
                        TextUtils.equals("VIRTUAL", phoneType)) {
                    if (!TextUtils.isEmpty(phoneBean.getPhone())) {
                        CommonUtils.dialPhone(phoneBean.getPhone());
                        showCustomerTag(wrapParam);
                    }
                } else if (TextUtils.equals("ORIGINAL", phoneType)) {
                    // For ORIGINAL, confirming dials the completed number right away whenever it
                    // is non-null. It then also sends a second ordinary lookup with that number
                    // and safetyMark "1", whose answer is handled by this same callback.
                    new PhoneCompletionDialog(wrapParam.context,
                            CommonUtils.checkIsEmpty(result.data.getMagicPhoneStart()),
                            CommonUtils.checkIsEmpty(result.data.getMagicPhoneMiddle()),
                            CommonUtils.checkIsEmpty(result.data.getMagicPhoneEnd()),
                            new PhoneCompletionDialog.OnFinishListener() {
                                @Override
                                public void onConfirm(String phone) {
                                    if (phone != null) {
                                        CommonUtils.dialPhone(phone);
                                    }
                                    getOrdinary(wrapParam.context, wrapParam.mailNo, phone, wrapParam.orderNo, wrapParam.type, "1");
                                }
                            })
                            .createDialog();
                } else if (TextUtils.equals("MAGIC_MIRROR", phoneType)) {
                    MagicMirrorDialog dialog = new MagicMirrorDialog(wrapParam.context,
                            CommonUtils.checkIsEmpty(phoneBean.getTitle()), CommonUtils.checkIsEmpty(phoneBean.getComment()),
                            CommonUtils.checkIsEmpty(phoneBean.getMagicPhoneStart()),
                            CommonUtils.checkIsEmpty(phoneBean.getMagicPhoneMiddle()),
                            CommonUtils.checkIsEmpty(phoneBean.getMagicPhoneEnd()),
                            new PhoneCompletionDialog.OnFinishListener() {

                                // Here the completed number is dialed locally without a second
                                // lookup, as long as it is non-empty.
                                @Override
                                public void onConfirm(String phone) {
                                    if (!TextUtils.isEmpty(phone)) {
                                        CommonUtils.dialPhone(phone);
                                        showCustomerTag(wrapParam);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    // Passes saftyStatus "0", so confirming in the edit dialog
                                    // dials the typed number directly instead of going through
                                    // getMagic.
                                    showEditPhoneDialog(wrapParam.context, phoneBean, wrapParam.orderNo, wrapParam.mailNo, wrapParam.type,
                                            "0", wrapParam.customerTagListBeanList);
                                }

                            });
                    dialog.createDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // All failures show one fixed toast, whatever the error code.
                MyToastUtils.showErrorToast("获取号码失败");
            }
        });
    }


    /**
     * Shows the masked number from a lookup so the user can correct it. With saftyStatus "0" the
     * completed number is dialed directly if non-empty; any other status sends it through getMagic
     * with safetyMark "1", even when it is empty. A null bean shows nothing.
     */
    public static void showEditPhoneDialog(Context context, MagicPhoteBean magicPhoteBean, String orderNo, String mailNo, String type, String saftyStatus, List<Delivery.CustomerTagListBean> customerTagList) {
        if (magicPhoteBean == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(CommonUtils.checkIsEmpty(magicPhoteBean.getMagicPhoneStart()))
                .append(CommonUtils.checkIsEmpty(magicPhoteBean.getMagicPhoneMiddle()))
                .append(CommonUtils.checkIsEmpty(magicPhoteBean.getMagicPhoneEnd()));
        Integer middleNumberLength = 4;
        if (!TextUtils.isEmpty(magicPhoteBean.getMagicPhoneMiddle())) {
            middleNumberLength = magicPhoteBean.getMagicPhoneMiddle().length();
        }
        PhoneCompletionDialog editPhoneDialog = new PhoneCompletionDialog(context,
                CommonUtils.checkIsEmpty(magicPhoteBean.getMagicPhoneStart()),
                CommonUtils.checkIsEmpty(magicPhoteBean.getMagicPhoneMiddle()),
                CommonUtils.checkIsEmpty(magicPhoteBean.getMagicPhoneEnd()),
                new PhoneCompletionDialog.OnFinishListener() {
                    @Override
                    public void onConfirm(String phone) {
                        // The status passed in decides the route: getOrdinary's cancel passes "0"
                        // to dial locally, and getMagic's cancels pass "1" to re-query.
                        if (TextUtils.equals("0", saftyStatus)) {
                            if (!TextUtils.isEmpty(phone)) {
                                CommonUtils.dialPhone(phone);
                            }
                        } else {
                            getMagic(context, orderNo, phone, mailNo, type, "1");
                        }
                    }
                });
        editPhoneDialog.createDialog();
    }


    /**
     * 编辑订单信息
     *
     * @param context
     * @param data
     * @param price    金额
     * @param weight   重量
     * @param clickDoo -1表示 打印订单 和 打印转手工
     */
    public static void updateOrder(Context context, OrderDetailRes data, String price, String weight, int clickDoo) {
        // Sends the full edit request built from the detail object, then either prints or runs
        // updateOrderSuccess according to clickDoo. rewardPrice must be a numeric string, because
        // Double.parseDouble throws on null or non-numeric text before any request is sent.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        UpdateOrderReq req = new UpdateOrderReq();
        req.setEmpCode(user.getCode());
        req.setOrderId(data.getOrderId());
        req.setRewardPrice(Double.parseDouble(data.getRewardPrice()));
        // toPayMode turns the payment label into the server code, or "" for any other label.
        req.setPayMode(toPayMode(data.getPayType()));
        // Collect-on-delivery orders carry the edited price as toPayment, and only when it is
        // non-empty; monthly orders carry the month customer code instead.
        if ("到付".equals(data.getPayType())) {
            if (!TextUtils.isEmpty(price)) {
                req.setToPayment(price);
            }
        } else if ("月结".equals(data.getPayType())) {
            req.setCustomerCode(data.getMonthCustomer());
        }
        // realPrice is sent only when a price is given and the order has no insurance fee. With
        // insuranceFee "0.00" it parses to 0.0 and the price is sent; with "5" the price is left
        // out of realPrice.
        if (!TextUtils.isEmpty(price) && (TextUtils.isEmpty(data.getInsuranceFee()) || (Double.valueOf(data.getInsuranceFee()) == 0))) {
            req.setRealPrice(Double.parseDouble(price));
        }
        req.setProductType(data.getProductType());
        req.setJiBao(CommonUtils.checkIsEmpty(data.getJiBao()));
        req.setDatoubi(CommonUtils.checkIsEmpty(data.getPrintMark()));
        // The weight string is sent exactly as entered; it is not parsed here.
        req.setWeight(weight);

        req.setLength(data.getLength());
        req.setWidth(data.getWidth());
        req.setHeight(data.getHeight());
        req.setCollectionControl(data.getCollectionControl());
        req.setCouponFee(data.getCouponFee());
        req.setEmpCustomizedFee(data.getEmpCustomizedFee());
        req.setInsuranceFee(data.getInsuranceFee());
        req.setGoodsName(data.getGoodsName());
        req.setRemarks(data.getRemark());
        req.setImageUrl(data.getImageUrl());

        // The whole request, including the employee code, is logged before sending.
        Logger.e(GsonUtils.toJson(req));
        Call call = ApiFactory.getApiService(HomeApi.class).updateOrder(ReqBodyWrapper.getReqBody(req));
        // No loading dialog is passed to this callback, unlike the multi-package and bill calls
        // below.
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<String>() {
            @Override
            public void success(String orderRes) {
                // A JSON message field in the response is shown as an info toast. A parse failure
                // only prints its stack trace, so the print or payment step below still runs.
                if (!TextUtils.isEmpty(orderRes)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(orderRes);
                        if (jsonObject != null) {
                            if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                                MyToastUtils.showInfoToast(jsonObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // For -1 the local copy is patched to match what was saved before printing. An
                // empty price becomes whatever checkIsEmptyReplaceZero returns for it, rather than
                // staying empty.
                if (clickDoo == -1) {//先更新金额，再打印
                    if ("到付".equals(data.getPayType())) {
                        data.setToPayMent(price);
                    }
                    data.setTranFee(CommonUtils.checkIsEmptyReplaceZero(price));
                    // One entered weight is written into both volumeWeight and pricingWeight.
                    data.setVolumeWeight(CommonUtils.checkIsEmptyReplaceZero(weight));
                    data.setPricingWeight(CommonUtils.checkIsEmptyReplaceZero(weight));
                    // When takeOrderType is "2" and printCodeCheck is not "1", a pickup code must
                    // be checked first, so nothing is printed here and the caller's code-check
                    // flow has to take over.
                    if (!needCheckPickUpCode(data)) {
                        // The -1 path requires the Context to be a BasePrintActivity; any other
                        // Context fails with a ClassCastException here.
                        print(((BasePrintActivity) context), data);
                    }
                } else {
                    // Any other click value is treated as a payment or bill action by
                    // updateOrderSuccess.
                    updateOrderSuccess(context, data, price, clickDoo);
                }
            }
        });
    }


    /**
     * 更新订单
     */
    public static void updateOrder(Context context, OrderDetailRes data, String price, String weight, BaseResultCallBack resultCallBack) {
        // Builds the same request as the clickDoo version but skips the log and hands the raw
        // result to the caller's callback, with no printing or payment step.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        UpdateOrderReq req = new UpdateOrderReq();
        req.setEmpCode(user.getCode());
        req.setOrderId(data.getOrderId());
        req.setRewardPrice(Double.parseDouble(data.getRewardPrice()));
        req.setPayMode(toPayMode(data.getPayType()));
        if ("到付".equals(data.getPayType())) {
            if (!TextUtils.isEmpty(price)) {
                req.setToPayment(price);
            }
        } else if ("月结".equals(data.getPayType())) {
            req.setCustomerCode(data.getMonthCustomer());
        }
        if (!TextUtils.isEmpty(price) && (TextUtils.isEmpty(data.getInsuranceFee()) || (Double.valueOf(data.getInsuranceFee()) == 0))) {
            req.setRealPrice(Double.parseDouble(price));
        }
        req.setProductType(data.getProductType());
        req.setJiBao(CommonUtils.checkIsEmpty(data.getJiBao()));
        req.setDatoubi(CommonUtils.checkIsEmpty(data.getPrintMark()));
        req.setWeight(weight);

        req.setLength(data.getLength());
        req.setWidth(data.getWidth());
        req.setHeight(data.getHeight());
        req.setCollectionControl(data.getCollectionControl());
        req.setCouponFee(data.getCouponFee());
        req.setEmpCustomizedFee(data.getEmpCustomizedFee());
        req.setInsuranceFee(data.getInsuranceFee());
        req.setGoodsName(data.getGoodsName());
        req.setRemarks(data.getRemark());
        req.setImageUrl(data.getImageUrl());

        Call call = ApiFactory.getApiService(HomeApi.class).updateOrder(ReqBodyWrapper.getReqBody(req));
        HttpManager.getInstance().execute(call, context, resultCallBack);
    }

    /**
     * 更新订单
     *
     * @param orderId
     */
    public static void updateOrder(String orderId,
                                   String goodsName,
                                   String productType,
                                   String imageUrl,
                                   String remarks,
                                   String insuranceFee,
                                   String rewardPrice,
                                   BaseResultCallBack resultCallBack) {
        // Partial update: goodsName, remarks, insuranceFee and rewardPrice are added only when
        // non-empty, while imageUrl and productType are always sent, even as null. No tag or
        // context is passed to HttpManager here.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("orderId", orderId);
        map.put("empCode", user.getCode());
        if (!TextUtils.isEmpty(goodsName)) {
            map.put("goodsName", goodsName);
        }
        map.put("imageUrl", imageUrl);
        map.put("productType", productType);
        if (!TextUtils.isEmpty(remarks)) {
            map.put("remarks", remarks);
        }
        if (!TextUtils.isEmpty(insuranceFee)) {
            map.put("insuranceFee", insuranceFee);
        }
        if (!TextUtils.isEmpty(rewardPrice)) {
            // The rewardPrice argument is sent under the key storePrice, not rewardPrice.
            map.put("storePrice", rewardPrice);
        }
        Call call = ApiFactory.getApiService(HomeApi.class).updateOrder(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, resultCallBack);
    }

    /**
     * Maps the payment label to its server code: 现付 gives "1", 月结 gives "2", 到付 gives "3", 代收
     * gives "4". Anything else, including null, gives "".
     */
    private static String toPayMode(String payType) {
        if ("现付".equals(payType)) {
            return "1";
        } else if ("月结".equals(payType)) {
            return "2";
        } else if ("到付".equals(payType)) {
            return "3";
        } else if ("代收".equals(payType)) {
            return "4";
        }
        return "";
    }

    //--------------------------打印 start ---------------------

    /**
     * 未完成订单先调用编辑接口更新金额和商品信息，已完成订单按需更新运费后打印
     */
    public static void startPrint(Context context, OrderDetailRes orderDetailRes, String price, String weight) {
        // Prints from the detail screen; a null order does nothing. Orders whose status is neither
        // 未完成 nor 已完成 fall through both branches without any action.
        if (orderDetailRes == null) {
            return;
        }
        if ("未完成".equals(orderDetailRes.getStatus())) {// 未完成
            // Stops only when there is no bill code, the bill code type is not "0", and
            // PrintUtils.isPrint rejects this payment and product pair; a type of "0" never stops
            // here. If it continues, paid orders (payStatus "1") send an empty price, so no
            // toPayment or realPrice reaches the update.
            if (TextUtils.isEmpty(orderDetailRes.getBillCode()) && (TextUtils.equals("0", orderDetailRes.getBillCodeType()) ? false : !PrintUtils.isPrint(orderDetailRes.getPayType(), orderDetailRes.getProductType()))) {
                return;
            }

            //未完成，先调编辑接口更新订单
            updateOrder(context, orderDetailRes, "1".equals(orderDetailRes.getPayStatus()) ? "" : price, weight, -1);
        } else if ("已完成".equals(orderDetailRes.getStatus())) {//已完成
            //未支付且实收金额 != 当前金额 则需要先更新运费
            if ("0".equals(orderDetailRes.getPayStatus()) && Double.parseDouble(price) > 0 && (!getTranFeeOrEstimatePrice(orderDetailRes).equals(price))) {
                // A completed, unpaid order updates its fee first when the entered price is above
                // zero and differs, as a string, from getTranFeeOrEstimatePrice. For example, a
                // total fee of "10" and a price of "10.0" still count as different. price must
                // parse as a double here, or the check throws.
                updateOrderFee(context, orderDetailRes, price, -1);
            } else {
                // If the fee needs no change, the order goes straight to print, which again
                // requires a BasePrintActivity.
                print(((BasePrintActivity) context), orderDetailRes);
            }
        }
    }

    /**
     * 甩单预打印，获取运单号
     */
    public static void startPrePrintLast(Context context, String orderId, CreateOrderActivityLast.InPrePrintListener listener) {
        // Requests a single waybill for the order through PrintUtils.billPrintn off the main
        // thread, with a loading view and the activity lifecycle bound. The Context must be a
        // LifecycleActivity for the cast. On success it toasts 揽件成功 and hands the detail with its
        // new bill code to the listener as success. A null result or detail notifies the listener
        // of nothing.
        PrintUtils.billPrintn(orderId,
                new WaybillType.Builder()
                        .bindRequestId(OrdersActivity.class.getSimpleName())
                        .addOrderNum(1)
                        .addOrderSource("SXZ")
                        .addBillCodeType(PrintUtils.getBillType())
                        .hasBillCode(false)
                        .build(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoadingTransformer.loading(context))
                .compose(((LifecycleActivity) context).bindToLifecycle())
                .subscribe(new StoResultCallBack<OrderSucessBean>() {
                    @Override
                    public void success(OrderSucessBean result) {
                        OrderDetailRes resultData = result != null ? result.getOrderDetail() : null;
                        if (result != null && resultData != null) {
                            MyToastUtils.showSuccessToast("揽件成功");
                            if (!TextUtils.isEmpty(result.getWayBillNo())) {
                                resultData.setBillCode(result.getWayBillNo());
                            }
                            resultData.setBillCode(result.getWayBillNo());
                            listener.onSuccess(true, resultData);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Both failure overloads (numeric and string error codes) run the default
                        // handling and then pass the message to the listener's onFail.
                        super.onFailure(errorCode, errorMessage);
                        listener.onFail(errorMessage);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        listener.onFail(errorMessage);
                    }
                });
    }

    /**
     * 甩单打印，经纬度用于上传打印记录
     */
    public static void startPrintLast(Context context, String orderId, String longitude, String latitude, StoPrinterHelper stoPrinterHelper, CreateOrderActivityLast.InPrePrintListener listener) {
        //流程：甩单获取运单号 -> 蓝牙打印或云打印 -> 上传打印记录
        PrintUtils.billPrintn(orderId,
                new WaybillType.Builder()
                        .bindRequestId(OrdersActivity.class.getSimpleName())
                        .addOrderNum(1)
                        .addOrderSource("SXZ")
                        .addBillCodeType(PrintUtils.getBillType())
                        .hasBillCode(false)
                        .build(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoadingTransformer.loading(context))
                .compose(((LifecycleActivity) context).bindToLifecycle())
                .subscribe(new StoResultCallBack<OrderSucessBean>() {
                    // After the waybill request succeeds, the stored print code decides the
                    // output: 1 prints over Bluetooth, 2 sends to the cloud printer. Any other
                    // value ends without calling the listener.
                    @Override
                    public void success(OrderSucessBean result) {
                        OrderDetailRes resultData = result != null ? result.getOrderDetail() : null;
                        // A missing result or detail reports 打印失败 through onFail, unlike the
                        // pre-print flow, which stays silent.
                        if (result != null && resultData != null) {
                            if (!TextUtils.isEmpty(result.getWayBillNo())) {
                                resultData.setBillCode(result.getWayBillNo());
                            }
                            if (PrintSaveSpData.getPrintCode() == 1) {//蓝牙打印
                                // Bluetooth printing needs a non-null helper whose isConnected
                                // flag is set; otherwise the listener gets success false with a
                                // null order.
                                if (stoPrinterHelper != null && stoPrinterHelper.isConnected.get()) {
                                    // The print bean combines the detail and the waybill result.
                                    // The last argument is 1 when the smart_print_model config is
                                    // off and 0 when it is on.
                                    boolean printSucess = stoPrinterHelper.print(PrintUtils.getPrintBean(resultData, result),
                                            SmartOrderConfig.getPrintConfig("smart_print_logo", 4),
                                            !SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? 1 : 0);
                                    //打印成功.上传打印日志
                                    if (printSucess) {
                                        PrintUtils.uploadPrintRecord("createOrderLast",
                                                orderId, result.getWayBillNo(), "sxz_bluetooth", longitude, latitude);
                                    }
                                    listener.onSuccess(printSucess, resultData);
                                } else {
                                    listener.onSuccess(false, null);
                                }
                            } else if (PrintSaveSpData.getPrintCode() == 2) {//云打印
                                // The cloud entity uses the printer key and type saved in
                                // PrintSaveSpData and is posted with its own loading dialog on the
                                // same Context.
                                CloudPrintEntity cloudPrintEntity = PrintUtils.getCloudPrintEntityFun(resultData,
                                        PrintSaveSpData.gettPrintKey(), PrintSaveSpData.getPrintType());
                                Call call = ApiFactory.getApiService(NewCloudprintApi.class).sendPostPrinterDataByRx(ReqBodyWrapper.getReqBody(cloudPrintEntity));
                                HttpManager.getInstance().execute(call, new BaseResultCallBackWithLoading<HttpResult>(new CommonLoadingDialog(context)) {
                                    @Override
                                    public void onSuccess(HttpResult result1) {
                                        //上传打印日志
                                        PrintUtils.uploadPrintRecord("createOrderLast",
                                                orderId, result.getWayBillNo(), "sxz_bluetooth", longitude, latitude);
                                        // The record upload runs before onSuccess(true), so
                                        // listeners see success after the upload request has been
                                        // issued, not after it finishes.
                                        listener.onSuccess(true, resultData);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        // A failed cloud post is reported through onSuccess with
                                        // false and the detail rather than through onFail.
                                        listener.onSuccess(false, resultData);
                                    }
                                });


                            }

                        } else {
                            // onFail is reached only when the waybill step returned no usable
                            // detail.
                            listener.onFail("打印失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        listener.onFail(errorMessage);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        listener.onFail(errorMessage);
                    }
                });

    }

    /**
     * 线上支付推单
     */
    public static void updateOnLineOrderFee(Context context, OrderDetailRes orderDetailRes, String realFee) {
        // Pushes the fee for online payment. receivableAmount is the caller's figure, and realFee
        // is recomputed from the detail with getRealFee. The only feedback is a success toast;
        // failures use the callback's default handling.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("orderId", orderDetailRes.getOrderId());
        map.put("receivableAmount", realFee);
        map.put("paySubType", "APP_ONLINE");
        // getRealFee parses tranFee, so the detail must hold a numeric tranFee or this line throws
        // before the request is built.
        map.put("realFee", getRealFee(orderDetailRes));
        map.put("couponAmount", orderDetailRes.getCouponFee());
        // The custom fee is sent only when present, so an empty value leaves the key out instead
        // of sending "".
        if (!TextUtils.isEmpty(orderDetailRes.getEmpCustomizedFee())) {
            map.put("empCustomizedAmount", orderDetailRes.getEmpCustomizedFee());
        }
        map.put("insuranceAmount", orderDetailRes.getInsuranceFee());
        map.put("goodsWeight", orderDetailRes.getGoodsWeight());
        Call call = ApiFactory.getApiService(HomeApi.class).updateOnlineFeeByOrderId(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<Object>() {
            @Override
            public void success(Object data) {
                MyToastUtils.showSuccessToast("推送成功");
            }
        });
    }

    /**
     * 更新运费
     *
     * @param context
     * @param data
     * @param price   实际运费
     * @param click   点击的 item   -1 代表点击打印甩单
     */
    public static void updateOrderFee(Context context, OrderDetailRes data, String price, int click) {
        // Saves the real fee and dimensions through updateRealFeeByOrderIdV2. For -1 it patches
        // the local copy and prints; any other value goes to the payment handling.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("orderId", data.getOrderId());
        map.put("realFee", price); //实际运费
        map.put("couponFee", data.getCouponFee());
        if (!TextUtils.isEmpty(data.getEmpCustomizedFee())) {
            map.put("empCustomizedFee", data.getEmpCustomizedFee());
        }
        map.put("insuranceFee", data.getInsuranceFee());
        map.put("length", data.getLength());
        map.put("width", data.getWidth());
        map.put("height", data.getHeight());
        Call call = ApiFactory.getApiService(HomeApi.class).updateRealFeeByOrderIdV2(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<String>() {
            @Override
            public void success(String response) {
                // Unlike updateOrder's -1 path, weights are not copied and the pickup-code check
                // is skipped, so printing always follows a successful fee update.
                if (click == -1) {
                    //先更新金额，再打印
                    if ("到付".equals(data.getPayType())) {
                        data.setToPayMent(price);
                    }
                    data.setTranFee(CommonUtils.checkIsEmptyReplaceZero(price));
                    print(((BasePrintActivity) context), data);
                } else {
                    // Same click codes as updateOrder: 0, 2 and 5 open payment screens with
                    // getFinalPrice, and 1 may send the bill.
                    updateOrderSuccess(context, data, price, click);
                }
            }
        });
    }

    /**
     * 取 totalFee > 0 ? totalFee : "0"
     */
    public static String getTranFeeOrEstimatePrice(OrderDetailRes data) {
        // Returns the stored total string unchanged when it parses above zero; otherwise returns
        // "0". For example, "12.50" gives "12.50", and "0" or "-3" give "0". A null or empty total
        // throws in parseDouble.
        return Double.parseDouble(data.getTotalFee()) > 0 ? data.getTotalFee() : "0";
    }

    /**
     * With both insurance and total present, the result is total minus insurance as a double
     * string: "20" and "3.5" give "16.5", and "20" and "0" give "20.0". That result skips the
     * above-zero check; without insurance the method behaves like getTranFeeOrEstimatePrice.
     */
    public static String getTranFeeOrEstimatePriceLast(OrderDetailRes data) {
        String insuranceFee = data.getInsuranceFee();
        if (!TextUtils.isEmpty(insuranceFee)) {
            //保费不为空时，总金额 - 保费
            if (!TextUtils.isEmpty(data.getTotalFee())) {
                return Double.parseDouble(data.getTotalFee()) - Double.parseDouble(insuranceFee) + "";
            }

        }
        return Double.parseDouble(data.getTotalFee()) > 0 ? data.getTotalFee() : "0";
    }

    /**
     * 实际运费：tranFee > 0 取 tranFee，否则取 estimatePrice
     */
    public static String getRealFee(OrderDetailRes data) {
        // For example, tranFee "0" with estimatePrice "15" gives "15". tranFee must parse, and the
        // estimate is returned as is, even when empty.
        return Double.parseDouble(data.getTranFee()) > 0 ? data.getTranFee() : data.getEstimatePrice();
    }

    public static String getWeight(OrderDetailRes data) {
        // Uses volumeWeight when it parses above zero, otherwise weight; for example, "0" and
        // "2.3" give "2.3". volumeWeight must be numeric or this throws.
        return Double.parseDouble(data.getVolumeWeight()) > 0 ? data.getVolumeWeight() : data.getWeight();
    }

    /**
     * @param count 只能传递包裹数量- 1
     */
    public static void multiPackageAdd(Context context, String orderId, int count) {
        // Creates extra packages for an order. print passes the package count minus one, so 3
        // packages send count 2. Without a logged-in user nothing is sent.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("orderId", orderId);
        map.put("empCode", user.getCode());
        map.put("count", count);

        WeakHashMap<String, String> extendField = new WeakHashMap<>();
        //判断当前是否开启了隐私单号选项
        extendField.put("privacySurfaceSingle", SmartOrderConfig.isAllow(16) ? "1" : "0");
        map.put("extendField", extendField);

        // The map is passed to HomeApi as is, without ReqBodyWrapper.
        Call call = ApiFactory.getApiService(HomeApi.class).multiPackageAdd(map);
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<ArrayList<OrderRes>>(new CommonLoadingDialog(context)) {
            @Override
            public void success(ArrayList<OrderRes> data) {
                MyToastUtils.showSuccessToast("多包裹创建成功");
                // The orders returned for all packages go to the batch print screen, which
                // continues printing from there.
                Router.getInstance().build("/sto/collect/batch_print")
                        .paramBoolean("fromOrderDetails", true)
                        .paramParcelableArrayList("orderRes", data)
                        .route();
            }
        });
    }

    /**
     * 更新成功之后操作
     */
    private static void updateOrderSuccess(Context context, OrderDetailRes data, String price, int click) {
        // Runs after a successful update. Click 0 opens the Alipay self-scan screen, 2 the cash
        // screen and 5 the CMB screen, each with getFinalPrice as realPrice. Click 1 only sends
        // the bill for orders whose source is 快递助手. Any other value does nothing.
        if (click == 0) {
            // 现结支付宝
            Router.getInstance().build("/sto/receivables/alipay/scan_self")
                    .paramString("orderId", data.getOrderId())
                    .paramString("realPrice", getFinalPrice(price, data))
                    .route();
        } else if (click == 1) {
            /**
             * 快递助手的订单,需调用发送单号接口
             */
            if ("快递助手".equals(CommonUtils.checkIsEmpty(data.getOrderSource()))) {
                // sendBill runs only for that one order source; other sources get no feedback for
                // click 1.
                sendBill(context, data);
            }
        } else if (click == 2) {
            // 现结现金
            Router.getInstance().build("/sto/receivables/cash")
                    .paramString("orderId", data.getOrderId())
                    .paramString("realPrice", getFinalPrice(price, data))
                    .route();
        } else if (click == 5) {
            // 现结招行
            if (data == null) {
                return;
            }
            Router.getInstance().build("/sto/receivables/cmb")
                    .paramString("orderId", data.getOrderId())
                    .paramString("realPrice", getFinalPrice(price, data)).route();
        }
    }

    /**
     * 推送收款消息前更新订单金额，collectWay 交给更新成功后的处理。程序的接口里没有推送收款的接口，
     * payerPhone 不发出。
     */
    public static void sendMsg(Context context, String payerPhone, OrderDetailRes data, String price, String weight, int collectWay) {
        // Only the order update runs here; collectWay acts as the click code, so 0 opens the
        // Alipay screen after the update and 2 the cash screen.
        updateOrder(context, data, price, weight, collectWay);
    }

    private static void sendBill(Context context, OrderDetailRes data) {
        // Asks the server to send the waybill number for the order, with a loading dialog, and
        // shows 发送成功 on success.
        Call call = ApiFactory.getApiService(HomeApi.class).sendBill(data.getOrderId());
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<String>(new CommonLoadingDialog(context)) {
            @Override
            public void success(String data) {
                MyToastUtils.showSuccessToast("发送成功");
            }
        });
    }


    /**
     * 最终支付的价格（运费 + rewardPrice）
     *
     * @param price
     * @param data
     * @return
     */
    private static String getFinalPrice(String price, OrderDetailRes data) {
        // An empty price counts as zero through checkIsEmptyReplaceZero and is combined with the
        // parsed rewardPrice by BigDecimalUtils.add; rewardPrice must be numeric or parseDouble
        // throws.
        return String.valueOf(BigDecimalUtils.add(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(price)), Double.parseDouble(data.getRewardPrice())));
    }


    /**
     * 打印，包裹数量大于 1 时先创建多包裹
     */
    private static void print(BasePrintActivity context, OrderDetailRes data) {

        // The package count comes from the activity's packageNum input and is parsed with
        // Integer.parseInt, so empty or non-integer text throws here.
        int packageNumResult = Integer.parseInt(CommonUtils.getTextString(context.packageNum.getEditext()));
        // One package or fewer, including 0 or a negative number, prints a single OrderRes built
        // from the detail through the activity's print helper, with the unfinished flag set when
        // the status is 未完成.
        if (packageNumResult <= 1) {
            OrderRes result = new OrderRes(false, "");
            result.setOrderId(data.getOrderId());
            result.setBillCode(data.getBillCode());
            result.setPayType(data.getPayType());
            result.setProductType(data.getProductType());
            result.setStatus(data.getStatus());
            ArrayList orders = new ArrayList();
            orders.add(result);
            context.getPrintHelper().setOrderList(orders).setUnFinish(TextUtils.equals(data.getStatus(), "未完成")).build();
            return;
        }
        // With more than one package, pre-print mode is refused with a warning toast.
        if (context.prePrint) {
            MyToastUtils.showWarnToast("包裹数量>1暂不允许预打印");
            return;
        }
        // Creates the extra packages first; the batch print screen opened after success then
        // prints all of them.
        multiPackageAdd(((Activity) context), data.getOrderId(), packageNumResult - 1);
    }

    //--------------------------打印 end ---------------------

    /**
     * 更新取件时间
     *
     * @param tag
     * @param orderId
     */
    public static void updateFetchDate(Object tag, String orderId, String startDate, String endDate, BaseResultCallBack<HttpResult<String>> callBack) {
        // The employee code is sent as userCode here, not empCode, and the map goes to HomeApi
        // without ReqBodyWrapper.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("orderId", orderId);
        map.put("userCode", user.getCode());
        map.put("beginTime", startDate);
        map.put("endTime", endDate);
        Call call = ApiFactory.getApiService(HomeApi.class).updateFetchDate(map);
        HttpManager.getInstance().execute(call, tag, callBack);
    }

    /**
     * 更新取件时间
     *
     * @param tag
     * @param orderId
     * @param beginTime
     * @param endTime
     * @param callBack
     */
    public static void updateFetchDateTwo(Object tag, String orderId, String beginTime, String endTime, BaseResultCallBack<HttpResult<String>> callBack) {
        // Same fields and keys as updateFetchDate but sent to updateFetchDateTwo; without a user
        // nothing is sent.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, String> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("orderId", orderId);
        map.put("userCode", user.getCode());
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        Call call = ApiFactory.getApiService(HomeApi.class).updateFetchDateTwo(map);
        HttpManager.getInstance().execute(call, tag, callBack);
    }


    /**
     * Sends a waybill number the caller already has. The private overload further down collects
     * the number from a keyboard and hands it to the detail activity instead.
     */
    public static void bindWaybillNo(Object tag, String orderId, String waybillNo, BaseResultCallBack<HttpResult<String>> callBack) {
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        map.put("empCode", user.getCode());
        map.put("orderId", orderId);
        map.put("waybillNo", waybillNo);
        Call call = ApiFactory.getApiService(HomeApi.class).bind(map);
        HttpManager.getInstance().execute(call, tag, callBack);
    }


    /**
     * 跳转页面，去取消原因界面
     *
     * @param context
     * @param orderId
     */
    public static void cancelOrder(final Context context, String takeOrderType, String orderId) {
        final String cancelReason = "不想寄了";

        WeakHashMap map = new WeakHashMap();
        map.put("orderId", orderId);
        map.put("cancelReason", cancelReason);
        // Only box orders (takeOrderType "3") check the box status before the reason screen; every
        // other type opens it at once with boxOrder false.
        if (TextUtils.equals("3", takeOrderType)) {
            // 柜子订单先查询一次柜子状态，resultValue 为 1 时才进入取消原因界面
            Call call = ApiFactory.getApiService(HomeApi.class).getBoxOrderStatus(orderId);
            HttpManager.getInstance().execute(call, context, new BaseResultCallBackWithLoading<HttpResult<BoxStatusBean>>(new CommonLoadingDialog(context, "加载中...")) {
                @Override
                public void onSuccess(HttpResult<BoxStatusBean> result) {
                    if (result == null) {
                        MyToastUtils.showErrorToast("后台返回数据为空");
                        return;
                    }
                    // With respCode "000", the reason screen opens only when resultValue is "1";
                    // any other value, or missing data, ends silently. A non-"000" code shows the
                    // server message as a toast.
                    if (TextUtils.equals("000", result.respCode)) {
                        if (result.data != null) {
                            if (TextUtils.equals("1", result.data.getResultValue())) {
                                Intent intent = new Intent(context, CancelOrderReasonActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("boxOrder", true);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(result.resMessage));
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(errorMessage));
                }
            });
        } else {
            // The reason screen gets the order id and boxOrder false; it is started directly from
            // the passed Context.
            Intent intent = new Intent(context, CancelOrderReasonActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("boxOrder", false);
            context.startActivity(intent);
        }


    }

    /**
     * 限制长度 超过 7 位加上 …
     *
     * @return
     */
    public static String setMaxLenth(String userName) {
        // Keeps at most 7 characters and adds an ellipsis: "ABCDEFGHIJ" gives "ABCDEFG…", while a
        // 7-character name is returned unchanged. null or empty gives "".
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        return userName.length() > 7 ? (userName.substring(0, 7) + "…") : userName;
    }

    /**
     * 获取寄件详细地址
     *
     * @param data
     * @return
     */
    public static String getDetailSenderAddress(OrderDetailRes data) {
        // Joins province, city, area, town and street with no separators. getSenderAddress below
        // leaves out the town.
        return CommonUtils.checkIsEmpty(data.getSendProv()) + CommonUtils.checkIsEmpty(data.getSendCity()) +
                CommonUtils.checkIsEmpty(data.getSendArea()) + CommonUtils.checkIsEmpty(data.getSendTown()) +
                CommonUtils.checkIsEmpty(data.getSendAddress());
    }

    /**
     * 获取收件详细地址
     *
     * @param data
     * @return
     */
    public static String getDetailReceiverAddress(OrderDetailRes data) {
        // Same concatenation for the receiver: province, city, area, town, then street, with no
        // separators.
        return CommonUtils.checkIsEmpty(data.getRecProv()) + CommonUtils.checkIsEmpty(data.getRecCity()) +
                CommonUtils.checkIsEmpty(data.getRecArea()) + CommonUtils.checkIsEmpty(data.getRecTown()) +
                CommonUtils.checkIsEmpty(data.getRecAddress());
    }

    /**
     * @param abroadInfo
     * @return
     */
    public static String appendAbroadInfo(ReceiverAbroadInfo abroadInfo) {
        // Every part is gated on the country field, so a non-empty country appends all six parts
        // in this fixed order and an empty country returns "". Only the last part, postCode, has
        // no trailing comma.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(abroadInfo.getCountry())) {
            sb.append("备注: " + "country:" + abroadInfo.getCountry() + ",");
        }
        if (!TextUtils.isEmpty(abroadInfo.getCountry())) {
            sb.append("realName:" + abroadInfo.getRealName() + ",");
        }
        if (!TextUtils.isEmpty(abroadInfo.getCountry())) {
            sb.append("address:" + abroadInfo.getAddress() + ",");
        }
        if (!TextUtils.isEmpty(abroadInfo.getCountry())) {
            sb.append("phone:" + abroadInfo.getPhone() + ",");
        }
        if (!TextUtils.isEmpty(abroadInfo.getCountry())) {
            sb.append("city:" + abroadInfo.getCity() + ",");
        }
        if (!TextUtils.isEmpty(abroadInfo.getCountry())) {
            sb.append("postCode:" + abroadInfo.getPostCode());
        }
        return sb.toString();
    }

    /**
     * 右上角弹出pop
     */
    public static void showTopRightPopupWindow(Context context, final OrderDetailRes orderDetailRes, View view, String price, String weight) {
        // The label strings added here are also the keys the click handler compares against, so a
        // label must be changed in both places.
        List<String> messages = new ArrayList<>();
        //非国际件、非平台调度、非柜子订单、非快手订单可以再来一单
        if (!TextUtils.equals("国际件", orderDetailRes.getProductType())
                && !isCod(orderDetailRes.getScheduleStatus())
                && !TextUtils.equals("3", orderDetailRes.getTakeOrderType()) && !isKuaiShou(orderDetailRes)) {
            messages.add("再来一单");
        }
        // Completed orders can be cancelled unless they are box orders, and can show the bottom
        // sheet only once printCount parses above zero.
        if ("已完成".equals(orderDetailRes.getStatus())) {
            if (!TextUtils.equals("3", orderDetailRes.getTakeOrderType())) {
                messages.add("取消订单");
            }
            if (Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getPrintCount())) > 0) {
                messages.add("查看底单");
            }
        } else if ("已取消".equals(orderDetailRes.getStatus())
                && !TextUtils.equals("3", orderDetailRes.getTakeOrderType()) && !isKuaiShou(orderDetailRes)) {
            // Cancelled orders get 再来一单 here when they are neither box orders nor isKuaiShou
            // orders.
            messages.add("再来一单");
        } else if (isKuaiShou(orderDetailRes)) {
            // isKuaiShou orders (collectionControl "1") that are neither completed nor cancelled
            // get only return and cancel.
            messages.add("转单打回");
            messages.add("取消订单");
        } else if (TextUtils.equals("3", orderDetailRes.getTakeOrderType())) {
            //柜子订单
            if (TextUtils.equals("0", getBoxOrderStatus(orderDetailRes))) {
                // Box orders use the open status from getBoxOrderStatus: "0" allows return and
                // edit, "1" allows reject and edit, and any other value adds nothing here.
                messages.add("转单打回");
                messages.add("编辑订单");
            } else if (TextUtils.equals("1", getBoxOrderStatus(orderDetailRes))) {
                messages.add("拒收订单");
                messages.add("编辑订单");
            }
        } else if (!isCod(orderDetailRes.getScheduleStatus())) {
            // Ordinary orders that are not platform-dispatched get cancel, return and waybill
            // entry; editing is left out for 国际件.
            messages.add("取消订单");
            messages.add("转单打回");
            messages.add("回填单号");
            if (!TextUtils.equals("国际件", orderDetailRes.getProductType())) {
                messages.add("编辑订单");
            }
        } else {
            //平台调度
            messages.add("转单打回");
            // Platform-dispatched orders get only return and cancel.
            messages.add("取消订单");
        }
        // An empty list shows a toast instead of an empty popup.
        if (messages.size() <= 0) {
            MyToastUtils.showInfoToast("当前订单不支持该操作");
            return;
        }
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(messages));
        QMUIListPopup mListPopup = new QMUIListPopup(context, 2, adapter);
        // The popup is 100dp wide with an unbounded height. The click reads the label back from
        // the adapter and dispatches on its text.
        mListPopup.create(QMUIDisplayHelper.dp2px(context, 100), QMUIDisplayHelper.dp2px(context, Integer.MAX_VALUE), (adapterView, view1, i, l) -> {

            String message = (String) adapterView.getAdapter().getItem(i);
            if (TextUtils.equals("取消订单", message) || TextUtils.equals("拒收订单", message)) {
                if (orderDetailRes == null) {
                    return;
                }
                // Both 取消订单 and 拒收订单 go through cancelOrder, which checks box status itself for
                // takeOrderType "3".
                cancelOrder(context, orderDetailRes.getTakeOrderType(), orderDetailRes.getOrderId());
            } else if (TextUtils.equals(message, "查看底单")) {
                Router.getInstance().build("/sto/collect/electron_form_query")
                        .paramParcelable("orderDetailRes", orderDetailRes)
                        .route();
            } else if (TextUtils.equals(message, "再来一单")) {
                // A gray flag in SxzFunctionClickHelper decides between the helper's own create
                // jump, which takes only the order id, and the in-app create screen, which
                // receives the whole detail with notJump true.
                if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                    if (orderDetailRes!=null){
                        SxzFunctionClickHelper.jumpCainiaoCreate(orderDetailRes.getOrderId());
                    }
                }else {
                    Router.getInstance().build("/sto/order/create")
                            .paramBoolean("notJump", true)
                            .paramParcelable("orderDetailRes", orderDetailRes)
                            .route();
                }
            } else if (TextUtils.equals(message, "转单打回")) {
                //实际就是转单
                Router.getInstance().build("/sto/collect/transfer_issue")
                        .paramParcelable("data", orderDetailRes)
                        .route();
            } else if (TextUtils.equals(message, "回填单号")) {
                // Opens the numeric keyboard for a waybill number; the result goes to the detail
                // activity's bindWaybillNo.
                bindWaybillNo(context);
            } else if (TextUtils.equals(message, "编辑订单")) {
                // price must parse as a double here. The edit screen is opened for a result with
                // CHANGE_ORDER, so the Context must be an Activity.
                Router.getInstance().build("/sto/collect/edit")
                        .paramParcelable("data", orderDetailRes)
                        .paramDouble("price", Double.parseDouble(price))
                        .paramString("weight", weight)
                        .route((Activity) context, OrderHelper.CHANGE_ORDER, null);
            }
            // The popup is dismissed after any label, including ones that match no branch.
            mListPopup.dismiss();
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }

    /**
     * 右上角弹出pop
     */
    public static void showTopRightPopupWindowLast(Context context, final OrderDetailRes orderDetailRes, View view) {
        // Unlike the older popup, the actions come from the server's order data. Labels are shown
        // by name, and a click is resolved by position back to the action code.
        final List<OrderDetailRes.ActionBean> actions = orderDetailRes.getOrderAction();
        List<String> messagesTranlate = new ArrayList<>();
        for (OrderDetailRes.ActionBean actionBean : actions) {
            messagesTranlate.add(actionBean.getName());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, messagesTranlate);
        QMUIListPopup mListPopup = new QMUIListPopup(context, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(context, 100), QMUIDisplayHelper.dp2px(context, Integer.MAX_VALUE), (adapterView, view1, i, l) -> {
            // Position i indexes the same list the labels were built from, in the same order, so
            // the label and its code always correspond.
            String actionCode = actions.get(i).getCode();
            if (TextUtils.equals(OrderActionEnum.CANCLE.getCode(), actionCode)) {
                //取消订单
                if (orderDetailRes == null) {
                    return;
                }
                // Cancelling is allowed directly when checkCanAlterTimeOrCancle is true. Otherwise
                // a dialog about phone contact is shown first.
                if (checkCanAlterTimeOrCancle(orderDetailRes)) {
                    cancelOrder(context, orderDetailRes.getTakeOrderType(), orderDetailRes.getOrderId());
                } else {
                    CommonAlertDialog.showCheckPhoneContactDialog(context, orderDetailRes.getAttributesControl().getPhoneContact(), new OnHandlerListenr() {
                        @Override
                        public void onHandler(String content) {
                            // A "0" from the dialog opens a fixed in-app agreement link. Any other
                            // answer records an offline contact and cancels only after the server
                            // accepts it.
                            if (TextUtils.equals("0", content)) {
                                Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1128737419206725632")).paramBoolean("splash", true).route();
                            } else {
                                //已线下联系，保存记录后取消订单
                                WeakHashMap<String, Object> extendArgs = new WeakHashMap<>();
                                extendArgs.put("orderId", orderDetailRes.getOrderId());
                                // Both manCode and manName come from the current user, so this
                                // path expects a logged-in user.
                                extendArgs.put("manCode", LoginUserManager.getInstance().getUser().getCode());
                                extendArgs.put("manName", LoginUserManager.getInstance().getUser().getRealName());
                                extendArgs.put("message", "已线下联系");
                                Call call = ApiFactory.getApiService(HomeApi.class).saveOfflineContact(ReqBodyWrapper.getReqBody(extendArgs));
                                // cancelOrder runs only inside the success callback; if saving the
                                // contact fails, the order is not cancelled.
                                HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
                                    @Override
                                    public void success(Object data) {
                                        cancelOrder(context, orderDetailRes.getTakeOrderType(), orderDetailRes.getOrderId());
                                    }
                                });
                            }
                        }
                    });
                }

            } else if (TextUtils.equals(OrderActionEnum.SEE_SHEET.getCode(), actionCode)) {
                Router.getInstance().build("/sto/collect/electron_form_query")
                        .paramParcelable("orderDetailRes", orderDetailRes)
                        .route();
            } else if (TextUtils.equals(OrderActionEnum.AGAIN.getCode(), actionCode)) {
                // Reordering opens the newer create screen with only the order id, unlike the
                // older popup, which passes the whole detail.
                Router.getInstance().build("/sto/order/create_last")
                        .paramString("orderId", orderDetailRes.getOrderId())
                        .route();
            } else if (TextUtils.equals(OrderActionEnum.RETURN.getCode(), actionCode)) {
                //实际就是转单
                Router.getInstance().build("/sto/collect/transfer_issue")
                        .paramParcelable("data", orderDetailRes)
                        .route();
            } else if (TextUtils.equals(OrderActionEnum.WRITE_NUM.getCode(), actionCode)) {
                bindWaybillNo(context);
            } else if (TextUtils.equals(OrderActionEnum.EDIT.getCode(), actionCode)) {
                // Editing passes only the detail, without the price and weight used by the older
                // popup, and still expects a result under CHANGE_ORDER.
                Router.getInstance().build("/sto/collect/edit")
                        .paramParcelable("data", orderDetailRes)
                        .route((Activity) context, OrderHelper.CHANGE_ORDER, null);
            } else if (TextUtils.equals(OrderActionEnum.SEARCH_CLOSE.getCode(), actionCode)) {
                // Checks whether the receiver address is out of the delivery area and shows the
                // result in a dialog.
                checkOutOfDeliveryArea(context, orderDetailRes);
            } else if (TextUtils.equals(OrderActionEnum.CREATE_ORDER.getCode(), actionCode)) {
                Router.getInstance().build("/sto/order/create_last")
                        .route();
            } else if (TextUtils.equals(OrderActionEnum.DELAY_CHECK_WEIGHT.getCode(), actionCode)) {
                // Loads the delay reasons from the server before showing the delayed weigh-check
                // dialog.
                getDelayCheckOptions(context, orderDetailRes);
            }
            mListPopup.dismiss();
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(view);
    }

    /**
     * The reason list is requested with an empty body. After the dialog reports a result,
     * REFRESH_RECEIVE_ORDERS_PAY is posted on the default EventBus for any subscribed screens.
     */
    private static void getDelayCheckOptions(Context context, OrderDetailRes orderDetailRes) {
        Call call = ApiFactory.getApiService(HomeApi.class).delayCheckWeightReason(ReqBodyWrapper.getReqBody(new HashMap<>()));
        HttpManager.getInstance().execute(call, new StoResultCallBack<DelayCheckWeightBean>() {

            @Override
            public void success(DelayCheckWeightBean bean) {
                new DelayCheckWeightDialog(context, orderDetailRes.getOrderId(), bean, new DelayCheckWeightDialog.OnResultListener() {
                    @Override
                    public void onResult(String ret) {
                        EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_PAY));
                    }
                }).show();
            }
        });
    }


    /**
     * Missing data or a missing phone-contact control allows the action; otherwise the server's
     * haveContact flag decides.
     */
    public static Boolean checkCanAlterTimeOrCancle(OrderDetailRes orderDetailRes) {
        if (orderDetailRes == null) {
            return true;
        }
        if (orderDetailRes.getAttributesControl() == null
                || orderDetailRes.getAttributesControl().getPhoneContact() == null) {
            return true;
        }
        return orderDetailRes.getAttributesControl().getPhoneContact().getHaveContact();
    }

    /**
     * 地址是否配送范围检查
     *
     * @param context
     * @param orderDetailRes
     */
    private static void checkOutOfDeliveryArea(Context context, OrderDetailRes orderDetailRes) {
        //地址校验
        if (TextUtils.isEmpty(orderDetailRes.getRecProv())) {
            // The receiver province and street are checked first, and a toast stops the check
            // before any request is made.
            MyToastUtils.showErrorToast("请选择收件地址");
            return;
        }
        if (TextUtils.isEmpty(orderDetailRes.getRecAddress())) {
            MyToastUtils.showErrorToast("请输入详细地址");
            return;
        }
        OutOfDeliveryAreaBean outOfDeliveryAreaBean = new OutOfDeliveryAreaBean();
        OutOfDeliveryAreaBean.SendAddressBean sendBean = new OutOfDeliveryAreaBean.SendAddressBean();
        OutOfDeliveryAreaBean.ConsigneeAddressBean consigneeBean = new OutOfDeliveryAreaBean.ConsigneeAddressBean();
        // Only the consignee address, with SXZ as customer name, is filled into the request.
        outOfDeliveryAreaBean.setCustomerName("SXZ");

        consigneeBean.setDetailAddress(orderDetailRes.getRecAddress());
        consigneeBean.setProvinceName(CommonUtils.checkIsEmpty(orderDetailRes.getRecProv()));
        consigneeBean.setCityName(CommonUtils.checkIsEmpty(orderDetailRes.getRecCity()));
        consigneeBean.setAreaName(CommonUtils.checkIsEmpty(orderDetailRes.getRecArea()));
        outOfDeliveryAreaBean.setConsigneeAddress(consigneeBean);
        Call call = ApiFactory.getApiService(HomeApi.class).checkOutOfAreaAlarm(ReqBodyWrapper.getReqBody(outOfDeliveryAreaBean));
        HttpManager.getInstance().execute(call, new BaseResultCallBack<HttpResult<Map<String, String>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, String>> result) {
                // outOfDelivery "true" opens the address dialog with false; anything else,
                // including missing data, opens it with true. Failures are ignored without any
                // message.
                if (result.data != null && TextUtils.equals("true", result.data.get("outOfDelivery"))) {
                    CommonAlertDialog.showAddressDeliverdDialog(context, orderDetailRes, false);

                } else {
                    CommonAlertDialog.showAddressDeliverdDialog(context, orderDetailRes, true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 回填单号
     *
     * @param context
     */
    private static void bindWaybillNo(Context context) {
        // Collects a waybill number on a numeric keyboard and checks it against ScanRuleManager's
        // waybill rules before use.
        KeyBoardHelper keyBoardHelper = new KeyBoardHelper(context, "回填单号");
        keyBoardHelper.setNumType();
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String edittext) {
                if (!TextUtils.isEmpty(edittext)) {
                    boolean isWaybillCode = ScanRuleManager.getInstance().isWaybillCode(edittext);
                    if (isWaybillCode) {
                        keyBoardHelper.hideDialog();
                        // A valid number is handed to OrdersDetailsActivity, or else cast to
                        // OrderDetailActivityLast, so any other Context fails with a
                        // ClassCastException at this point.
                        if (context instanceof OrdersDetailsActivity) {
                            ((OrdersDetailsActivity) context).bindWaybillNo(edittext);
                        } else {
                            ((OrderDetailActivityLast) context).bindWaybillNo(edittext);
                        }

                    } else {
                        // Numbers that fail the rule keep the keyboard open and show a one-button
                        // alert instead.
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(context, "提交失败", "非法单号", true, "我知道了", null);
                    }
                } else {
                    MyToastUtils.showWarnToast("请输入运单号");
                }
            }

            @Override
            protected void onScan() {
                // Scanning is offered only from SxzCoreThemeActivity screens. After the permission
                // is granted, the scan opens with WAYBILLNO, and the Context must also be a
                // BasePrintActivity to receive it.
                if (context instanceof SxzCoreThemeActivity) {
                    ((SxzCoreThemeActivity) context).goToScanUiAct(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permission) {
                            Router.getInstance().build("/sto/input/scan")
                                    .route((BasePrintActivity) context, OrderHelper.WAYBILLNO, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 输入取件码
     *
     * @param context
     * @param orderId
     */
    public static void writePickupCode(Context context, String orderId) {
        // Collects a pickup code and verifies it with the server for the current user. Without a
        // logged-in user the confirm does nothing, and a null order id is sent as "".
        KeyBoardHelper keyBoardHelper = new KeyBoardHelper(context, "输入取件码", false);
        keyBoardHelper.setNumType();
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String edittext) {
                if (!TextUtils.isEmpty(edittext)) {
                    User currenTUser = LoginUserManager.getInstance().getUser();
                    if (currenTUser == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
                    params.put("printCode", edittext);
                    params.put("assignManCode", currenTUser.getCode());
                    // Only respCode "000" closes the keyboard and posts
                    // CHECK_PICK_UP_CODE_SUCCESS; any other code leaves it open with the server
                    // message, so the user can try again.
                    Call call = ApiFactory.getApiService(HomeApi.class).checkPrintCode(params);
                    HttpManager.getInstance().execute(call, context, new BaseResultCallBack<HttpResult<String>>() {
                        @Override
                        public void onSuccess(HttpResult<String> result) {
                            if (result == null) {
                                // A null result is routed into onFailure with code -5, so it shows
                                // as an error toast.
                                onFailure(-5, "数据异常，result为空");
                                return;
                            }
                            if (TextUtils.equals("000", result.respCode)) {
                                keyBoardHelper.hideDialog();
                                MyToastUtils.showSuccessToast(CommonUtils.checkIsEmpty(result.resMessage));
                                EventBus.getDefault().post(new MessageEvent<>(EventConstant.CHECK_PICK_UP_CODE_SUCCESS));
                            } else {
                                MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(result.resMessage));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(errorMessage));
                        }
                    });


                } else {
                    MyToastUtils.showWarnToast("请输入取件码");
                }
            }
        });
    }


    /**
     * 是否是超区订单
     *
     * @param isOutArea
     * @return
     */
    public static boolean isOutOfArea(String isOutArea) {
        // Only the exact string "1" counts as out of area; null, "" or "0" give false.
        if (TextUtils.equals("1", isOutArea)) {
            //是否有超区
            return true;
        }
        return false;
    }

    /**
     * 是否有操作历史单的权限
     *
     * @param isCanOperation
     */
    public static void showNoOperateTip(boolean isCanOperation) {
        // Shows 不可操作 only when operation is not allowed; otherwise it does nothing.
        if (!isCanOperation) {
            MyToastUtils.showInfoToast("不可操作");
        }
    }

    /**
     * 平台调度
     *
     * @param scheduleStatus
     * @return
     */
    public static boolean isCod(String scheduleStatus) {
        // True only for the exact label 平台调度; the popup uses it to pick between the dispatched and
        // ordinary action sets.
        if (TextUtils.equals("平台调度", scheduleStatus)) {
            return true;
        }
        return false;
    }


    /**
     * 是否需要验证取件码
     *
     * @param data
     * @param <T>
     * @return
     */
    public static <T> boolean needCheckPickUpCode(T data) {
        // A check is needed when takeOrderType is "2" and printCodeCheck is not "1": "2" with null
        // gives true, "2" with "1" gives false, "3" with anything gives false. Types other than
        // the three recognized leave both fields at "" and give false.
        if (data == null) {
            return false;
        }
        String takeOrderType = "";
        String printCodeCheck = "";
        if (data instanceof OrderBean) {
            OrderBean bean = (OrderBean) data;
            takeOrderType = bean.getTakeOrderType();
            printCodeCheck = bean.getPrintCodeCheck();
        } else if (data instanceof OrderRes) {
            OrderRes bean = (OrderRes) data;
            takeOrderType = bean.getTakeOrderType();
            printCodeCheck = bean.getPrintCodeCheck();
        } else if (data instanceof OrderDetailRes) {
            OrderDetailRes bean = (OrderDetailRes) data;
            takeOrderType = bean.getTakeOrderType();
            printCodeCheck = bean.getPrintCodeCheck();
        }

        boolean checkPhoneNm = TextUtils.equals("2", takeOrderType) && !TextUtils.equals("1", printCodeCheck);
        return checkPhoneNm;

    }


    /**
     * Same rule as needCheckPickUpCode, but it recognizes only OrderBean and OrderDetailRes, so an
     * OrderRes gives false.
     */
    public static <T> boolean needCheckPickUpCodeLast(T data) {
        if (data == null) {
            return false;
        }
        String takeOrderType = "";
        String printCodeCheck = "";
        if (data instanceof OrderBean) {
            OrderBean bean = (OrderBean) data;
            takeOrderType = bean.getTakeOrderType();
            printCodeCheck = bean.getPrintCodeCheck();
        } else if (data instanceof OrderDetailRes) {
            OrderDetailRes bean = (OrderDetailRes) data;
            takeOrderType = bean.getTakeOrderType();
            printCodeCheck = bean.getPrintCodeCheck();
        }

        boolean checkPhoneNm = TextUtils.equals("2", takeOrderType) && !TextUtils.equals("1", printCodeCheck);
        return checkPhoneNm;

    }

    /**
     * 柜子订单的开柜状态，非柜子订单返回 ""
     *
     * @param data
     * @param <T>
     * @return
     */
    public static <T> String getBoxOrderStatus(T data) {
        // Returns the box open status only when takeOrderType is "3", passing through the getter's
        // value even if it is null. Non-box orders and unknown types give "".
        if (data == null) {
            return "";
        }
        if (data instanceof OrderBean) {
            OrderBean bean = (OrderBean) data;
            if (TextUtils.equals("3", bean.getTakeOrderType())) {
                return bean.getBoxOpenStatus();
            }
        } else if (data instanceof OrderRes) {
            OrderRes bean = (OrderRes) data;
            if (TextUtils.equals("3", bean.getTakeOrderType())) {
                return bean.getBoxOpenStatus();
            }
        } else if (data instanceof OrderDetailRes) {
            OrderDetailRes bean = (OrderDetailRes) data;
            if (TextUtils.equals("3", bean.getTakeOrderType())) {
                return bean.getBoxOpenStatus();
            }
        }
        return "";
    }

    /**
     * Joins box province, city, area and street with no separators; a null order gives 暂无数据.
     */
    public static String getBoxAdress(OrderDetailRes data) {
        if (data == null) {
            return "暂无数据";
        } else {
            return CommonUtils.checkIsEmpty(data.getBoxProvince()) + CommonUtils.checkIsEmpty(data.getBoxCity()) + CommonUtils.checkIsEmpty(data.getBoxArea()) + CommonUtils.checkIsEmpty(data.getBoxAddress());
        }

    }

    /**
     * 获取寄件地址
     *
     * @param data
     * @return
     */
    public static String getSenderAddress(OrderDetailRes data) {
        // Joins province, city, area and street without the town, unlike getDetailSenderAddress; a
        // null order gives 暂无数据.
        if (data == null) {
            return "暂无数据";
        }
        String senderAdress = CommonUtils.checkIsEmpty(data.getSendProv()) + CommonUtils.checkIsEmpty(data.getSendCity()) + CommonUtils.checkIsEmpty(data.getSendArea()) + CommonUtils.checkIsEmpty(data.getSendAddress());
        return senderAdress;
    }

    /**
     * 是否是柜子订单
     *
     * @param data
     * @return
     */

    public static boolean isBoxOrder(OrderRes data) {
        // takeOrderType "3" marks a box order, the same value cancelOrder and the popup test for.
        boolean boxOrder = TextUtils.equals("3", data.getTakeOrderType());
        return boxOrder;
    }


    /**
     * Same "3" test as isBoxOrder, for the OrderBean type used by the newer screens.
     */
    public static boolean isBoxOrderLast(OrderBean data) {
        boolean boxOrder = TextUtils.equals("3", data.getTakeOrderType());
        return boxOrder;
    }

    /**
     * 是否是快手订单
     *
     * @param data
     * @param <T>
     * @return
     */
    public static <T> boolean isKuaiShou(T data) {
        // Recognizes OrderRes and OrderDetailRes; collectionControl "1" gives true, and an
        // OrderBean always gives false here.
        if (data == null) {
            return false;
        }
        if (data instanceof OrderRes) {
            if (TextUtils.equals("1", ((OrderRes) data).getCollectionControl())) {
                return true;
            }
        } else if (data instanceof OrderDetailRes) {
            if (TextUtils.equals("1", ((OrderDetailRes) data).getCollectionControl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recognizes OrderBean and OrderDetailRes, so an OrderRes gives false even when its
     * collectionControl is "1".
     */
    public static <T> boolean isKuaiShouLast(T data) {
        if (data == null) {
            return false;
        }
        if (data instanceof OrderBean) {
            if (TextUtils.equals("1", ((OrderBean) data).getCollectionControl())) {
                return true;
            }
        } else if (data instanceof OrderDetailRes) {
            if (TextUtils.equals("1", ((OrderDetailRes) data).getCollectionControl())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否是计重
     *
     * @param data
     * @param <T>
     * @return
     */
    public static <T> boolean checkWeight(T data) {
        // True only when pricingWeight is exactly the string "0"; "0.0" or null give false.
        if (data == null) {
            return false;
        }
        if (data instanceof OrderRes) {
            if (TextUtils.equals("0", ((OrderRes) data).getPricingWeight())) {
                return true;
            }
        } else if (data instanceof OrderDetailRes) {
            if (TextUtils.equals("0", ((OrderDetailRes) data).getPricingWeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是安检订单
     *
     * @param data
     * @param <T>
     * @return
     */
    public static <T> boolean isInspectOrder(T data) {
        // An order counts as an inspect order when checkImageStatus is "1", for any of the three
        // order types.
        if (data == null) {
            return false;
        }
        if (data instanceof OrderBean) {
            if (TextUtils.equals("1", ((OrderBean) data).getCheckImageStatus())) {
                return true;
            }
        } else if (data instanceof OrderRes) {
            if (TextUtils.equals("1", ((OrderRes) data).getCheckImageStatus())) {
                return true;
            }
        } else if (data instanceof OrderDetailRes) {
            if (TextUtils.equals("1", ((OrderDetailRes) data).getCheckImageStatus())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same "1" test but only for OrderBean and OrderDetailRes; an OrderRes gives false.
     */
    public static <T> boolean isInspectOrderLast(T data) {
        if (data == null) {
            return false;
        }
        if (data instanceof OrderBean) {
            if (TextUtils.equals("1", ((OrderBean) data).getCheckImageStatus())) {
                return true;
            }
        } else if (data instanceof OrderDetailRes) {
            if (TextUtils.equals("1", ((OrderDetailRes) data).getCheckImageStatus())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 参数为：checkImage 字段
     *
     * @param checkImage
     */
    public static void checkImage(Context context, String orderId, String hasTakePhotos, String checkImage) {
        // Parses checkImage into an InspectBean with fastjson, speaks its voice text if present,
        // and opens the inspect screen with the order id and bundle. An empty checkImage still
        // opens the screen with an empty bundle. Any exception, such as malformed JSON, skips the
        // route and only prints the stack trace.
        try {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(checkImage)) {
                InspectBean inspectBean = JSONObject.parseObject(checkImage, InspectBean.class);
                bundle.putParcelable("checkImageText", inspectBean);
                if (inspectBean != null) {
                    if (!TextUtils.isEmpty(inspectBean.getVoiceText())) {
                        ToolServiceUtils.tts(context, inspectBean.getVoiceText(), 100, 1);
                    }
                }
                //已拍照的
                if (!TextUtils.isEmpty(hasTakePhotos)) {
                    // split drops trailing empty strings, so "a.jpg,b.jpg" yields two entries
                    // while "," yields an empty array, which the length check filters out.
                    String[] strings = hasTakePhotos.split(",");
                    if (strings != null && strings.length > 0) {
                        List<String> asList = Arrays.asList(strings);
                        bundle.putStringArrayList("has_take_photos", new ArrayList<>(asList));
                    }
                }

            }
            Router.getInstance().build("/sto/order/inspect").paramString("orderId", orderId).paramBundle(bundle).route();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接给上门拍照
     */
    public static void orderTakePhoto(String orderId, String hasTakePhotos, int maxPhotoCount) {
        // Opens the inspect screen for plain photo taking with a fresh InspectBean marked "1" and
        // the photo limit. Unlike checkImage, nothing is spoken and nothing is wrapped in try.
        Bundle bundle = new Bundle();
        InspectBean inspectBean = new InspectBean();
        inspectBean.setIsCheckImage("1");
        bundle.putParcelable("checkImageText", inspectBean);
        bundle.putInt("maxCount", maxPhotoCount);
        //已拍照的
        if (!TextUtils.isEmpty(hasTakePhotos)) {
            // Earlier photo names are split on commas the same way as in checkImage, with the same
            // empty-array guard.
            String[] strings = hasTakePhotos.split(",");
            if (strings != null && strings.length > 0) {
                List<String> asList = Arrays.asList(strings);
                bundle.putStringArrayList("has_take_photos", new ArrayList<>(asList));
            }
        }
        Router.getInstance().build("/sto/order/inspect").paramString("orderId", orderId).paramBundle(bundle).route();
    }

    /**
     * 申请蓝牙权限
     *
     * @param context
     */
    public static void goSelectPrinter(Context context, boolean fromMineQrCord) {
        // Only StoPermissionActivity screens on API 31 and above request the runtime Bluetooth
        // permissions; older versions and other Contexts go straight to the printer screen.
        boolean isNeedApply = (context instanceof StoPermissionActivity);
        if (isNeedApply) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                ((StoPermissionActivity) context).checkAndReqPermission(new PermissionListener() {
                                                                            @Override
                                                                            public void requestSuccess(List<String> permission) {
                                                                                // Only requestSuccess is overridden, so the printer
                                                                                // screen opens after the permissions are granted.
                                                                                selectPrinter(fromMineQrCord);
                                                                            }
                                                                        },
                        "请开启蓝牙权限!",
                        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT"
                );
            } else {
                selectPrinter(fromMineQrCord);
            }
        } else {
            selectPrinter(fromMineQrCord);
        }

    }

    private static void selectPrinter(boolean fromMineQrCord) {
        // fromMineQrCord adds bluetoothType "mineQrCode" to the printer selection route; otherwise
        // the route gets no parameters.
        if (fromMineQrCord) {
            Router.getInstance().build("/sto/printer/choose")
                    .paramString("bluetoothType", "mineQrCode")
                    .route();
        } else {
            Router.getInstance().build("/sto/printer/choose")
                    .route();
        }
    }

    /**
     * Copies the title and rebuilds each filter tag with its checked, label, value and type, so
     * toggling checked on the copy leaves the original untouched. A null tag list stays unset, and
     * a null bean gives null.
     */
    public static OrderScreenBeanLast copyBean(OrderScreenBeanLast bean) {
        if (bean != null) {
            OrderScreenBeanLast orderScreenBeanLast = new OrderScreenBeanLast();
            orderScreenBeanLast.setTitle(bean.getTitle());
            ArrayList<OrderFilterSettingBean> screenBeans = bean.getOrderTagList();
            if (screenBeans != null) {
                ArrayList<OrderFilterSettingBean> orderFilterSettingList = new ArrayList<>();
                for (int j = 0; j < screenBeans.size(); j++) {
                    OrderFilterSettingBean orderFilterSettingBean = new OrderFilterSettingBean();
                    orderFilterSettingBean.setChecked(screenBeans.get(j).isChecked());
                    orderFilterSettingBean.setLabel(screenBeans.get(j).getLabel());
                    orderFilterSettingBean.setValue(screenBeans.get(j).getValue());
                    orderFilterSettingBean.setType(screenBeans.get(j).getType());
                    orderFilterSettingList.add(orderFilterSettingBean);
                }
                orderScreenBeanLast.setOrderTagList(orderFilterSettingList);
            }
            return orderScreenBeanLast;
        }
        return null;

    }

    /**
     * Builds a minimal OrderRes with id, bill code, bill code type, status, payment, product and
     * source. Fields such as takeOrderType and printCodeCheck are not copied, so checks like
     * isBoxOrder on the copy read whatever the new OrderRes holds for them.
     */
    public static OrderRes copyBeanToRes(OrderBean bean) {
        if (bean == null) {
            return null;
        }
        OrderRes orderRes = new OrderRes(false, "");
        orderRes.setOrderId(bean.getOrderId());
        orderRes.setBillCode(bean.getBillCode());
        orderRes.setBillCodeType(bean.getBillCodeType());
        orderRes.setStatus(bean.getStatus());
        orderRes.setPayType(bean.getPayType());
        orderRes.setProductType(bean.getProductType());
        orderRes.setOrderSource(bean.getOrderSource());
        return orderRes;
    }
}

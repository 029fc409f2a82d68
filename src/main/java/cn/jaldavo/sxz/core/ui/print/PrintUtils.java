/*
 * Builds the requests and label data for printing waybills, either on a Bluetooth printer or
 * through a cloud print service, and sends the reports that follow a print. billPrintn and
 * billPrintOnlyBillcode post the logged-in user's details with the chosen bill type to get a
 * waybill for an order. getPrintBean and getPostBackPrintBean turn an order or return-package
 * record into the local PrintBean, while sendPrinterDatas, getCloudPrintEntityFun and
 * getPostBackPrinterDatas build the CloudPrintEntity for cloud printing. isPrint and
 * getBillListRes read the saved bill-type choice to decide whether an order may be printed with
 * it, and getPrintType tells a listener which printer path the saved print code selects.
 * uploadPrintRecord and receiveExpress report the print and record a receive scan; these and the
 * builders read the user from LoginUserManager, so a user must be logged in.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.app.Activity;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.ExpressReceiveDbEngine;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.bean.CloudPrintEntity;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.bean.PostBackPackageInfo;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.NewCloudprintApi;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.SurfaceSingleType;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StoPrinterUtils;
import cn.jaldavo.sxz.core.utils.ToolsUtil;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class PrintUtils {
    private PrintTypeListener printTypeListener;

    /**
     * Callback pair through which getPrintType reports the active print path: the Bluetooth path
     * with the connected device name, or the cloud path with no arguments.
     */
    public interface PrintTypeListener {
        void bluetoothPrinter(String printerName);

        void clouderPrinter();
    }

    /**
     * Posts the billing request for one order and returns the server's answer as an Observable.
     * Nothing is sent until the caller subscribes, because billPrintByRx only builds the stream.
     */
    public static Observable<HttpResult<OrderSucessBean>> billPrintn(String orderNo, WaybillType waybillType, int sendNotifyFlag) {
        // Notify mode from the smart-order settings; later rules take precedence
        boolean isSmartTemp = SmartOrderConfig.isAllow(2);
        boolean isTempIn = SmartOrderConfig.isAllow(1);
        boolean isSmartTempNotOut = SmartOrderConfig.isAllow(3);
        // Worked trace: isAllow(2) true, isAllow(1) true and isAllow(3) false give 1, then 2, and
        // 2 is kept unless isNotAllow(3) also holds.
        int sendModel = isSmartTemp ? 1 : 0;
        if (isTempIn) {
            sendModel = 2;
        }
        if (isSmartTempNotOut) {
            sendModel = 3;
        }
        // This check runs last, so when isNotAllow(3) is true it forces 0 whatever the three
        // isAllow results were.
        if (SmartOrderConfig.isNotAllow(3)) {
            sendModel = 0;
        }
        // getUser() is dereferenced directly, so this needs a logged-in user.
        User saleMan = LoginUserManager.getInstance().getUser();
        Map<String, Object> map = new WeakHashMap<>();
        map.put("siteName", saleMan.getCompanyName());
        map.put("siteCode", saleMan.getCompanyCode());
        map.put("saleName", saleMan.getRealName());
        map.put("saleNo", saleMan.getCode());
        map.put("userId", saleMan.getId());
        map.put("saleMobile", saleMan.getMobile());
        map.put("orderNo", orderNo);
        map.put("billType", waybillType.billType);
        map.put("salePwd", waybillType.salePwd);
        map.put("sendSiteName", waybillType.sendSiteName);
        map.put("sendCustomerName", waybillType.sendCustomerName);
        // The safe-phone print setting is sent as the integer 1 or 0, not as a boolean.
        if (SmartOrderConfig.getPrintConfig("smart_safe_phone", 16)) {
            map.put("isSafetyNo", 1);
        } else {
            map.put("isSafetyNo", 0);
        }
        // Unlike the integer flags around it, this one is sent as the string "1".
        map.put("isShowOrderDetail", "1");
        map.put("sendNotify", Integer.valueOf(sendModel));
        // Log the request without the password
        Map<String, Object> logMap = new WeakHashMap<>(map);
        logMap.remove("salePwd");
        Logger.e(GsonUtils.toJson(logMap));
        // With trampoline the result is delivered on the thread that emits it, so there is no hop
        // to the main thread; the caller must choose its own observeOn to touch views.
        return ApiFactory.getApiService(HomeApi.class).billPrintByRx(ReqBodyWrapper.getReqBody(map)).observeOn(Schedulers.trampoline());
    }

    /**
     * Builds the same request body as billPrintn with the same notify-mode rules and user fields.
     * The only difference is the extra onlyBillCode flag, and it posts to the same billPrintByRx
     * endpoint.
     */
    public static Observable<HttpResult<OrderSucessBean>> billPrintOnlyBillcode(String orderNo, WaybillType waybillType) {
        // Notify mode from the smart-order settings; later rules take precedence
        boolean isSmartTemp = SmartOrderConfig.isAllow(2);
        boolean isTempIn = SmartOrderConfig.isAllow(1);
        boolean isSmartTempNotOut = SmartOrderConfig.isAllow(3);
        int sendModel = isSmartTemp ? 1 : 0;
        if (isTempIn) {
            sendModel = 2;
        }
        if (isSmartTempNotOut) {
            sendModel = 3;
        }
        if (SmartOrderConfig.isNotAllow(3)) {
            sendModel = 0;
        }
        User saleMan = LoginUserManager.getInstance().getUser();
        Map<String, Object> map = new WeakHashMap<>();
        map.put("siteName", saleMan.getCompanyName());
        map.put("siteCode", saleMan.getCompanyCode());
        map.put("saleName", saleMan.getRealName());
        map.put("saleNo", saleMan.getCode());
        map.put("userId", saleMan.getId());
        map.put("saleMobile", saleMan.getMobile());
        map.put("orderNo", orderNo);
        map.put("billType", waybillType.billType);
        map.put("salePwd", waybillType.salePwd);
        map.put("sendSiteName", waybillType.sendSiteName);
        map.put("sendCustomerName", waybillType.sendCustomerName);
        if (SmartOrderConfig.getPrintConfig("smart_safe_phone", 16)) {
            map.put("isSafetyNo", 1);
        } else {
            map.put("isSafetyNo", 0);
        }
        map.put("isShowOrderDetail", "1");
        map.put("sendNotify", Integer.valueOf(sendModel));
        // The one field that separates this request from billPrintn.
        map.put("onlyBillCode", true);
        // Log the request without the password
        Map<String, Object> logMap = new WeakHashMap<>(map);
        logMap.remove("salePwd");
        Logger.e(GsonUtils.toJson(logMap));
        return ApiFactory.getApiService(HomeApi.class).billPrintByRx(ReqBodyWrapper.getReqBody(map)).observeOn(Schedulers.trampoline());
    }

    /**
     * Gets the printer helper from StoPrinterUtils and wires its connection callbacks to the
     * listener. When the saved print code is 2, it also calls clouderPrinter once, synchronously,
     * before returning the helper.
     */
    public static StoPrinterHelper getPrintType(Activity activity, final PrintTypeListener printTypeListener) {
        StoPrinterHelper printerHelper = StoPrinterUtils.getInstance().getStoPrinterHelper(activity, new StoPrinterUtils.PrinterHelperInterface() {
            // A failed connection is ignored, so the listener hears nothing in that case.
            @Override
            public void connetedFailed(String deviceName, String macAddress) {
            }

            // An already-connected printer is reported to the listener whatever the saved print
            // code is.
            @Override
            public void hasConneted(String name, String macAddress) {
                PrintTypeListener listener = printTypeListener;
                if (listener != null) {
                    listener.bluetoothPrinter(name);
                }
            }

            // A new connection is reported only while the saved print code is 1; for any other
            // code the listener is not told.
            @Override
            public void connetedSucess(String deviceName, String macAddress) {
                if (PrintSaveSpData.getPrintCode() == 1) {
                    PrintTypeListener listener = printTypeListener;
                    if (listener != null) {
                        listener.bluetoothPrinter(deviceName);
                    }
                }
            }
        });
        // The cloud path is chosen by the saved code alone and does not depend on any Bluetooth
        // callback.
        if (PrintSaveSpData.getPrintCode() == 2 && printTypeListener != null) {
            printTypeListener.clouderPrinter();
        }
        return printerHelper;
    }

    /**
     * Joins province, city, area, town and street with no separator, each part passed through
     * checkIsEmpty first. For example, parts P, C, A, T and S give "PCATS".
     */
    private static String getDetailReceiverAddress(OrderDetailRes res) {
        return CommonUtils.checkIsEmpty(res.getRecProv()) + CommonUtils.checkIsEmpty(res.getRecCity()) + CommonUtils.checkIsEmpty(res.getRecArea()) + CommonUtils.checkIsEmpty(res.getRecTown()) + CommonUtils.checkIsEmpty(res.getRecAddress());
    }

    private static String getDetailSenderAddress(OrderDetailRes res) {
        return CommonUtils.checkIsEmpty(res.getSendProv()) + CommonUtils.checkIsEmpty(res.getSendCity()) + CommonUtils.checkIsEmpty(res.getSendArea()) + CommonUtils.checkIsEmpty(res.getSendTown()) + CommonUtils.checkIsEmpty(res.getSendAddress());
    }

    /**
     * Uses the volume weight when it parses above zero and the actual weight otherwise. For
     * example, "1.2" gives "1.2", while "0" falls back to getWeight(). A null or non-numeric
     * volume weight throws from parseDouble.
     */
    public static String getWeight(OrderDetailRes res) {
        String weight = "";
        if (Double.parseDouble(res.getVolumeWeight()) > 0.0d) {
            weight = weight + res.getVolumeWeight();
        } else {
            weight = weight + res.getWeight();
        }
        return weight;
    }

    /**
     * Builds the cloud print payload from an order and posts it, subscribing on the io scheduler.
     * It fills the same fields as getCloudPrintEntityFun, and also sets the logo flag and the
     * remarks, which that method leaves out.
     */
    public static Observable sendPrinterDatas(OrderDetailRes res, String printKey, String labelType) {
        User saleMan = LoginUserManager.getInstance().getUser();
        CloudPrintEntity cloudPrintEntity = new CloudPrintEntity();
        cloudPrintEntity.setType(CommonUtils.checkIsEmpty(labelType));
        cloudPrintEntity.setPrintKey(printKey);
        cloudPrintEntity.setUserCode(saleMan.getCode());
        cloudPrintEntity.setUserId(saleMan.getId());
        cloudPrintEntity.setPrintWithLogo(SmartOrderConfig.getPrintConfig("smart_print_logo", 4));
        CloudPrintEntity.PrintDataBean printDataBean = new CloudPrintEntity.PrintDataBean();
        // Maps the pay type to the numeric label type: "到付" gives 2 with the to-pay amount, "代收"
        // gives 3 with the goods amount, and any other value gives 1 with no money set.
        if ("到付".equals(res.getPayType())) {
            printDataBean.setLabelType("2");
            printDataBean.setMoney(res.getToPayMent());
        } else if ("代收".equals(res.getPayType())) {
            printDataBean.setLabelType("3");
            printDataBean.setMoney(res.getGoodsPayMent());
        } else {
            printDataBean.setLabelType("1");
        }
        printDataBean.setOrderNo(res.getOrderId());
        printDataBean.setWaybillCode(res.getBillCode());
        printDataBean.setPickCode(res.getPrintCode());
        printDataBean.setPackName(res.getJiBao());
        printDataBean.setRouteCode(res.getPrintMark());
        // Freight is the transport fee when it is positive and the estimate otherwise; see
        // getTranFeeOrEstimatePrice.
        printDataBean.setFreight(getTranFeeOrEstimatePrice(res));
        printDataBean.setCustomerCode(res.getMonthCustomer());
        printDataBean.setGoodsName(CommonUtils.checkIsEmpty(res.getGoodsName()));
        printDataBean.setWeight(getWeight(res));
        printDataBean.setIsReal(res.getIsAuth());
        String privacyRuleCode = res.getPrivacyRuleCode();
        CloudPrintEntity.PrintDataBean.RecipientBean recipient = new CloudPrintEntity.PrintDataBean.RecipientBean();
        // When the order's privacy rule applies, the masked name and mobile replace the real ones.
        // Only this branch wraps the values in checkIsEmpty.
        if (ToolsUtil.isPrivacyRule(privacyRuleCode)) {
            recipient.setMobile(CommonUtils.checkIsEmpty(res.getRecPrivacyMobile()));
            recipient.setName(CommonUtils.checkIsEmpty(res.getRecPrivacyName()));
        } else {
            recipient.setMobile(res.getRecMobile());
            recipient.setName(res.getRecName());
        }
        recipient.setAddress(getDetailReceiverAddress(res));
        printDataBean.setRecipient(recipient);
        CloudPrintEntity.PrintDataBean.SenderBean sender = new CloudPrintEntity.PrintDataBean.SenderBean();
        // The sender follows the same privacy rule as the recipient, using the same rule code.
        if (ToolsUtil.isPrivacyRule(privacyRuleCode)) {
            sender.setMobile(CommonUtils.checkIsEmpty(res.getSendPrivacyMobile()));
            sender.setName(CommonUtils.checkIsEmpty(res.getSendPrivacyName()));
        } else {
            sender.setMobile(res.getSendMobile());
            sender.setName(res.getSendName());
        }
        sender.setAddress(getDetailSenderAddress(res));
        printDataBean.setSender(sender);
        printDataBean.setClientType("1");
        printDataBean.setSource("申行者app");
        // The raw print count is passed on here, whereas getPrintBean sends count plus one.
        printDataBean.setPrintNumber(res.getPrintCount());
        printDataBean.setSafePhone(res.getRcvSafeContact());
        printDataBean.setPayType(res.getPayType());
        printDataBean.setProductType(res.getProductType());
        printDataBean.setExtendBizTags(res.getExtendBizTags());
        printDataBean.setOrderSource(CommonUtils.checkIsEmpty(res.getOrderSource()));
        printDataBean.setRemarks(res.getRemarks());
        cloudPrintEntity.setPrintData(printDataBean);
        // The returned Observable is raw, so callers cast the response themselves.
        return ApiFactory.getApiService(NewCloudprintApi.class).sendPrinterDataByRx(ReqBodyWrapper.getReqBody(cloudPrintEntity)).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the same cloud payload as sendPrinterDatas but returns it without sending. It leaves
     * out the logo flag and the remarks, so any caller that needs those must set them itself.
     */
    public static CloudPrintEntity getCloudPrintEntityFun(OrderDetailRes res, String printKey, String labelType) {
        User saleMan = LoginUserManager.getInstance().getUser();
        CloudPrintEntity cloudPrintEntity = new CloudPrintEntity();
        cloudPrintEntity.setType(CommonUtils.checkIsEmpty(labelType));
        cloudPrintEntity.setPrintKey(printKey);
        cloudPrintEntity.setUserCode(saleMan.getCode());
        cloudPrintEntity.setUserId(saleMan.getId());
        CloudPrintEntity.PrintDataBean printDataBean = new CloudPrintEntity.PrintDataBean();
        if ("到付".equals(res.getPayType())) {
            printDataBean.setLabelType("2");
            printDataBean.setMoney(res.getToPayMent());
        } else if ("代收".equals(res.getPayType())) {
            printDataBean.setLabelType("3");
            printDataBean.setMoney(res.getGoodsPayMent());
        } else {
            printDataBean.setLabelType("1");
        }
        printDataBean.setOrderNo(res.getOrderId());
        printDataBean.setWaybillCode(res.getBillCode());
        printDataBean.setPickCode(res.getPrintCode());
        printDataBean.setPackName(res.getJiBao());
        printDataBean.setRouteCode(res.getPrintMark());
        printDataBean.setFreight(getTranFeeOrEstimatePrice(res));
        printDataBean.setCustomerCode(res.getMonthCustomer());
        printDataBean.setGoodsName(CommonUtils.checkIsEmpty(res.getGoodsName()));
        printDataBean.setWeight(getWeight(res));
        printDataBean.setIsReal(res.getIsAuth());
        String privacyRuleCode = res.getPrivacyRuleCode();
        CloudPrintEntity.PrintDataBean.RecipientBean recipient = new CloudPrintEntity.PrintDataBean.RecipientBean();
        if (ToolsUtil.isPrivacyRule(privacyRuleCode)) {
            recipient.setMobile(CommonUtils.checkIsEmpty(res.getRecPrivacyMobile()));
            recipient.setName(CommonUtils.checkIsEmpty(res.getRecPrivacyName()));
        } else {
            recipient.setMobile(res.getRecMobile());
            recipient.setName(res.getRecName());
        }
        recipient.setAddress(getDetailReceiverAddress(res));
        printDataBean.setRecipient(recipient);
        CloudPrintEntity.PrintDataBean.SenderBean sender = new CloudPrintEntity.PrintDataBean.SenderBean();
        if (ToolsUtil.isPrivacyRule(privacyRuleCode)) {
            sender.setMobile(CommonUtils.checkIsEmpty(res.getSendPrivacyMobile()));
            sender.setName(CommonUtils.checkIsEmpty(res.getSendPrivacyName()));
        } else {
            sender.setMobile(res.getSendMobile());
            sender.setName(res.getSendName());
        }
        sender.setAddress(getDetailSenderAddress(res));
        printDataBean.setSender(sender);
        printDataBean.setClientType("1");
        printDataBean.setSource("申行者app");
        printDataBean.setPrintNumber(res.getPrintCount());
        printDataBean.setSafePhone(res.getRcvSafeContact());
        printDataBean.setPayType(res.getPayType());
        printDataBean.setProductType(res.getProductType());
        printDataBean.setExtendBizTags(res.getExtendBizTags());
        printDataBean.setOrderSource(CommonUtils.checkIsEmpty(res.getOrderSource()));
        cloudPrintEntity.setPrintData(printDataBean);
        return cloudPrintEntity;
    }

    /**
     * Builds the cloud payload for a return package from PostBackPackageInfo instead of an order.
     * The service type "2" or "1" selects the label type and pay type, and the original sender and
     * site fields are carried along.
     */
    public static CloudPrintEntity getPostBackPrinterDatas(PostBackPackageInfo info, String printKey, String labelType) {
        User saleMan = LoginUserManager.getInstance().getUser();
        CloudPrintEntity cloudPrintEntity = new CloudPrintEntity();
        cloudPrintEntity.setType(CommonUtils.checkIsEmpty(labelType));
        cloudPrintEntity.setPrintKey(printKey);
        cloudPrintEntity.setUserCode(saleMan.getCode());
        cloudPrintEntity.setUserId(saleMan.getId());
        CloudPrintEntity.PrintDataBean printDataBean = new CloudPrintEntity.PrintDataBean();
        // Service type "2" gives label type 2 and "1" gives label type 3; any other value,
        // including null, gives 1.
        if ("2".equals(info.getServiceType())) {
            printDataBean.setLabelType("2");
            printDataBean.setMoney(info.getServiceValue());
        } else if ("1".equals(info.getServiceType())) {
            printDataBean.setLabelType("3");
            printDataBean.setMoney(info.getServiceType());
        } else {
            printDataBean.setLabelType("1");
        }
        // This second chain overwrites the money set above, so for both service types the final
        // amount is the service value. It also sets the pay-type literal that matches each label
        // type.
        if ("2".equals(info.getServiceType())) {
            printDataBean.setPayType("到付");
            printDataBean.setMoney(info.getServiceValue());
        } else if ("1".equals(info.getServiceType())) {
            printDataBean.setPayType("代收");
            printDataBean.setMoney(info.getServiceValue());
        }
        printDataBean.setWaybillCode(info.getWaybillNo());
        printDataBean.setPackName(info.getJibaoAddress());
        printDataBean.setRouteCode(info.getThreeCode());
        printDataBean.setCustomerCode(info.getStoCustomerCode());
        CloudPrintEntity.PrintDataBean.RecipientBean recipient = new CloudPrintEntity.PrintDataBean.RecipientBean();
        recipient.setMobile(CommonUtils.checkIsEmpty(info.getReceivePhone()));
        recipient.setName(CommonUtils.checkIsEmpty(info.getReceiveName()));
        // The address parts are joined raw with +, so Java writes a null part as "null".
        recipient.setAddress(info.getReceiveProvinceName() + info.getReceiveCityName() + info.getReceiveAreaName() + info.getReceiveAddress());
        printDataBean.setRecipient(recipient);
        CloudPrintEntity.PrintDataBean.SenderBean sender = new CloudPrintEntity.PrintDataBean.SenderBean();
        sender.setMobile(CommonUtils.checkIsEmpty(info.getSendPhone()));
        sender.setName(CommonUtils.checkIsEmpty(info.getSendName()));
        sender.setAddress(info.getSendProvinceName() + info.getSendCityName() + info.getSendAreaName() + info.getSendAddress());
        printDataBean.setSender(sender);
        printDataBean.setClientType("1");
        printDataBean.setSource("申行者app");
        printDataBean.setOriginalSendName(CommonUtils.checkIsEmpty(info.getOriginalSendName()));
        printDataBean.setOriginalSendPhone(CommonUtils.checkIsEmpty(info.getOriginalSendPhone()));
        printDataBean.setOriginalSendFullAddr(CommonUtils.checkIsEmpty(info.getOriginalSendDetailAddr()));
        printDataBean.setOriginalSendSite(CommonUtils.checkIsEmpty(info.getSendOrgName()));
        printDataBean.setPrintSiteName(CommonUtils.checkIsEmpty(info.getPrintOrgName()));
        printDataBean.setCustomerName(CommonUtils.checkIsEmpty(info.getStoCustomerName()));
        printDataBean.setBillBusinessType(info.getBillBusinessType());
        printDataBean.setOrderSource(CommonUtils.checkIsEmpty(info.getOrderSource()));
        cloudPrintEntity.setPrintData(printDataBean);
        return cloudPrintEntity;
    }

    /**
     * A null order gives "0". Otherwise the transport fee wins when it parses above zero, so "8"
     * gives "8" and "0" gives the estimated price. A non-numeric fee throws from parseDouble.
     */
    public static String getTranFeeOrEstimatePrice(OrderDetailRes orderDetailRes) {
        if (orderDetailRes == null) {
            return "0";
        }
        return Double.parseDouble(orderDetailRes.getTranFee()) > 0.0d ? orderDetailRes.getTranFee() : orderDetailRes.getEstimatePrice();
    }

    /**
     * Reports one finished print to the server and ignores the reply; the tag is passed through to
     * HttpManager with the call.
     */
    public static void uploadPrintRecord(Object tag, String orderId, String waybillNo, String printName, String longitude, String latitude) {
        User courier = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // Fixed platform, source and type codes that the request sends with every print record.
        params.put("printPlatform", "2");
        params.put("printSource", "8");
        params.put("printType", "0");
        params.put("printerName", printName);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("submitUser", courier.getRealName());
        params.put("submitUserCode", courier.getCode());
        params.put("submitUserId", courier.getId());
        params.put("orderId", orderId);
        params.put("billCode", waybillNo);
        // The print time is the device clock formatted as yyyy-MM-dd HH:mm:ss, not the synced
        // server time.
        params.put("printDate", TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        Call call = ApiFactory.getApiService(CommonApi.class).uploadPrintRecord(params);
        // The success callback is empty, so this is fire-and-forget for the caller.
        HttpManager.getInstance().execute(call, tag, new StoResultCallBack<String>() {
            @Override
            public void success(String s) {
            }
        });
    }

    /**
     * Records a receive scan for the order's waybill after printing and uploads it in the
     * background, with no callback to the caller.
     */
    public static void receiveExpress(OrderDetailRes res) {
        User saleMan = LoginUserManager.getInstance().getUser();
        String scanPerson = DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode();
        // Without a business op code no scan is created and nothing is uploaded.
        if (TextUtils.isEmpty(scanPerson)) {
            return;
        }
        String orderCode = res.getBillCode();
        // Duplicate guard: if the same op code, user and waybill were already recorded after this
        // cutoff, the method returns without inserting a second record.
        long before24Time = TimeSyncManager.getInstance(AppBaseWrapper.getApplication()).getBefore24Time();
        if (DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).contains(scanPerson, LoginUserManager.getInstance().getUser().getCode(), orderCode, before24Time)) {
            return;
        }
        // The scan time comes from TimeSyncManager's server time, and the user code and name fall
        // back to empty strings when saleMan is null.
        ExpressReceive mExpressReceive = ScanDataInsertHelper.getExpressReceive(AppBaseWrapper.getApplication(), DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode(), res.getBillCode(), "0001", TimeSyncManager.getInstance(AppBaseWrapper.getApplication()).getServerTime(), "", "", "", saleMan == null ? "" : saleMan.getCode(), saleMan != null ? saleMan.getRealName() : "", "1", "", "");
        List<ExpressReceive> insertData = new ArrayList<>();
        insertData.add(mExpressReceive);
        CommonScanDataUpload commonScanDataUpload = new CommonScanDataUpload(AppBaseWrapper.getApplication(), saleMan, DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class), insertData);
        // The upload runs asynchronously; only the count-based success callback does anything.
        commonScanDataUpload.uploadAsync(new UploadCallBack() {
            @Override
            public void success(int newUploadCount, int uploadRepeatCount) {
                // Counts only the new records, for example 3 uploaded with 1 repeat tracks 2.
                CNStatistic.track("110", "print", newUploadCount - uploadRepeatCount, null);
            }

            @Override
            public void success(List successList, List repeatList) {
            }

            @Override
            public void failed(String msg) {
            }

            @Override
            public void failed(String tips, String waybillCode) {
            }

            @Override
            public void noData() {
            }

            @Override
            public void noNet() {
            }

            @Override
            public void finish() {
            }
        });
    }

    /**
     * Reads the saved bill-type JSON and never returns null: a null parse result or any parse
     * exception yields an empty BillListRes.
     */
    public static BillListRes getBillListRes() {
        try {
            BillListRes billListRes = GsonUtils.fromJson(PrintSaveSpData.getBillType(), BillListRes.class);
            // Gson returns null for empty input, so this keeps callers free of null checks.
            if (billListRes == null) {
                billListRes = new BillListRes();
            }
            return billListRes;
        } catch (Exception e) {
            return new BillListRes();
        }
    }

    /**
     * Name of the saved bill type, read from the same saved JSON as getBillListRes.
     */
    public static String getBillType() {
        BillListRes res = getBillListRes();
        return res.getBillTypeName();
    }

    /**
     * Checks the saved bill type against the order's product and pay type, shows a warning toast
     * and returns false when they don't match. Bill44 and Bill43 pass in every branch that
     * restricts types.
     */
    public static boolean isPrint(String payTyep, String productTyep) {
        BillListRes res = getBillListRes();
        String billType = res.getBillType();
        // With no bill type chosen nothing can print, whatever the order is.
        if (TextUtils.isEmpty(billType)) {
            MyToastUtils.showWarnToast("请选择面单类型");
            return false;
        } else if (TextUtils.equals("国际件", productTyep)) {
            if (TextUtils.equals(billType, SurfaceSingleType.Bill522BUY.billType) || TextUtils.equals(billType, SurfaceSingleType.BILL522RECYCLE.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill44.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill43.billType)) {
                return true;
            }
            MyToastUtils.showWarnToast("当前订单不能使用该电子面单来源");
            return false;
        } else {
            // Cash and monthly orders accept six types; for example, a saved Bill588 type gets the
            // toast and false.
            if (TextUtils.equals(payTyep, "现付") || TextUtils.equals(payTyep, "月结")) {
                if (TextUtils.equals(billType, SurfaceSingleType.BILL99BUY.billType) || TextUtils.equals(billType, SurfaceSingleType.BILL99RECYCLE.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill33.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill44.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill22.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill43.billType)) {
                    return true;
                }
                MyToastUtils.showWarnToast("当前订单不能使用该电子面单来源");
                return false;
            } else if (TextUtils.equals(payTyep, "到付")) {
                if (TextUtils.equals(billType, SurfaceSingleType.Bill588.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill44.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill43.billType)) {
                    return true;
                }
                MyToastUtils.showWarnToast("当前订单不能使用该电子面单来源");
                return false;
            } else if (!TextUtils.equals(payTyep, "代收")) {
                return true;
            } else {
                if (TextUtils.equals(billType, SurfaceSingleType.Bill118.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill44.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill43.billType)) {
                    return true;
                }
                MyToastUtils.showWarnToast("当前订单不能使用该电子面单来源");
                return false;
            }
        }
    }

    /**
     * Builds the local Bluetooth PrintBean from an order detail; scanBean is not read by this
     * method.
     */
    public static PrintBean getPrintBean(OrderDetailRes res, OrderSucessBean scanBean) {
        PrintBean printBean = new PrintBean();
        printBean.setWayBillNumber(CommonUtils.checkIsEmpty(res.getBillCode()));
        printBean.setOrderNumber(CommonUtils.checkIsEmpty(res.getOrderId()));
        printBean.setRemark(CommonUtils.checkIsEmpty(res.getRemark()));
        printBean.setWayBillRemark(CommonUtils.checkIsEmpty(res.getRemarks()));
        if (res.getIntWaybillMap() != null) {
            printBean.setIntWaybillMap(res.getIntWaybillMap());
        }
        printBean.setExtendBizTags(res.getExtendBizTags());
        String privacyRuler = res.getPrivacyRuleCode();
        // The safe phone goes on the label only when the privacy surface flag is "1" and a safe
        // contact exists.
        if (TextUtils.equals("1", res.getPrivacySurfaceSingle()) && !TextUtils.isEmpty(res.getRcvSafeContact())) {
            printBean.setSafePhone(res.getRcvSafeContact());
        }
        if (ToolsUtil.isPrivacyRule(privacyRuler)) {
            printBean.setSendName(CommonUtils.checkIsEmpty(res.getSendPrivacyName()));
            printBean.setSendPhoneNumber(CommonUtils.checkIsEmpty(res.getSendPrivacyMobile()));
            printBean.setReceiveName(CommonUtils.checkIsEmpty(res.getRecPrivacyName()));
            printBean.setReceivePhoneNumber(CommonUtils.checkIsEmpty(res.getRecPrivacyMobile()));
        } else {
            printBean.setSendName(CommonUtils.checkIsEmpty(res.getSendName()));
            printBean.setSendPhoneNumber(CommonUtils.checkIsEmpty(res.getSendMobile()));
            printBean.setReceiveName(CommonUtils.checkIsEmpty(res.getRecName()));
            printBean.setReceivePhoneNumber(CommonUtils.checkIsEmpty(res.getRecMobile()));
        }
        // Unlike getDetailSenderAddress, these joins skip the town and concatenate raw values, so
        // Java writes a null part as "null".
        printBean.setSendAddress(res.getSendProv() + res.getSendCity() + res.getSendArea() + res.getSendAddress());
        printBean.setReceiverAddress(res.getRecProv() + res.getRecCity() + res.getRecArea() + res.getRecAddress());
        printBean.setCourierNumber(LoginUserManager.getInstance().getUser().getCode());
        printBean.setPieceCode(CommonUtils.checkIsEmpty(res.getPrintCode()));
        printBean.setGoodsName(CommonUtils.checkIsEmpty(res.getGoodsName()));
        printBean.setGoodsWeight(getWeight(res));
        printBean.setGoodsUnit("KG");
        printBean.setMonthNumber(CommonUtils.checkIsEmpty(res.getMonthCustomer()));
        printBean.setPrintTime(CommonUtils.checkIsEmpty(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss")));
        printBean.setGoodsType(CommonUtils.checkIsEmpty(res.getGoodsType()));
        printBean.setThreeCode(CommonUtils.checkIsEmpty(res.getPrintMark()));
        // The printed number is the stored count plus one, for example "2" becomes "3".
        printBean.setPrintNumber(String.valueOf(getPrintCont(res.getPrintCount())));
        printBean.setJbAddress(CommonUtils.checkIsEmpty(res.getJiBao()));
        printBean.setIsAuth(CommonUtils.checkIsEmpty(res.getIsAuth()));
        printBean.setOrderDate(CommonUtils.checkIsEmpty(res.getOrderDate()));
        // Take-order type "3" prints an empty fee; every other type prints the fee or the
        // estimate.
        if (!TextUtils.equals("3", res.getTakeOrderType())) {
            printBean.setTranFee(getTranFeeOrEstimatePrice(res));
        } else {
            printBean.setTranFee("");
        }
        printBean.setOrderSource(CommonUtils.checkIsEmpty(res.getOrderSource()));
        printBean.setProductType(res.getProductType());
        if (res.getReceiverAbroadInfo() != null) {
            ReceiverAbroadPrintInfo info = new ReceiverAbroadPrintInfo();
            info.setRealName(res.getReceiverAbroadInfo().getRealName());
            info.setAddress(res.getReceiverAbroadInfo().getAddress());
            info.setCountry(res.getReceiverAbroadInfo().getCountry());
            info.setCity(res.getReceiverAbroadInfo().getCity());
            info.setPhone(res.getReceiverAbroadInfo().getPhone());
            info.setPostCode(res.getReceiverAbroadInfo().getPostCode());
            printBean.setReceiverAbroadInfo(info);
        }
        printBean.setFastProductType(res.getFastProductType());
        if (!TextUtils.isEmpty(res.getSourceId())) {
            printBean.setSourceId(res.getSourceId());
        }
        // An empty pay type is treated as "现付" and charged the fee or estimate. For the four known
        // types the amount follows the same mapping as the cloud payload, and any other non-empty
        // type sets the pay type but leaves the amount unset.
        if (TextUtils.isEmpty(res.getPayType())) {
            printBean.setPayType("现付");
            printBean.setAmount(getTranFeeOrEstimatePrice(res));
        } else {
            printBean.setPayType(res.getPayType());
            if ("现付".equals(res.getPayType())) {
                printBean.setAmount(getTranFeeOrEstimatePrice(res));
            } else if ("月结".equals(res.getPayType())) {
                printBean.setAmount(getTranFeeOrEstimatePrice(res));
            } else if ("到付".equals(res.getPayType())) {
                printBean.setAmount(res.getToPayMent());
            } else if ("代收".equals(res.getPayType())) {
                printBean.setAmount(res.getGoodsPayMent());
            }
        }
        return printBean;
    }

    /**
     * Builds the local PrintBean for a return package, with an empty fee and the original sender
     * and site details.
     */
    public static PrintBean getPostBackPrintBean(PostBackPackageInfo info) {
        PrintBean printBean = new PrintBean();
        printBean.setWayBillNumber(CommonUtils.checkIsEmpty(info.getWaybillNo()));
        printBean.setSendName(CommonUtils.checkIsEmpty(info.getSendName()));
        printBean.setSendPhoneNumber(CommonUtils.checkIsEmpty(info.getSendPhone()));
        printBean.setReceiveName(CommonUtils.checkIsEmpty(info.getReceiveName()));
        printBean.setReceivePhoneNumber(CommonUtils.checkIsEmpty(info.getReceivePhone()));
        printBean.setSendAddress(info.getSendProvinceName() + info.getSendCityName() + info.getSendAreaName() + info.getSendAddress());
        printBean.setReceiverAddress(info.getReceiveProvinceName() + info.getReceiveCityName() + info.getReceiveAreaName() + info.getReceiveAddress());
        printBean.setCourierNumber(LoginUserManager.getInstance().getUser().getCode());
        // The month-number field is filled from the customer name, not from a customer code.
        printBean.setMonthNumber(CommonUtils.checkIsEmpty(info.getStoCustomerName()));
        printBean.setPrintTime(CommonUtils.checkIsEmpty(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm:ss")));
        printBean.setThreeCode(CommonUtils.checkIsEmpty(info.getThreeCode()));
        printBean.setJbAddress(CommonUtils.checkIsEmpty(info.getJibaoAddress()));
        printBean.setTranFee("");
        printBean.setOriginalSendName(CommonUtils.checkIsEmpty(info.getOriginalSendName()));
        printBean.setOriginalSendPhone(CommonUtils.checkIsEmpty(info.getOriginalSendPhone()));
        printBean.setOriginalSendFullAddr(CommonUtils.checkIsEmpty(info.getOriginalSendDetailAddr()));
        printBean.setOriginalSendSite(CommonUtils.checkIsEmpty(info.getSendOrgName()));
        printBean.setPrintSiteName(CommonUtils.checkIsEmpty(info.getPrintOrgName()));
        printBean.setCustomerName(CommonUtils.checkIsEmpty(info.getStoCustomerName()));
        printBean.setBillBusinessType(info.getBillBusinessType());
        printBean.setOrderSource(CommonUtils.checkIsEmpty(info.getOrderSource()));
        // The raw service type code is copied as the pay type, unlike getPostBackPrinterDatas,
        // which maps it to a pay-type literal.
        if (!TextUtils.isEmpty(info.getServiceType())) {
            printBean.setPayType(info.getServiceType());
            printBean.setAmount(info.getServiceValue());
        }
        return printBean;
    }

    /**
     * Turns a stored print count into the next print number.
     */
    public static int getPrintCont(String printCount) {
        try {
            // Example: "4" gives 5, while null or non-numeric input gives 1 through the catch.
            // "2147483647" wraps to Integer.MIN_VALUE.
            return Integer.parseInt(printCount) + 1;
        } catch (Exception e) {
            return 1;
        }
    }
}

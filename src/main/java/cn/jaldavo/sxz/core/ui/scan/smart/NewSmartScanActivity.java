/*
 * Runs a scan screen that reads any barcode type, queries the scanned or history-selected number
 * on the server, and routes by the reply. Postback records open a choice dialog or print, pickup
 * order details go to order printing, and other matches open SmartScanResultActivity.
 * getWaybillInfo is the hub: live scans and cached items both enter it, and its success callback
 * chooses between the dialogs, startPrintPostBackWaybill, printOrder and jumpCommonScanResult.
 * Postback waybills print either to a Bluetooth printer or through a cloud print service,
 * depending on the print code of the parent's print helper.
 */
package cn.jaldavo.sxz.core.ui.scan.smart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.bean.CloudPrintEntity;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.PostBackPackageInfo;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.bean.SmartScanInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.NewCloudprintApi;
import cn.jaldavo.sxz.core.ui.print.PrintHelper;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 智能界面
 */
public class NewSmartScanActivity extends NewSimpleScanActivity {

    /**
     * Last number whose query returned success. printOrder reads it instead of taking the number
     * as a parameter, which works because the success callback assigns it before any branch can
     * reach printOrder.
     */
    private String mWaybillNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference is written before super.onCreate, so the value is already stored when the
        // parent's creation runs. commit writes synchronously, so no write is still pending at
        // that point.
        openScanViewAllType();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reset runs after the parent's teardown and stores 0, so the value 2 written on
        // creation does not stay in the default preferences after this screen is gone.
        closeScanViewAllType();
    }

    private void openScanViewAllType(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putInt("barcode_type", 2).commit(); //2 所有类型
    }

    private void closeScanViewAllType(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putInt("barcode_type", 0).commit();
    }

    @Override
    public String localCacheKey() {
        return "smart_scan_record";
    }

    @Override
    public void onCacheItemClick(String item) {
        //运单号跳转运单查询，否则跳转运单全局查询
        if (ScanRuleManager.getInstance().isWaybillCode(item)) {
            // Items that match the waybill rule go through the same server query as a live scan.
            // Anything else is handed to the global search route as businessId.
            getWaybillInfo(item);
        } else {
            Router.getInstance().build("/sto/home/search")
                    .paramString("businessId", item)
                    .route();
        }
    }

    @Override
    public MaEngineType setScanType() {
        // ALL pairs with the barcode_type preference written in onCreate, so both settings ask for
        // every code type.
        return MaEngineType.ALL;
    }

    @Override
    public void onScanResult(String result) {
        // Every decoded code is sent to the query, whether or not it is a waybill, and the server
        // reply decides what happens next.
        getWaybillInfo(result);
    }

    @Override
    public Boolean usePrinter() {
        return true;
    }

    /**
     * 扫运单查询运单信息
     */
    private void getWaybillInfo(String waybillNo) {
        // Without a logged-in user there is no employee code, so the query is skipped silently and
        // no toast is shown.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // The request fields are the employee code and the scanned number. ReqBodyWrapper turns
        // the map into the request body.
        WeakHashMap<String,Object> param = new WeakHashMap<>();
        param.put("empCode",user.getCode());
        param.put("waybillNo",waybillNo);

        Call<HttpResult<SmartScanInfo>> call= ApiFactory.getApiService(HomeApi.class).newSmartScanQuery(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, new StoResultCallBack<SmartScanInfo>() {
            @Override
            public void success(SmartScanInfo result) {
                // Assigned on every success, including a null result, so printOrder sees the
                // number of this same query.
                mWaybillNo = waybillNo;
                if(result != null){
                    // Stops when the activity is finishing, because every branch below shows a
                    // dialog, starts an activity or prints from it.
                    if (ContextUtil.isFinishing(NewSmartScanActivity.this)) {
                        return;
                    }

                    // Two decision tables follow. Without auto print, printStatus "0" offers query
                    // or postback printing, any other status offers reprint or query, and no
                    // postback record goes straight to the order list. With auto print, "1" offers
                    // reprint or query, any other status prints at once, and without a postback
                    // record an order detail is printed before the order list is tried.
                    if (!mAutoPrint) {
                        if (result.getPostbackPrintVO() != null) {
                            if (TextUtils.equals("0", result.getPostbackPrintVO().getPrintStatus())) {
                                //未打印状态
                                freeze();
                                // freeze() is called before each of the dialogs in this callback,
                                // so the screen is frozen whenever a choice is pending.
                                CommonAlertDialogUtils.showCommonAlertDialog(NewSmartScanActivity.this, "查询到退改信息", "当前运单有退改信息，状态：未打印，请选择下一步操作", false, "前往查件", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // When the order list is null or empty this action only
                                        // closes the dialog, with no toast.
                                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                            jumpCommonScanResult(result, waybillNo);
                                        }
                                    }
                                }, "退改打印", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // Unprinted records are not printed here. The postback
                                        // info route receives the record under "data" and the
                                        // number under "waybill".
                                        Router.getInstance().build("/postback/info")
                                                .paramParcelable("data", result.getPostbackPrintVO())
                                                .paramString("waybill", waybillNo)
                                                .route();
                                    }
                                });

                            } else {
                                //已打印状态
                                freeze();
                                CommonAlertDialogUtils.showCommonAlertDialog(NewSmartScanActivity.this, "查询到退改信息", "状态：已退改打印，请选择下一步操作", false, "原单重打", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // Reprint in this mode goes to the same postback info
                                        // route as the unprinted case, not to
                                        // startPrintPostBackWaybill.
                                        Router.getInstance().build("/postback/info")
                                                .paramParcelable("data", result.getPostbackPrintVO())
                                                .paramString("waybill", waybillNo)
                                                .route();
                                    }
                                }, "前往查件", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                            jumpCommonScanResult(result, waybillNo);
                                        }
                                    }
                                });
                            }
                        } else {
                            //查件信息
                            if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                jumpCommonScanResult(result,waybillNo);
                            } else {
                                MyToastUtils.showErrorToast("暂未查到运单信息");
                            }
                        }
                    } else {
                        if (result.getPostbackPrintVO() != null) {
                            // Only the exact string "1" counts as printed here. "0", null or any
                            // other value falls to the else branch and prints immediately.
                            if (TextUtils.equals("1", result.getPostbackPrintVO().getPrintStatus())) {
                                //已打印状态
                                freeze();
                                CommonAlertDialogUtils.showCommonAlertDialog(NewSmartScanActivity.this, "查询到退改信息", "状态：已退改打印，请选择下一步操作", false, "原单重打", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // In auto mode, reprint goes through this screen's own
                                        // print path instead of the postback info route.
                                        startPrintPostBackWaybill(waybillNo);
                                    }
                                }, "前往查件", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                            jumpCommonScanResult(result, waybillNo);
                                        }
                                    }
                                });
                            } else {
                                //未打印状态，打印退改面单
                                startPrintPostBackWaybill(waybillNo);
                            }
                        }else{

                            // An order detail takes priority over the order list. printOrder may
                            // still open the list when the order was already printed.
                            if(result.getOrderDetail()!=null){
                                //揽件信息打印
                                printOrder(result);
                            }else {
                                if (result.getScanOrderInfos() != null && result.getScanOrderInfos().size() > 0) {
                                    jumpCommonScanResult(result,waybillNo);
                                } else {
                                    MyToastUtils.showErrorToast("暂未查到运单信息");
                                }
                            }
                        }
                    }
                }else{
                    // A null result gives the same toast as an empty order list.
                    MyToastUtils.showErrorToast("暂未查到运单信息");
                }
            }
        });
    }

    /**
     * Fetches the postback print data for one number and sends it to the selected printer. Only
     * the auto-print branches call it.
     */
    public void startPrintPostBackWaybill(String waybillNo) {
        WeakHashMap param=new WeakHashMap();
        param.put("waybillNo",waybillNo);
        param.put("pdaCode","SXZ378395773123");
        // The terminal id is "ASXZ" plus the device MAC with ':', '-' and '+' removed and its
        // first character dropped. A 17-character colon-separated MAC becomes 12 characters, then
        // 11, giving a 15-character id.
        param.put("opTerminal","ASXZ"+ DeviceUtils.getMacAddress(AppBaseWrapper.getApplication()).replace(":", "").replace("-", "").replace("+", "").trim().substring(1));
        param.put("clientProgramRole","0");
        param.put("printType", 1);
        param.put("printSource", 4);

        Call<HttpResult<PostBackPackageInfo>> postpackage = ApiFactory.getApiService(HomeApi.class).getPostBackPrintInfo(ReqBodyWrapper.getReqBody(param));
        // The loading dialog given to the callback shows "打印中..." while the request runs.
        HttpManager.getInstance().execute(postpackage, new StoResultCallBack<PostBackPackageInfo>(new CommonLoadingDialog(this, "打印中...")) {
            @Override
            public void success(PostBackPackageInfo result) {
                if (result != null) {
                    PrintHelper.Builder printHelper = getPrintHelper();
                    // Print code 1 sends a PrintBean to the local printer helper. Every other code
                    // builds a cloud payload from the cloud printer's key and the code as a
                    // string.
                    if (printHelper.printCode == 1) {
                        print(PrintUtils.getPostBackPrintBean(result));
                    } else {
                        //除蓝牙打印外，其他均是云打印
                        CloudPrintEntity cloudPrintEntity = PrintUtils.getPostBackPrinterDatas(result, printHelper.cloudPrinterBean.getPrintKey(), String.valueOf(printHelper.printCode));
                        sendCloudPrintDate(cloudPrintEntity);
                    }
                }
            }
        });

    }

    private void sendCloudPrintDate(CloudPrintEntity cloudPrintEntity) {
        // Posts the prepared cloud payload with a loading dialog. Success only shows a toast,
        // since the print itself happens on the service side.
        Call<HttpResult> sendPostPrint = ApiFactory.getApiService(NewCloudprintApi.class).sendPostPrinterDataByRx(ReqBodyWrapper.getReqBody(cloudPrintEntity));
        HttpManager.getInstance().execute(sendPostPrint, new BaseResultCallBackWithLoading<HttpResult>(new CommonLoadingDialog(this)) {
            @Override
            public void onSuccess(HttpResult result) {
                MyToastUtils.showInfoToast("打印成功");
            }

            @Override
            public void onFailure(int resultCode, String message) {

            }
        });
    }

    private void print(PrintBean printBean) {
        // The logo flag is passed as it is, and the model flag is turned into 1 or 0. The defaults
        // 4 and 32 are handed to SmartOrderConfig unchanged.
        boolean printResult =
                stoPrinterHelper.printPostBackWaybill(printBean, SmartOrderConfig.getPrintConfig("smart_print_logo", 4), SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? 1 : 0);
        // The toast reflects only the boolean returned by the printer helper.
        MyToastUtils.showInfoToast(printResult ? "打印成功" : "打印失败");
    }

    private void printOrder(SmartScanInfo result){
        // All three checks must pass, otherwise nothing happens and no toast is shown. Example:
        // printCount "2" parses to 2.0, so the order list opens. "0" gives 0.0, so the order is
        // printed. "abc" fails isNumeric, so the method returns silently.
        if (!TextUtils.isEmpty(result.getOrderDetail().getBillCode()) && !TextUtils.isEmpty(result.getOrderDetail().getPrintCount()) && CommonUtils.isNumeric(result.getOrderDetail().getPrintCount())) {
            if (Double.parseDouble(result.getOrderDetail().getPrintCount()) > 0) {
                jumpCommonScanResult(result,mWaybillNo);
            }else {
                dispatchPrint(result.getOrderDetail());
            }
        }
    }

    private void dispatchPrint(OrderDetailRes orderRes) {
        // Only five fields are copied from the detail into a fresh OrderRes. It is wrapped in a
        // one-element list because the builder takes a list.
        OrderRes orderData=new OrderRes(false,"");
        orderData.setOrderId(orderRes.getOrderId());
        orderData.setBillCode(orderRes.getBillCode());
        orderData.setPayType(orderRes.getPayType());
        orderData.setProductType(orderRes.getProductType());
        orderData.setStatus(orderRes.getStatus());
        ArrayList<OrderRes> orderList = new ArrayList<>();
        orderList.add(orderData);

        // The request id is the simple class name. hasBillCode is always true here, because
        // printOrder only calls this with a non-empty bill code.
        waybillType = new WaybillType.Builder().bindRequestId(getClass().getSimpleName()).addOrderNum(1)
                .addOrderSource(orderRes.getOrderSource()).addBillCodeType(orderRes.getBillCodeType())
                .hasBillCode(!TextUtils.isEmpty(orderRes.getBillCode())).build();
        // The built helper is not kept. Everything set here, including the result listener, is
        // handed over in the single build call.
        new PrintHelper.Builder()
                .setStoPrinterHelper(stoPrinterHelper)
                .setOrderList(orderList)
                .setPrintCode(currentPrintCode)
                .setCloudPrinterBean(cloudPrinterBean)
                .setRequestId(this)
                .setBluetoothName(bluetoothName)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setWaybillType(waybillType)
                .setUnFinish(TextUtils.equals(orderRes.getStatus(),"未完成"))
                .setPrePrint(false)
                .setScanPrint(true)
                .setPrintResultListener(new PrintHelper.PrintResultListener() {
                    @Override
                    public void printResult(boolean printResult) {
                        // startScan is set back to true whether printing succeeded or failed.
                        startScan = true;
                    }
                })
                .build();
    }

    private void jumpCommonScanResult(SmartScanInfo result,String waybillNo){
        Intent intent = new Intent(NewSmartScanActivity.this, SmartScanResultActivity.class);
        // The cast needs the order list to be an ArrayList at runtime. The list goes under "data"
        // and the number under "waybill_no".
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) result.getScanOrderInfos());
        intent.putExtra("waybill_no", waybillNo);
        startActivity(intent);
    }
}

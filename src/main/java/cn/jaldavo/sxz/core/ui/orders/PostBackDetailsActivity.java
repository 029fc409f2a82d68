/*
 * Shows a post-back parcel's sender, receiver, customer and value-added-service details and prints
 * its waybill. init() reads the parcel and waybill number from the intent, binds the views, fills
 * them and enables long-press copy on the name, phone and address fields. Tapping print asks the
 * server for print data for the waybill. A printCode of 1 from the inherited print helper sends
 * that data to the local printer on a background thread; any other code sends it as a cloud print
 * request. The other handlers dial the sender, open printer selection or open waybill tracking.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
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
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CloudPrintEntity;
import cn.jaldavo.sxz.core.bean.PostBackPackageInfo;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.NewCloudprintApi;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.ui.print.PrintHelper;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * 后返
 */
public class PostBackDetailsActivity extends BasePrintActivity {

    /**
     * Created once in the static block and shared by every instance, so print jobs from any screen
     * run one at a time, in submission order, off the UI thread.
     */
    private static ExecutorService threadPool = null;

    private TextView tvSenderName;
    private TextView tvCustomerName;
    private TextView tvSenderAddress;
    private TextView tvCustomerCode;
    private TextView tvReceiverAddress;
    private TextView tvReceiverPhone;
    private TextView tvSenderPhone;
    private TextView tvReceiverName;
    private LinearLayout llPrint;
    private TextView tvServiceType;
    private TextView tvWaybill;
    private LinearLayout rlChosePrint;
    private TextView tvPrint;
    /**
     * Parcelable "data" extra; when it is null, initData() fills nothing and the call button does
     * nothing.
     */
    private PostBackPackageInfo orderInfo;
    private User user;
    private ImageView ivCall;
    /**
     * "waybill" extra, defaulting to "", used for display, tracking and the print request.
     */
    private String waybill;

    static {
        threadPool = Executors.newSingleThreadExecutor();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_back_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Assigned before super.init(), so the field is already set while the inherited init runs.
        tvSelectPrint = (TextView) findViewById(R.id.tvSelectPrint);
        super.init(savedInstanceState);

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        orderInfo = (PostBackPackageInfo) bundleWarp.getParcelable("data");
        waybill = bundleWarp.getString("waybill", "");

        llPrint = (LinearLayout) findViewById(R.id.ll_print);
        tvSenderName = (TextView) findViewById(R.id.tv_sender_name);
        tvSenderPhone = (TextView) findViewById(R.id.tv_sender_phone);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        tvSenderAddress = (TextView) findViewById(R.id.tv_sender_address);
        tvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
        tvReceiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        rlChosePrint = (LinearLayout) findViewById(R.id.rl_chose_print);
        tvCustomerCode = (TextView) findViewById(R.id.tv_customer_code);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvServiceType = (TextView) findViewById(R.id.tv_service_type);
        tvWaybill = (TextView) findViewById(R.id.tv_waybill);
        tvPrint = (TextView) findViewById(R.id.tv_print);
        // Must run after every findViewById above, because initData() and longClickCopy() use
        // those views.
        user = LoginUserManager.getInstance().getUser();

        initData();
        longClickCopy();
    }

    @Override
    public void setListener() {
        super.setListener();
        ivCall.setOnClickListener(v -> {
            if (orderInfo == null) {
                return;
            }
            // Dials the sender's phone, not the receiver's.
            CommonUtils.dialPhone(orderInfo.getSendPhone());
        });
        rlChosePrint.setOnClickListener(v -> {
            OrderHelper.goSelectPrinter(this, false);
        });
        llPrint.setOnClickListener(v -> {
            clickPrint();

        });
        tvWaybill.setOnClickListener(v -> {
            // Opens the tracking screen for the waybill passed in the intent, not a value read
            // from orderInfo.
            Router.getInstance().build("/sto/waybill/track")
                    .paramString("waybillNo",waybill).route();
        });

    }

    /**
     * 点击打印
     */
    private void clickPrint() {
        startPrintPostBackWaybill(waybill);
    }

    /**
     * Builds the print request for one waybill, posts it with an "打印中..." loading dialog, then
     * routes the returned data to local or cloud printing.
     */
    public void startPrintPostBackWaybill(String waybillNo) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("waybillNo", waybillNo);
        map.put("pdaCode", "SXZ378395773123");
        // The terminal id is the device MAC with ':', '-' and '+' removed, trimmed and its first
        // character dropped, then prefixed with "ASXZ": "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF", then "ABBCCDDEEFF", then "ASXZABBCCDDEEFF".
        map.put("opTerminal", "ASXZ" + DeviceUtils.getMacAddress(AppBaseWrapper.getApplication()).replace(":", "")
                .replace("-", "").replace("+", "").trim().substring(1));
        map.put("clientProgramRole", "0");
        map.put("printType", 1);
        map.put("printSource", 4);
        Call call = ApiFactory.getApiService(HomeApi.class).getPostBackPrintInfo(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<PostBackPackageInfo>(new CommonLoadingDialog(this, "打印中...")) {
            @Override
            public void success(PostBackPackageInfo data) {
                // A null response prints nothing and shows no message.
                if (data != null) {
                    PrintHelper.Builder printHelper = getPrintHelper();
                    // printCode 1 means local printing with a PrintBean. Any other value builds a
                    // cloud print entity from the cloud printer's print key, with the code passed
                    // on as a string, e.g. 2 becomes "2".
                    if (printHelper.printCode == 1) {
                        print(PrintUtils.getPostBackPrintBean(data));
                    } else {
                        CloudPrintEntity cloudPrintEntity = PrintUtils.getPostBackPrinterDatas(data, printHelper.cloudPrinterBean.getPrintKey(), String.valueOf(printHelper.printCode));
                        sendCloudPrintDate(cloudPrintEntity);
                    }
                }
            }
        });

    }

    //云打印
    private void sendCloudPrintDate(CloudPrintEntity cloudPrintEntity) {
        // Posts the prepared cloud print entity; only success shows a toast, while onFailure
        // leaves the screen unchanged.
        Call onePrintDataBody = ApiFactory.getApiService(NewCloudprintApi.class).sendPostPrinterDataByRx
                (ReqBodyWrapper.getReqBody(cloudPrintEntity));

        HttpManager.getInstance().execute(onePrintDataBody, new BaseResultCallBackWithLoading<HttpResult>(new CommonLoadingDialog(PostBackDetailsActivity.this)) {
            @Override
            public void onSuccess(HttpResult result) {
                MyToastUtils.showInfoToast("打印成功");
            }

            @Override
            public void onFailure(int e, String s) {
            }
        });
    }

    /**
     * Prints on the shared single-thread executor, so a blocking printer call does not freeze the
     * UI.
     */
    private void print(PrintBean postBackPrintBean) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The third argument comes from the "smart_print_model" setting, which is negated:
                // false gives 1 and true gives 0.
                boolean printStatus = stoPrinterHelper.printPostBackWaybill(postBackPrintBean,
                        SmartOrderConfig.getPrintConfig("smart_print_logo", 4),
                        !SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? 1 : 0);

                // The toast has to be posted back to the UI thread, because printStatus is
                // computed on the executor thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToastUtils.showInfoToast(printStatus ? "打印成功" : "打印失败");

                    }
                });
            }
        });
    }


    private void longClickCopy() {
        CommonUtils.longClickCopy(tvSenderName);
        CommonUtils.longClickCopy(tvReceiverName);
        CommonUtils.longClickCopy(tvReceiverPhone);
        CommonUtils.longClickCopy(tvSenderPhone);
        CommonUtils.longClickCopy(tvSenderAddress);
        CommonUtils.longClickCopy(tvReceiverAddress);

    }

    /**
     * Fills the labels from orderInfo. The optional customer code, customer name and service lines
     * are hidden instead of shown empty.
     */
    private void initData() {
        if (orderInfo == null) {
            return;
        }
        // The waybill shown comes from the separate "waybill" extra, not from orderInfo.
        tvWaybill.setText(CommonUtils.checkIsEmpty(waybill));
        tvSenderName.setText(OrderHelper.setMaxLenth(orderInfo.getSendName()));
        tvSenderPhone.setText(CommonUtils.checkIsEmpty(orderInfo.getSendPhone()));
        tvSenderAddress.setText(CommonUtils.checkIsEmpty(getDetailAddress(orderInfo)));
        tvReceiverName.setText(OrderHelper.setMaxLenth(orderInfo.getReceiveName()));
        tvReceiverPhone.setText(CommonUtils.checkIsEmpty(orderInfo.getReceivePhone()));
        tvReceiverAddress.setText(CommonUtils.checkIsEmpty(getReceiverDetailAddress(orderInfo)));

        if (!TextUtils.isEmpty(orderInfo.getStoCustomerCode())) {
            tvCustomerCode.setText(String.format("客户编号：%s", orderInfo.getStoCustomerCode()));
        } else {
            tvCustomerCode.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderInfo.getStoCustomerName())) {
            tvCustomerName.setText(String.format("客户姓名：%s", orderInfo.getStoCustomerName()));
        } else {
            tvCustomerName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderInfo.getServiceType())) {
            // The service line is shown whenever serviceType is non-empty. For a type other than
            // "1" or "2", getServiceType returns "", so only the "增值服务：" prefix appears.
            tvServiceType.setText(String.format("增值服务：%s", getServiceType(orderInfo)));
        } else {
            tvServiceType.setVisibility(View.GONE);
        }
        // A printStatus of "1" marks the parcel as already printed, so the button reads as a
        // second print.
        if (TextUtils.equals("1", orderInfo.getPrintStatus())) {
            tvPrint.setText("二次退改打印");
        }
    }

    /**
     * 1, "代收货款"
     * 2, "到付"
     */
    private String getServiceType(PostBackPackageInfo orderData) {
        // The amount suffix is added only when serviceValue is non-empty: type "1" with value
        // "12.5" gives "代收货款: 12.5元", and type "2" with an empty value gives just "到付".
        if (TextUtils.equals("1", orderData.getServiceType())) {
            return "代收货款"
                    + (!TextUtils.isEmpty(orderData.getServiceValue()) ? (": " + orderData.getServiceValue() + "元") : "");
        } else if (TextUtils.equals("2", orderData.getServiceType())) {
            return "到付"
                    + (!TextUtils.isEmpty(orderData.getServiceValue()) ? (": " + orderData.getServiceValue() + "元") : "");
        } else {
            return "";
        }
    }


    private String getReceiverDetailAddress(PostBackPackageInfo orderData) {
        // Joins province, city, area and street with no separator, passing each part through
        // checkIsEmpty first.
        return CommonUtils.checkIsEmpty(orderData.getReceiveProvinceName())
                + CommonUtils.checkIsEmpty(orderData.getReceiveCityName())
                + CommonUtils.checkIsEmpty(orderData.getReceiveAreaName())
                + CommonUtils.checkIsEmpty(orderData.getReceiveAddress());
    }


    private String getDetailAddress(PostBackPackageInfo orderData) {
        // Same joining as getReceiverDetailAddress, applied to the sender's fields.
        return CommonUtils.checkIsEmpty(orderData.getSendProvinceName())
                + CommonUtils.checkIsEmpty(orderData.getSendCityName())
                + CommonUtils.checkIsEmpty(orderData.getSendAreaName())
                + CommonUtils.checkIsEmpty(orderData.getSendAddress());
    }
}

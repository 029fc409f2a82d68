/*
 * Scans barcodes with the camera, or takes a typed number from a numeric keyboard dialog, checks
 * it as a waybill code and asks the server for the matching order. A checkbox saved through
 * SpScanPrint decides what happens next: unchecked opens the order info page, checked prints the
 * order through PrintHelper, first asking about a reprint when the print count is above zero. The
 * inherited startScan flag gates camera results: it is cleared when a query starts and set again
 * after navigation, a dialog confirmation or a print result, so scans arriving in between are
 * ignored. The scan controller follows the activity lifecycle: active on resume, frozen on pause,
 * released on destroy.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SpScanPrint;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.util.StringUtil;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 扫码进入不预打印
 *
 * 带有手动填单号界面
 */
public class ScanWayWillNoPrintActivity extends BasePrintActivity {

    /**
     * 相邻相同结果回调间隔大于3秒
     */
    private static final long SCAN_GAP_TIME = 3;
    /**
     * 扫描结果回调1秒间隔
     */
    private static final long SCAN_SAME_TIME = 1000L;
    /**
     * Checked means print mode; its state is loaded from and written back to SpScanPrint.
     */
    private AppCompatCheckBox checkbox;
    private ImageView ivLight;
    private LinearLayout llBottom;
    private LinearLayout llLight;
    private View mScanArea;
    private APTextureView mScanFrame;
    private RelativeLayout rlTitle;
    private ImageView topBack;
    private TextView tvHandInput;
    private TextView tvLight;
    private TextView tvPrintRecord;
    private TextView tvTitle;
    /**
     * Drives the camera preview and barcode engine; set up in initScan and driven by the lifecycle
     * methods below.
     */
    private ScanController mScanController = new ScanController();
    /**
     * Tracks whether the flash is on, so the llLight handler knows which way to switch it.
     */
    private boolean light = false;

    @Override
    public int getLayoutId() {
        // Sets the fullscreen window flag before returning the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_scan_way_will_no_print;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Bound before super.init, unlike the other views, so it is already set while the base
        // init runs.
        tvSelectPrint = findViewById(R.id.tvSelectPrint);
        super.init(savedInstanceState);
        mScanFrame = findViewById(R.id.scan_frame);
        mScanArea = findViewById(R.id.scan_area);
        topBack = findViewById(R.id.sto_top_back);
        tvTitle = findViewById(R.id.tvTitle);
        rlTitle = findViewById(R.id.rl_title);
        tvLight = findViewById(R.id.tv_light);
        ivLight = findViewById(R.id.iv_light);
        llLight = findViewById(R.id.ll_light);
        checkbox = findViewById(R.id.checkbox);
        tvPrintRecord = findViewById(R.id.tv_print_record);
        tvHandInput = findViewById(R.id.tv_hand_input);
        llBottom = findViewById(R.id.ll_bottom);
        // Runs after mScanFrame and mScanArea are found, because the controller is bound to the
        // frame and the rect callback reads both views.
        initScan();
        tvSelectPrint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Restores the saved mode. Outside print mode scanning is allowed at once; in print mode
        // an empty printer label holds scanning off and prompts the user to choose a printer.
        checkbox.setChecked(SpScanPrint.getType());
        if (!SpScanPrint.getType()) {
            startScan = true;
        } else {
            if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                startScan = false;
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "请选择打印机", "关闭", null, "选择打印机",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                jumpSelectPrintActivity();
                            }
                        });
            } else {
                startScan = true;
            }
        }
        // Saves each change of mode. Unchecking always re-enables scanning; checking with no
        // printer shown disables it and prompts, while checking with a printer shown leaves
        // startScan unchanged.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    startScan = true;
                    SpScanPrint.putType(false);
                } else if (isChecked) {
                    SpScanPrint.putType(true);
                    if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                        startScan = false;
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "请选择打印机", "关闭", null, "选择打印机",
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        jumpSelectPrintActivity();
                                    }
                                });
                    }
                }
            }
        });
    }


    /**
     * Binds the controller to the preview view and turns vibration off. The scan rectangle is
     * computed from mScanArea against the camera and the preview size, and only barcodes are
     * decoded.
     */
    private void initScan() {
        mScanController.init(ScanWayWillNoPrintActivity.this, mScanFrame);
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                return ScanUtil.calcScanRect(mScanArea
                        , mScanController.getBqcScanService().getCamera()
                        , mScanFrame.getWidth()
                        , mScanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult result) {
                // Only the first decoded result is used, and it must hold non-blank text; it is
                // trimmed before validation.
                if (result.maScanResults != null && result.maScanResults.length > 0
                        && !StringUtil.isTrimEmptyOrNull(result.maScanResults[0].text)) {
                    String waybillNo = result.maScanResults[0].text.trim();
                    lastScanTimeStamp = System.currentTimeMillis();
                    StatisticUtils.customStatistic("sto_scan_success");
                    setScannerResult(waybillNo);
                }
            }

        });
        // SCAN_GAP_TIME is passed as the engine's interval between repeated identical results.
        mScanController.setScanType(MaEngineType.BAR);
        //相同帧间隔
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
    }

    @Override
    public void setListener() {
        super.setListener();
        topBack.setOnClickListener(v -> finish());
        tvSelectPrint.setOnClickListener(v -> jumpSelectPrintActivity());
        tvPrintRecord.setOnClickListener(v -> MyToastUtils.showWarnToast("敬请期待"));
        // Typed input goes through the same printer check as scanning: in print mode with an empty
        // printer label it prompts instead of opening the keyboard. This path does not read
        // startScan.
        tvHandInput.setOnClickListener(v -> {
            if (checkbox.isChecked()) {
                if (TextUtils.isEmpty(CommonUtils.getTextString(tvSelectPrint))) {
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "请选择打印机", "关闭", null, "选择打印机",
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    jumpSelectPrintActivity();
                                }
                            });
                } else {
                    bindWaybillNo();
                }
            } else {
                bindWaybillNo();
            }
        });
        // The label and icon are set for the new flash state before light is flipped, so they
        // always describe what turnFlash was just told to do.
        llLight.setOnClickListener(v -> {
            if (!light) {
                mScanController.turnFlash(true);
                tvLight.setText("轻触关闭");
                ivLight.setImageResource(R.mipmap.light_sel3x);
            } else {
                mScanController.turnFlash(false);
                tvLight.setText("轻触照亮");
                ivLight.setImageResource(R.mipmap.light_del3x);
            }
            light = !light;
        });
    }

    /**
     * Opens a numeric keyboard dialog. An empty entry or one failing the waybill rule shows a
     * warning and keeps the dialog open; a valid number closes it and starts the order query.
     */
    private void bindWaybillNo() {
        final KeyBoardHelper keyBoardHelper = new KeyBoardHelper(this, "回填单号", false);
        keyBoardHelper.setNumType();
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {

            @Override
            protected void onConfirmClick(String waybillNo) {
                if (!TextUtils.isEmpty(waybillNo)) {
                    if (!ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
                        MyToastUtils.showWarnToast("请输入正确的运单号");
                        return;
                    }
                    keyBoardHelper.hideDialog();
                    getOrderDetailsByBill(waybillNo);
                } else {
                    MyToastUtils.showWarnToast("请输入运单号");
                }
            }

            // Left empty, so the keyboard's scan action does nothing on this screen.
            @Override
            protected void onScan() {

            }
        });
    }

    final void jumpSelectPrintActivity() {
        OrderHelper.goSelectPrinter(this, false);
    }

    /**
     * Any OK result reopens printer selection, whatever requestCode is; a cancelled result only
     * writes a message to standard output.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            jumpSelectPrintActivity();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            System.out.println("请打开蓝牙");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanController.active();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanController.freeze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanController.release();
    }

    /**
     * Validation runs before the startScan check, so an invalid code always shows a warning, while
     * a valid code read during a pending query or open dialog is dropped silently.
     */
    public void setScannerResult(String waybillNo) {
        if (!ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
            MyToastUtils.showWarnToast("请输入正确的运单号");
            return;
        }
        if (startScan) {
            getOrderDetailsByBill(waybillNo);
        }
    }

    /**
     * 根据运单号查询订单信息,未勾选打印时跳转订单详情页,否则打印
     */
    private void getOrderDetailsByBill(String waybillNo) {
        // Cleared first so camera results arriving during the request are ignored; no request is
        // sent without a logged-in user.
        startScan = false;
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        // The server looks the order up by the user's code and the waybill number.
        map.put("userCode", user.getCode());
        map.put("billCode", waybillNo);
        Call orderDetailByBillCode = ApiFactory.getApiService(HomeApi.class).getOrderDetailByBillCode(map);
        HttpManager.getInstance().execute(orderDetailByBillCode, getRequestId(), new StoResultCallBack<OrderDetailRes>(new CommonLoadingDialog(ScanWayWillNoPrintActivity.this)) {
            @Override
            public void success(OrderDetailRes res) {
                if (res == null) {
                    showPrintFinishDialog("暂无订单信息");
                } else {
                    // Example of the branches in print mode: a bill code with printCount "0"
                    // prints directly, printCount "2" asks about a reprint, and an empty bill code
                    // or a non-numeric count such as "abc" shows the no-order dialog.
                    if(!checkbox.isChecked()) {
                        startScan = true;
                        // Outside print mode scanning resumes at once and the order info page
                        // opens with the order id as businessId.
                        Router.getInstance().build("/order/info").paramString("businessId", res.getOrderId()).route();
                    } else if (!TextUtils.isEmpty(res.getBillCode()) && !TextUtils.isEmpty(res.getPrintCount()) && CommonUtils.isNumeric(res.getPrintCount())) {
                        if (Double.parseDouble(res.getPrintCount()) > 0) {
                            showPrintedDialog(res);
                        } else {
                            dispatchPrint(res);
                        }
                    } else {
                        showPrintFinishDialog("暂无订单信息");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A failed request ends in the same dialog as a missing order, so confirming it
                // re-enables scanning.
                showPrintFinishDialog("暂无订单信息");
            }
        });
    }

    /**
     * Wraps the single order in a one-item list, copying only the fields the print flow uses, and
     * builds a WaybillType with an order count of 1.
     */
    private void dispatchPrint(OrderDetailRes res) {
        OrderRes orderRes = new OrderRes(false, "");
        orderRes.setOrderId(res.getOrderId());
        orderRes.setBillCode(res.getBillCode());
        orderRes.setPayType(res.getPayType());
        orderRes.setProductType(res.getProductType());
        orderRes.setStatus(res.getStatus());
        ArrayList<OrderRes> list = new ArrayList<>();
        list.add(orderRes);

        waybillType = new WaybillType.Builder()
                .bindRequestId(getClass().getSimpleName())
                .addOrderNum(1)
                .addOrderSource(res.getOrderSource())
                .addBillCodeType(res.getBillCodeType())
                .hasBillCode(!TextUtils.isEmpty(res.getBillCode()))
                .build();
        // Printer connection, print code, location and cloud printer data all come from fields of
        // the base class. The order is marked unfinished only when its status equals "未完成".
        new PrintHelper.Builder()
                .setStoPrinterHelper(stoPrinterHelper)
                .setOrderList(list)
                .setPrintCode(currentPrintCode)
                .setCloudPrinterBean(cloudPrinterBean)
                .setRequestId(this)
                .setBluetoothName(bluetoothName)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setWaybillType(waybillType)
                .setUnFinish(TextUtils.equals(res.getStatus(), "未完成"))
                .setPrePrint(false)
                .setScanPrint(true)
                .setPrintResultListener(new PrintHelper.PrintResultListener() {
                    @Override
                    public void printResult(boolean success) {
                        // Re-enables scanning whether the print succeeded or failed.
                        startScan = true;
                    }
                })
                .build();
    }

    /**
     * Confirming the dialog is what re-enables scanning after a missing order or a failed request.
     */
    private void showPrintFinishDialog(String message) {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "提醒", message, false, "确定",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        startScan = true;
                    }
                });
    }

    /**
     * "否" re-enables scanning; "是" reprints the same order, and scanning resumes when that print
     * reports its result.
     */
    private void showPrintedDialog(OrderDetailRes data) {
        CommonAlertDialogUtils.showCommonAlertDialog(ScanWayWillNoPrintActivity.this, "温馨提醒",
                "此订单已打印\n是否原单重打", false, "否",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        startScan = true;
                    }
                }, "是", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        dispatchPrint(data);
                    }
                });
    }
}

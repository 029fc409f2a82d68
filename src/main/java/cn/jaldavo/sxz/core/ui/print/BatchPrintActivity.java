/*
 * Shows a batch of orders passed in the intent under "orderRes" and prints them as one job. init
 * fills the list, sets up the bill-source row from the first order, and builds a WaybillType
 * request whose callback fills the total and price labels. onActivityResult rebuilds that request
 * after the user picks a bill source on the routed settings page. The confirm button checks the
 * printer and printability, then passes the orders and the printer state to PrintHelper.Builder.
 * Unqualified fields such as currentPrintCode, stoPrinterHelper, cloudPrinterBean, waybillType and
 * prePrint are inherited from BasePrintActivity.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.SurfaceSingleType;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.builder.IBuilder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BatchPrintActivity extends BasePrintActivity {
    private TextView tvCount;
    private TextView tvBillType;
    private TextView tvTotal;
    private TextView tvPrice;
    private QMUIRoundButton tvConfirmPrint;

    private TitleLayout title;
    private LinearLayout llBottom;
    private LinearLayout rlChosePrint;
    private LinearLayout rlChoseBillcodeType;

    /**
     * Set only when removeFloatingView runs, and later passed to PrintHelper so it knows the
     * screen was opened from order details.
     */
    private boolean fromOrderDetails;
    /**
     * Never null, and filled only once in init, so every later use only has to check the size
     * before reading element 0.
     */
    ArrayList<OrderRes> orderResList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_print;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // The inherited tvSelectPrint is bound before super.init, so it is already set while the
        // base initialization runs; the other views are bound after it.
        tvSelectPrint = findViewById(R.id.tvSelectPrint);

        super.init(savedInstanceState);

        title = findViewById(R.id.title);
        rlChosePrint = findViewById(R.id.rl_chose_print);
        tvBillType = findViewById(R.id.tv_billType);
        rlChoseBillcodeType = findViewById(R.id.rl_chose_billcode_type);

        tvCount = findViewById(R.id.tv_count);
        tvTotal = findViewById(R.id.tv_total);
        tvPrice = findViewById(R.id.tv_price);
        tvConfirmPrint = findViewById(R.id.tv_confirm_print);
        llBottom = findViewById(R.id.ll_bottom);

        // The extra is null when the caller sent none; the list then stays empty, the block below
        // is skipped, and no WaybillType request is built here.
        ArrayList<OrderRes> orders = getIntent().getParcelableArrayListExtra("orderRes");
        if (orders != null) {
            orderResList.addAll(orders);
        }
        if (orderResList != null && orderResList.size() > 0) {
            tvCount.setText(String.valueOf(orderResList.size()));
            // Only the first order decides the bill-source row for the whole batch: an existing
            // bill code clears and disables it, billCodeType "0" fixes it to headquarters, and any
            // other type lets the user choose.
            if (!TextUtils.isEmpty(orderResList.get(0).getBillCode())) {
                tvBillType.setText("");
                tvBillType.setHintTextColor(CommonUtils.getColor(R.color.color_999999));
                rlChoseBillcodeType.setEnabled(false);
            } else {
                if (TextUtils.equals("0", orderResList.get(0).getBillCodeType())) {
                    rlChoseBillcodeType.setEnabled(false);
                    tvBillType.setText("从总部获取");
                } else {
                    rlChoseBillcodeType.setEnabled(true);
                    tvBillType.setText(PrintUtils.getBillType());
                }
            }

            // Each callback result picks a label format: the two purchase types show a deduction
            // with a yuan sign (totalNum 12.5 gives "￥12.5"), type "31" blanks both labels, and
            // anything else shows the remaining count cast to int (7.0 gives "7").
            waybillType = new WaybillType.Builder()
                    .bindRequestId(getClass().getSimpleName())
                    .addOrderNum(orderResList.size())
                    .addBillCodeType(orderResList.get(0).getBillCodeType())
                    .addOrderSource(orderResList.get(0).getOrderSource())
                    .hasBillCode(!TextUtils.isEmpty(orderResList.get(0).getBillCode()))
                    .request(true)
                    .onResult(type -> {
                        if (type != null) {
                            if (TextUtils.equals(type.billType, SurfaceSingleType.BILL99BUY.billType) || TextUtils.equals(type.billType, SurfaceSingleType.Bill522BUY.billType)) {
                                tvTotal.setText("合计扣款：");
                                tvPrice.setText("￥" + type.totalNum);
                            } else if(TextUtils.equals("31", type.billType)) {
                                tvTotal.setText("");
                                tvPrice.setText("");
                            } else {
                                tvTotal.setText("剩余数量：");
                                tvPrice.setText(String.valueOf((int) type.totalNum));
                            }
                        }
                    })
                    .build();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOSE_BILL_TYPE && resultCode == RESULT_OK) {
            tvBillType.setText(PrintUtils.getBillType());
            // Guards the get(0) below, since the bill type can be changed even when the list is
            // empty.
            if (orderResList.size() <= 0) return;
            // Rebuilt with only the order count and the bill-code flag; this callback has no "31"
            // branch, so every non-purchase type shows the remaining count.
            waybillType = new WaybillType.Builder()
                    .bindRequestId(getClass().getSimpleName())
                    .addOrderNum(orderResList.size())
                    .hasBillCode(!TextUtils.isEmpty(orderResList.get(0).getBillCode()))
                    .onResult(type -> {
                        if (type != null) {
                            if (TextUtils.equals(type.billType, SurfaceSingleType.BILL99BUY.billType) || TextUtils.equals(type.billType, SurfaceSingleType.Bill522BUY.billType)) {
                                tvTotal.setText("合计扣款：");
                                tvPrice.setText("￥" + type.totalNum);
                            } else {
                                tvTotal.setText("剩余数量：");
                                tvPrice.setText(String.valueOf((int) type.totalNum));
                            }
                        }
                    })
                    .build();
        }
    }

    @Override
    public boolean removeFloatingView() {
        // Also caches the flag in fromOrderDetails; returns true, meaning remove, only when the
        // screen was not opened from order details.
        fromOrderDetails = getIntent().getBooleanExtra("fromOrderDetails",false);
        return !fromOrderDetails;
    }

    @Override
    public void setListener() {
        super.setListener();

        rlChosePrint.setOnClickListener(view -> OrderHelper.goSelectPrinter(BatchPrintActivity.this, false));

        rlChoseBillcodeType.setOnClickListener(view -> {
            // The chosen source returns through CHOSE_BILL_TYPE to onActivityResult, which
            // refreshes the label and the WaybillType request.
            IBuilder builder = Router.getInstance().build("/sto/setting/electron_form_source");
            builder.paramInt("count",orderResList.size());
            if (waybillType != null) {
                // parseDouble throws NumberFormatException if the checked balance string is not
                // numeric.
                builder.paramDouble("walletBalance", Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(waybillType.balance)));
            }
            builder.route(getContext(), CHOSE_BILL_TYPE,null);
        });

        tvConfirmPrint.setOnClickListener(view -> {
            // Drops repeated taps so one batch is not submitted twice.
            if (ViewClickUtils.isFastClick()) return;
            Map<String,String> map = new HashMap<>();

            if (currentPrintCode == 1) {
                map.put("printType","蓝牙打印机");
                // Bluetooth mode (code 1) needs a connected printer; cloud mode (code 2) has no
                // such check here.
                if (!stoPrinterHelper.isConnected.get()) {
                    MyToastUtils.showWarnToast("请先选择打印机");
                    return;
                }
            } else if (currentPrintCode == 2) {
                map.put("printType","云打印机");
            }
            if (orderResList.size() <= 0) return;
            // Only an order with no bill code is checked: printing stops if its type is not "0"
            // and PrintUtils.isPrint rejects its pay and product type, or if waybillType reports
            // it cannot print.
            if (TextUtils.isEmpty(orderResList.get(0).getBillCode()) && ((TextUtils.equals("0",orderResList.get(0).getBillCodeType()) ? false :
                    !PrintUtils.isPrint(orderResList.get(0).getPayType(),orderResList.get(0).getProductType())) || !waybillType.isCanPrint())) {
                return;
            }
            // Passes all printer state to the helper; the unfinished flag is true only when the
            // first order's status equals "未完成".
            new PrintHelper.Builder()
                    .setStoPrinterHelper(stoPrinterHelper)
                    .setOrderList(orderResList)
                    .setPrintCode(currentPrintCode)
                    .setCloudPrinterBean(cloudPrinterBean)
                    .setRequestId(BatchPrintActivity.this)
                    .setBluetoothName(bluetoothName)
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .setWaybillType(waybillType)
                    .setUnFinish(TextUtils.equals(orderResList.get(0).getStatus(), "未完成"))
                    .setPrePrint(prePrint)
                    .setCloseOrderDetaisActivity(fromOrderDetails)
                    .build();
        });
    }
}

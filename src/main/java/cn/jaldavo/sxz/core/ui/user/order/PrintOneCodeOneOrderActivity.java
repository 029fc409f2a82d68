/*
 * Prints a one-code-one-order template on a cloud printer. The screen shows slogans and staff
 * contact from the "query_template" extra and restores the saved printer choice from
 * PrintSaveSpData. The copy count in et_weight is held between 1 and MAX_WEIGHT by an input
 * filter, a text watcher and the minus and plus buttons. The printer is chosen on another screen,
 * and the choice comes back as an event-bus message that eventMain uses to update connectPrint and
 * the saved printer data. The print button needs connectPrint and a non-empty count, then posts
 * the template id, the count and the saved printer key, and closes on success.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CloudPrinterBean;
import cn.jaldavo.sxz.core.bean.QueryTemplateRes;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class PrintOneCodeOneOrderActivity extends SxzCoreThemeActivity {

    private TextView tv_receiver_tip;
    private TextView tv_collection_tip;
    private TextView tv_collection_name;
    private TextView tv_collection_phone;
    private TextView tv_print_name;
    private ImageView iv_minus;
    private ImageView iv_plus;
    private EditText et_weight;
    private TextView tv_sure_print;

    /**
     * Key of the boolean route parameter, sent as true when the printer chooser is opened.
     */
    public static String ONLY_YUN_PRINT = "only_yun_print";

    /**
     * Null when the extra is missing; the labels then keep their layout text and printTemplate
     * returns without sending.
     */
    private QueryTemplateRes.OrderCheckCodeVO orderCheckCodeVO;

    /**
     * The typing filter and the clamping in the watcher and plus button share MAX_WEIGHT as the
     * limit.
     */
    private CashierInputFilter filter = new CashierInputFilter(MAX_WEIGHT, 0);
    /**
     * Installed on et_weight in initListener.
     */
    private InputFilter[] mWeightFilters = {filter};

    public static final int MAX_WEIGHT = 50;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_one_code_one_order;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);

        // initView runs before initPrint so tv_print_name exists when initPrint writes the
        // restored printer name into it.
        initView();
        initListener();
        initPrint();
    }

    private void initPrint() {
        // Only a stored code of 2 counts as connected at startup; any other code leaves
        // connectPrint false until an event arrives.
        currentPrintCode = PrintSaveSpData.getPrintCode();
        // 2: 云打印
        if (currentPrintCode == 2) {
            cloudPrinterBean = new CloudPrinterBean();
            cloudPrinterBean.setPrintKey(CommonUtils.checkIsEmpty(PrintSaveSpData.gettPrintKey()));
            cloudPrinterBean.setPrintName(CommonUtils.checkIsEmpty(PrintSaveSpData.gettPrintName()));

            if (tv_print_name != null) {
                tv_print_name.setText("云打印|" + cloudPrinterBean.getPrintName());
            }

            cloudPrinterBean.setType(CommonUtils.checkIsEmpty(PrintSaveSpData.getPrintType()));
            connectPrint = true;
        }
    }

    private void initView() {
        tv_receiver_tip = findViewById(R.id.tv_receiver_tip);
        tv_collection_tip = findViewById(R.id.tv_collection_tip);
        tv_collection_name = findViewById(R.id.tv_collection_name);
        tv_collection_phone = findViewById(R.id.tv_collection_phone);
        tv_print_name = findViewById(R.id.tv_print_name);
        iv_minus = findViewById(R.id.iv_minus);
        iv_plus = findViewById(R.id.iv_plus);
        et_weight = findViewById(R.id.et_weight);
        tv_sure_print = findViewById(R.id.tv_sure_print);

        orderCheckCodeVO = getIntent().getParcelableExtra("query_template");
        if (orderCheckCodeVO != null){
            tv_receiver_tip.setText(CommonUtils.checkIsEmpty(orderCheckCodeVO.getBagPrintSlogan()));
            tv_collection_tip.setText(CommonUtils.checkIsEmpty(orderCheckCodeVO.getPrintSlogan()));
            tv_collection_name.setText(CommonUtils.checkIsEmpty(orderCheckCodeVO.getEmpName()));
            tv_collection_phone.setText(CommonUtils.checkIsEmpty(orderCheckCodeVO.getEmpMobile()));
        }
    }

    private void initListener() {

        // The filter limits what can be typed; the watcher below then corrects values that still
        // fall outside 1..MAX_WEIGHT.
        et_weight.setFilters(mWeightFilters);
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText here fires this watcher again, which then checks the new text. For
                // example, "60" becomes "50" and "07" becomes "7". Empty or unparsable text
                // throws, and the empty catch swallows the exception, so the field can stay empty;
                // the print button rejects that case.
                try {
                    String number = et_weight.getText().toString();
                    Double numberDouble = Double.parseDouble(number);
                    if (numberDouble < 1) {
                        et_weight.setText("1");
                    }
                    if (numberDouble > MAX_WEIGHT) {
                        et_weight.setText("" + MAX_WEIGHT);
                    }

                    if (number.startsWith("0")) {
                        if (number.length() > 0) {
                            et_weight.setText(number.substring(1));
                        } else {
                            et_weight.setText("1");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Writes the decremented value only while it stays above 0. At "1", count becomes 0 and
        // nothing is written, so this button never takes the field below 1.
        iv_minus.setOnClickListener(v -> {
            String countStr = et_weight.getText().toString().trim();
            if (!TextUtils.isEmpty(countStr)) {
                int count = Integer.parseInt(countStr);
                if (count > 0) {
                    count--;
                    if (count > 0) {
                        et_weight.setText(String.valueOf(count));
                    }
                }
            }
        });

        // Increments only while below MAX_WEIGHT: "49" becomes "50", and "50" stays unchanged.
        iv_plus.setOnClickListener(v -> {
            String countStr = et_weight.getText().toString().trim();
            if (!TextUtils.isEmpty(countStr)) {
                int count = Integer.parseInt(countStr);
                if (count < MAX_WEIGHT) {
                    if (count < MAX_WEIGHT) {
                        count++;
                        et_weight.setText(String.valueOf(count));
                    }
                }
            }
        });

        tv_print_name.setOnClickListener(v -> {
            connectionPrint();
        });

        tv_sure_print.setOnClickListener(v -> {
            // The printer check comes first, so with no printer connected the count is not
            // checked.
            if (!connectPrint) {
                MyToastUtils.showShortToast("请连接打印机");
                return;
            }
            if (TextUtils.isEmpty(et_weight.getText().toString())) {
                MyToastUtils.showShortToast("请输入打印数量");
                return;
            }

            printTemplate();
        });
    }

    /**
     * 1 means no cloud printer is selected and 2 means a cloud printer is in use; initPrint and
     * eventMain keep this in step with connectPrint.
     */
    protected int currentPrintCode = 1;

    private boolean connectPrint = false;

    private CloudPrinterBean cloudPrinterBean;

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        if (event == null) {
            return;
        }
        // Messages with requestCode 1 are ignored here.
        if (event.requestCode == 1) {
            return;
        }
        // 2: 已选择云打印机, 3: 取消连接
        if (event.requestCode == 2) {
            // The code and the printer's type, name and key are persisted so that initPrint
            // restores the printer on the next launch. printTemplate reads the key back from
            // storage rather than from cloudPrinterBean.
            currentPrintCode = event.requestCode;
            PrintSaveSpData.putPrintCode(currentPrintCode);
            cloudPrinterBean = (CloudPrinterBean) event.data;
            tv_print_name.setText("云打印|" + cloudPrinterBean.getPrintName());

            PrintSaveSpData.putPrintType(CommonUtils.checkIsEmpty(cloudPrinterBean.getType()));
            PrintSaveSpData.putPrintName(cloudPrinterBean.getPrintName());
            PrintSaveSpData.putPrintKey(cloudPrinterBean.getPrintKey());
            connectPrint = true;
        } else if (event.requestCode == 3) {
            // Only the in-memory state is reset; the values stored in PrintSaveSpData are not
            // changed here.
            currentPrintCode = 1;
            tv_print_name.setText("选择打印机");
            connectPrint = false;
        }
    }

    private void printTemplate() {
        if (orderCheckCodeVO == null) {
            return;
        }

        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        // Every request uses the "CLOUD" mode, and the count is sent as the raw text of the field.
        parms.put("templateId", orderCheckCodeVO.getId());
        parms.put("printMode", "CLOUD");
        parms.put("printCount", et_weight.getText().toString());
        parms.put("printerCode", PrintSaveSpData.gettPrintKey());

        Call call = ApiFactory.getApiService(CustomerApi.class).printTemplate(ReqBodyWrapper.getReqBody(parms));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                MyToastUtils.showShortToast("打印完成，将为您返回模板列表");
                // Shows a toast saying it is returning to the template list, then closes this
                // screen.
                finish();
            }
        });
    }

    private void connectionPrint() {
        // Above Android 11 (API 30), the chooser opens only after the runtime Bluetooth scan,
        // advertise and connect permissions are granted; older versions open it directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> perms) {
                    Router.getInstance().build("/sto/printer/choose").paramBoolean(ONLY_YUN_PRINT, true).route();
                }
            }, "请开启蓝牙权限!", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");

        } else {
            Router.getInstance().build("/sto/printer/choose").paramBoolean(ONLY_YUN_PRINT, true).route();
        }
    }
}

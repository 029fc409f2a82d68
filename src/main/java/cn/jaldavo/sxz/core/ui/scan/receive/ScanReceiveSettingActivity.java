/*
 * Configures a pickup (receive) scan session and then opens the collect scan page. The user picks
 * one of two receive op codes, then a customer type or a receiving employee, a goods type ("0001"
 * or "0002"), a fresh flag and whether to prefill a default weight. Most choices are saved to
 * SPUtils or ScanLocalCache, so init can restore them on the next launch. Selection screens are
 * opened through Router with request codes, and onActivityResult routes their results back into
 * setCustomerType and setEmployee. The class also holds helpers that upload flagged scan items
 * remotely, build ExpressReceive records and insert them in batches of 100.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.EbayExpressReceiveDbEngine;
import cn.jaldavo.scan.db.engine.ExpressReceiveDbEngine;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.sxz.base.bean.AdvanceChargeBean;
import cn.jaldavo.sxz.base.bean.EBayEntity;
import cn.jaldavo.sxz.base.bean.EBayResultBean;
import cn.jaldavo.sxz.base.data.EBayRemoteRequest;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.bean.FreshBean;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.engine.service.FreshLinkApi;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.HandlerEbayOrder;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import retrofit2.Call;

/**
 * One onClick handles every registered view by switching on its id; setListener registers this
 * activity as the listener for each clickable row, icon and label.
 */
public class ScanReceiveSettingActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    private TitleLayout tl;
    private ImageView scbCourier;
    private TextView tvCourier;
    private ImageView scbScanPerson;
    private TextView tvScanPerson;
    private ImageView scbMuster;
    private TextView tvMuster;
    private ImageView scbNoMuster;
    private TextView tvNoMuster;

    private LinearLayout llFresh;
    private ImageView ivFresh;

    private LinearLayout llSelectCustomers;
    private TextView tvCustomer;
    private LinearLayout llReceiverPerson;
    private TextView tvReceiverPerson;
    private TextView etWeight;
    private SwitchButton mSwitchWeight;
    private LinearLayout mLLFreshArea;
    private CommonLoadingDialog loadingDialog;

    private User user;
    /**
     * Holds scan items collected from onActivityResult and from successful remote uploads;
     * notifyData appends to it and re-sorts it.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;


    /**
     * Request codes are passed to Router.route and matched in onActivityResult. 0x29 is 41, so the
     * four codes 41, 42, 43 and 100 are all distinct.
     */
    public static final int SELECT_CUSTOMERS = 0x29;
    public static final int SELECT_EMPLOYEE = 42;
    public static final int RECEIVE_REAL_NAME = 43;
    public static final int SCAN_RECEIVER = 100;
    /**
     * CUSTOMER_KEY and EMPLOYEE_KEY are ScanLocalCache keys that hold JSON. GOODS_TYPE_KEY,
     * RECEIVE_OP_CODE_KEY and GOODS_FRESH_KEY are SPUtils preference keys.
     */
    public static final String CUSTOMER_KEY = "CustomerBean";
    public static final String EMPLOYEE_KEY = "employee_key";
    public static final String GOODS_TYPE_KEY = "goods_type_key";
    public static final String RECEIVE_OP_CODE_KEY = "receive_op_code_key";
    public static final String GOODS_FRESH_KEY = "goods_fresh";

    /**
     * Both start empty and are replaced in init from preferences, through setGoodsType and
     * setReceiverType, before any click can read them.
     */
    private String goodsType = "";
    private String opCode = "";
    private Employee mEmployee = null;
    /**
     * Written by the background thread started in init, so it stays null until that thread
     * finishes.
     */
    private LocationDetail locationDetail;
    private boolean isFresh = false;
    public static final String FRESH_EFFECTIVE_TYPE = "8";
    private SPUtils spUtils;
    BluetoothWeightManager manager = BluetoothWeightManager.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_receive_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The user can be null, so the employee fallback and checkCanScanFresh both guard against
        // it.
        user = LoginUserManager.getInstance().getUser();
        assignViews();
        spUtils = SPUtils.getInstance(getApplication());
        // Restores the last cached employee. If none is cached, the logged-in user's code and name
        // are used. setEmployee then accepts a 6-character code directly and sends a longer one
        // through the account check.
        Employee employee = ScanLocalCache.getInstance().jsonToObject(EMPLOYEE_KEY, Employee.class);
        if (employee == null) {
            employee = new Employee();
            employee.setEmpCode(user != null ? user.getCode() : "");
            employee.setEmpName(user != null ? user.getRealName() : "");
        }
        setEmployee(employee);
        // The weight switch defaults to on. Only an explicitly stored false turns it off.
        if (!SPUtils.getInstance(getApplicationContext()).getBoolean("receive_default_weight", true)) {
            mSwitchWeight.setChecked(false);
        }
        // Goods type defaults to "0001". The op code defaults to the business op code of
        // ExpressReceiveDbEngine, which shows the customer row.
        setGoodsType(spUtils.getString(GOODS_TYPE_KEY, "0001"));
        setReceiverType(spUtils.getString(RECEIVE_OP_CODE_KEY, DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode()));
        // The location fetch runs off the main thread, and its result is written into the
        // locationDetail field.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // do network action in this function
                LocationUtil.getInstance().startOnceLocation();
                locationDetail = LocationUtil.getInstance().getLocationDetail();
            }
        });
        th.start();
        // This runs after setGoodsType, so an unchecked switch also leaves the weight field empty.
        if (!SPUtils.getInstance(getApplicationContext()).getBoolean("receive_default_weight", true)) {
            mSwitchWeight.setChecked(false);
            etWeight.setText("");
        }

        // Clears the first-launch flag, so the stored value is false from this screen on.
        SPUtils.getInstance(getApplicationContext()).put("first_collect_scan_new", false);

    }

    @Override
    public void setListener() {
        super.setListener();
        llSelectCustomers.setOnClickListener(this);
        llReceiverPerson.setOnClickListener(this);

        scbCourier.setOnClickListener(this);
        tvCourier.setOnClickListener(this);

        scbScanPerson.setOnClickListener(this);
        tvScanPerson.setOnClickListener(this);

        scbMuster.setOnClickListener(this);
        tvMuster.setOnClickListener(this);

        scbNoMuster.setOnClickListener(this);
        tvNoMuster.setOnClickListener(this);

        llFresh.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        setRightListener();

        // Every toggle is persisted. Turning the switch on with goods type "0001" writes "1.0" and
        // with any other type leaves the field empty. In contrast, choosing "0002" while the
        // switch is on writes "0.2" through setGoodsType.
        mSwitchWeight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtils.getInstance(getApplicationContext()).put("receive_default_weight", isChecked);

                if (isChecked) {
                    if (TextUtils.equals("0001", goodsType)) {
                        etWeight.setText("1.0");
                    } else {
                        etWeight.setText("");
                    }
                } else {
                    etWeight.setText("");
                }
            }
        });

    }

    /**
     * The label depends on whether the scale is connected, and the color is blue when Bluetooth is
     * open and gray otherwise. Both branches behave the same: open the scale settings when
     * Bluetooth is on, otherwise ask to turn it on. The label is set only when setListener runs.
     */
    private void setRightListener() {
        int color = this.getResources().getColor(manager.isOpen()?R.color.color_0077FF:R.color.color_999999);
        if (manager.isConnect()) {
            tl.setRightTv("已配对", color, v -> {
                if (manager.isOpen()) {
                    Intent intent = new Intent(getContext(), BlueWeightSettingActivity.class);
                    startActivity(intent);
                } else {
                    showBlueOpenDialog();
                }
            });
        }else {
            tl.setRightTv("蓝牙称重",color, v -> {
                if (manager.isOpen()) {
                    Intent intent = new Intent(getContext(), BlueWeightSettingActivity.class);
                    startActivity(intent);
                } else {
                    showBlueOpenDialog();
                }
            });
        }
    }

    protected void showBlueOpenDialog() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "蓝牙未打开，请先打开蓝牙", false, "取消", null, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // On API levels above R (31 and up), BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and
                // BLUETOOTH_CONNECT must be granted at runtime before the adapter is opened. Lower
                // levels open it directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {//Android12
                    checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> granted) {
                            manager.open(getContext());
                        }
                    }, "请开启蓝牙权限", Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
                } else {
                    manager.open(getContext());
                }
            }
        });
    }


    /**
     * Must run before any setter that touches views. init calls it before setEmployee,
     * setGoodsType and setReceiverType.
     */
    private void assignViews() {
        tl = (TitleLayout) findViewById(R.id.tl);
        scbCourier = (ImageView) findViewById(R.id.scb_courier);
        tvCourier = (TextView) findViewById(R.id.tv_courier);
        scbScanPerson = (ImageView) findViewById(R.id.scb_scan_person);
        tvScanPerson = (TextView) findViewById(R.id.tv_scan_person);
        scbMuster = (ImageView) findViewById(R.id.scb_muster);
        tvMuster = (TextView) findViewById(R.id.tv_muster);
        scbNoMuster = (ImageView) findViewById(R.id.scb_no_muster);
        tvNoMuster = (TextView) findViewById(R.id.tv_no_muster);
        llFresh = (LinearLayout) findViewById(R.id.ll_fresh);
        ivFresh = (ImageView) findViewById(R.id.iv_fresh);
        llSelectCustomers = (LinearLayout) findViewById(R.id.ll_select_customers);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        llReceiverPerson = (LinearLayout) findViewById(R.id.ll_receiver_person);
        tvReceiverPerson = (TextView) findViewById(R.id.tv_receiver_person);
        etWeight = (TextView) findViewById(R.id.etWeight);
        mSwitchWeight = findViewById(R.id.switch_weight);
        mLLFreshArea = findViewById(R.id.ll_fresh_area);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_select_customers) {
            Router.getInstance().build("/sto/client/type/choose").route(getContext(), SELECT_CUSTOMERS, null);
        } else if (id == R.id.ll_receiver_person) {
            //员工选择
            Router.getInstance().build("/sto/postman/choose")
                    .paramString("title_key", "选择收件员")
                    .route(getContext(), SELECT_EMPLOYEE, null);
        } else if (id == R.id.scb_courier || id == R.id.tv_courier) {
            // The two op-code choices switch between the business op code and the org-site op
            // code. setReceiverType then shows either the customer row or the employee row.
            setReceiverType(DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode());
        } else if (id == R.id.scb_scan_person || id == R.id.tv_scan_person) {
            setReceiverType(DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode());
        } else if (id == R.id.scb_muster || id == R.id.tv_muster) {
            setGoodsType("0001");
        } else if (id == R.id.scb_no_muster || id == R.id.tv_no_muster) {
            // Choosing "0002" also clears fresh, because setFresh(true) forces "0001". This keeps
            // "0002" and fresh from being selected together.
            setGoodsType("0002");
            setFresh(false);
        } else if (id == R.id.ll_fresh) {
            // Ignores rapid repeat taps so that checkCanScanFresh is not sent several times.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Turning fresh off is local. Turning it on waits for the server permission check.
            if (isFresh) {
                setFresh(false);
            } else {
                checkCanScanFresh();
            }
        } else if (id == R.id.tvSmsSend) {
            // Querying phones needs at least one collected item, so an empty list only shows a
            // warning.
            if (mBottomList == null || mBottomList.isEmpty()) {
                MyToastUtils.showWarnToast("无上传数据");
                return;
            }
            QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), mBottomList);
        } else if (id == R.id.btn_confirm) {
            // Validation depends on the op code. The business op code needs a customer and the
            // org-site op code needs an employee. For example, with the business op code selected
            // and no customer picked, a toast is shown and the screen stays open.
            if (mCustomerBean == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode().equals(opCode)) {
                MyToastUtils.showWarnToast("请选择客户类型");
                return;
            }
            if (mEmployee == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode().equals(opCode)) {
                MyToastUtils.showWarnToast("请选择收件员");
                return;
            }
            // The screen closes before routing. The route passes only the scan title as a
            // parameter.
            finish();
            //跳转进入扫描界面
            Router.getInstance().build("/sto/scan/collect_new").paramString("scan_title", "揽件扫描").route();
        }
    }

    /**
     * 生鲜
     */
    public void setFresh(boolean towStep) {
        // The fresh flag is persisted on every call. Turning it on while goods type is "0002"
        // switches to "0001", which also shows the fresh area.
        isFresh = towStep;
        ivFresh.setBackgroundResource(isFresh ? R.mipmap.list_rb : R.mipmap.list_rb_gray);
        if (isFresh) {
            if ( TextUtils.equals(goodsType, "0002")) {
                setGoodsType("0001");
            }
        }
        SPUtils.getInstance(getApplicationContext()).put(GOODS_FRESH_KEY, isFresh);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, but super receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_RECEIVER:
                    // Splits the returned items with iterator.remove. Flagged items go to
                    // handlerEbay and the rest are added at once. For example, of 5 items with 2
                    // flagged, 3 appear immediately and the 2 appear only if the server reports
                    // them as successful.
                    List<ScanDataTemp> mScanCallbackList = data.getParcelableArrayListExtra("scan_result_data");
                    if (mScanCallbackList == null || mScanCallbackList.isEmpty()) {
                        return;
                    } else {
                        ArrayList<ScanDataTemp> cacheTemps = new ArrayList<>();
                        Iterator<ScanDataTemp> iterator = mScanCallbackList.iterator();
                        while (iterator.hasNext()) {
                            ScanDataTemp scanDataTemp = iterator.next();
                            if (scanDataTemp.getIsEbay()) {
                                cacheTemps.add(scanDataTemp);
                                iterator.remove();
                            }
                        }
                        handlerEbay(cacheTemps.toArray(new ScanDataTemp[]{}));
                        // getParcelableArrayListExtra returns an ArrayList, so the cast holds for
                        // the non-empty list that reaches this point.
                        notifyData((ArrayList<ScanDataTemp>) mScanCallbackList);
                    }
                    break;
                case SELECT_CUSTOMERS:
                    // The selection screens return their data under "customer_key" and "Employee",
                    // not under CUSTOMER_KEY or EMPLOYEE_KEY.
                    CustomerBean customerBean = data.getParcelableExtra("customer_key");

                    setCustomerType(customerBean);
                    break;
                case SELECT_EMPLOYEE:
                    setEmployee(((Employee) data.getParcelableExtra("Employee")));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null bean, such as a result with no extra, leaves the current customer unchanged. A
     * non-null bean is cached as JSON, shown, and then checked for the location requirement.
     */
    private void setCustomerType(CustomerBean bean) {
        if (bean == null) {
            return;
        }
        ScanLocalCache.getInstance().beanToJsonString(CUSTOMER_KEY, GsonUtils.toJson(bean));
        mCustomerBean = bean;
        tvCustomer.setText(bean.getCustomerName());
        checkLocation();
    }

    /**
     * Fine location permission is requested only for the customer that isMustCN matches by name.
     */
    private void checkLocation() {
        if (isMustCN()) {
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> granted) {

                }
            }, "扫描菜鸟国际件需要定位信息", Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * A code of exactly 6 characters is accepted without a server call. An empty or shorter code
     * shows an error and keeps the previous employee. A longer code is checked: for "12345678" the
     * check gets "123456" and "12345678".
     */
    private void setEmployee(final Employee employee) {
        if (employee == null) {
            return;
        }
        if (TextUtils.isEmpty(employee.getEmpCode()) || employee.getEmpCode().length() != 6) {
            if (TextUtils.isEmpty(employee.getEmpCode()) || employee.getEmpCode().length() < 6) {
                MyToastUtils.showErrorToast("数据异常，请重新选择收件员");
                return;
            }
            // A successful response with result false shows its message and does not change the
            // employee. A null response or either kind of failure still selects the employee.
            AccountManager.getInstance().checkAccount(employee.getEmpCode().substring(0, 6), employee.getEmpCode(), new StoResultCallBack<AdvanceChargeBean>() {
                @Override
                public void success(AdvanceChargeBean advanceChargeBean) {
                    if (advanceChargeBean != null) {
                        if (advanceChargeBean.isResult()) {
                            doNext(employee);
                        } else {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), advanceChargeBean.getMsg());
                        }
                    } else {
                        doNext(employee);
                    }
                }

                @Override
                public void onFailure(int requestCode, String msg) {
                    doNext(employee);
                }

                @Override
                public void onFailure(String code, String msg) {
                    doNext(employee);
                }

                // Sets the field and label and caches the employee as JSON. The 6-character path
                // below does not write to this cache.
                private void doNext(Employee e) {
                    mEmployee = e;
                    tvReceiverPerson.setText(mEmployee.getEmpName());
                    if (mEmployee != null) {
                        ScanLocalCache.getInstance().beanToJsonString(EMPLOYEE_KEY, GsonUtils.toJson(employee));
                    }
                }
            });

        } else {
            mEmployee = employee;
            tvReceiverPerson.setText(mEmployee.getEmpName());
        }
    }

    /**
     * Persists the type, toggles the fresh area and radio icons, and, when the switch is on, sets
     * the default weight (1.0 for "0001", 0.2 otherwise). That weight is written 200 ms later
     * through postDelayed, so a read of etWeight right after this call still sees the old text.
     */
    private void setGoodsType(String gt) {
        if (goodsType != null) {
            spUtils.put(GOODS_TYPE_KEY, gt);
        }
        goodsType = gt;
        if (TextUtils.equals("0001", goodsType)) {
            mLLFreshArea.setVisibility(View.VISIBLE);


            scbMuster.setBackgroundResource(R.mipmap.list_radio_sel);
            scbNoMuster.setBackgroundResource(R.mipmap.list_radio_nor);

            if (mSwitchWeight.isChecked()) {
                etWeight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etWeight.setText(String.valueOf(1.0));
                    }
                }, 200);

            }


        } else {
            mLLFreshArea.setVisibility(View.GONE);

            scbMuster.setBackgroundResource(R.mipmap.list_radio_nor);
            scbNoMuster.setBackgroundResource(R.mipmap.list_radio_sel);
            if (mSwitchWeight.isChecked()) {
                etWeight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etWeight.setText(String.valueOf(0.2));
                    }
                }, 200);
            }

        }
    }

    /**
     * The business op code shows the customer row and hides the employee row. Any other code does
     * the opposite. The code is persisted so init can restore it.
     */
    private void setReceiverType(String type) {
        if (opCode != null) {
            spUtils.put(RECEIVE_OP_CODE_KEY, type);
        }
        opCode = type;
        if (TextUtils.equals(type, DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode())) {

            scbCourier.setBackgroundResource(R.mipmap.list_radio_sel);
            scbScanPerson.setBackgroundResource(R.mipmap.list_radio_nor);
            llSelectCustomers.setVisibility(View.VISIBLE);
            llReceiverPerson.setVisibility(View.GONE);
        } else {

            scbCourier.setBackgroundResource(R.mipmap.list_radio_nor);
            scbScanPerson.setBackgroundResource(R.mipmap.list_radio_sel);
            llSelectCustomers.setVisibility(View.GONE);
            llReceiverPerson.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the normalized weight, or an empty string when the text is empty, not numeric or
     * negative. For example, "1" becomes "1.0", "0" becomes "0.0" and "-2" becomes "".
     */
    private String getWeight() {
        String weight = etWeight.getText().toString();
        try {
            if (!TextUtils.isEmpty(weight)) {
                double weightD = Double.parseDouble(weight);
                if (weightD >= 0) {
                    return String.valueOf(weightD);
                }
            }
        } catch (Exception e) {
        }

        return "";
    }


    /**
     * Set only by setCustomerType and never restored from CUSTOMER_KEY in init. With the business
     * op code, confirm therefore needs a customer picked during this visit.
     */
    private CustomerBean mCustomerBean;

    /**
     * 是否是eBay客户
     *
     * @return
     */
    private boolean isMustEB() {
        // Matches by exact customer name text, so a renamed customer type no longer matches.
        if (mCustomerBean != null && TextUtils.equals(mCustomerBean.getCustomerName(), "eBay客户")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是菜鸟出口客户
     *
     * @return
     */
    private boolean isMustCN() {
        if (mCustomerBean != null && TextUtils.equals(mCustomerBean.getCustomerName(), "菜鸟出口客户")) {
            return true;
        }
        return false;
    }

    /**
     * Each waybill is cut to its first 15 characters, so it needs at least 15 or substring throws.
     * A cut number already stored locally under the current user and op code is counted and
     * skipped, and one toast reports the count. All the others are sent in a single request.
     */
    private void handlerEbay(final ScanDataTemp... scanDataTemps) {
        if (scanDataTemps == null || scanDataTemps.length == 0) {
            return;
        }
        final EbayExpressReceiveDbEngine engine = DbEngineUtils.getScanDbEngine(EbayExpressReceiveDbEngine.class);
        List<EBayEntity> requestList = new ArrayList<>();
        int repeatCount = 0;
        //判断是否已经扫描过
        for (ScanDataTemp item : scanDataTemps) {
            String waybill = item.getWaybillNo().substring(0, 15);
            if (engine.contains(engine.getOpCode(), LoginUserManager.getInstance().getUser().getCode(), waybill, 0L)) {
                repeatCount++;
                continue;
            }
            EBayEntity entity = HandlerEbayOrder.getCommonEayEntity("110");
            entity.setWaybillNo(waybill.toUpperCase());
            entity.setGoodsType(goodsType);
            entity.setWeight(item.getInputWeight());
            requestList.add(entity);
        }
        if (repeatCount > 0) {
            MyToastUtils.showErrorToast("你有" + repeatCount + "个是重复单号,不允许录入");
        }
        // Response entries are matched to requestList by index, so the i-th result describes the
        // i-th entity. When respStatus is false, nothing is stored or shown.
        EBayRemoteRequest.upLoadScanRecord("STO_OPRECORD_GOT"
                , requestList, ScanDataInsertHelper.get32UUID(), "Android", new BaseResultCallBack<EBayResultBean>() {
                    @Override
                    public void onSuccess(EBayResultBean ebayResultBean) {
                        if (!ebayResultBean.isRespStatus()) {
                            return;
                        }
                        List<EBayResultBean.RespBody> respBody = ebayResultBean.getRespBody();
                        if (respBody != null && !respBody.isEmpty()) {
                            ArrayList<ScanDataTemp> fromServerList = new ArrayList<>();
                            for (int i = 0; i < respBody.size(); i++) {
                                EBayResultBean.RespBody itemBody = respBody.get(i);
                                if (itemBody.isSuccess()) {
                                    EBayEntity entity = requestList.get(i);
                                    User user = LoginUserManager.getInstance().getUser();
                                    // For each success, a local receive record is stored with the
                                    // server time and the current weight text. A flagged item with
                                    // the uppercased waybill and the original input weight is then
                                    // added to the list.
                                    ScanDataInsertHelper.getEbayExpressReceive(getApplicationContext(), entity.getWaybillNo(), goodsType
                                            , TimeSyncManager.getInstance(getApplicationContext()).getServerTime()
                                            , etWeight.getText().toString()
                                            , etWeight.getText().toString()
                                            , user.getCode(), user.getRealName());
                                    ScanDataTemp item = new ScanDataTemp();
                                    item.setIsEbay(true);
                                    item.setWaybillNo(entity.getWaybillNo());
                                    item.setInputWeight(entity.getWeight());
                                    fromServerList.add(item);
                                } else {
                                    MyToastUtils.showErrorToast(itemBody.getReason());
                                }
                            }
                            notifyData(fromServerList);
                        }
                    }

                    @Override
                    public void onFailure(int error_code, String error_message) {
                        // Only the failure message is shown. No item from this batch is added.
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), error_message, "我知道了");
                    }

                });

    }

    /**
     * Exceptions from sorting by ScanDataTemp's natural order are swallowed, so the list keeps its
     * insertion order in that case and the adapter is still refreshed.
     */
    private void notifyData(ArrayList<ScanDataTemp> list) {
        mBottomList.addAll(list);
        try {
            Collections.sort(mBottomList);
        } catch (Exception e) {
        }
        mBottomAdapter.notifyDataSetChanged();

    }

    Long uploadStartTime;

    public ExpressReceive initEntity(User user, ScanDataTemp item, String serialNo, String goodsType, long scanTime
            , String remark, String rightWeight, String custCode, String regLoginCode, String regLoginName
            , String customNo, String effectiveType, String longitudeAndLatitude, boolean isAbnormal) {
        // Builds an unsent record (send status "0") from the user, the item and the arguments. The
        // op code comes from the opCode field, not from a parameter. remark is stored as the
        // weight and rightWeight as the input weight.
        ExpressReceive receive = new ExpressReceive();
        receive.setOrgCode(user.getCompanyCode());          // 当前登陆用户的网点编号
        receive.setUserCode(user.getCode());                // 扫描人员工号
        receive.setUserName(user.getRealName());            // 扫描人员姓名
        receive.setScanRole(user.getScanRole());            // 扫描人角色
        receive.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        receive.setSendStatus("0");
        receive.setScanTime(scanTime);                      // 扫描时间
        receive.setOpTime(Utils.getStringDate(scanTime));
        receive.setUuid(Utils.get32UUID());
        receive.setOpCode(opCode);
        receive.setWaybillNo(item.getWaybillNo());          // 揽件运单号
        receive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(item.getWaybillNo()));    // 揽件运单号类型
        receive.setInputWeight(rightWeight);                 // 录入的重量
        receive.setWeight(remark);
        receive.setEmpCode(regLoginCode);
        receive.setEmpName(regLoginName);
        receive.setGoodsType(goodsType);
        receive.setCustomCode(custCode);       //客户类型
        // The ref id is set only for op code "120".
        if (TextUtils.equals(opCode, "120")) {
            receive.setRefId(customNo);
        }
        receive.setEffectiveType(effectiveType);
        // Blank coordinates are not written, so the record keeps its own default.
        if (!TextUtils.isEmpty(longitudeAndLatitude)) {
            receive.setLongitudeAndLatitude(longitudeAndLatitude);
        }
        // An abnormal item gets fail flag "1". Otherwise the flag is left unset.
        if (isAbnormal) {
            receive.setFailFlag("1");   //标记为失败
        }
        receive.setOpFlag(serialNo);
        return receive;
    }


    public void insertDatasByLocalDB(List datas, IScanDataEngine scanDataEngine, ExecutorService executorService) {
        // Inserts in groups of 100 on the calling thread. For example, 250 items go in as 100, 100
        // and 50, each copied into a CopyOnWriteArrayList before insertDatas.
        List<List<ExpressReceive>> splitList = ListUtil.splitList(datas, 100);
        for (int i = 0; i < splitList.size(); i++) {
            // 按每组100条分批写入
            CopyOnWriteArrayList<ExpressReceive> list = new CopyOnWriteArrayList<>();
            list.addAll(splitList.get(i));
            scanDataEngine.insertDatas(list);
        }
    }

    /**
     * 生鲜包裹扫描权限
     */
    private void checkCanScanFresh() {
        final FreshLinkApi linkApiService = LinkApiFactory.getApiService(FreshLinkApi.class);
        Map<String, String> params = new HashMap();
        // Without a logged-in user no request is sent and fresh stays off.
        if (user == null) {
            return;
        }
        params.put("userCode", user.getCode());
        Call call = linkApiService.isCanScanFresh(new Gson().toJson(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<FreshBean>() {
                    @Override
                    public void success(FreshBean freshBean) {
                        // Fresh is turned on only when success delivers a non-null FreshBean. A
                        // null bean shows the no-permission warning.
                        if (freshBean != null) {
                            setFresh(true);
                            MyToastUtils.showSuccessToast("扫描为生鲜件");
                        } else {
                            MyToastUtils.showWarnToast("暂无标记生鲜件的权限，揽收77626运单无需勾选本项。");
                        }
                    }

                }
        );
    }

    @Override
    protected void onDestroy() {
        // Triggers the upload pool's local data update before the activity is torn down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }
}

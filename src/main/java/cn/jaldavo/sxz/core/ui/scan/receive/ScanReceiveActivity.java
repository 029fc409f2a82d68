/*
 * Runs the receive-scan screen: the user picks one of the two receive op codes from
 * ExpressReceiveDbEngine, a goods type, an optional fresh flag, and a customer or receiving
 * employee, then collects waybill numbers. Numbers arrive from the routed scanner page, manual or
 * device input, or a waybillNo intent extra. Normal numbers pass next() and handlerNext() into the
 * temp table and mBottomList. Rows flagged getIsEbay go through handlerEbay() and are uploaded to
 * the remote service at once. When queryDatasLocalDB runs, the unflagged rows are turned into
 * ExpressReceive records on a thread pool, saved locally, removed from the temp table and uploaded
 * in pages of 100 by BatchUploadAsyncTask.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.jaldavo.android.utils.DeviceUtils;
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
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.bean.FreshBean;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.engine.service.FreshLinkApi;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.ui.scan.BaseBlueWeightActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseWaybillNoHandleActivity;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.HandlerEbayOrder;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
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
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

/**
 * Fills the base-class hooks (next, ebay, handInput, scanDeviceInput, getScanData,
 * queryDatasLocalDB, getOpCode, hasScanData) with the receive-specific checks and record building.
 */
public class ScanReceiveActivity extends BaseBlueWeightActivity implements View.OnClickListener {

    /**
     * Written as effectiveType on every ExpressReceive built while isFresh is true; an empty
     * string is written otherwise.
     */
    public static final String FRESH_EFFECTIVE_TYPE = "8";


    private TitleLayout tl;

    /**
     * 数据列表
     */
    private RecyclerView mScanRcv;
    /**
     * Holds both normal rows and rows flagged getIsEbay; notifyData appends and re-sorts it, and
     * it is cleared after an upload is confirmed or in afterInsertDb.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    /**
     * Binds straight onto mBottomList, so every change to that list needs notifyDataSetChanged
     * before the screen matches it.
     */
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;


    /**
     * Request code for the routed collect-scan page; its parcelable result list is read under this
     * code in onActivityResult.
     */
    public static final int SCAN_RECEIVER = 100;
    /**
     * 默认重量开关
     */
    private SwitchButton mSwitchWeight;

    /**
     * 扫描按钮
     */
    private FrameLayout mScanAction;

    private EditText mEtWaybillNo; // 手动输入的单号
    private ImageView scbCourier, scbScanPerson, scbMuster, scbNoMuster, ivFresh; // 业务揽件、扫描员工揽件、大票、小票、生鲜
    private TextView tvCourier, tvScanPerson, tvMuster, tvNoMuster; // 业务揽件、扫描员工揽件、大票、小票
    private LinearLayout llSelectCustomers, llReceiverPerson, llFresh; // 选择客户类型、收件人员、生鲜
    private TextView tvCustomer, tvReceiverPerson; // 客户类型、收件人员
    private TextView etWeight; // 重量
    private Button btnUpload; // 提交
    /**
     * Saved under GOODS_TYPE_KEY in the "business" preferences and restored in init, defaulting to
     * "0001".
     */
    private String goodsType = ""; // 货物类型  0001 大票，0002 小票
    /**
     * Holds either the business op code or the org-site op code of ExpressReceiveDbEngine; it
     * decides which selector is visible and which of mCustomerBean or mEmployee must be set before
     * scanning or uploading.
     */
    private String opCode = ""; // 业务类型（业务揽件\员工揽件）

    /**
     * Required while opCode is the business op code; its customer name also sets isMustEB and
     * isMustCN, and its code is stamped on every uploaded record.
     */
    private CustomerBean mCustomerBean;
    /**
     * Required while opCode is the org-site op code; set only by setEmployee, and only for a code
     * that passes the length and account checks there.
     */
    private Employee mEmployee = null;
    private User user;
    private SPUtils spUtils;


    /**
     * Changed only through setFresh, which keeps the rule that a fresh selection always goes with
     * goods type "0001".
     */
    private boolean isFresh = false; // 生鲜是否勾选了

    /**
     * CUSTOMER_KEY and EMPLOYEE_KEY are keys in ScanLocalCache, while GOODS_TYPE_KEY and
     * RECEIVE_OP_CODE_KEY are keys in the "business" SPUtils file.
     */
    public static final String CUSTOMER_KEY = "CustomerBean";
    /**
     * The result codes 41 to 43 differ from SCAN_RECEIVER so onActivityResult can tell each
     * returning screen apart.
     */
    public static final int SELECT_CUSTOMERS = 41;
    public static final int SELECT_EMPLOYEE = 42;
    public static final int RECEIVE_REAL_NAME = 43;
    public static final String GOODS_TYPE_KEY = "goods_type_key";

    public static final String RECEIVE_OP_CODE_KEY = "receive_op_code_key";
    public static final String EMPLOYEE_KEY = "employee_key";

    /**
     * 定位信息
     */
    private LocationDetail locationDetail;
    /**
     * Created in queryDatasLocalDB; the early exits in executoryServiceCallback dismiss it, and
     * otherwise it is passed to uploadCallbackShowResult together with the page results.
     */
    private CommonLoadingDialog loadingDialog;

    /**
     * Set at the start of queryDatasLocalDB, before the empty-list check, then passed into each
     * BatchUploadAsyncTask and into uploadCallbackShowResult.
     */
    Long uploadStartTime; //数据开始上传的时间点


    /**
     * Must run before anything that writes to a view; init calls it right after super.init, ahead
     * of setEmployee, setGoodsType and setReceiverType, which all touch these fields.
     */
    private void assignViews() {

        tl = findViewById(R.id.tl);
        scbCourier = findViewById(R.id.scb_courier);
        tvCourier = findViewById(R.id.tv_courier);

        scbScanPerson = findViewById(R.id.scb_scan_person);
        tvScanPerson = findViewById(R.id.tv_scan_person);

        scbMuster = findViewById(R.id.scb_muster);
        tvMuster = findViewById(R.id.tv_muster);

        scbNoMuster = findViewById(R.id.scb_no_muster);
        tvNoMuster = findViewById(R.id.tv_no_muster);

        llFresh = findViewById(R.id.ll_fresh);
        ivFresh = findViewById(R.id.iv_fresh);

        llSelectCustomers = findViewById(R.id.ll_select_customers);
        tvCustomer = findViewById(R.id.tv_customer);

        llReceiverPerson = findViewById(R.id.ll_receiver_person);
        tvReceiverPerson = findViewById(R.id.tv_receiver_person);

        etWeight = findViewById(R.id.etWeight);
        btnUpload = findViewById(R.id.btn_upload);

        mEtWaybillNo = findViewById(R.id.etWaybillNo);
        mScanAction = findViewById(R.id.scanAction);
        mScanRcv = findViewById(R.id.scan_rcv);
        mSwitchWeight = findViewById(R.id.switch_weight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_receive;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Both values come from the launching intent, with 0 and null when absent, and are later
        // handed to every BatchUploadAsyncTask.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        super.init(savedInstanceState);
        // Reset here; it is set again to the press time each time the scan button is tapped.
        trailStartTime = 0L;
        user = LoginUserManager.getInstance().getUser();
        assignViews();
        //初始化SharedPreferences文件参数
        spUtils = SPUtils.getInstance(getApplication(), "business");
        // Restores the last cached employee, or else builds one from the logged-in user; with no
        // user the code is empty, and setEmployee then shows its error toast and leaves mEmployee
        // null.
        Employee employee = ScanLocalCache.getInstance().jsonToObject(EMPLOYEE_KEY, Employee.class);
        if (employee == null) {
            employee = new Employee();
            employee.setEmpCode(user != null ? user.getCode() : "");
            employee.setEmpName(user != null ? user.getRealName() : "");
        }
        setEmployee(employee);
        // The default-weight switch starts on unless the global preference
        // "receive_default_weight" was saved as false.
        if (!SPUtils.getInstance(getApplicationContext()).getBoolean("receive_default_weight", true)) {
            mSwitchWeight.setChecked(false);
        }
        // Restoring the goods type also schedules the default weight text when the switch is on,
        // for example "1.0" for the default "0001".
        setGoodsType(spUtils.getString(GOODS_TYPE_KEY, "0001"));
        // Falls back to the business op code when no receive op code has been saved.
        setReceiverType(spUtils.getString(RECEIVE_OP_CODE_KEY, DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode()));
        setRV();
        String waybillNo = getIntent().getStringExtra("waybillNo");
        if (!TextUtils.isEmpty(waybillNo)) {

            // A waybill passed in by the caller replaces this op code's temp rows with just that
            // number, and the cached customer is not restored on this path.
            ArrayList<ScanDataTemp> list = new ArrayList<>();
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(waybillNo);
            list.add(scanDataTemp);

            //清空当前业务的暂存数据
            getTempDbEngine().delete(getOpCode());
            //过滤重复单号
            existDb(list);
            //更新暂存数据
            getTempDbEngine().insertAll(list);
            //加载到列表
            loadOrCheck(list);
        } else {
            // setCustomerType ignores a null cache entry, so mCustomerBean stays null until the
            // user picks a customer; loadNoHandlerData then takes over loading pending rows.
            setCustomerType(ScanLocalCache.getInstance().jsonToObject(CUSTOMER_KEY, CustomerBean.class));
            loadNoHandlerData();
        }
        // Loads the offline exception configuration into the inherited configDTOList field.
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());

        // Gets a one-time location fix off the main thread; the result in locationDetail later
        // supplies the coordinates that queryDatasLocalDB puts on each record.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getInstance().startOnceLocation();
                locationDetail = LocationUtil.getInstance().getLocationDetail();
            }
        }).start();

        // Repeats the switch check and also empties the weight field, so no default weight shows
        // when the preference is off.
        if (!SPUtils.getInstance(getApplicationContext()).getBoolean("receive_default_weight", true)) {
            mSwitchWeight.setChecked(false);
            etWeight.setText("");
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mScanAction.setOnClickListener(this);
        llSelectCustomers.setOnClickListener(this);
        llReceiverPerson.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        scbCourier.setOnClickListener(this);
        tvCourier.setOnClickListener(this);
        scbScanPerson.setOnClickListener(this);
        tvScanPerson.setOnClickListener(this);
        scbMuster.setOnClickListener(this);
        tvMuster.setOnClickListener(this);
        scbNoMuster.setOnClickListener(this);
        tvNoMuster.setOnClickListener(this);

        llFresh.setOnClickListener(this);

        findViewById(R.id.tvSmsSend).setOnClickListener(this);
        setRightListener();
        // Saves every toggle to the global preference; turning it on fills "1.0" only for goods
        // type "0001" and leaves the field empty otherwise, and turning it off always clears it.
        mSwitchWeight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtils.getInstance(getApplicationContext()).put("receive_default_weight", isChecked);

                if (isChecked) {
                    if (TextUtils.equals("0001", goodsType)) {
                        etWeight.setText(1.0 + "");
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
     * Sets the title's right text to show whether a scale is paired, coloured by isOpenBlueWeight;
     * both variants open BlueWeightSettingActivity when isOpen is true and otherwise ask to switch
     * on the scale.
     */
    private void setRightListener() {
        int color = getResources().getColor(isOpenBlueWeight() ? R.color.color_0077FF : R.color.color_999999);
        if (isConnect()) {//已连接称
            tl.setRightTv("已配对", color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpen()) {
                        Intent intent = new Intent(getContext(), BlueWeightSettingActivity.class);
                        startActivity(intent);
                    } else {
                        showBlueOpenDialog();
                    }
                }
            });
        } else {//未连接称
            tl.setRightTv("蓝牙称重", color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpen()) {
                        Intent intent = new Intent(getContext(), BlueWeightSettingActivity.class);
                        startActivity(intent);
                    } else {
                        showBlueOpenDialog();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; the icon and its label share a branch so either one
        // selects the same option.
        int i = v.getId();
        if (i == R.id.scanAction) {
            trailStartTime = System.currentTimeMillis();
            // These two preconditions guard the scan button, upload, handInput and
            // scanDeviceInput: the business op code needs a customer, and the org-site op code
            // needs a receiving employee.
            if (mCustomerBean == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode().equals(opCode)) {
                MyToastUtils.showWarnToast("请选择客户类型");
                return;
            }
            if (mEmployee == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode().equals(opCode)) {
                MyToastUtils.showWarnToast("请选择收件员");
                return;
            }
            // After the permission request succeeds and speed-scan activation reports success, the
            // scanner page is opened with the title, op code, current weight and both customer
            // flags, returning under SCAN_RECEIVER.
            goToScanUiAct(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissionArrayList) {

                    ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                        @Override
                        public void sucess() {
                            Router.getInstance().build("/sto/scan/collect_scan")
                                    .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                    .paramString("opCode", getOpCode()).paramString("weight", getWeight())
                                    .paramBoolean("must_ebay", isMustEB()).paramBoolean("must_cn", isMustCN())
                                    .route(getContext(), SCAN_RECEIVER, null);
                        }
                    });


                }
            });
        }
        else if (i == R.id.ll_select_customers) {//客户类型
            // The customer type is locked once rows exist, because getScanData and
            // queryDatasLocalDB stamp every row with the current customer code at upload time.
            if (hasScanData()) {
                MyToastUtils.showWarnToast("已经有扫描数据，不可以选择客户类型");
                return;
            }
            Router.getInstance().build("/sto/client/type/choose").route(getContext(), SELECT_CUSTOMERS, null);
        }
        else if (i == R.id.ll_receiver_person) {//选择收件人员
            // The receiving employee can be changed at any time, and the change applies to all
            // listed rows at upload.
            Router.getInstance().build("/sto/postman/choose").paramString("title_key", "选择收件员").route(getContext(), SELECT_EMPLOYEE, null);
        }
        else if (i == R.id.btn_upload) {

            // Upload needs at least one listed row plus the same customer or employee precondition
            // as scanning.
            if (!hasScanData()) {
                MyToastUtils.showInfoToast("无上传数据");
                return;
            }
            // 收件时设置客户类型
            if (mCustomerBean == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode().equals(opCode)) {
                MyToastUtils.showWarnToast("请选择客户类型");
                return;
            }
            // 选择收件员
            if (mEmployee == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode().equals(opCode)) {
                MyToastUtils.showWarnToast("请选择收件员");
                return;
            }
            // filterWeightDatas answers with either onFilterResult, whose filtered rows are shown
            // for confirmation first, or onNext, which uploads straight away; both paths clear the
            // on-screen list right after uploadDatas returns.
            filterWeightDatas(mBottomList, new CheckScanResultActivity.OnFilterResultListener() {
                @Override
                public void onFilterResult(List<ScanDataTemp> filterList) {

                    SignConfirmDialog dialog = new SignConfirmDialog(getContext(), filterList, true);
                    dialog.setConfirmText("确定");
                    dialog.show();
                    dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                        @Override
                        public void onConfirm() {

                            // Nothing is uploaded or cleared if the dialog is cancelled.
                            uploadDatas();
                            mBottomList.clear();
                            mBottomAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onNext() {

                    uploadDatas();
                    mBottomList.clear();
                    mBottomAdapter.notifyDataSetChanged();

                }
            });
        } else if (i == R.id.scb_courier || i == R.id.tv_courier) { // 业务揽件
            // Switching the op code is allowed with rows listed; it only changes the radios, the
            // visible selector and the saved preference.
            setReceiverType(DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode());
        } else if (i == R.id.scb_scan_person || i == R.id.tv_scan_person) { // 扫描员工揽件
            setReceiverType(DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode());
        } else if (i == R.id.scb_muster || i == R.id.tv_muster) {
            // The goods type is locked while rows exist, since every row is uploaded with the
            // single current goodsType.
            if (hasScanData()) {
                MyToastUtils.showWarnToast("已有数据，请先上传");
                return;
            }
            setGoodsType("0001");
        } else if (i == R.id.scb_no_muster || i == R.id.tv_no_muster) {
            if (hasScanData()) {
                MyToastUtils.showWarnToast("已有数据，请先上传");
                return;
            }
            // Choosing goods type "0002" also clears fresh, since fresh may only be held with
            // "0001".
            setGoodsType("0002");
            setFresh(false);
        } else if (i == R.id.ll_fresh) {
            // Fast repeated taps are dropped so only one server check for fresh permission is
            // started.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (hasScanData()) {
                MyToastUtils.showWarnToast("已有数据，请先上传，【快件类别】不允许更改");
                return;
            }
            // Unticking fresh is purely local; ticking it waits for the server permission check in
            // checkCanScanFresh.
            if (isFresh) {
                setFresh(false);
            } else {
                checkCanScanFresh();
            }
        } else if (i == R.id.tvSmsSend) { // 通知客户接件
            // Looks up and notifies customers for every row currently listed, flagged rows
            // included.
            if (mBottomList == null || mBottomList.isEmpty()) {
                MyToastUtils.showWarnToast("无上传数据");
                return;
            }
            QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), mBottomList);
        }
    }

    /**
     * Keeps the fresh rule: for example with goodsType "0002", setFresh(true) switches to "0001"
     * and, with the switch on, puts "1.0" in the weight field after 200 ms.
     */
    public void setFresh(boolean isCheck) {
        isFresh = isCheck;
        ivFresh.setBackgroundResource(isCheck ? R.mipmap.list_rb : R.mipmap.list_rb_gray);
        if (isFresh && TextUtils.equals(goodsType, "0002")) {
            setGoodsType("0001");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled screens change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_RECEIVER:
                    // Flagged rows are moved out through the iterator, which avoids a
                    // ConcurrentModificationException; with 5 results of which 2 are flagged, 3
                    // are listed now and the 2 appear only after the remote upload succeeds.
                    ArrayList<ScanDataTemp> scanList = data.getParcelableArrayListExtra("scan_result_data");
                    if (scanList == null || scanList.isEmpty()) return;
                    ArrayList<ScanDataTemp> ebayList = new ArrayList<>();
                    for (Iterator<ScanDataTemp> iterator = scanList.iterator(); iterator.hasNext(); ) {
                        ScanDataTemp scanTemp = iterator.next();
                        if (scanTemp.getIsEbay()) {
                            ebayList.add(scanTemp);
                            iterator.remove();
                        }
                    }
                    handlerEbay(ebayList.toArray(new ScanDataTemp[]{}));
                    notifyData(scanList);
                    break;
                case SELECT_CUSTOMERS:
                    // A null customer from the chooser is ignored by setCustomerType.
                    CustomerBean customerBean = data.getParcelableExtra("customer_key");
                    setCustomerType(customerBean);
                    break;
                case SELECT_EMPLOYEE:
                    Employee employee = data.getParcelableExtra("Employee");
                    setEmployee(employee);
                    break;
                // After real-name registration the waybill is rebuilt with the current op code,
                // weight and server time and goes straight to handlerNext, without next()'s
                // duplicate and delivery checks.
                case RECEIVE_REAL_NAME: // 单据实名
                    String waybillNo = data.getStringExtra("waybillNo");
                    if (TextUtils.isEmpty(waybillNo))
                        return;
                    ScanDataWrapper scanDataWrapper = new ScanDataWrapper(waybillNo, opCode, getWeight(), TimeSyncManager.getInstance(getApplication()).getServerTime());
                    handlerNext(scanDataWrapper);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handInput(String waybillNo) {
        // Manual input gets the same customer and employee preconditions before the base handling.
        if (mCustomerBean == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode().equals(opCode)) {
            MyToastUtils.showWarnToast("请选择客户类型");
            return;
        }
        if (mEmployee == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode().equals(opCode)) {
            MyToastUtils.showWarnToast("请选择收件员");
            return;
        }
        super.handInput(waybillNo);
    }

    @Override
    protected void scanDeviceInput(TextView v, String content) {
        // For device scans the field is also emptied on rejection so the next scan does not append
        // to the refused text.
        if (mCustomerBean == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode().equals(opCode)) {
            MyToastUtils.showWarnToast("请选择客户类型");
            v.setText("");
            return;
        }
        if (mEmployee == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode().equals(opCode)) {
            MyToastUtils.showWarnToast("请选择收件员");
            v.setText("");
            return;
        }
        super.scanDeviceInput(v, content);
    }

    /**
     * 设置客户类型
     *
     * @param customerBean CustomerBean
     */
    private void setCustomerType(CustomerBean customerBean) {
        // A null customer is ignored; a real one is cached as JSON for the next session, shown,
        // and may trigger a location permission request.
        if (customerBean == null)
            return;
        ScanLocalCache.getInstance().beanToJsonString(CUSTOMER_KEY, GsonUtils.toJson(customerBean));
        mCustomerBean = customerBean;
        tvCustomer.setText(mCustomerBean.getCustomerName());
        checkLocation();
    }

    private void checkLocation() {

        // Only isMustCN customers need location; next() reads LocationUtil at scan time, so the
        // success callback has nothing to do.
        if (isMustCN()) {

            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissionArrayList) {

                }
            }, "扫描菜鸟国际件需要定位信息", Manifest.permission.ACCESS_FINE_LOCATION);

        }

    }

    /**
     * 收件员
     *
     * @param employee Employee
     */
    private void setEmployee(Employee employee) {
        // A null employee is ignored and the current one stays.
        if (employee == null) {
            return;
        }
        // The cache is written before the code check below and only while an employee is already
        // held, so the call from init, where mEmployee is still null, writes nothing.
        if (mEmployee != null) {
            ScanLocalCache.getInstance().beanToJsonString(EMPLOYEE_KEY, GsonUtils.toJson(employee));
        }
        // A code of exactly 6 characters is taken directly; longer codes are checked against the
        // account service first, and empty or shorter codes produce the error toast.
        if (!TextUtils.isEmpty(employee.getEmpCode()) && employee.getEmpCode().length() == 6) {
            mEmployee = employee;
            tvReceiverPerson.setText(employee.getEmpName());
        } else if (!TextUtils.isEmpty(employee.getEmpCode()) && employee.getEmpCode().length() >= 6) {
            // For a code like "1234567890" this sends "123456" and the full code; mEmployee keeps
            // its old value until the callback arrives.
            AccountManager.getInstance().checkAccount(employee.getEmpCode().substring(0, 6), employee.getEmpCode(), new StoResultCallBack<AdvanceChargeBean>() {
                @Override
                public void success(AdvanceChargeBean bean) {
                    // Only a non-null bean with a false result blocks the choice; a null bean and
                    // both failure callbacks accept the employee.
                    if (bean != null) {
                        if (bean.isResult()) {
                            doNext(employee);
                        } else {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), bean.getMsg());
                        }
                    } else {
                        doNext(employee);
                    }
                }

                private void doNext(Employee employee) {
                    mEmployee = employee;
                    tvReceiverPerson.setText(mEmployee.getEmpName());
                }

                @Override
                public void onFailure(int code, String message) {
                    doNext(employee);
                }

                @Override
                public void onFailure(String code, String message) {
                    doNext(employee);
                }
            });

        } else {
            MyToastUtils.showErrorToast("数据异常，请重新选择收件员");
        }
    }

    /**
     * 货物类型
     *
     * @param goodsType String
     */
    private void setGoodsType(String goodsType) {
        // Saves the choice first, then updates the radios and, when the default-weight switch is
        // on, sets the weight 200 ms later: "1.0" for "0001" and "0.2" for any other type.
        if (this.goodsType != null) {
            spUtils.put(GOODS_TYPE_KEY, goodsType);
        }
        this.goodsType = goodsType;

        // 0001 大票，0002 小票
        if (TextUtils.equals("0001", goodsType)) {
            scbMuster.setBackgroundResource(R.mipmap.list_radio_sel);
            scbNoMuster.setBackgroundResource(R.mipmap.list_radio_nor);
            // Because of the 200 ms delay, a weight typed right after the switch is overwritten by
            // the default.
            if (mSwitchWeight.isChecked()) {
                etWeight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etWeight.setText(String.valueOf(1.0));
                    }
                }, 200);
            }
        } else {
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
     * 业务类型
     *
     * @param opCode String
     */
    private void setReceiverType(String opCode) {
        // Saves the op code, then shows the customer selector for the business op code and the
        // employee selector for any other code.
        if (this.opCode != null) {
            spUtils.put(RECEIVE_OP_CODE_KEY, opCode);
        }
        this.opCode = opCode;

        if (TextUtils.equals(opCode, DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode())) {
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

    private void setRV() {

        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setNestedScrollingEnabled(false);
        mScanRcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                ScanDataTemp scanData = item;

                // Numbers count down from the list size: with 3 rows, position 0 shows "3" and
                // position 2 shows "1".
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, scanData.getWaybillNo());
                // The tag is shown only for rows that carry a directionKey.
                if (!TextUtils.isEmpty(scanData.getDirectionKey())) {
                    helper.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                    helper.setText(R.id.interceptTag, scanData.getDirectionKey());
                } else {
                    helper.getView(R.id.interceptTag).setVisibility(View.GONE);
                }
                helper.setVisible(R.id.et_weight, true);
                helper.setText(R.id.et_weight, scanData.getInputWeight());

                final EditText et = helper.getView(R.id.et_weight);
                // Flagged rows were already uploaded, so their weight is fixed; other rows block
                // direct typing and open the weight dialog on tap, which stores the value on the
                // row object and refreshes the list.
                if (scanData.getIsEbay()) {
                    et.setEnabled(false);
                } else {
                    et.setEnabled(true);
                    et.setFocusable(false);
                    et.setTextIsSelectable(false);
                    et.setCursorVisible(false);
                    et.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputWeight(new BaseWaybillNoHandleActivity.OnWeightCallBack() {
                                @Override
                                public void inputWeight(String weight) {
                                    scanData.setInputWeight(weight);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flagged rows cannot be deleted; others are removed from the list and
                        // from the temp table for this op code and waybill after confirmation.
                        if (scanData.getIsEbay()) {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "eBay件已经上传，不能删除", "我知道了");
                            return;
                        }
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "您确定要删除吗？", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                mBottomList.remove(scanData);
                                getTempDbEngine().delete(getOpCode(), scanData.getWaybillNo());
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

                // The divider is hidden on the last row only.
                if (helper.getLayoutPosition() < mBottomList.size() - 1) {
                    helper.setVisible(R.id.item_line, true);
                } else {
                    helper.setVisible(R.id.item_line, false);
                }
            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }

    @Override
    public void next(ScanDataWrapper scan) {
        // isMustEB customers accept only flagged numbers through ebay(), so any normal number is
        // refused here.
        if (isMustEB()) {
            showPauseDialog("此单号和你选择的客户类型不匹配，请选择正确的客户类型");
            return;
        }

        // A number already in this op code's temp table goes to tempRepeat and is not added again.
        if (getTempDbEngine().contains(opCode, scan.waybillNo)) {
            tempRepeat(scan);
            return;
        }

        // The remaining checks run asynchronously after the delivery check; nothing is added when
        // result is false.
        checkPestilenceCanDelivery(scan.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
            @Override
            public void check(boolean result) {
                if (result) {
                    if (isMustCN()) {//菜鸟出口客户

                        // For isMustCN customers a GPS fix is required, then a weight when the op
                        // code is "120", then a number that isWaybillNoRuleUtils marks as
                        // international and that checkCN confirms.
                        if (TextUtils.isEmpty(LocationUtil.getInstance().getLocationDetail().getLatitude())) {
                            showPauseDialog("请先打开GPS定位");
                            return;
                        }

                        if (TextUtils.isEmpty(scan.weight) && TextUtils.equals(getOpCode(), "120")) {
                            MyToastUtils.showWarnToast("请先填写重量");
                            playFailureSound();
                            return;
                        }

                        if (WayBillNoRuleUtils.isInternationBill(scan.waybillNo)) {//国际件校验

                            checkCN(scan.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                                @Override
                                public void check(boolean result) {
                                    if (result) {
                                        handlerNext(scan);
                                    } else {
                                        showPauseDialog("无订单，不允许揽件");
                                    }
                                }
                            });

                        } else {//非国际件丢弃

                            showPauseDialog("非菜鸟国际件，不允许揽收");

                        }
                    } else {
                        handlerNext(scan);
                    }

                    // The success sound plays once the delivery check passes, even when a later
                    // isMustCN check refuses the number or is still waiting for checkCN.
                    playSuccessSound();
                }

                // With the scale on, the weight is cleared after every scan so the next reading is
                // not reused.
                if (isOpenBlueWeight()) {
                    etWeight.setText("");
                }
            }
        });

    }

    private void handlerNext(ScanDataWrapper scan) {
        // The row takes its weight from the weight field at this moment, not from scan.weight; it
        // goes into the temp table before being listed.
        ScanDataTemp dataTemp = new ScanDataTemp();
        dataTemp.setWaybillNo(scan.waybillNo);
        dataTemp.setOpCode(opCode);
        dataTemp.setScanTime(scan.opTime);
        String weight = getWeight();
        dataTemp.setInputWeight(weight);
        if (!TextUtils.isEmpty(scan.directionKey)) {
            dataTemp.setDirectionKey(scan.directionKey);
        }
        // Writing to the temp table first keeps the row when the screen is reopened before upload,
        // and lets next() find it as a duplicate.
        getTempDbEngine().insert(dataTemp);
        ArrayList<ScanDataTemp> list = new ArrayList<>();
        list.add(dataTemp);
        notifyData(list);
        mEtWaybillNo.setText("");
        QMUIKeyboardHelper.showKeyboard(mEtWaybillNo, false);

        // An empty weight makes queryWeightFromOrder look up a weight for this row, with the
        // adapter passed along.
        if (TextUtils.isEmpty(weight)) {
            queryWeightFromOrder(dataTemp, mBottomAdapter);
        }

    }

    private String getWeight() {
        // Returns "" for empty, unparsable or negative text; "1.50" gives "1.5", "-2" gives "" and
        // "abc" gives "".
        String weightText = etWeight.getText().toString();
        String weight = "";
        if (!TextUtils.isEmpty(weightText)) {
            try {
                double v = Double.parseDouble(weightText);
                if (v >= 0) {
                    weight = String.valueOf(v);
                }
            } catch (Exception e) {

            }
        }
        return weight;
    }

    @Override
    public void ebay(ScanDataWrapper scan) {
        // A network status of 0 stops here, since flagged numbers are uploaded immediately instead
        // of being kept for later.
        if (DeviceUtils.getNetStatus(getContext()) == 0) {
            MyToastUtils.showWarnToast("请连接网络");
            return;
        }
        // Only isMustEB customers accept flagged numbers; the row takes the current weight and the
        // weight field is then cleared.
        if (isMustEB()) {
            playSuccessSound();
            ScanDataTemp waybillNo = new ScanDataTemp();
            waybillNo.setWaybillNo(scan.waybillNo);
            waybillNo.setIsEbay(true);
            waybillNo.setScanTime(scan.opTime);
            waybillNo.setInputWeight(getWeight());
            handlerEbay(waybillNo);
            etWeight.setText("");
        } else {
            showPauseDialog("此单号和你选择的客户类型不匹配，请选择正确的客户类型");
        }
    }

    private boolean isMustEB() {
        // The customer name must match exactly; a missing customer gives false, and isMustEB and
        // isMustCN can never both be true.
        return (mCustomerBean != null && TextUtils.equals(mCustomerBean.getCustomerName(), "eBay客户"));
    }


    private boolean isMustCN() {
        return (mCustomerBean != null && TextUtils.equals(mCustomerBean.getCustomerName(), "菜鸟出口客户"));
    }


    /**
     * ebay件上传
     *
     * @param waybillNoTemps ScanDataTemp
     */
    private void handlerEbay(final ScanDataTemp... waybillNoTemps) {
        // Null or empty input does nothing, which covers the case where no flagged row came back
        // from the scanner.
        if (waybillNoTemps == null || waybillNoTemps.length == 0) {
            return;
        }
        EbayExpressReceiveDbEngine ebayDbEngine = DbEngineUtils.getScanDbEngine(EbayExpressReceiveDbEngine.class);
        List<EBayEntity> eBayEntities = new ArrayList<>();
        int repeatCount = 0;
        for (ScanDataTemp temp : waybillNoTemps) {
            // Only the first 15 characters are kept; they are checked for duplicates against the
            // local table for this user and sent in upper case.
            String waybillNo = temp.getWaybillNo().substring(0, 15);
            if (ebayDbEngine.contains(ebayDbEngine.getOpCode(), LoginUserManager.getInstance().getUser().getCode(), waybillNo, 0L)) {
                repeatCount++;
            } else {
                EBayEntity eBayEntity = HandlerEbayOrder.getCommonEayEntity("110");
                eBayEntity.setWaybillNo(waybillNo.toUpperCase());
                eBayEntity.setGoodsType(goodsType);
                eBayEntity.setWeight(temp.getInputWeight());
                eBayEntities.add(eBayEntity);
            }
        }
        // Duplicates are reported in one toast with their count, and only the non-duplicates are
        // sent.
        if (repeatCount > 0) {
            MyToastUtils.showErrorToast("你有" + repeatCount + "个是重复单号,不允许录入");
        }

        // Each call uses a new 32-character UUID as the batch id.
        EBayRemoteRequest.upLoadScanRecord("STO_OPRECORD_GOT", eBayEntities, ScanDataInsertHelper.get32UUID(), "Android", new BaseResultCallBack<EBayResultBean>() {

            @Override
            public void onSuccess(EBayResultBean result) {
                // A false response status or an empty body adds nothing and shows nothing.
                if (!result.isRespStatus()) {
                    return;
                }
                List<EBayResultBean.RespBody> respBodyList = result.getRespBody();
                if (respBodyList == null || respBodyList.isEmpty()) {
                    return;
                }
                ArrayList<ScanDataTemp> addScanData = new ArrayList<>();
                // Response entries are matched to the sent entities by position: with 3 sent and
                // answers ok, failed, ok, the first and third are recorded and listed and the
                // second shows its reason.
                for (int i = 0; i < respBodyList.size(); i++) {
                    EBayResultBean.RespBody body = respBodyList.get(i);
                    if (body.isSuccess()) {
                        EBayEntity eBayEntity = eBayEntities.get(i);
                        User user = LoginUserManager.getInstance().getUser();
                        // The local record takes the weight field's current text, while the listed
                        // row keeps the weight captured when the entity was built.
                        ScanDataInsertHelper.getEbayExpressReceive(getApplicationContext(), eBayEntity.getWaybillNo(), goodsType, TimeSyncManager.getInstance(getApplicationContext()).getServerTime(), etWeight.getText().toString(), etWeight.getText().toString(), user.getCode(), user.getRealName());
                        ScanDataTemp temp = new ScanDataTemp();
                        temp.setIsEbay(true);
                        temp.setWaybillNo(eBayEntity.getWaybillNo());
                        temp.setInputWeight(eBayEntity.getWeight());
                        addScanData.add(temp);
                    } else {
                        MyToastUtils.showErrorToast(body.getReason());
                    }
                    mEtWaybillNo.setText("");
                }
                // Successful rows appear only here, already flagged, so they cannot be edited,
                // deleted or included in the normal upload.
                notifyData(addScanData);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), errorMessage, "我知道了");
            }
        });
    }

    @Override
    protected void uploadSuccess(int uploadSuccess, int errorSize) {
        super.uploadSuccess(uploadSuccess, errorSize);
        // Reports the net count, for example 100 uploaded with 3 errors records 97.
        CNStatistic.track(getOpCode(), "scan_receive", uploadSuccess - errorSize, null);
    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> unLoadList) {
        // Rows loaded back by the base class are appended as they are, without the checks in
        // next().
        notifyData(unLoadList);
    }

    private void notifyData(ArrayList<ScanDataTemp> list) {
        // Rows are sorted by ScanDataTemp's natural order; a failing sort is ignored and the rows
        // keep their appended order.
        mBottomList.addAll(list);
        try {
            Collections.sort(mBottomList);// 排序
        } catch (Exception e) {

        }

        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    @Override
    protected List getScanData() {
        // Builds the same records as queryDatasLocalDB for unflagged rows, on the calling thread,
        // with the offline flag false.
        List scanDataList = new ArrayList();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return scanDataList;
        }
        ScanDataTemp temp;
        for (Iterator<ScanDataTemp> iterator = mBottomList.iterator(); iterator.hasNext(); ) {
            temp = iterator.next();
            if (!temp.getIsEbay()) {
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                // A scan time of 0 is replaced by the synced server time; coordinates are read
                // from LocationUtil for each row and left empty without a longitude.
                ExpressReceive receive = ScanDataInsertHelper.getExpressReceive(getContext(), opCode, temp.getWaybillNo(), TextUtils.isEmpty(goodsType) ? "" : goodsType, temp.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : temp.getScanTime(), temp.getInputWeight(), temp.getInputWeight(), mCustomerBean == null ? "" : mCustomerBean.getCustomerCode(), mEmployee == null ? "" : mEmployee.getEmpCode(), mEmployee == null ? "" : mEmployee.getEmpName(), "1", isFresh ? FRESH_EFFECTIVE_TYPE : "", TextUtils.isEmpty(locationDetail.getLongitude()) ? "" : locationDetail.getLongitude() + "," + locationDetail.getLatitude(), false);
                scanDataList.add(receive);
            }
        }
        return scanDataList;
    }

    @Override
    public void queryDatasLocalDB(boolean isOffLine) {
        // The start time is recorded even when the list turns out empty.
        uploadStartTime = System.currentTimeMillis();
        if (mBottomList == null || mBottomList.isEmpty()) return;
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        String opFlag = Utils.getNetStatus();
        final User user = LoginUserManager.getInstance().getUser();
        // No logged-in user means no records can be built, so the dialog is dismissed and nothing
        // is uploaded.
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        // The converted records gather in a thread-safe list because every worker adds its page to
        // it.
        final List<ExpressReceive> mArriveList = new CopyOnWriteArrayList<>();
        ExecutorService executoryService = Executors.newFixedThreadPool(10);
        // size counts the listed non-eBay rows. executoryServiceCallback continues only when the
        // converted list reaches this count.
        int nonEbayCount = 0;
        for (ScanDataTemp temp : mBottomList) {
            if (!temp.getIsEbay()) {
                nonEbayCount++;
            }
        }
        final int size = nonEbayCount;
        final AtomicBoolean uploadStarted = new AtomicBoolean(false);
        //100个一份数据
        List<List<ScanDataTemp>> splitList = ListUtil.splitList(mBottomList, 100);
        final String finalOpFlag = opFlag;
        for (int i = 0; i < splitList.size(); i++) {
            // Each task gets its own copy of its page, so it does not share a page list with other
            // tasks.
            final List<ScanDataTemp> scanList = new CopyOnWriteArrayList<>();
            scanList.addAll(splitList.get(i));
            executoryService.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressReceive> arrives = new ArrayList<>();
                    ExpressReceive arriveScanResult;
                    ScanDataTemp data;
                    for (Iterator<ScanDataTemp> iterator = scanList.iterator(); iterator.hasNext(); ) {
                        data = iterator.next();
                        // Flagged rows were already uploaded through handlerEbay, so they produce
                        // no record here.
                        if (data.getIsEbay()) {
                            continue;
                        }
                        arriveScanResult = initEntity(user, data, finalOpFlag, TextUtils.isEmpty(goodsType) ? "" : goodsType,
                                data.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : data.getScanTime(), data.getInputWeight(), data.getInputWeight(), mCustomerBean == null ? "" : mCustomerBean.getCustomerCode(), mEmployee == null ? "" : mEmployee.getEmpCode(), mEmployee == null ? "" : mEmployee.getEmpName(), "1", isFresh ? FRESH_EFFECTIVE_TYPE : "", TextUtils.isEmpty(locationDetail.getLongitude()) ? "" : locationDetail.getLongitude() + "," + locationDetail.getLatitude(), isOffLine);
                        arrives.add(arriveScanResult);
                    }
                    // With every row flagged, size is 0, so the first worker passes the check with
                    // an empty list and the callback dismisses the dialog.
                    mArriveList.addAll(arrives);
                    // Called from each worker thread. Only the first call that sees the full count
                    // does the saving and uploading.
                    if (mArriveList.size() == size && uploadStarted.compareAndSet(false, true)) {
                        executoryServiceCallback(size, mArriveList);
                    }
                }
            });
        }
        // shutdown lets the queued tasks finish but accepts no new ones.
        executoryService.shutdown();
    }

    /**
     * Maps one row to a record with a new UUID, unsent status "0", and the operation time
     * formatted from weightTime.
     */
    public ExpressReceive initEntity(User user, ScanDataTemp data, String opFlag, String goodsType,
                                     long weightTime, String useWeight, String inputWeight, String customerCode,
                                     String empCode, String empName, String refId, String effectiveType, String longAndLat, boolean isOffLine) {

        ExpressReceive entity = new ExpressReceive();
        entity.setOrgCode(user.getCompanyCode()); // 所属公司
        entity.setUserCode(user.getCode()); // 登录账号
        entity.setUserName(user.getRealName()); // 用户姓名
        entity.setScanRole(user.getScanRole()); // 扫描角色
        // 客户端程序角色
        entity.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        entity.setSendStatus("0"); // 发送状态：0.未发送
        entity.setScanTime(weightTime); // 扫描时间
        entity.setOpTime(Utils.getStringDate(weightTime)); // 操作时间
        entity.setUuid(Utils.get32UUID());
        // The op code comes from the activity field, not from a parameter, so it follows the
        // current receive type.
        entity.setOpCode(opCode);
        entity.setWaybillNo(data.getWaybillNo());
        // The express type is taken from the waybill number's rule match.
        entity.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(data.getWaybillNo()));
        entity.setInputWeight(inputWeight);// 手动输入的重量
        entity.setWeight(useWeight);// 使用的重量
        entity.setEmpCode(empCode);
        entity.setEmpName(empName);
        entity.setGoodsType(goodsType); // 大票|小票
        entity.setCustomCode(customerCode); // 客户编码
        // refId is stored only for op code "120"; the other op code leaves it unset.
        if (TextUtils.equals(opCode, "120")) {
            entity.setRefId(refId); // 参考号
        }

        entity.setEffectiveType(effectiveType);

        if (!TextUtils.isEmpty(longAndLat)) {
            entity.setLongitudeAndLatitude(longAndLat);
        }

        // Records built for offline upload get failFlag "1".
        if (isOffLine) {
            entity.setFailFlag("1");
        }

        entity.setOpFlag(opFlag);

        return entity;
    }

    /**
     * 全部数据封装完成后，存储到本地并分页上传
     */

    public void executoryServiceCallback(int size, List<ExpressReceive> mArriveList) {

        // Called once, by the first worker that sees every non-eBay row converted.
        if (size == mArriveList.size()) {

            // The user is read again here, and with no user the dialog is dismissed and nothing is
            // stored.
            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            /**
             * 单独开启线程池执行上传任务
             */
            ExecutorService executoryService = Executors.newFixedThreadPool(10);

            // An empty list, as when every row was flagged, ends the upload with nothing stored or
            // sent.
            if (mArriveList == null || mArriveList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }
            // The converted records are kept in the inherited scanList field.
            scanList = mArriveList;
            // Records are stored through the same engine that getScanDataEngine returns, which the
            // upload tasks also use.
            final IScanDataEngine datasEngine = getScanDataEngine();
            if (datasEngine == null) {
                loadingDialog.dismiss();
                return;
            }
            // 存储到本地数据库
            insertDatasByLocalDB(mArriveList, datasEngine, executoryService);
            // 删除暂存表的数据
            getTempDbEngine().delete(getOpCode());
            // 多线程 分页上传服务器
            final int countSize = mArriveList.size();
            //总页数:根据需要展示的条数/每页展示的条数
            final int totalPageCount = countSize / 100 + (countSize % 100 > 0 ? 1 : 0);

            //List ->CopyOnWriteArrayList 防止并发操作崩溃
            final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            // Each page callback adds one status and one error code, so both lists end with
            // totalPageCount entries when every page has reported.
            final List<Integer> statusList = new CopyOnWriteArrayList<>();

            List<List<ExpressReceive>> splitList = ListUtil.splitList(mArriveList, 100);
            for (int i = 0; i < splitList.size(); i++) {
                List<ExpressReceive> scanLists = new CopyOnWriteArrayList<>();
                scanLists.addAll(splitList.get(i));
                BatchUploadAsyncTask task;
                // Each task uploads one page of up to 100 records with the shared timing values
                // and the current op code.
                task = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), user,
                        datasEngine, scanLists, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int returnStatus, int errorcode) {
                        //记录每页的上传结果
                        totalErrorList.add(errorcode);
                        statusList.add(returnStatus);
                        // Every page result is passed on with the totals and both lists, so the
                        // summary can tell when all pages are done.
                        uploadCallbackShowResult(totalPageCount, countSize, statusList, totalErrorList, loadingDialog, uploadStartTime);

                    }
                });
                executoryService.execute(task);
            }
            executoryService.shutdown();
        }
    }

    public void insertDatasByLocalDB(List list, IScanDataEngine scanDataEngine, ExecutorService executoryService) {
        // Inserts on the calling thread in batches of 100 and returns only when every batch has
        // been handed to the engine.
        List<List<ExpressReceive>> splitList = ListUtil.splitList(list, 100);
        for (int i = 0; i < splitList.size(); i++) {
            final List<ExpressReceive> scanList = new CopyOnWriteArrayList<>();
            scanList.addAll(splitList.get(i));
            // 批量存储数据
            scanDataEngine.insertDatas(scanList);
        }
    }

    @Override
    protected String getOpCode() {
        return opCode;
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class);
    }

    @Override
    protected boolean hasScanData() {
        // Flagged rows count too, so they also lock the goods type, customer type and fresh
        // choices.
        return !(mBottomList == null || mBottomList.isEmpty());
    }

    @Override
    protected boolean beforeInsertDb() {
        // Always allows the base class to go ahead with its insert.
        return true;
    }

    @Override
    protected void afterInsertDb() {
        // Clears the on-screen rows once the base class has inserted the data.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }


    @Override
    public void interceptOfflineWaybill(String result, String dataKey) {
    }


    /**
     * Asks the server whether this user may mark fresh parcels; a non-null answer ticks fresh and
     * a null answer shows a warning.
     */
    private void checkCanScanFresh() {
        FreshLinkApi freshApi = LinkApiFactory.getApiService(FreshLinkApi.class);
        Map paramMap = new HashMap<String, String>();
        // Without a logged-in user no request is sent and fresh stays unticked.
        if (user == null) return;
        paramMap.put("userCode", user.getCode());
        // The parameters are sent as one JSON string containing userCode.
        Call call = freshApi.isCanScanFresh(new Gson().toJson(paramMap));
        HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<FreshBean>() {
            @Override
            public void success(FreshBean result) {
                if (result != null) {
                    setFresh(true);
                    MyToastUtils.showSuccessToast("扫描为生鲜件");
                } else {
                    MyToastUtils.showWarnToast("暂无标记生鲜件的权限，揽收77626运单无需勾选本项。");
                }
            }
        });
    }


    @Override
    protected TextView getEtWeight() {
        return etWeight;
    }


    @Override
    protected void onDestroy() {
        // Refreshes the upload pool's saved local data before the activity is torn down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }

}

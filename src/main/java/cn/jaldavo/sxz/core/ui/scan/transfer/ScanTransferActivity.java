/*
 * Runs a delivery scanning screen. Waybill numbers come from manual entry, the camera scan screen,
 * or records passed in the launching intent. Each one is staged in a temporary table for this op
 * code and shown newest-first in a list. On upload, the staged rows become ExpressTransfer records
 * for the chosen delivery person. queryDatasLocalDB builds those records on a thread pool in
 * chunks of 100, and once every chunk is in, executoryServiceCallback writes them to the scan
 * database and starts one BatchUploadAsyncTask per 100-record chunk. The arrive-and-deliver switch
 * is kept in the "business" preferences and carried into each record as refId and "post_arrive".
 */
package cn.jaldavo.sxz.core.ui.scan.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressTransferDbEngine;
import cn.jaldavo.scan.db.table.ExpressTransfer;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.DeliveryScanControl;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ScanFocusChangeListener;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 派件扫描
 */
public class ScanTransferActivity extends BaseScanActivity implements View.OnClickListener {
    /**
     * Boolean key in the "business" preferences that holds the arrive-and-deliver switch across
     * launches; init reads it and the switch listener writes it.
     */
    public static final String ARRIVAL_TRANSFER_KEY = "arrival_transfer_key";
    /**
     * Request code for the postman picker; onActivityResult reads the chosen Employee under this
     * code.
     */
    public static final int DELIVERY_SELECT_PERSON = 46;
    /**
     * Request code for the camera scan screen; its results come back as "scan_result_data".
     */
    public static final int SCAN_DELIVERY = 109;

    private FrameLayout mScanAction;
    private TextView mTvDeliveryPerson;
    private EditText mEtWaybillNo;
    private EditText mEtRemark;
    private EditText mEtThreeCode;
    private ImageView mIvScanReceiver;
    private RecyclerView mScanRcv;
    private TextView mTvNumber;
    private TextView mTvCustomersType;
    private TextView mTvCode;
    private TextView mTvWeight;
    private TextView mTvOperate;
    private LinearLayout mLlRcvTop;
    private Button mBtnUpload;

    /**
     * Set only by getScanData from the remark field; the record-building tasks in
     * queryDatasLocalDB read whatever value it last stored.
     */
    private String remark;

    /**
     * Staged scans backing the adapter, newest at index 0 because new batches are inserted at the
     * front; cleared after an upload starts or afterInsertDb runs.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    /**
     * Captured once when the activity object is created; init uses it as the default delivery
     * person.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Delivery person for every staged row; stays null until one is set, and beforeInsertDb
     * refuses to upload while it is null.
     */
    private Employee mEmployee = null;

    /**
     * Reports only the successful count to statistics, e.g. total 120 with 3 failed tracks 117.
     */
    @Override
    protected void uploadSuccess(int total, int failed) {
        super.uploadSuccess(total, failed);
        CNStatistic.track(getOpCode(), "scan_delivery", total - failed, null);
    }

    /**
     * tvInfo, mSwitchButton, mLlDeliveryPerson and mTvWaybillNo are fields declared elsewhere in
     * the class but are bound here as well, so this must run before any of them is used.
     */
    private void initView() {
        tvInfo = findViewById(R.id.title_info);
        mSwitchButton = findViewById(R.id.switchButton);
        mEtThreeCode = findViewById(R.id.etThreeCode);
        mTvCustomersType = findViewById(R.id.tv_customers_type);
        mTvDeliveryPerson = findViewById(R.id.tvDeliveryPerson);
        mLlDeliveryPerson = findViewById(R.id.ll_deliveryPerson);
        mTvWaybillNo = findViewById(R.id.tv_waybillNo);
        mEtWaybillNo = findViewById(R.id.etWaybillNo);
        mEtRemark = findViewById(R.id.etRemark);
        mIvScanReceiver = findViewById(R.id.iv_scan_receiver);
        mScanAction = findViewById(R.id.scanAction);
        mTvNumber = findViewById(R.id.tvNumber);
        mTvCode = findViewById(R.id.tvCode);
        mTvWeight = findViewById(R.id.tvWeight);
        mTvOperate = findViewById(R.id.tvOperate);
        mLlRcvTop = findViewById(R.id.ll_rcv_top);
        mScanRcv = findViewById(R.id.scan_rcv);
        mBtnUpload = findViewById(R.id.btn_upload);
        mEtRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes a hardware Enter in the remark field so it does nothing;
                // every other editor action returns false and keeps its default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_transfer;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Start time and tag from the launching intent are later handed to every
        // BatchUploadAsyncTask; a missing time defaults to 0.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        trailStartTime = 0L;
        initView();
        // The weight column header is relabelled as the three-segment code column and then hidden.
        mTvWeight.setText("三段码");
        mTvWeight.setVisibility(View.GONE);
        boolean checked = SPUtils.getInstance(getApplicationContext(), "business").getBoolean(ScanTransferActivity.ARRIVAL_TRANSFER_KEY, false);
        mSwitchButton.setChecked(checked);
        setRV();

        // The intent may carry a full list of records; a lone "waybillNo" is used only when no
        // list was passed, and is wrapped into a one-item list.
        ArrayList<ScanDataTemp> upLoadRecord = getIntent().getParcelableArrayListExtra("upload_record_data");
        String waybillNo = getIntent().getStringExtra("waybillNo");
        if (!TextUtils.isEmpty(waybillNo) && upLoadRecord == null) {
            upLoadRecord = new ArrayList<>();
            ScanDataTemp temp = new ScanDataTemp();
            temp.setWaybillNo(waybillNo);
            upLoadRecord.add(temp);

            String isArriveDelivery = getIntent().getStringExtra("isArriveDelivery");
            // An "isArriveDelivery" value of "3" forces the arrive-and-deliver switch on,
            // overriding the stored preference.
            if (TextUtils.equals(isArriveDelivery, "3")) {
                //派件到达
                mSwitchButton.setChecked(true);

            }
        }
        // With records passed in, the temp table for this op code is emptied first so old staged
        // scans don't mix with them. Otherwise the logged-in user becomes the default delivery
        // person and earlier staged data is loaded.
        if (upLoadRecord != null && upLoadRecord.size() > 0) {
            getTempDbEngine().delete(getOpCode());
            existDb(upLoadRecord);
            checkBizOperate(upLoadRecord, null);
        } else {
            Employee em = new Employee();
            // With no logged-in user, no employee is set, so the user must pick a delivery person
            // before upload is allowed.
            if (mUser != null) {
                em.setEmpCode(mUser.getCode());
                em.setEmpName(mUser.getRealName());
                setEmployee(em);
            }
            loadNoHandlerData();
        }
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
    }

    /**
     * Tap target of the notice banner, taken from the latest notice; null means tapping the banner
     * does nothing.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;

    /**
     * Fetches the notice for code "zysm" and styles the title banner from it. Text colour falls
     * back to #666666 and background to #ffc53d when the notice leaves them empty.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "zysm", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean remindBean) {
                if (remindBean != null && remindBean.isOpen()) {
                    RemindBean.TipsBean tipsBean = remindBean.getTips();
                    if (tipsBean != null) {
                        actionDataBean = tipsBean.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(tipsBean.getValue());
                        // Color.parseColor throws on a malformed string; the catch stops the crash
                        // but keeps whatever styling was applied before the failing call.
                        try {
                            String color = !TextUtils.isEmpty(tipsBean.getColor()) ? tipsBean.getColor() : "#666666";
                            String bgColor = !TextUtils.isEmpty(tipsBean.getBgColor()) ? tipsBean.getBgColor() : "#ffc53d";
                            tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(color)));
                            tvInfo.setBackgroundColor(Color.parseColor(bgColor));
                            // A size of 0 or less keeps the layout's text size; a positive size is
                            // applied in dp.
                            if (tipsBean.getSize() > 0) {
                                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipsBean.getSize());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Hidden when the notice is null or closed; an open notice with no tips leaves
                    // the banner as it was.
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Title banner that shows the notice text and opens its action when tapped.
     */
    TextView tvInfo;

    @Override
    public void setListener() {
        super.setListener();
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Logs the new switch state as "1" or "0", then saves it so the next launch
                // restores it.
                Map<String, String> map = new HashMap<>();
                map.put("switch", isChecked ? String.valueOf(1) : String.valueOf(0));
                StatisticUtils.clickStatistic("cb_x_arrive_delivery_scan", map);
                SPUtils.getInstance(getApplicationContext(), "business").put(ScanTransferActivity.ARRIVAL_TRANSFER_KEY, isChecked);
            }
        });
        mLlDeliveryPerson.setOnClickListener(this);
        mIvScanReceiver.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
    }

    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper scanDataWrapper) {
        // Tags every scan passed through the base rules with "1" when arrive-and-deliver is on and
        // "0" when it is off.
        scanDataWrapper.refId = mSwitchButton.isChecked() ? "1" : "0";
    }

    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setNestedScrollingEnabled(false);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(
                R.layout.item_scan_code_delivery, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                // Numbers count down from the top, e.g. with 5 rows the top (newest) shows 5 and
                // the bottom shows 1.
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.setText(R.id.et_threeCode, TextUtils.isEmpty(item.getThreeCode()) ? "" : item.getThreeCode());

                TextView tvStatus = helper.getView(R.id.tv_status);
                tvStatus.setText("最新状态：" + (TextUtils.isEmpty(item.getWaybillNoLatestStatus()) ? "" : item.getWaybillNoLatestStatus()));
                // The latest-status line turns red for rows flagged with a status error and grey
                // otherwise.
                if (item.getIsStatusError()) {
                    tvStatus.setTextColor(getResources().getColor(R.color.color_FF6868));
                } else {
                    tvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                }

                // The direction key, when present, is shown as a tag on the row; rows without one
                // hide it.
                if (!TextUtils.isEmpty(item.getDirectionKey())) {
                    helper.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                    helper.setText(R.id.interceptTag, item.getDirectionKey());
                } else {
                    helper.getView(R.id.interceptTag).setVisibility(View.GONE);
                }

                if (item.getIsCod()) {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                }

                if (item.getIsFreightCollect()) {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.GONE);
                }

                EditText editText = helper.getView(R.id.et_threeCode);
                // Per-row code edits are saved back to the list item at this row's current
                // position, but only when the text passes checkThreeCode; invalid text leaves the
                // stored code unchanged.
                editText.setOnFocusChangeListener(new ScanFocusChangeListener(new ScanFocusChangeListener.TextChangedCallBack() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (WayBillNoRuleUtils.checkThreeCode(s.toString())) {
                            mBottomList.get(helper.getLayoutPosition()).setThreeCode(s.toString());
                        }
                    }
                }));
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticUtils.clickStatistic("btn_x_delete");
                        // Deletion needs confirmation; cancelling only closes the dialog.
                        CommonAlertDialogUtils.showCommonAlertDialog(
                                ScanTransferActivity.this.getContext(),
                                "提示",
                                "您确定要删除吗？",
                                false,
                                "取消",
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                },
                                "确定",
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // Removes the exact item bound to this row, then its
                                        // temp-table entry for this op code, so the duplicate
                                        // check in next no longer sees it. The
                                        // notifyDataSetChanged call resolves to this adapter's own
                                        // method.
                                        mBottomList.remove(item);
                                        getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                });
            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }

    /**
     * A null employee is ignored, which keeps the current delivery person, e.g. when the picker
     * returns nothing.
     */
    private void setEmployee(Employee em) {
        if (em == null) {
            return;
        }
        mEmployee = em;
        mTvDeliveryPerson.setText(em.getEmpName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_deliveryPerson) {
            StatisticUtils.clickStatistic("btn_x_choose_postman");
            // Changing the delivery person is blocked while rows are staged and one is already
            // set. getScanData and queryDatasLocalDB apply the current person to every staged row,
            // so a switch would relabel the whole batch.
            if (hasScanData() && mEmployee != null) {
                MyToastUtils.showErrorToast("已有数据，请先上传");
                return;
            }
            Router.getInstance()
                    .build("/sto/postman/choose")
                    .paramString("title_key", "选择派件员")
                    .route(this, DELIVERY_SELECT_PERSON, null);
        } else if (id == R.id.iv_scan_receiver) {
            // Marks when camera scanning began, for the base class's timing.
            trailStartTime = System.currentTimeMillis();
            StatisticUtils.clickStatistic("btn_x_scan");
            goToScanCodeActivity();
        } else if (id == R.id.btn_upload) {
            StatisticUtils.clickStatistic("btn_x_upload");
            // Upload needs at least one staged row; beforeInsertDb then checks the header code and
            // the delivery person.
            if (!hasScanData()) {
                MyToastUtils.showInfoToast("无上传数据");
                return;
            }

            if (beforeInsertDb()) {
                // filterDatas either returns a list to confirm, which shows the sign confirmation
                // dialog and uploads only on confirm, or calls onNext to upload directly. Either
                // way the staged list is cleared after uploadDatas.
                filterDatas(mBottomList, new CheckScanResultActivity.OnFilterResultListener() {
                    @Override
                    public void onFilterResult(List<ScanDataTemp> list) {
                        SignConfirmDialog dialog = new SignConfirmDialog(getContext(), list);
                        dialog.show();
                        dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                            @Override
                            public void onConfirm() {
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
            }
        } else if (id == R.id.title_info) {
            if (actionDataBean == null) {
                return;
            }
            // Only actions with a non-empty target are routed. Type "0" routes to the action as a
            // path, type "2" opens the site finance page with the action as its URL, and other
            // types are ignored.
            String actionType = actionDataBean.getActionType();
            if (!TextUtils.isEmpty(actionDataBean.getAction())) {
                if (TextUtils.equals("0", actionType)) {
                    Router.getInstance().build(actionDataBean.getAction()).route();
                } else if (TextUtils.equals("2", actionType)) {
                    Router.getInstance().build("/sto/statistics/site_finance").paramString("loadUrl", actionDataBean.getAction()).route();
                }
            }
        }
    }

    /**
     * The scan UI opens only after the permission request succeeds and the speed-scan activation
     * reports success. It receives the title, op code and switch state as refId, and its result
     * returns under SCAN_DELIVERY.
     */
    private void goToScanCodeActivity() {
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantedPermissions) {
                ScanUtils.getInstance()
                        .toGoSpeedScan(ScanTransferActivity.this.getContext(), new ScanUtils.AiActivationInterface() {
                            @Override
                            public void sucess() {
                                Router.getInstance()
                                        .build("/sto/scan/transfer_scan/ui")
                                        .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                        .paramString("opCode", getOpCode())
                                        .paramString("refId", mSwitchButton.isChecked() ? "1" : "0")
                                        .route(ScanTransferActivity.this.getContext(), SCAN_DELIVERY, null);
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only on RESULT_OK, so cancelled pickers or scans leave state
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DELIVERY_SELECT_PERSON: //选择派件员回调
                    Employee employee = data.getParcelableExtra("Employee");
                    setEmployee(employee);
                    break;
                case SCAN_DELIVERY: //扫描
                    // Camera results are staged without the COD, freight-collect and latest-status
                    // checks, which the manual path runs.
                    loadOrCheck(data.getParcelableArrayListExtra("scan_result_data"), false);
                    break;
            }
        }

    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        loadOrCheck(list, true);
    }

    private void loadOrCheck(ArrayList<ScanDataTemp> list, boolean check) {
        // A null or empty batch is ignored, so nothing is staged or queried.
        if (list == null || list.isEmpty()) {
            return;
        }

        String threeCode = mEtThreeCode.getText().toString().trim();
        // A valid header code overwrites the code on every item in the batch; an invalid or empty
        // header leaves each item's own code as it is.
        if (WayBillNoRuleUtils.checkThreeCode(threeCode)) {
            for (ScanDataTemp temp : list) {
                temp.setThreeCode(threeCode);
            }
        }

        // New items go to the front so the newest scan is on top, which the descending row numbers
        // rely on.
        mBottomList.addAll(0, list);
        mBottomAdapter.notifyDataSetChanged();

        if (check) {
            checkCOD(list);
            checkFreightCollect(list);

            for (ScanDataTemp temp : list) {
                // One latest-status query per scanned item, each refreshing the adapter when it
                // completes.
                queryLastStatus(getOpCode(), temp, mBottomAdapter);
            }
        }
    }

    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> list) {
        // Refreshes rows after the base class updates the freight-collect flags.
        super.handlerFreightCollect(list);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> list) {
        // Refreshes rows after the base class updates the COD flags.
        super.handlerCOD(list);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void next(ScanDataWrapper scanDataWrapper) {
        // A waybill already in the temp table for this op code is treated as a repeat and does not
        // reach the delivery rules.
        if (getTempDbEngine().contains(getOpCode(), scanDataWrapper.waybillNo)) {
            tempRepeat(scanDataWrapper);
            return;
        }
        // Runs the delivery scan-control rules, with this activity passed in as the callback
        // target.
        ScanControlManager.getInstance().check(scanDataWrapper, this, new DeliveryScanControl());
    }

    @Override
    public void scanControlNext(ScanDataWrapper scanDataWrapper) {
        // Called after the rules pass. The row is written to the temp table before it is shown, so
        // a second scan of the same waybill is caught by next's duplicate check.
        playSuccessSound();
        checkFresh(scanDataWrapper.waybillNo);
        ScanDataTemp tmpScanData = new ScanDataTemp();
        tmpScanData.setWaybillNo(scanDataWrapper.waybillNo);
        tmpScanData.setOpCode(getOpCode());
        tmpScanData.setScanTime(scanDataWrapper.opTime);
        // The direction key is copied only when present, so an empty key never replaces the item's
        // value.
        if (!TextUtils.isEmpty(scanDataWrapper.directionKey)) {
            tmpScanData.setDirectionKey(scanDataWrapper.directionKey);
        }
        getTempDbEngine().insert(tmpScanData);
        ArrayList<ScanDataTemp> cacheList = new ArrayList<>();
        cacheList.add(tmpScanData);
        loadOrCheck(cacheList);
        EditText waybillNoET = getWaybillNoET();
        // Clears the entry field and shows the keyboard again, ready for the next manual entry.
        if (waybillNoET != null) {
            waybillNoET.setText("");
            QMUIKeyboardHelper.showKeyboard(waybillNoET, false);
        }
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    @Override
    protected List getScanData() {
        // Returns an empty list when nothing is staged, but the remark is read first either way.
        List list = new ArrayList();

        remark = mEtRemark.getText().toString();

        if (mBottomList == null || mBottomList.isEmpty()) {
            return list;
        }

        for (ScanDataTemp bean : mBottomList) {
            // The delivery person's code is passed twice, as employee code and as signer, with
            // empty strings when no person or code is set. "post_arrive" marks arrive-and-deliver
            // mode.
            ExpressTransfer arriveDelivery = ScanDataInsertHelper.getExpressTransfer(
                    getApplicationContext(),
                    bean.getWaybillNo(),
                    bean.getScanTime(),
                    mEmployee == null ? "" : TextUtils.isEmpty(mEmployee.getEmpCode()) ? "" : mEmployee.getEmpCode(),
                    mEmployee == null ? "" : TextUtils.isEmpty(mEmployee.getEmpName()) ? "" : mEmployee.getEmpName(),
                    TextUtils.isEmpty(bean.getThreeCode()) ? "" : bean.getThreeCode(),
                    mEmployee == null ? "" : TextUtils.isEmpty(mEmployee.getEmpCode()) ? "" : mEmployee.getEmpCode(),
                    mSwitchButton.isChecked() ? "post_arrive" : "",
                    remark,
                    false);
            list.add(arriveDelivery);
        }

        return list;
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String direction) {
    }

    private CommonLoadingDialog loadingDialog;
    /**
     * Set when queryDatasLocalDB starts; passed to each upload task and to the result display.
     */
    Long uploadStartTime;

    @Override
    public void queryDatasLocalDB(boolean isOffDataTrail) {
        // The start time is stamped even when nothing is staged; an empty list returns before any
        // dialog is shown.
        uploadStartTime = System.currentTimeMillis();
        if (null == mBottomList || mBottomList.isEmpty()) {
            return;
        }
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        // Network status is read once and used as the op flag on every record in this upload.
        String finalOpFlag = Utils.getNetStatus();
        User finalU = LoginUserManager.getInstance().getUser();
        // With no logged-in user, the dialog is closed and nothing is built.
        if (null == finalU) {
            loadingDialog.dismiss();
            return;
        }
        final List<ExpressTransfer> excuytoryServicearriveList = new CopyOnWriteArrayList<>();
        ExecutorService executoryService = Executors.newFixedThreadPool(10);
        int totalSize = mBottomList.size();
        int totalPageCount = totalSize / 100 + (totalSize % 100 > 0 ? 1 : 0);
        // Work is split into chunks of 100 rows, one pool task each, e.g. 250 rows give chunks of
        // 100, 100 and 50 on a pool of 10 threads.
        List<List<ScanDataTemp>> finalRecordList = ListUtil.splitList(mBottomList, 100);
        for (int i = 0; i < finalRecordList.size(); i++) {
            List<ScanDataTemp> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(finalRecordList.get(i));

            executoryService.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressTransfer> list = new ArrayList<>();
                    for (ScanDataTemp bean : uploadRecordList) {
                        ExpressTransfer arriveDelivery = initEntity(
                                finalU,
                                bean,
                                finalOpFlag,
                                bean.getScanTime(),
                                mEmployee == null ? "" : TextUtils.isEmpty(mEmployee.getEmpCode()) ? "" : mEmployee.getEmpCode(),
                                mEmployee == null ? "" : TextUtils.isEmpty(mEmployee.getEmpName()) ? "" : mEmployee.getEmpName(),
                                TextUtils.isEmpty(bean.getThreeCode()) ? "" : bean.getThreeCode(),
                                mEmployee == null ? "" : TextUtils.isEmpty(mEmployee.getEmpCode()) ? "" : mEmployee.getEmpCode(),
                                mSwitchButton.isChecked() ? "post_arrive" : "",
                                remark,
                                Boolean.valueOf(isOffDataTrail));

                        list.add(arriveDelivery);
                    }
                    // Holding the lock across the add and the size check lets only one task see
                    // the full count. Without it, two tasks finishing together could both see 250
                    // and start the database write and upload twice.
                    synchronized (excuytoryServicearriveList) {
                        excuytoryServicearriveList.addAll(list);
                        executoryServiceCallback(totalSize, excuytoryServicearriveList);
                    }
                }
            });
        }
        // Queued tasks still run after shutdown; the pool just accepts no new work and is let go.
        executoryService.shutdown();
    }

    /**
     * 初始化entity
     */
    public ExpressTransfer initEntity(
            User user,
            ScanDataTemp bean,
            String finalOpFlag,
            long netTime,
            String empCode,
            String empName,
            String threeCode,
            String signPerson,
            String OpUnifyFlag,
            String remark,
            Boolean isOffDataTrail
    ) {
        // Builds one unsent record (send status "0") with a fresh 32-character id. opTime is the
        // formatted scan time, and refId and opUnifyFlag get the same value.
        ExpressTransfer arriveDelivery = new ExpressTransfer();
        arriveDelivery.setOrgCode(user.getCompanyCode());
        arriveDelivery.setUserCode(user.getCode());
        arriveDelivery.setUserName(user.getRealName());
        arriveDelivery.setScanRole(user.getScanRole());
        arriveDelivery.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        arriveDelivery.setSendStatus("0");
        arriveDelivery.setScanTime(netTime);
        arriveDelivery.setOpTime(Utils.getStringDate(netTime));
        arriveDelivery.setUuid(Utils.get32UUID());
        arriveDelivery.setOpCode(getOpCode());
        arriveDelivery.setWaybillNo(bean.getWaybillNo());
        arriveDelivery.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bean.getWaybillNo()));
        arriveDelivery.setBizEmpCode(signPerson);
        arriveDelivery.setEmpCode(empCode);
        arriveDelivery.setEmpName(empName);
        arriveDelivery.setRemark(remark);
        arriveDelivery.setFrequencyNo(threeCode);
        arriveDelivery.setRefId(OpUnifyFlag);
        arriveDelivery.setOpUnifyFlag(OpUnifyFlag);
        arriveDelivery.setOpFlag(finalOpFlag);
        // Only offline-trail records get fail flag "1"; the shown caller passes Boolean.valueOf of
        // a primitive, so unboxing never meets null.
        if (isOffDataTrail) {
            arriveDelivery.setFailFlag("1");
        }
        return arriveDelivery;
    }

    public void executoryServiceCallback(int totalSize, List<ExpressTransfer> excuytoryServicearriveList) {

        // Proceeds only on the call that sees every built record, i.e. when the collected count
        // equals the staged row count; earlier calls from the pool tasks do nothing.
        if (totalSize == excuytoryServicearriveList.size()) {
            User finalU = LoginUserManager.getInstance().getUser();
            if (null == finalU) {
                loadingDialog.dismiss();
                return;
            }
            // A second pool of 10 runs the upload tasks; this method itself runs on a worker of
            // the first pool.
            ExecutorService executoryService = Executors.newFixedThreadPool(10);
            if (null != excuytoryServicearriveList && !excuytoryServicearriveList.isEmpty()) {
                // The full record list is handed to the base class's scanList before writing and
                // upload.
                scanList = excuytoryServicearriveList;
                IScanDataEngine scanDataEngine = getScanDataEngine();
                if (null == scanDataEngine) {
                    loadingDialog.dismiss();
                    return;
                }
                //数据库插入
                insertDatasByLocalDB(excuytoryServicearriveList, scanDataEngine, executoryService);

                getTempDbEngine().delete(getOpCode());
                int size = excuytoryServicearriveList.size();
                // Pages of 100 for upload, e.g. 250 records give 2 + 1 = 3 pages.
                // uploadCallbackShowResult gets this count so it can tell when every page has
                // reported.
                int totalPageCount = size / 100 + (size % 100 > 0 ? 1 : 0);
                List<List<ExpressTransfer>> finalRecordList = ListUtil.splitList(excuytoryServicearriveList, 100);
                List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
                List<Integer> statusList = new CopyOnWriteArrayList<>();
                for (int i = 0; i < finalRecordList.size(); i++) {
                    List<ExpressTransfer> uploadRecordList = new CopyOnWriteArrayList<>();
                    uploadRecordList.addAll(finalRecordList.get(i));
                    BatchUploadAsyncTask task = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), finalU, scanDataEngine, uploadRecordList, 0, new BatchUploadCallback() {
                        @Override
                        public void uploadTrailCallback(int status, int errorTotal) {
                            // Each finished page adds its status and error count to lists shared
                            // by all pages.
                            totalErrorList.add(errorTotal);
                            statusList.add(status);
                            uploadCallbackShowResult(totalPageCount, size, statusList, totalErrorList, loadingDialog, uploadStartTime);
                        }
                    });
                    executoryService.execute(task);
                }
                executoryService.shutdown();
            } else {
                loadingDialog.dismiss();
            }

        }
    }

    /**
     * 支持多线程插入数据库存
     */
    public void insertDatasByLocalDB(List<ExpressTransfer> list, IScanDataEngine scanDataEngine, ExecutorService executoryService) {
        // Each chunk of up to 100 records is written by its own new thread, and the method returns
        // without waiting for any of them.
        List<List<ExpressTransfer>> finalRecordList = ListUtil.splitList(list, 100);

        for (int i = 0; i < finalRecordList.size(); i++) {
            final List<ExpressTransfer> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(finalRecordList.get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanDataEngine.insertDatas(uploadRecordList);
                }
            }).start();

        }
    }

    @Override
    protected String getOpCode() {
        // The op code comes from the express-transfer engine, which keys the temp table and every
        // record.
        return getScanDataEngine().getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressTransferDbEngine.class);
    }

    @Override
    protected void afterInsertDb() {
        // Clears the staged rows once the base class has stored them.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasScanData() {
        // True when at least one row is staged.
        return !(mBottomList == null || mBottomList.isEmpty());
    }

    @Override
    protected boolean beforeInsertDb() {
        // The header three-segment code must pass checkThreeCode even when rows carry their own
        // codes, and a delivery person must be set; each failure shows a warning and blocks the
        // upload.
        if (!WayBillNoRuleUtils.checkThreeCode(mEtThreeCode.getText().toString())) {
            MyToastUtils.showWarnToast("请输入正确的三段码");
            return false;
        }
        if (mEmployee == null) {
            MyToastUtils.showWarnToast("请选择派件员");
            return false;
        }
        return true;
    }

    /**
     * Bound in initView; the switch state is read wherever refId or the "post_arrive" flag is set.
     */
    private SwitchButton mSwitchButton;
    private LinearLayout mLlDeliveryPerson;
    private TextView mTvWaybillNo;
}

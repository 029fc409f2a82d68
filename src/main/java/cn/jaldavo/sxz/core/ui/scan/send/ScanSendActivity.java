/*
 * Runs the send-scan screen: waybills typed in or returned from a separate scan screen are stored
 * in a temporary table and shown newest-first in a list, then uploaded as send records addressed
 * to one chosen next stop. The list and the temporary table are kept in step: each add or delete
 * touches both, and the temporary table is reloaded at start so unfinished scans survive a
 * restart. A next stop must be chosen before upload. On upload, rows are converted to records on a
 * worker pool, written to the local database, removed from the temporary table, and sent in
 * batches of 100. The next stop and the arrive-and-send switch are read when records are built, so
 * both are locked while data is pending.
 */
package cn.jaldavo.sxz.core.ui.scan.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSendDbEngine;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.SendScanControl;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发件扫描
 */
public class ScanSendActivity extends BaseScanActivity {
    /**
     * Request code for the next-stop chooser; onActivityResult uses it to tell that result apart
     * from scan results.
     */
    public static final int SCAN_SEND_NEXT_REQ_CODE = 45;
    /**
     * Request code for the scan screen, whose result carries the scanned records under
     * "scan_result_data".
     */
    public static final int SCAN_SEND_REQ_CODE = 107;
    /**
     * Key in the "business" preferences store that keeps the arrive-and-send switch state between
     * visits.
     */
    public static final String ARRIVAL_SEND_KEY = "arrival_send_key";
    private CommonLoadingDialog loadingDialog;
    private TextView mTvNextOrg;
    private LinearLayout mLlNext;
    private TextView mTvWaybillNo;
    private ImageView mIvScanReceiver;
    private TextView mTvNumber;
    private TextView mTvCode;
    private TextView mTvWeight;
    private TextView mTvOperate;
    private LinearLayout mLlRcvTop;
    private RecyclerView mScanRcv;
    private EditText mEtWaybillNo;
    private Button mBtnUpload;
    /**
     * Set when an upload starts and passed to every batch task and to the result display.
     */
    Long uploadStartTime;
    /**
     * Backing list of the adapter, newest entry at index 0; every change must be followed by
     * notifyDataSetChanged.
     */
    public ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    /**
     * Null until chosen or restored from the local cache; its code and name go into every record
     * built for upload.
     */
    private NextOrgSite mNextOrgSite = null;
    private SwitchButton mSwitchButton;
    private RelativeLayout rlSwith;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_send;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // These inherited timing and tag values are handed unchanged to each BatchUploadAsyncTask.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        // Reset here and set again only when the camera scan is opened.
        trailStartTime = 0L;
        mTvNextOrg = (TextView) findViewById(R.id.tvNextOrg);
        mLlNext = (LinearLayout) findViewById(R.id.ll_next);
        mTvWaybillNo = (TextView) findViewById(R.id.tv_waybillNo);
        mEtWaybillNo = (EditText) findViewById(R.id.etWaybillNo);
        mIvScanReceiver = (ImageView) findViewById(R.id.iv_scan_receiver);
        mTvNumber = (TextView) findViewById(R.id.tvNumber);
        mTvCode = (TextView) findViewById(R.id.tvCode);
        mTvWeight = (TextView) findViewById(R.id.tvWeight);
        mTvOperate = (TextView) findViewById(R.id.tvOperate);
        mLlRcvTop = (LinearLayout) findViewById(R.id.ll_rcv_top);
        mScanRcv = (RecyclerView) findViewById(R.id.scan_rcv);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        mSwitchButton = (SwitchButton) findViewById(R.id.switchButton);
        rlSwith = (RelativeLayout) findViewById(R.id.rl_swith);
        mTvWeight.setVisibility(View.GONE);
        // The mode switch row is shown only when this flag is on.
        if (PdaUtils.isNewBitTrue(5)) {
            rlSwith.setVisibility(View.VISIBLE);
        }
        // A saved true is honored only while the same flag is on, so the switch starts off
        // whenever the row is hidden.
        boolean arrivalChecked = SPUtils.getInstance(getApplicationContext(), "business").getBoolean(ARRIVAL_SEND_KEY, false) && PdaUtils.isNewBitTrue(5) ? true : false;
        mSwitchButton.setChecked(arrivalChecked);
        setRV();
        // When the caller passes records, the temporary table for this op code is wiped and
        // refilled from them; otherwise leftover temporary rows are restored by loadNoHandlerData.
        ArrayList uploadRecordList = getIntent().getParcelableArrayListExtra("upload_record_data");
        if (uploadRecordList != null && uploadRecordList.size() > 0) {
            getTempDbEngine().delete(getOpCode());
            existDb(uploadRecordList);
            checkBizOperate(uploadRecordList, null);
        } else {
            boolean isReInsertDB = loadNoHandlerData();
            // The next stop is restored from the local cache; the chooser opens at once only if
            // none is cached and loadNoHandlerData returned false.
            mNextOrgSite = ScanLocalCache.getInstance().jsonToObject("NextOrgSite", NextOrgSite.class);
            if (mNextOrgSite != null) {
                mTvNextOrg.setText(mNextOrgSite.getNextStopOrgName());
            } else {
                if (!isReInsertDB) {
                    toSelectNextAct();
                }
            }
        }
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
    }

    /**
     * The chosen stop comes back in onActivityResult under SCAN_SEND_NEXT_REQ_CODE.
     */
    private void toSelectNextAct() {
        Router.getInstance().build("/sto/next_site/choose").route(getContext(), SCAN_SEND_NEXT_REQ_CODE, null);
    }

    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setNestedScrollingEnabled(false);
        mScanRcv.setBackgroundResource(R.color.white);
        // The adapter holds mBottomList itself, not a copy, so add and remove on the list are what
        // the screen shows.
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                // Numbers count down from the top: with 3 rows, position 0 shows 3 and position 2
                // shows 1, so the newest scan has the highest number.
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                // The direction key appears as a tag only when the row has one; otherwise the tag
                // view is hidden, which also clears it on recycled views.
                if (!TextUtils.isEmpty(item.getDirectionKey())) {
                    helper.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                    helper.setText(R.id.interceptTag, item.getDirectionKey());
                } else {
                    helper.getView(R.id.interceptTag).setVisibility(View.GONE);
                }
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAlertDialogUtils.showCommonAlertDialog(ScanSendActivity.this.getContext(), "提示", "您确定要删除吗？", false,
                                "取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }, "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // The temporary row is deleted before the list entry so a
                                        // restart does not bring the deleted waybill back.
                                        getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                        mBottomList.remove(item);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                    }
                });

                // Only the last row hides its divider: with 3 rows, positions 0 and 1 show it and
                // position 2 does not.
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
    public void setListener() {
        super.setListener();
        mLlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once data is pending under a chosen stop, changing it is refused, because every
                // pending record takes the current stop when it is built.
                if (hasScanData() && mNextOrgSite != null) {
                    MyToastUtils.showWarnToast("已有数据，请先上传");
                    return;
                }
                toSelectNextAct();
            }
        });

        TextView tv_sw = findViewById(R.id.tv_sw);
        tv_sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode can only change on an empty list, since the switch is read per record
                // at upload time and would relabel earlier scans. Confirming flips the switch, and
                // its listener saves the new state.
                if (mBottomList.size() == 0) {
                    boolean checked = mSwitchButton.isChecked();
                    String msg = checked ? "确认模式切换为【发件扫描】" : "确认模式切换为【到发扫描】";
                    CommonAlertDialogUtils.showCommonAlertDialog(ScanSendActivity.this, msg, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            mSwitchButton.setChecked(!checked);
                        }
                    });
                } else {
                    MyToastUtils.showWarnToast("已有数据，请提交后重试");
                }
            }
        });

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saves on every change, including ones set in code by init and by the confirm
                // dialog.
                SPUtils.getInstance(getApplicationContext(), "business").put(ARRIVAL_SEND_KEY, isChecked);
            }
        });

        mIvScanReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks when the camera scan starts.
                trailStartTime = System.currentTimeMillis();
                goToScanCodeActivity();
            }
        });

        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty lists get an info toast; beforeInsertDb then requires a next stop before
                // uploadDatas runs and the list is cleared.
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                if (!beforeInsertDb()) {
                    return;
                }

                uploadDatas();
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    private void goToScanCodeActivity() {
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> successList) {
                // Once permission is granted and activation succeeds, the scan screen opens with
                // the title, op code and next-stop code, or an empty code if none is chosen.
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/sto/scan/send_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .paramString("nextCode", mNextOrgSite == null ? "" : mNextOrgSite.getNextStopOrgCode())
                                .route(getContext(), SCAN_SEND_REQ_CODE, null);
                    }
                });
            }
        });
    }

    //传输的数据再封装
    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper scanDataWrapper) {
        // Stamps the next-stop code onto each scanned wrapper before checks; with no stop the
        // wrapper is left as it is.
        if (mNextOrgSite != null) {
            scanDataWrapper.nextCode = mNextOrgSite.getNextStopOrgCode();
        }
    }

    @Override
    public void next(ScanDataWrapper scanDataWrapper) {
        // A waybill already in the temporary table for this op code goes to tempRepeat; any other
        // is checked by ScanControlManager with the send rules.
        if (getTempDbEngine().contains(getOpCode(), scanDataWrapper.waybillNo)) {
            tempRepeat(scanDataWrapper);
        } else {
            ScanControlManager.getInstance().check(scanDataWrapper, this, new SendScanControl());
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper scanDataWrapper) {
        // Stores one accepted scan in the temporary table, reuses loadOrCheck to put it at the top
        // of the list, then empties the input field for the next waybill.
        playSuccessSound();
        ScanDataTemp temp = new ScanDataTemp();
        temp.setWaybillNo(scanDataWrapper.waybillNo);
        temp.setOpCode(getOpCode());
        temp.setScanTime(scanDataWrapper.opTime);
        // The direction key is copied only when present, so an empty value is never stored.
        if (!TextUtils.isEmpty(scanDataWrapper.directionKey)) {
            temp.setDirectionKey(scanDataWrapper.directionKey);
        }
        getTempDbEngine().insert(temp);
        ArrayList<ScanDataTemp> tempDataList = new ArrayList<>();
        tempDataList.add(temp);
        loadOrCheck(tempDataList);
        EditText waybillET = getWaybillNoET();
        if (waybillET != null) {
            waybillET.setText("");
            QMUIKeyboardHelper.showKeyboard(waybillET, false);
        }
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String interceptLocation) {

    }

    @Override
    public void ebay(ScanDataWrapper scanDataWrapper) {
        // Takes the same path as a normal scan.
        next(scanDataWrapper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so a cancelled chooser keeps the previous
        // stop.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_SEND_NEXT_REQ_CODE: {
                    mNextOrgSite = data.getParcelableExtra("NextOrgSite");
                    if (mNextOrgSite == null) {
                        return;
                    }
                    mTvNextOrg.setText(mNextOrgSite.getNextStopOrgName());
                    //缓存
                    ScanLocalCache.getInstance().beanToJsonString("NextOrgSite", GsonUtils.toJson(mNextOrgSite));
                    // With no pending data, choosing a stop leads straight into scanning.
                    if (!hasScanData()) {
                        goToScanCodeActivity();
                    }
                }
                break;
                case SCAN_SEND_REQ_CODE: {
                    ArrayList<ScanDataTemp> tempDataList = data.getParcelableArrayListExtra("scan_result_data");
                    loadOrCheck(tempDataList);
                }
                break;
            }
        }
    }

    //加载或校验从UI的Activity返回来的数据
    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> tempDataList) {
        // New rows are prepended in their own order: a list [A] plus returned [B, C] becomes [B,
        // C, A].
        super.loadOrCheck(tempDataList);
        if (tempDataList != null && !tempDataList.isEmpty()) {
            mBottomList.addAll(0, tempDataList);
            mBottomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    //上传之前转换扫描数据
    @Override
    protected List getScanData() {
        // Builds one record per list row. A scan time of 0 is replaced by server time, missing
        // weights become empty strings, and the switch adds the "send_arrive" flag.
        List<ExpressSend> scanList = new ArrayList<>();
        if (mBottomList != null && !mBottomList.isEmpty()) {
            for (ScanDataTemp tempData : mBottomList) {

                ExpressSend expressSend = ScanDataInsertHelper.getExpressSend(getContext(),
                        tempData.getWaybillNo(),
                        tempData.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : tempData.getScanTime(),
                        TextUtils.isEmpty(tempData.getInputWeight()) ? "" : tempData.getInputWeight(),
                        TextUtils.isEmpty(tempData.getInputWeight()) ? "" : tempData.getInputWeight(),
                        mNextOrgSite == null ? "" : mNextOrgSite.getNextStopOrgCode(),
                        mNextOrgSite == null ? "" : mNextOrgSite.getNextStopOrgName(),
                        "",
                        "",
                        "0001",
                        null,
                        null,
                        mSwitchButton.isChecked() ? "send_arrive" : "",
                        false);
                scanList.add(expressSend);
            }
        }
        return scanList;
    }

    @Override
    public void queryDatasLocalDB(boolean isOffLine) {
        // The start time is recorded even when the list turns out empty and nothing is uploaded.
        uploadStartTime = System.currentTimeMillis();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return;
        }
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        final String opFlag = Utils.getNetStatus();
        final User user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user the loading dialog is closed and nothing is built.
        if (user == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }

        final List<ExpressSend> mArriveList = new CopyOnWriteArrayList<>();
        // Total the workers must reach before the upload callback runs.
        final int finialNum = mBottomList.size();

        final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(10);
        // Rows are split into chunks of 100, each converted on a pool of 10 threads: 250 rows give
        // chunks of 100, 100 and 50.
        List<List<ScanDataTemp>> lists = ListUtil.splitList(mBottomList, 100);
        for (int i = 0; i < lists.size(); i++) {
            final List<ScanDataTemp> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(lists.get(i));
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressSend> scanList = new ArrayList<ExpressSend>();
                    for (ScanDataTemp uploadRecord : uploadRecordList) {
                        ExpressSend expressSend = initExpressSend(user, uploadRecord, opFlag, isOffLine);
                        scanList.add(expressSend);
                    }

                    boolean allCollected;
                    // The add and the size check happen as one step so that exactly one worker,
                    // the one that completes the set, sees the full count and starts the upload.
                    synchronized (mArriveList) {
                        mArriveList.addAll(scanList);
                        allCollected = mArriveList.size() == finialNum;
                    }
                    if (allCollected) {
                        // Runs on that pool thread, not on the UI thread.
                        executoryServiceCallback(finialNum, mArriveList);
                    }
                }
            });
        }
        // Lets queued chunks finish while the pool accepts no new work.
        fixedThreadPool.shutdown();
    }

    /**
     * Builds a record from the user's identity and one temporary row: scan time also formatted as
     * op time, a new 32-character UUID, express type from the waybill rules, and the current next
     * stop.
     */
    public ExpressSend initExpressSend(User user, ScanDataTemp uploadRecord, String opFlag, Boolean isOffLine) {
        ExpressSend expressSend = new ExpressSend();
        expressSend.setOrgCode(user.getCompanyCode());
        expressSend.setUserCode(user.getCode());
        expressSend.setUserName(user.getRealName());
        expressSend.setScanRole(user.getScanRole());
        expressSend.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        expressSend.setSendStatus("0");
        expressSend.setScanTime(uploadRecord.getScanTime());
        expressSend.setOpTime(Utils.getStringDate(uploadRecord.getScanTime()));
        expressSend.setUuid(Utils.get32UUID());
        expressSend.setOpCode(getOpCode());
        expressSend.setWaybillNo(uploadRecord.getWaybillNo());
        expressSend.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(uploadRecord.getWaybillNo()));
        expressSend.setInputWeight(TextUtils.isEmpty(uploadRecord.getInputWeight()) ? "" : uploadRecord.getInputWeight());
        expressSend.setWeight(TextUtils.isEmpty(uploadRecord.getInputWeight()) ? "" : uploadRecord.getInputWeight());
        expressSend.setNextOrgCode(mNextOrgSite == null ? "" : mNextOrgSite.getNextStopOrgCode());
        expressSend.setNextOrgName(mNextOrgSite == null ? "" : mNextOrgSite.getNextStopOrgName());
        expressSend.setRouteCode("");
        expressSend.setRouteName("");
        expressSend.setGoodsType("0002");
        expressSend.setOpFlag(opFlag);
        expressSend.setEmpCode("");
        expressSend.setEmpName("");
        expressSend.setOpUnifyFlag("");
        // Offline uploads get fail flag "1"; online records leave it unset.
        if (isOffLine) {
            expressSend.setFailFlag("1");
        }
        // The op-unify flag in effect is the switch state when each record is built.
        expressSend.setOpUnifyFlag(mSwitchButton.isChecked() ? "send_arrive" : "");
        return expressSend;
    }

    /**
     * Re-checks the count, user, list and engine, closing the loading dialog on each early exit so
     * it never stays open.
     */
    public void executoryServiceCallback(int finialNum, List<ExpressSend> mArriveList) {
        if (finialNum == mArriveList.size()) {
            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            if (mArriveList == null || mArriveList.isEmpty()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            // Stores the collected records in the inherited scanList field.
            scanList = mArriveList;
            final IScanDataEngine scanDataEngine = getScanDataEngine();
            if (scanDataEngine == null) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }

            ExecutorService fixedThreadPool = Executors.newFixedThreadPool(10);
            // Records are written to the local database before the temporary rows are deleted, so
            // a failure in between cannot leave them in neither table.
            insertDatasByLocalDB(mArriveList, scanDataEngine, fixedThreadPool);
            //插入后删除临时表里的数据
            getTempDbEngine().delete(getOpCode());

            final int finalNum = mArriveList.size();
            // Number of pages is the rounded-up count of 100-record chunks: 250 records give 2 + 1
            // = 3.
            final int finalPageCount = (finalNum / 100) + (finalNum % 100 > 0 ? 1 : 0);

            List<List<ExpressSend>> lists = ListUtil.splitList(mArriveList, 100);
            // Each finished batch adds its error count and status here; the result display gets
            // these lists with the page count and total.
            final List<Integer> totalErrorList = new CopyOnWriteArrayList<Integer>();
            final List<Integer> statusList = new CopyOnWriteArrayList<Integer>();
            for (int i = 0; i < lists.size(); i++) {
                List<ExpressSend> uploadRecordList = new CopyOnWriteArrayList<>();
                uploadRecordList.addAll(lists.get(i));
                BatchUploadAsyncTask asyncTask;
                asyncTask = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), user, scanDataEngine, uploadRecordList,
                        0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(status);
                        uploadCallbackShowResult(finalPageCount, finalNum, statusList, totalErrorList, loadingDialog, uploadStartTime);
                    }
                });
                // Each batch task runs as a task on the 10-thread pool, so several batches may
                // upload at once.
                fixedThreadPool.execute(asyncTask);
            }
            fixedThreadPool.shutdown();
        }
    }

    //将数据插入到本地数据库
    public void insertDatasByLocalDB(List<ExpressSend> scanList, IScanDataEngine engine, ExecutorService service) {
        // Inserts run one after another on the calling thread in chunks of 100.
        List<List<ExpressSend>> lists = ListUtil.splitList(scanList, 100);
        for (int i = 0; i < lists.size(); i++) {
            final List<ExpressSend> uploadRecordList = new CopyOnWriteArrayList<ExpressSend>();
            uploadRecordList.addAll(lists.get(i));
            engine.insertDatas(uploadRecordList);
        }
    }


    @Override
    protected String getOpCode() {
        // Op code and data engine both come from the same send engine instance.
        return DbEngineUtils.getScanDbEngine(ExpressSendDbEngine.class).getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressSendDbEngine.class);
    }

    @Override
    protected void uploadSuccess(int num, int errorNum) {
        super.uploadSuccess(num, errorNum);

        // Counts only successes: 120 uploaded with 5 errors records 115.
        CNStatistic.track(getOpCode(), "scan_send", num - errorNum, null);
    }

    //是否存在扫描的数据
    @Override
    protected boolean hasScanData() {
        // Only the on-screen list is checked, not the temporary table.
        return mBottomList != null && !mBottomList.isEmpty();
    }

    //插入数据库之后的操作
    @Override
    protected void afterInsertDb() {
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    //数据插入数据库之前的检查
    @Override
    protected boolean beforeInsertDb() {
        //下一站的校验
        if (mNextOrgSite == null) {
            MyToastUtils.showWarnToast("请选择下一站");
            return false;
        }
        return true;
    }
}

/*
 * Drives the send-car scan screen. The user sets a transport task number, picks or is given a next
 * station, scans waybills into an on-screen list, then uploads them. A task number comes from a
 * manual dialog or a scan screen. Each new number clears the next station and asks the server for
 * candidate stations, and a single candidate is chosen automatically. Scan results return through
 * onActivityResult into mBottomList, which feeds both the adapter and the record builders. On
 * upload, a thread pool converts the list into CarLoad records, and the worker that finishes the
 * last chunk saves them locally and sends them in pages of 100; beforeInsertDb must pass first,
 * since record building dereferences mNextOrgSite.
 */
package cn.jaldavo.sxz.core.ui.scan.sendcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.CarLoadDbEngine;
import cn.jaldavo.scan.db.table.CarLoad;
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
import cn.jaldavo.sxz.core.bean.LoadCarNextStationBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.view.dialog.InputTaskNoDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * @describe 发件扫描 231
 */
public class ScanSendCarActivity extends BaseScanActivity {
    /**
     * Request code for the waybill scan screen; its result is a list of ScanDataTemp that is added
     * to the on-screen list.
     */
    public static final int SCAN_SEND_REQ_CODE = 120;
    /**
     * Request code for the next-station chooser, whose result carries the chosen NextOrgSite.
     */
    public static final int SCAN_SEND_NEXT_REQ_CODE = 45;
    /**
     * Request code for scanning a transport task number; the scanned value is validated again in
     * onActivityResult.
     */
    public static final int SCAN_TASK_NUMBER = 100;
    private FrameLayout scanTaskAction;
    private TextView etTaskNo;
    private LinearLayout ll_next;
    private TextView tvNextOrg;
    private FrameLayout scanAction;
    private EditText etWaybillNo;
    private Button mBtnUpload;
    private RecyclerView mScanRcv;
    /**
     * Mark flag written into every CarLoad built here; this class never changes it.
     */
    private String markFlag = "1";
    /**
     * Current transport task number, set only together with etTaskNo's text by the input dialog or
     * the task scan result, so the two stay equal.
     */
    private String transportNo;
    /**
     * Selected next station: null until the user picks one or the server returns exactly one
     * candidate, and reset to null whenever the task number changes.
     */
    private NextOrgSite mNextOrgSite = null;
    private TextView tvWeight;
    /**
     * Scanned waybills shown on screen, newest first; the adapter holds this same list, so every
     * change must be followed by a notify call.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    private CommonLoadingDialog loadingDialog;
    /**
     * Timestamp taken when queryDatasLocalDB starts, passed to each BatchUploadAsyncTask and to
     * the result display.
     */
    Long uploadStartTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_send_car;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        trailStartTime = 0L;   //开启Activity只执行一次
        etTaskNo = findViewById(R.id.etTaskNo);
        ll_next = findViewById(R.id.ll_next);
        tvNextOrg = findViewById(R.id.tvNextOrg);
        scanTaskAction = findViewById(R.id.scanTaskAction);
        etWaybillNo = findViewById(R.id.etWaybillNo);
        scanAction = findViewById(R.id.scanAction);
        mBtnUpload = findViewById(R.id.btn_upload);
        mScanRcv = findViewById(R.id.scan_rcv);
        tvWeight = findViewById(R.id.tvWeight);
        scanTaskAction = findViewById(R.id.scanTaskAction);
        // This scan collects no weight, so its view is hidden.
        tvWeight.setVisibility(View.GONE);
        setRV();

        // Loads the offline exception config once at start into the inherited configDTOList.
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
    }


    @Override
    public void setListener() {
        super.setListener();
        // Task scan button: after permissions and scan activation it opens the input scan screen
        // with SCAN_TASK_NUMBER, and the scanned number comes back through onActivityResult.
        scanTaskAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> deniedPermissions) {
                        ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                            @Override
                            public void sucess() {
                                Router.getInstance().build("/sto/input/scan")
                                        .paramString("title","扫描运输任务单")
                                        .route(ScanSendCarActivity.this,SCAN_TASK_NUMBER, null);
                            }
                        });
                    }
                });
            }
        });

        // Next-station row: validates the displayed task number before opening the chooser, which
        // is given the transportNo field that mirrors this text.
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String transNo = etTaskNo.getText().toString().trim();
                if (TextUtils.isEmpty(transNo)) {
                    MyToastUtils.showErrorToast("请输入运输任务号");
                    return;
                }
                if(!WayBillNoRuleUtils.isTransportTaskNo(transNo)){
                    MyToastUtils.showErrorToast("请输入正确的运输任务号");
                    return;
                }
                toSelectNextAct();
            }
        });

        etTaskNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputTaskNoDialog(getContext(), new InputTaskNoDialog.OnFinishListener() {
                    @Override
                    public void onConfirm(String inputTaskNo) {
                        // Re-entering the same number keeps the chosen next station; a new number
                        // clears it and asks the server for candidates.
                        if (!inputTaskNo.equals(transportNo)) {
                            mNextOrgSite = null;
                            tvNextOrg.setText("");
                            transportNo = inputTaskNo;
                            etTaskNo.setText(inputTaskNo);
                            getLoadingSender();
                        }
                    }
                }).createDialog();
            }
        });

        // Waybill scan button: opens the scan screen with the op code, the current next station
        // code (empty if none) and the task number; results come back as SCAN_SEND_REQ_CODE.
        scanAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trailStartTime = System.currentTimeMillis();       //扫描开启时间
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> deniedPermissions) {
                        ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                            @Override
                            public void sucess() {
                                Router.getInstance().build("/sto/scan/send_scan_car")
                                        .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                        .paramString("opCode", getOpCode())
                                        .paramString("nextCode", mNextOrgSite == null ? "" : mNextOrgSite.getNextStopOrgCode())
                                        .paramString("transportNo", transportNo)
                                        .route(getContext(), ScanSendCarActivity.SCAN_SEND_REQ_CODE, null);
                            }
                        });
                    }
                });
            }
        });

        // Upload requires scanned data and a passing beforeInsertDb; the on-screen list is cleared
        // right after uploadDatas is called.
        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                if (beforeInsertDb()) {
                    uploadDatas();
                    mBottomList.clear();
                    mBottomAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected EditText getWaybillNoET() {
        return etWaybillNo;
    }


    /**
     * Builds one CarLoad per listed waybill through ScanDataInsertHelper, replacing a scan time of
     * 0 with the synced server time. It needs mNextOrgSite set, which beforeInsertDb enforces.
     */
    @Override
    protected List getScanData() {
        List<CarLoad> listCar = new ArrayList<>();
        if (mBottomList != null && !mBottomList.isEmpty()) {
            for (ScanDataTemp data : mBottomList) {
                CarLoad item = ScanDataInsertHelper.getLoadCar(getContext(),
                        data.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : data.getScanTime(),
                        transportNo, data.getWaybillNo(), "", "", mNextOrgSite.getNextStopOrgCode(), mNextOrgSite.getNextStopOrgName()
                        , "", markFlag, null, null, null,null,null,false);
                listCar.add(item);
            }
        }
        return listCar;
    }

    /**
     * 重写查询并判断
     *
     * @param offlineFlag 是否是离线订单
     */
    @Override
    public void queryDatasLocalDB(boolean offlineFlag) {
        // Stamped before the empty check, so it is updated even when nothing is uploaded.
        uploadStartTime = System.currentTimeMillis();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return;
        }
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();

        // Network status is read once and shared by every record built in this run.
        String opFlag = Utils.getNetStatus();
        final User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        // Shared by the worker threads; each worker appends its finished chunk while holding a
        // lock on this list.
        final List<CarLoad> mArriveList = new CopyOnWriteArrayList<>();
        ExecutorService executoryPool = Executors.newFixedThreadPool(10);
        // Expected record total; the worker that brings the collected list up to this count starts
        // the save and upload.
        final int size = mBottomList.size();
        // Splits the waybills into chunks of 100, each built into CarLoads by its own pool task;
        // for example, 250 waybills give tasks of 100, 100 and 50.
        List<List<ScanDataTemp>> listRecords = ListUtil.splitList(mBottomList, 100);
        for (int i = 0; i < listRecords.size(); i++) {
            final List<ScanDataTemp> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(listRecords.get(i));
            executoryPool.execute(new Runnable() {
                @Override
                public void run() {
                    List<CarLoad> list = new ArrayList<>();
                    for (ScanDataTemp scanEntity : uploadRecordList) {
                        CarLoad item = initEntity(user,scanEntity, opFlag, scanEntity.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanEntity.getScanTime(), transportNo,
                                scanEntity.getWaybillNo(), "", "", mNextOrgSite.getNextStopOrgCode(), mNextOrgSite.getNextStopOrgName(), "",
                                markFlag, null, null,null,null,null,offlineFlag);
                        list.add(item);
                    }
                    // The lock makes the append and the size check one step, so only the worker
                    // whose chunk completes the total goes on. After chunks of 100 and 100 the
                    // list holds 200 of 250 and nothing happens; the chunk of 50 brings it to 250
                    // and triggers the upload.
                    synchronized (mArriveList) {
                        mArriveList.addAll(list);
                        executoryServiceCallback(size, mArriveList);
                    }
                }
            });
        }
        // shutdown lets the queued chunks finish but takes no new tasks; this method returns
        // without waiting for them.
        executoryPool.shutdown();
    }

    /**
     * Fills a CarLoad from the logged-in user and the given scan values. sendStatus starts at "0",
     * each record gets a fresh UUID, the op time string is derived from scanTime, and the op code
     * comes from getOpCode.
     */
    public CarLoad initEntity(User user, ScanDataTemp scanEntity, String opFlag, long scanTime, String transportNo,
                              String waybillNo, String lineNo, String routeCode, String nextOrgCode, String nexOrgName, String destination,
                              String markflag, String weight, String emp_code, String emp_name,String goodType,String opUnifyFlag,Boolean isOffline) {
        CarLoad item = new CarLoad();
        item.setOrgCode(user.getCompanyCode());
        item.setUserCode(user.getCode());
        item.setUserName(user.getRealName());
        item.setScanRole(user.getScanRole());
        item.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        item.setSendStatus("0");
        item.setScanTime(scanTime);
        item.setOpTime(Utils.getStringDate(scanTime));
        item.setUuid(Utils.get32UUID());
        item.setOpCode(getOpCode());
        item.setNextOrgCode(nextOrgCode);
        item.setNextOrgName(nexOrgName);
        item.setRouteCode(routeCode);
        item.setDestination(destination);
        item.setLineNo(lineNo);
        item.setWaybillNo(waybillNo);
        item.setTransportTaskNo(transportNo);
        // Looks up the exception type from the waybill number through the scan rules.
        item.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        item.setOpFlag(opFlag);
        item.setMarkFlag(markflag);
        item.setWeight(weight);
        // The same weight fills both weight and inputWeight; callers in this class pass null.
        item.setInputWeight(weight);
        item.setEmpCode(emp_code);
        item.setEmpName(emp_name);
        item.setOpUnifyFlag(opUnifyFlag);
        item.setGoodsType(goodType);
        // Records built for an offline run get failFlag "1"; the callers here pass a primitive
        // boolean, so unboxing cannot meet null.
        if(isOffline){
            item.setFailFlag("1");
        }
        return item;
    }

    /**
     * 全部数据插入本地DB并上传给Dop
     *
     * @param size
     * @param scanList
     */
    public void executoryServiceCallback(final int size, final List<CarLoad> scanList) {
        // Proceeds only when the collected records reach the expected count, that is, on the call
        // from the last worker to finish. It therefore runs on that worker thread, not the UI
        // thread.
        if (size == scanList.size()) {
            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            // A separate pool for the page uploads, shut down once every page is queued.
            final ExecutorService executoryPool = Executors.newFixedThreadPool(10);
            if (scanList == null || scanList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }
            // Stored in the inherited scanList field before saving and paging.
            this.scanList = scanList;
            final IScanDataEngine engine = getScanDataEngine();
            if (engine == null) {
                loadingDialog.dismiss();
                return;
            }

            //本地DB和dop多线程插入
            insertDatasByLocalDB(scanList, engine, executoryPool);
            // Local inserts run on their own threads and are not awaited, so the temp data for
            // this op code is cleared while they may still be running.
            getTempDbEngine().delete(getOpCode());  //清理扫描过的暂存数据

            final int totalSize = scanList.size();
            // Page count is totalSize divided by 100, rounded up: 250 records give 2 full pages
            // plus 50 left over, so 3 pages, and each page's result callback receives this count.
            int pageCount = totalSize / 100;
            final int leftCount = totalSize % 100;
            if (leftCount > 0) {
                pageCount = pageCount + 1;
            }
            final int totalPageCount = pageCount;
            List<List<CarLoad>> listPage = ListUtil.splitList(scanList, 100);
            // Each page's callback appends its error count and status to these lists, which all
            // pages share and which are passed whole on every report.
            final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            final List<Integer> statusList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < listPage.size(); i++) {
                BatchUploadAsyncTask task;
                final List<CarLoad> uploadRecordList = new CopyOnWriteArrayList<>();
                uploadRecordList.addAll(listPage.get(i));
                // Each page becomes a BatchUploadAsyncTask run on the pool, carrying the original
                // and upload start times, the sign person tag, the user and the engine.
                task = new BatchUploadAsyncTask(this.originalStartTime, uploadStartTime, this.signPersonTag, getOpCode(), getContext(), user, engine, uploadRecordList,
                        0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(status);
                        // Called after every page reports, with the running lists, so
                        // uploadCallbackShowResult sees partial results until all totalPageCount
                        // pages are in.
                        uploadCallbackShowResult(totalPageCount, totalSize, statusList, totalErrorList, loadingDialog, uploadStartTime);
                    }
                });

                executoryPool.execute(task);
            }
            executoryPool.shutdown();
        }
    }

    /**
     * 多线程本地保存扫描数据
     *
     * @param scanList
     */
    public void insertDatasByLocalDB(final List<CarLoad> scanList, final IScanDataEngine engine, ExecutorService executoryPool) {
        // Starts one plain thread per chunk of records, each calling engine.insertDatas on its own
        // copy; the threads are not joined.
        List<List<CarLoad>> listRecords = ListUtil.splitList(scanList, 100);
        for (int i = 0; i < listRecords.size(); i++) {
            final List<CarLoad> scanResultEntityList = new CopyOnWriteArrayList<>();
            scanResultEntityList.addAll(listRecords.get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    engine.insertDatas(scanResultEntityList);
                }
            }).start();
        }
    }

    /**
     * Bag and ebay scan outcomes are both handed to the inherited next handling unchanged.
     */
    @Override
    public void bagNext(ScanDataWrapper data) {
        next(data);
    }

    @Override
    public void ebay(ScanDataWrapper data) {
        next(data);
    }


    @Override
    public void interceptOfflineWaybill(String waybillNo, String msg) {

    }

    /**
     * Records from this screen are saved through the CarLoad engine.
     */
    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(CarLoadDbEngine.class);
    }


    /**
     * Pending data means the on-screen list is non-empty.
     */
    @Override
    protected boolean hasScanData() {
        return mBottomList != null && !mBottomList.isEmpty();
    }


    /**
     * After saving, the list and its view are emptied together.
     */
    @Override
    protected void afterInsertDb() {
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * Upload precondition, checked in this order: a non-empty, well-formed transport task number,
     * then a chosen next station; a toast names the first check that fails.
     */
    @Override
    protected boolean beforeInsertDb() {
        if (TextUtils.isEmpty(transportNo)) {
            MyToastUtils.showErrorToast("请输入运输任务号");
            return false;
        }
        if(!WayBillNoRuleUtils.isTransportTaskNo(transportNo)){
            MyToastUtils.showErrorToast("请输入正确的运输任务号");
            return false;
        }
        if (mNextOrgSite == null) {
            MyToastUtils.showWarnToast("请选择下一站");
            return false;
        }
        return true;
    }

    /**
     * Stamps the current task number onto each scan wrapper, and the next station code when one is
     * chosen; with no station, the wrapper's nextCode is left as it was.
     */
    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper data) {
        data.transportNo = transportNo;
        if (mNextOrgSite != null) {
            data.nextCode = mNextOrgSite.getNextStopOrgCode();
        }
    }

    /**
     * New results are inserted at index 0, so the newest scans appear first and take the highest
     * row numbers.
     */
    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> listScanWaybill) {
        super.loadOrCheck(listScanWaybill);
        if (listScanWaybill != null && !listScanWaybill.isEmpty()) {
            mBottomList.addAll(0, listScanWaybill);
            mBottomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, dispatched by the three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_TASK_NUMBER) {
                // A scanned task number is validated again, and an invalid one leaves the current
                // task and station untouched.
                String inputTaskNo = data.getStringExtra("scan_result_data");
                if (!WayBillNoRuleUtils.isTransportTaskNo(inputTaskNo)) {
                    MyToastUtils.showErrorToast("请输入正确的运输任务号");
                    return;
                }
                if (!inputTaskNo.equals(transportNo)) {
                    mNextOrgSite = null;
                    tvNextOrg.setText("");
                    transportNo = inputTaskNo;
                    etTaskNo.setText(inputTaskNo);
                    getLoadingSender();
                }
            } else if (requestCode == SCAN_SEND_NEXT_REQ_CODE) {
                // A result without a NextOrgSite clears any previous selection but leaves the
                // label showing the old name.
                mNextOrgSite = data.getParcelableExtra("NextOrgSite");
                if (mNextOrgSite == null) {
                    return;
                }
                tvNextOrg.setText(mNextOrgSite.getNextStopOrgName());
            } else if (requestCode == SCAN_SEND_REQ_CODE) {
                loadOrCheck(data.<ScanDataTemp>getParcelableArrayListExtra("scan_result_data"));
            }
        }
    }

    /**
     * Opens the chooser in scan-car mode (flag 1) for the current task number; the result arrives
     * as SCAN_SEND_NEXT_REQ_CODE.
     */
    private void toSelectNextAct() {
        Router.getInstance().build("/sto/next_site/choose").paramInt("ScanCarNext", 1)
                .paramString("ScanCarTaskNumber", transportNo).route(getContext(), SCAN_SEND_NEXT_REQ_CODE, null);
    }


    /**
     * Binds the RecyclerView to mBottomList; each row shows a descending number, the waybill
     * number and a delete button.
     */
    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setNestedScrollingEnabled(false);
        mScanRcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, final ScanDataTemp item) {
                // Row numbers count down from the list size: with 3 items, position 0 shows 3 and
                // position 2 shows 1.
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAlertDialogUtils.showCommonAlertDialog(ScanSendCarActivity.this.getContext(), "提示", "您确定要删除吗？", false,
                                "取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }, "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        //删除暂存数据
                                        getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                        // Confirming a delete removes the waybill's temp record
                                        // for this op code and then the same item from the list,
                                        // keeping the temp store and the list in step.
                                        mBottomList.remove(item);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
                // The divider is shown under every row except the last.
                if (helper.getLayoutPosition() < mBottomList.size() - 1) {
                    helper.setVisible(R.id.item_line, true);
                } else {
                    helper.setVisible(R.id.item_line, false);
                }
            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }


    /**
     * Asks the server for next stations of transportNo. Exactly one result is selected and shown
     * directly, several open the chooser, and an empty list or a failure leaves the station unset.
     */
    private void getLoadingSender() {
        Call call = ApiFactory.getApiService(CommonApi.class).getLoadingSender(transportNo);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<List<LoadCarNextStationBean>>() {
            @Override
            public void success(List<LoadCarNextStationBean> data) {
                if (data != null && data.size() > 0) {
                    if (data.size() == 1) {
                        mNextOrgSite = new NextOrgSite();
                        mNextOrgSite.setNextStopOrgCode(data.get(0).getCode());
                        mNextOrgSite.setNextStopOrgName(data.get(0).getName());
                        tvNextOrg.setText(mNextOrgSite.getNextStopOrgName());
                    } else {
                        Router.getInstance().build("/sto/next_site/choose").paramInt("ScanCarNext", 1)
                                .paramString("ScanCarTaskNumber", transportNo)
                                .route(getContext(), SCAN_SEND_NEXT_REQ_CODE, null);

                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    /**
     * Operation code 231, used in the built records, the scan screen parameters and the temp-data
     * deletions.
     */
    @Override
    protected String getOpCode() {
        return "231";
    }
}

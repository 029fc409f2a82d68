/*
 * Runs the parcel-collection scan screen. In onResume it loads the collection settings (op code,
 * goods type, fresh flag, customer, collector, weight) from shared preferences and the scan cache
 * and shows them in the bottom panel. The other methods read these fields when turning scanned
 * temp records into ExpressReceive entities. On upload, queryDatasLocalDB builds the entities in
 * 100-record chunks on a thread pool, and the last chunk to finish hands the full list to
 * executoryServiceCallback. That method saves the list to the local database, clears the temp
 * table, then submits one BatchUploadAsyncTask per 100-record page and reports each page's result
 * to uploadCallbackShowResult.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressReceiveDbEngine;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerBean;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.NewScanCommonActivity;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 揽件服务界面
 */
public class NewScanReceiveActivity extends NewScanCommonActivity implements View.OnClickListener {

    private LinearLayout mLLCollectArea;//底部区域
    private TextView mTvCollectType;//揽件方式
    private TextView mTvCollectEmp;//揽件员/客户名
    private TextView mTvCollectGoods;//货物类型
    private TextView mTvCollectWeight;//揽件重量
    private TextView mTvCollectCusTitle;//揽件员标题
    private TextView mTvEdit;//编辑图标

    /**
     * Collection mode. It is compared against the engine's business op code: a match means
     * salesman mode with a customer, anything else means site mode with a collector. It is set in
     * init and reread in onResume, so changes made on the settings screen take effect when the
     * user returns.
     */
    private String mOpCode;//揽件方式
    private CustomerBean mCustomerBean;

    private Employee mEmployee = null;//服务设置捡件员
    private String mGoodsType;//货物类型
    /**
     * When true, every built entity gets effective type "8"; otherwise the effective type is "".
     */
    private boolean mIsFresh;

    /**
     * Only reset to 0 in init here; the upload path uses originalStartTime and uploadStartTime
     * instead.
     */
    public Long trailStartTime = Long.valueOf(0);
    private User user;
    private CommonLoadingDialog loadingDialog;
    private BluetoothWeightManager bluetoothWeightManager = BluetoothWeightManager.getInstance();

    /**
     * Filled by the background thread started in init, so it can still be null when an upload
     * starts; queryDatasLocalDB checks for null before reading it.
     */
    private LocationDetail locationDetail;


    @Override
    public void init(Bundle savedInstanceState) {
        // The start time and tag are passed unchanged to every BatchUploadAsyncTask created in
        // executoryServiceCallback.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY",0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY") ;
        // The op code is read and pushed with setOpCode before super.init, so it is already in
        // place while the parent's init runs. If nothing is saved, it falls back to the engine's
        // business op code.
        mOpCode = SPUtils.getInstance(getApplicationContext()).getString("receive_op_code_key", DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode());
        setOpCode(mOpCode);
        super.init(savedInstanceState);
        trailStartTime = Long.valueOf(0);
        user = LoginUserManager.getInstance().getUser();

        mLLCollectArea = (LinearLayout) findViewById(R.id.ll_collect_area);
        mTvCollectType = (TextView) findViewById(R.id.tv_collect_type);
        mTvCollectEmp = (TextView) findViewById(R.id.tv_collect_man);
        mTvCollectGoods = (TextView) findViewById(R.id.tv_collect_goods);
        mTvCollectWeight = (TextView) findViewById(R.id.tv_collect_weight);
        mTvCollectCusTitle = (TextView) findViewById(R.id.tv_collect_customer_title);
        mLLCollectArea.setVisibility(View.VISIBLE);

        // When the screen opens with a waybill number, that single record is seeded. Deleting this
        // op code's temp rows before insertAll keeps older temp records from mixing with it;
        // existDb and loadOrCheck then run the parent's checks on the list.
        String waybillNo = getIntent().getStringExtra("waybillNo");
        if(!TextUtils.isEmpty(waybillNo)){
            ArrayList<ScanDataTemp> wayBills = new ArrayList<>();
            ScanDataTemp bill = new ScanDataTemp();
            bill.setWaybillNo(waybillNo);
            wayBills.add(bill);
            getTempDbEngine().delete(getOpCode());
            existDb(wayBills);
            getTempDbEngine().insertAll(wayBills);
            loadOrCheck(wayBills);
        }

        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tvSmsSend).setOnClickListener(this);
        findViewById(R.id.tvUpload).setOnClickListener(this);

        // Fetches the location off the main thread. The result is stored in the field without
        // synchronization, which is why readers must allow for null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getInstance().startOnceLocation();
                locationDetail = LocationUtil.getInstance().getLocationDetail();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to "0001" (sample goods, per the code comment in initEntity), so the label
        // reads 货样 unless "0002" or another value was saved.
        mGoodsType = SPUtils.getInstance(getApplicationContext()).getString("goods_type_key", "0001");
        mOpCode = SPUtils.getInstance(getApplicationContext()).getString("receive_op_code_key", DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode());
        mIsFresh = SPUtils.getInstance(getApplicationContext()).getBoolean("goods_fresh");
        mCustomerBean = ScanLocalCache.getInstance().jsonToObject("CustomerBean", CustomerBean.class);
        mEmployee = ScanLocalCache.getInstance().jsonToObject("employee_key", Employee.class);//捡件员信息
        // With no cached collector, the logged-in user becomes the collector. If there is no user,
        // the code and name are both "".
        if (mEmployee == null) {
            mEmployee = new Employee();
            //当前人员
            mEmployee.setEmpCode(user != null ? user.getCode() : "");
            mEmployee.setEmpName(user != null ? user.getRealName() : "");
        }
        // Pushes the just-reread mOpCode to the parent so both agree after returning from the
        // settings screen.
        setOpCode(getOpCode());

        if (TextUtils.equals(mGoodsType, "0001")) {
            if (mIsFresh) {
                mTvCollectGoods.setText("货样(生鲜件)");
            } else {
                mTvCollectGoods.setText("货样");
            }
        } else {
            mTvCollectGoods.setText("非货样");
        }
        // The label and value shown depend on the mode: the customer's name in business mode, and
        // the collector's name in site mode.
        if (TextUtils.equals(mOpCode, DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode())) {
            mTvCollectCusTitle.setText("客户类型：");
            mTvCollectEmp.setText(mCustomerBean == null ? "" : mCustomerBean.getCustomerName());
            mTvCollectType.setText("业务员");
        } else {
            mTvCollectCusTitle.setText("收件员：");
            mTvCollectEmp.setText(mEmployee.getEmpName());
            mTvCollectType.setText("网点(扫描员)");
        }

        //默认重量设置
        if(SPUtils.getInstance(getApplicationContext()).getBoolean("receive_default_weight")){
            // With default weight on, goods type "0002" shows "0.2kg(默认)" and sets mWeigt to
            // "0.2". Any other type, including "0001", shows "1.0kg(默认)" and sets "1.0".
            if (TextUtils.equals(mGoodsType, "0002")) {
                //默认重量0.2kg
                mTvCollectWeight.setText(String.format("%skg(默认)", 0.2D));
                mWeigt = "0.2";
            }else{
                mTvCollectWeight.setText(String.format("%skg(默认)", 1.0D));
                mWeigt = "1.0";
            }
        }else{
            // Without default weight, the last typed weight is used. If none was typed, the label
            // shows "--" but mWeigt keeps its earlier value (initially ""), and that value still
            // goes to updateWeight.
            String collectInputLast = SPUtils.getInstance(getApplicationContext()).getString("collect_input_last");
            if(!TextUtils.isEmpty(collectInputLast)){
                mTvCollectWeight.setText(String.format("%skg", collectInputLast));
                mWeigt = collectInputLast;
            }else{
                mTvCollectWeight.setText("--");
            }

        }
        updateWeight(mWeigt);
    }


    /**
     * 设置客户类型
     */
    private void setCustomerType(CustomerBean customerBean) {
        // A null customer is ignored. Otherwise it is written to the scan cache under
        // "CustomerBean", the same key onResume reads, and stored in the field.
        if (customerBean == null) {
            return;
        }
        ScanLocalCache.getInstance().beanToJsonString("CustomerBean", GsonUtils.toJson(customerBean));
        mCustomerBean = customerBean;
    }

    /**
     * 称重模块相关
     **/

    String mWeigt = "";

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    /**
     * The weight label serves as the parent's weight view, so weight updates land in the bottom
     * panel.
     */
    @Override
    protected TextView getEtWeight() {
        return mTvCollectWeight;
    }

    /**
     * Builds entities through ScanDataInsertHelper with the offline flag false and skips eBay
     * records. A scan time of 0 is replaced by the synced server time, and the input weight fills
     * both weight arguments. The location is reread for each record, not taken from the field.
     */
    @Override
    protected List getScanData() {
        List list = new ArrayList();
        List<ScanDataTemp> scanDataTemps = new ArrayList<>(datas.values());
        if(!scanDataTemps.isEmpty()) {
            for (ScanDataTemp scanDataTemp : scanDataTemps) {
                if(scanDataTemp.getIsEbay()){
                    continue;
                }
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                list.add(ScanDataInsertHelper.getExpressReceive(getContext(),
                        mOpCode, scanDataTemp.getWaybillNo(), TextUtils.isEmpty(mGoodsType) ? "" : mGoodsType, scanDataTemp.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanDataTemp.getScanTime(),
                        scanDataTemp.getInputWeight(), scanDataTemp.getInputWeight(), mCustomerBean == null ? "" : mCustomerBean.getCustomerCode(),
                        mEmployee == null ? "" : mEmployee.getEmpCode(), mEmployee == null ? "" : mEmployee.getEmpName(), "1", mIsFresh ? "8" : "",
                        TextUtils.isEmpty(locationDetail.getLongitude()) ? "" : locationDetail.getLongitude() + "," + locationDetail.getLatitude(), false));
            }
        }
        return list;
    }

    /**
     * Set when an upload starts and passed to each batch task and to the result display, so they
     * can measure from that moment.
     */
    Long uploadStartTime;
    @Override
    protected void queryDatasLocalDB(final boolean isOffLine) {
        uploadStartTime = System.currentTimeMillis();
        List<ScanDataTemp> scanDataTemps = new ArrayList<>(datas.values());
        if(scanDataTemps.isEmpty()){
            return;
        }
        loadingDialog = new CommonLoadingDialog(getContext(),"数据后台上传中");
        loadingDialog.show();
        // The network status and user are captured once on the calling thread, so every chunk task
        // stamps the same opFlag and user on its entities.
        final String opFlag = Utils.getNetStatus();
        final User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        final List<ExpressReceive> mArriveList = new CopyOnWriteArrayList();
        // Each call creates its own pool of 10 threads and shuts it down once all chunk tasks are
        // queued.
        ExecutorService mExecutorService = Executors.newFixedThreadPool(10);

        List<List<ScanDataTemp>> lists = ListUtil.splitList(scanDataTemps, 100);
        final int chunkCount = lists.size();
        final AtomicInteger finishedChunks = new AtomicInteger();
        for (int i = 0; i < lists.size(); i++) {
            // Each task gets its own copy of its chunk, so no task reads another task's list.
            final List<ScanDataTemp> recordList = new CopyOnWriteArrayList<>();
            recordList.addAll(lists.get(i));
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressReceive> mScanLists = new ArrayList<>();
                    for (ScanDataTemp scanDataTemp : recordList) {
                        // eBay records are dropped here, so they never reach the local database or
                        // the upload. If every record is one, the list stays empty and the
                        // callback closes the dialog.
                        if(scanDataTemp.getIsEbay()){
                            continue;
                        }
                        ExpressReceive entity = initEntity(user, scanDataTemp, opFlag, TextUtils.isEmpty(mGoodsType) ? "" : mGoodsType, scanDataTemp.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanDataTemp.getScanTime(),
                                scanDataTemp.getInputWeight(), scanDataTemp.getInputWeight(), mCustomerBean == null ? "" : mCustomerBean.getCustomerCode(),
                                mEmployee == null ? "" : mEmployee.getEmpCode(), mEmployee == null ? "" : mEmployee.getEmpName(), "1", mIsFresh ? "8" : "",
                                (locationDetail == null || TextUtils.isEmpty(locationDetail.getLongitude())) ? "" : locationDetail.getLongitude() + "," + locationDetail.getLatitude(), isOffLine);
                        mScanLists.add(entity);
                    }
                    // The list is shared by all chunk tasks, which append to it concurrently; this
                    // is why it is a copy-on-write list.
                    mArriveList.addAll(mScanLists);
                    // Only the last chunk task to finish goes on to store and upload.
                    if (finishedChunks.incrementAndGet() == chunkCount) {
                        executoryServiceCallback(mArriveList.size(), mArriveList);
                    }
                }
            });
        }
        // shutdown lets the queued chunk tasks finish but accepts no new ones; the pool's threads
        // end after the last task.
        mExecutorService.shutdown();
    }

    /**
     * Runs on whichever pool thread finished the last chunk, not on the main thread.
     */
    public void executoryServiceCallback(int size,List<ExpressReceive> mArriveList){
        // The comparison is against the count of records collected once every chunk is done.
        if (size == mArriveList.size()) {
            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            ExecutorService mExecutorService = Executors.newFixedThreadPool(10);

            // An empty list here means every scanned record was skipped as eBay, so there is
            // nothing to save or upload.
            if(mArriveList == null || mArriveList.isEmpty()){
                loadingDialog.dismiss();
                return;
            }
            // The parent's scanList is pointed at the same list that is about to be saved and
            // uploaded.
            scanList = mArriveList;
            IScanDataEngine<ExpressReceive> scanDbEngine = getScanDataEngine();
            if (scanDbEngine == null) {
                loadingDialog.dismiss();
                return;
            }
            //1.先把数据上传本地库
            insertDatasByLocalDB(mArriveList,scanDbEngine,mExecutorService);
            //2.清空临时表
            getTempDbEngine().delete(getOpCode());
            // The page count is a ceiling division by 100. For example, 250 records give 250/100 =
            // 2, plus 1 for the remainder of 50, so 3 pages, which matches the 100-record split
            // below.
            int count = mArriveList.size();
            int pageCount = count / 100 + (count % 100 > 0 ? 1 : 0);

            final int totalPageCount = pageCount;
            final int finalSize = count;
            // Each page's callback appends its status and error count to these shared lists. It
            // then passes both lists, the page total and the record total to
            // uploadCallbackShowResult, once per finished page.
            final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            final List<Integer> statusList = new CopyOnWriteArrayList<>();

            List<List<ExpressReceive>> lists = ListUtil.splitList(mArriveList, 100);
            for (int i = 0; i < lists.size(); i++) {
                final List<ExpressReceive> recordList = new CopyOnWriteArrayList<>();
                recordList.addAll(lists.get(i));
                final BatchUploadCallback callback = new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(status);
                        uploadCallbackShowResult(totalPageCount,finalSize,statusList,totalErrorList,loadingDialog,uploadStartTime);
                    }
                };
                // Every page task shares the same engine, user, op code and start times; only the
                // record list and callback differ.
                BatchUploadAsyncTask batchUploadAsyncTask = new BatchUploadAsyncTask(originalStartTime,uploadStartTime,signPersonTag,
                        getOpCode(), getContext(), user,
                        scanDbEngine, recordList, 0, callback);
                mExecutorService.execute(batchUploadAsyncTask);
            }
            mExecutorService.shutdown();

        }
    }

    /**
     * 数据插入本地数据库
     * @param mArriveList
     * @param scanDbEngine
     * @param mExecutorService
     */
    public void insertDatasByLocalDB(List<ExpressReceive> mArriveList,IScanDataEngine<ExpressReceive> scanDbEngine,ExecutorService mExecutorService){
        // Inserts run synchronously on the calling thread in slices of 100, so all records are
        // stored before the temp table is cleared and uploads begin.
        List<List<ExpressReceive>> lists = ListUtil.splitList(mArriveList, 100);
        for (int i = 0; i < lists.size(); i++) {
            final List<ExpressReceive> recordList = new CopyOnWriteArrayList<>();
            recordList.addAll(lists.get(i));
            scanDbEngine.insertDatas(recordList);
        }
    }


    /**
     * Copies the user's company, code, name and scan role onto the entity and marks it unsent with
     * send status "0". The operation time is formatted from scanTime, and each entity gets a fresh
     * UUID. The op code comes from the mOpCode field, not from a parameter.
     */
    public ExpressReceive initEntity(User user, ScanDataTemp scanDataTemp, String opFlag, String goodsType,
                                     long scanTime, String weight, String inputWeight, String custCode,
                                     String empCode, String empName, String source, String effectiveType, String longitudeAndLatitude,boolean isOffline) {
        ExpressReceive entity = new ExpressReceive();
        entity.setOrgCode(user.getCompanyCode());
        entity.setUserCode(user.getCode());
        entity.setUserName(user.getRealName());
        entity.setScanRole(user.getScanRole());
        entity.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        entity.setSendStatus("0");
        //添加时间戳
        entity.setScanTime(scanTime);
        entity.setOpTime(Utils.getStringDate(scanTime));
        entity.setUuid(Utils.get32UUID());
        entity.setOpCode(mOpCode);
        entity.setWaybillNo(scanDataTemp.getWaybillNo());
        // The express type is derived from the waybill number by the scan rules.
        entity.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(scanDataTemp.getWaybillNo()));
        entity.setInputWeight(inputWeight);
        entity.setWeight(weight);
        entity.setEmpCode(empCode);//揽件员
        entity.setEmpName(empName);//揽件员
        entity.setGoodsType(goodsType);//0001:货样 0002:非货样
        entity.setCustomCode(custCode);//客户类型
        // The source value is stored as refId only when the op code is "120"; for other op codes
        // refId is not set here.
        if (TextUtils.equals(mOpCode, "120")) {
            entity.setRefId(source);
        }
        entity.setEffectiveType(effectiveType);
        // Coordinates are set only when present, in the form "longitude,latitude" built by the
        // caller.
        if (!TextUtils.isEmpty(longitudeAndLatitude)) {
            entity.setLongitudeAndLatitude(longitudeAndLatitude);
        }

        // Offline uploads are stamped with fail flag "1"; online ones keep whatever default the
        // entity has.
        if (isOffline) {
            entity.setFailFlag("1");
        }
        entity.setOpFlag(opFlag);
        return entity;
    }


    @Override
    protected String getOpCode() {
        return mOpCode;
    }


    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class);
    }
    /**
     * Relies on the parent's key collection; both null and empty mean no data.
     */
    @Override
    protected boolean hasScanData() {
        return keys != null && !keys.isEmpty();
    }
    /**
     * Returning true means nothing blocks the parent's database insert on this screen.
     */
    @Override
    protected boolean beforeInsertDb() {
        return true;
    }
    /**
     * After the parent inserts, the scanned list is emptied and the adapter redrawn, so the same
     * records are not shown again.
     */
    @Override
    protected void afterInsertDb() {
        clearData();
        notifyAdapterDataSetChanged();
    }

    /**
     * 拦截离线的dialog
     * @param waybillNo
     */
    @Override
    public void interceptOfflineWaybill(String waybillNo,String content) {
        // No dialog appears once scanning is stopped. Otherwise the dialog cannot be cancelled,
        // and its single action only dismisses it.
        if (isScanStop()) {
            return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提示", "【"+waybillNo+"】" + content, false, "移除并继续", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Fresh mode and the last typed weight do not carry over. The next time the screen opens,
        // goods are non-fresh, and without default weight the weight label shows "--".
        super.onDestroy();
        SPUtils.getInstance(getApplicationContext()).put("goods_fresh", false);
        SPUtils.getInstance(getApplicationContext()).remove("collect_input_last");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the collection settings screen; onResume picks up whatever was saved there.
        if (id == R.id.tv_edit) {//服务设置
            Router.getInstance().build("/sto/scan/collect_setting").route();
        } else if (id == R.id.tvSmsSend) {//短信发送
            // An SMS lookup needs at least one scanned record; the phone numbers are queried for
            // all current records.
            if (datas == null || datas.isEmpty()) {
                MyToastUtils.showWarnToast("无上传数据");
                return;
            }
            QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), new ArrayList<>(datas.values()));
        } else if (id == R.id.tvUpload) {//上传
            // The checks run in order: there must be data, business mode must have a customer, and
            // site mode must have a collector before weights are filtered.
            if (!hasScanData()) {
                MyToastUtils.showInfoToast("无上传数据");
                return;
            }
            //业务员上传 先选客户
            if (mCustomerBean == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getBusinessOpCode().equals(mOpCode)) {
                MyToastUtils.showWarnToast("请选择客户类型");
                return;
            }
            if (mEmployee == null && DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class).getOrgSiteOpCode().equals(mOpCode)) {
                MyToastUtils.showWarnToast("请选择收件员");
                return;
            }

            // Two outcomes are possible. onFilterResult shows a confirmation dialog for the
            // returned records, and only Confirm uploads, clears and redraws; Cancel leaves the
            // data in place. onNext uploads immediately with no dialog.
            filterWeightDatas(new ArrayList<>(datas.values()), new CheckScanResultActivity.OnFilterResultListener() {
                @Override
                public void onFilterResult(List<ScanDataTemp> scanDataTemps) {
                    SignConfirmDialog dialog = new SignConfirmDialog(getContext(), scanDataTemps, true);
                    dialog.setConfirmText("确定");
                    dialog.show();
                    dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                        @Override
                        public void onConfirm() {
                            uploadDatas();
                            clearData();
                            notifyAdapterDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                @Override
                public void onNext() {
                    uploadDatas();
                    clearData();
                    notifyAdapterDataSetChanged();
                }
            });
        }
    }

}

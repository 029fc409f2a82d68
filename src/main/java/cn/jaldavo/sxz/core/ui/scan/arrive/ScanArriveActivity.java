/*
 * Runs the arrival-scan screen. Waybill numbers come from the launching intent, from typed or
 * device scans (next, then the scan control, then scanControlNext), or from a separate camera scan
 * screen, and each appears newest-first in mBottomList. Typed and device scans are also written to
 * a temp table keyed by the op code. When queryDatasLocalDB runs, it turns the list into
 * ExpressArrive records on a worker pool in chunks of 100. The worker that completes the set then
 * saves them to the arrival database, clears the temp rows and uploads each chunk as a
 * BatchUploadAsyncTask, with the shared loadingDialog and uploadStartTime fields linking the
 * stages.
 */
package cn.jaldavo.sxz.core.ui.scan.arrive;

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
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.ArriveScanControl;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 到件扫描
 */
public class ScanArriveActivity extends BaseScanActivity {

    /**
     * Request code sent with the camera scan route and matched in onActivityResult, so only that
     * screen's results reach loadOrCheck.
     */
    public static final int SCAN_ARRIVAL_REQ_CODE = 108;

    private TextView mTvWaybillNo;
    private EditText mEtWaybillNo;
    private ImageView mIvScanReceiver;
    private FrameLayout mScanAction;
    private TextView mTvNumber;
    private TextView mTvCode;
    private TextView mTvWeight;
    private TextView mTvOperate;
    private LinearLayout mLlRcvTop;
    private RecyclerView mScanRcv;
    private Button mBtnUpload;
    /**
     * Display list with the newest entries at index 0. hasScanData, getScanData, doUploadData and
     * queryDatasLocalDB all read it directly rather than the temp table.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;

    private CommonLoadingDialog loadingDialog;
    /**
     * Set at the start of queryDatasLocalDB, then handed to every batch task and to the result
     * callback, so all chunks share one start time.
     */
    Long uploadStartTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_arrive;
    }

    @Override
    public void init(Bundle state) {
        super.init(state);
        // Missing extras give 0 for the start time and null for the tag. trailStartTime is reset
        // here and set again only when the camera scan button is tapped.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        trailStartTime = 0L;
        //下面主要是实例化控件这些
        mTvWaybillNo = findViewById(R.id.tv_waybillNo);
        mEtWaybillNo = findViewById(R.id.etWaybillNo);

        mIvScanReceiver = findViewById(R.id.iv_scan_receiver);

        mScanAction = findViewById(R.id.scanAction);


        mTvNumber = findViewById(R.id.tvNumber);
        mTvCode = findViewById(R.id.tvCode);
        mTvWeight = findViewById(R.id.tvWeight);
        mTvOperate = findViewById(R.id.tvOperate);
        mLlRcvTop = findViewById(R.id.ll_rcv_top);
        mScanRcv = findViewById(R.id.scan_rcv);

        mBtnUpload = findViewById(R.id.btn_upload);
        // The weight column is hidden because initExpressArrive always stores an empty weight.
        mTvWeight.setVisibility(View.GONE);
        setRV();
        Intent data = getIntent();
        ArrayList<ScanDataTemp> temps = data.getParcelableArrayListExtra("ArrivalScan");
        String waybillNo = data.getStringExtra("waybillNo");
        // A lone waybillNo with no list is wrapped into a one-element list, so both launch forms
        // take the same branch below.
        if (!TextUtils.isEmpty(waybillNo) && temps == null) {
            temps = new ArrayList<>();
            ScanDataTemp temp = new ScanDataTemp();
            temp.setWaybillNo(waybillNo);
            temps.add(temp);
        }
        if (temps != null && temps.size() > 0) {
            // The temp rows for this op code are deleted before the handed-over list is processed,
            // so leftovers from an earlier session are not mixed in with it.
            getTempDbEngine().delete(getOpCode());
            existDb(temps);
            checkBizOperate(temps, null);
        } else {
            loadNoHandlerData();
        }


        // The offline exception configuration is loaded after the list is set up and is kept in
        // the inherited configDTOList.
        configDTOList= ExceptionConfigService.getOfflineConfig(getContext());
    }

    @Override
    public void setListener() {
        super.setListener();
        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadData();
            }
        });
        mScanAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is recorded when the button is tapped, before the permission request
                // and routing in doScanCode.
                trailStartTime = System.currentTimeMillis();
                doScanCode();//跳转到扫描界面
            }
        });
    }

    private void setRV() {
        //管理器
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        //默认颜色背景
        mScanRcv.setBackgroundResource(R.color.white);
        // The adapter is bound to mBottomList itself, so every change to that list must be
        // followed by a notify call for the rows to match.
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {
            @Override
            protected void convert(BaseViewHolder holder, ScanDataTemp item) {
                // Numbers count down from the list size. With 3 rows, position 0 shows 3 and
                // position 2 shows 1, so the newest entry has the highest number.
                holder.setText(R.id.tv_number, String.valueOf(mBottomList.size() - holder.getLayoutPosition()));
                holder.setText(R.id.tv_waybillNo, item.getWaybillNo());
                //拦截标签

                if (!TextUtils.isEmpty(item.getDirectionKey())){
                    holder.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                    holder.setText(R.id.interceptTag,item.getDirectionKey());
                }else {
                    holder.getView(R.id.interceptTag).setVisibility(View.GONE);
                }

                holder.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示"
                                , "您确定要删除吗？", false, "取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }, "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // The row is removed from both the temp table and the
                                        // list. This lets the waybill be scanned again, because
                                        // next() checks for duplicates in the temp table.
                                        getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                        mBottomList.remove(item);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });

                    }
                });
                // Only the last row hides its divider. With 3 rows, positions 0 and 1 show the
                // line and position 2 does not.
                if (holder.getLayoutPosition() < mBottomList.size() - 1) {
                    holder.setVisible(R.id.item_line, true);
                } else {
                    holder.setVisible(R.id.item_line, false);
                }

            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        // Null or empty input does nothing, so a result intent without the extra leaves the list
        // unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        // A batch is inserted at index 0 with its own order kept, so the latest batch appears
        // above earlier entries.
        this.mBottomList.addAll(0, list);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    @Override
    public void next(ScanDataWrapper scanData) {
        // Duplicates are found by looking in the temp table, which gets a row for every scan
        // accepted in scanControlNext.
        if (getTempDbEngine().contains(getOpCode(), scanData.waybillNo)) {//在临时库里面相当于扫描集合也不行
            tempRepeat(scanData);
        } else {
            // A new ArriveScanControl is created for each check, and this activity is passed in as
            // the receiver.
            ScanControlManager.getInstance().check(scanData, this, new ArriveScanControl());
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper scanData) {
        try{
            playSuccessSound();
            // The record keeps the scan's own opTime as its scan time. Later, this becomes both
            // scanTime and the formatted opTime of the ExpressArrive.
            ScanDataTemp data = new ScanDataTemp();
            data.setWaybillNo(scanData.waybillNo);
            data.setOpCode(getOpCode());
            data.setScanTime(scanData.opTime);
            if (!TextUtils.isEmpty(scanData.directionKey)) {
                data.setDirectionKey(scanData.directionKey);
            }
            // The temp row is written before the list is updated, so the next scan of the same
            // waybill is already rejected by next().
            getTempDbEngine().insert(data);

            ArrayList<ScanDataTemp> list = new ArrayList<>();
            list.add(data);
            loadOrCheck(list);

            EditText editText = getWaybillNoET();
            if (editText != null) {
                // The input is cleared and the field keeps the keyboard, ready for the next
                // waybill.
                editText.setText("");
                QMUIKeyboardHelper.showKeyboard(editText, false);
            }
        }catch (Exception e){

        }

    }

    private void doScanCode() {
        // The steps run in order: permission is granted, speed-scan activation succeeds, then the
        // scan screen is opened with the title and op code. Results come back to onActivityResult
        // under SCAN_ARRIVAL_REQ_CODE.
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> scopes) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(),new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/sto/scan/arrive_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .route(getContext(), SCAN_ARRIVAL_REQ_CODE, null);
                    }

                });
            }
        });

    }

    private void doUploadData() {
        // With an empty list, an info toast is shown and nothing is uploaded.
        if(!hasScanData()){
            MyToastUtils.showInfoToast("无上传数据");
            return;
        }
        uploadDatas();
        // Only the in-memory list is cleared here; the temp table rows are left in place.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the matching request code is handled. Those rows go straight to
        // loadOrCheck, without the temp-table duplicate check or insert done in next and
        // scanControlNext.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_ARRIVAL_REQ_CODE:
                    ArrayList<ScanDataTemp> waybillNoList = data.getParcelableArrayListExtra("scan_result_data");
                    loadOrCheck(waybillNoList);
                    break;
            }
        }
    }
    @Override
    protected List getScanData() {
        // Always returns a list, which is empty when nothing has been scanned.
        List scanList = new ArrayList();
        if(mBottomList == null || mBottomList.isEmpty()){
            return  scanList;
        }
        for(ScanDataTemp temp : mBottomList){
            // Each row becomes an ExpressArrive through the helper, using its waybill and scan
            // time, with blank strings for the other fields.
            ExpressArrive e = ScanDataInsertHelper.getExpressArrive(getContext(), temp.getWaybillNo(), temp.getScanTime(), "", "", "", "","", null, false);
            scanList.add(e);
        }
        return scanList;
    }


    @Override
    public void queryDatasLocalDB(boolean isOffLine) {
        // The start time is recorded even when the list is empty and the method returns straight
        // away.
        uploadStartTime = System.currentTimeMillis();
        if(mBottomList == null || mBottomList.isEmpty()){
            return;
        }
        //弹出dialog
        loadingDialog=new CommonLoadingDialog(getContext(),"数据后台上传中");
        loadingDialog.show();
        User user = LoginUserManager.getInstance().getUser();
        // With no logged-in user, the dialog is closed and no records are built.
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        List<ExpressArrive> mArriveList = new CopyOnWriteArrayList<>();
        ExecutorService executoryService = Executors.newFixedThreadPool(10);
        String netStatus = Utils.getNetStatus();
        // The expected total is captured here. The callback proceeds only when the collected
        // records reach this count.
        int scanSize=mBottomList.size();
        // Example: 250 rows split into chunks of 100, 100 and 50, giving three pool tasks.
        List<List<ScanDataTemp>> splitList = ListUtil.splitList(mBottomList, 100);
        for(int i = 0; i < splitList.size(); i++){
            // Each chunk is copied on the calling thread before it is submitted, so workers do not
            // read mBottomList after doUploadData clears it.
            List<ScanDataTemp> tempScanList = new CopyOnWriteArrayList<>();
            tempScanList.addAll(splitList.get(i));
            executoryService.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressArrive> resList =new ArrayList<>();
                    for(ScanDataTemp temp : tempScanList){
                        ExpressArrive expressArrive = initExpressArrive(user,temp,netStatus,isOffLine);
                        resList.add(expressArrive);
                    }
                    // Locking makes each worker's addAll and size check one step. With 250 records
                    // the sizes seen are 100, 200 and 250 in some order, so only one worker sees
                    // the full count and runs the upload, on its own thread.
                    synchronized (mArriveList) {
                        mArriveList.addAll(resList);
                        executoryServiceCallback(scanSize,mArriveList);
                    }
                }
            });
        }
        // shutdown accepts no new tasks but lets the submitted chunks finish.
        executoryService.shutdown();

    }

    /** 由临时扫描数据生成到件记录 */
    public ExpressArrive initExpressArrive(User user, ScanDataTemp temp, String netStatus, Boolean isOffLine){
        // User fields come from the logged-in user, sendStatus starts at "0" and weight-related
        // fields are blank. failFlag is set to "1" only for offline runs and is otherwise left
        // unset.
        ExpressArrive expressArrive = new ExpressArrive();
        expressArrive.setOrgCode(user.getCompanyCode());
        expressArrive.setUserCode(user.getCode());
        expressArrive.setUserName(user.getRealName());
        expressArrive.setScanRole(user.getScanRole());
        expressArrive.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));//标识
        expressArrive.setSendStatus("0");
        expressArrive.setScanTime(temp.getScanTime());
        expressArrive.setOpTime(Utils.getStringDate(temp.getScanTime()));
        // Each call creates a new UUID, so building the same temp row twice gives two distinct
        // records.
        expressArrive.setUuid(Utils.get32UUID());
        expressArrive.setOpCode(getOpCode());
        expressArrive.setWaybillNo(temp.getWaybillNo());
        // The express type is worked out from the waybill number by the rule manager.
        expressArrive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(temp.getWaybillNo()));
        expressArrive.setInputWeight("");
        expressArrive.setWeight("");
        expressArrive.setGoodsType("");
        expressArrive.setLastOrgCode("");
        expressArrive.setLastOrgName("");
        expressArrive.setOpFlag(netStatus);
        expressArrive.setOpUnifyFlag("");
        if(isOffLine){
            expressArrive.setFailFlag("1");
        }
        return expressArrive;
    }



    //线程池完成回调
    public void executoryServiceCallback(int scanSize,List<ExpressArrive> scanList){
        // Every worker calls this method, but only the call whose list has reached scanSize does
        // anything.
        if(scanSize == scanList.size()){
            User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            ExecutorService executoryService = Executors.newFixedThreadPool(10);
            if (scanList == null || scanList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }

            // The full record list is kept in the inherited scanList field.
            this.scanList=scanList;

            IScanDataEngine engine = getScanDataEngine();
            if (engine == null) {
                loadingDialog.dismiss();
                return;
            }
            // Records are saved to the arrival database, then the temp rows are deleted, then
            // upload starts. Once the temp rows are gone, the local copies are in the arrival
            // table.
            insertDatasByLocalDB(scanList, engine, executoryService);
            getTempDbEngine().delete(getOpCode());

            // This is a ceiling division that matches the number of chunks from splitList. For
            // example, 250 gives 2 + 1 = 3, while 200 gives 2.
            int totalPageCount = scanList.size() / 100 + (scanList.size() % 100 > 0 ? 1 : 0);
            int totalSize=scanList.size();
            // Each chunk's callback adds one entry to each list. When every chunk has reported,
            // both lists hold totalPageCount entries.
            List<Integer> totalErrorList=new CopyOnWriteArrayList<>();
            List<Integer> statusList=new CopyOnWriteArrayList<>();
            List<List<ExpressArrive>> splitlist = ListUtil.splitList(scanList, 100);
            for (int idx = 0; idx < splitlist.size(); idx++) {
                List<ExpressArrive> tempList = new CopyOnWriteArrayList<>();
                tempList.addAll(splitlist.get(idx));

                // Each task gets its own copy of its chunk, along with the shared user, engine,
                // timing values and tag.
                BatchUploadAsyncTask task = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(),user, engine, tempList, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int success, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(success);
                        uploadCallbackShowResult(totalPageCount,totalSize,statusList,totalErrorList,loadingDialog,uploadStartTime);
                    }
                });
                executoryService.execute(task);
            }
            executoryService.shutdown();
        }
    }

    public void insertDatasByLocalDB(List<ExpressArrive> arriveList, IScanDataEngine engine, ExecutorService executoryService) {
        // The records are inserted in chunks of 100. Each insertDatas call runs on the current
        // thread, so this returns only after every chunk is stored.
        List<List<ExpressArrive>> splitArriveList = ListUtil.splitList(arriveList, 100);
        for (int j = 0; j < splitArriveList.size(); j++){
            List<ExpressArrive> tempList = new CopyOnWriteArrayList<>();
            tempList.addAll(splitArriveList.get(j));
            engine.insertDatas(tempList);
        }
    }

    @Override
    protected String getOpCode() {
        // The op code comes from the arrival database engine, which is looked up again on every
        // call.
        return getScanDataEngine().getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
    }

    @Override
    protected void uploadSuccess(int successCount, int errorCount) {
        super.uploadSuccess(successCount, errorCount);
        // The tracked count is the success count minus the error count, so 10 successes with 2
        // errors report 8.
        CNStatistic.track(getOpCode(), "scan_arrive", successCount - errorCount, null);
    }

    @Override
    public void interceptOfflineWaybill(String waybill, String inDirectionKey) {

    }

    @Override
    protected boolean hasScanData() {
        // Reads only the in-memory list, so rows left in the temp table do not count.
        return mBottomList != null && !mBottomList.isEmpty();
    }

    @Override
    protected void afterInsertDb() {
        // After the base class inserts into the database, the display list is emptied and the
        // adapter is refreshed to match.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }
    @Override
    protected boolean beforeInsertDb() {
        // Always allows the insert to go ahead.
        return true;
    }
}

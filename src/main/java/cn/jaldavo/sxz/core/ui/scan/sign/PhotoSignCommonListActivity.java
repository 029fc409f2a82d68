/*
 * Shows a list of sign-in scan rows passed in by intent, lets the user attach, view or remove a
 * sign-off photo per row or delete rows, and turns the rows into ExpressSignIn records for upload.
 * All rows live in one list, datas, which the RecyclerView adapter wraps directly, so each change
 * to it is followed by notifyDataSetChanged, and the ScanDataTemp table is kept in step on photo
 * changes and deletes. Upload works in two rounds of 100-row pages on fixed pools of 10 threads:
 * each page of rows is first turned into records, and once every record is collected, pages are
 * handed to the scan engine for insert and to BatchUploadAsyncTask for sending. Location is
 * requested on start and read again each time records are built. On back, the current list is
 * returned to the caller.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.LocalScanImageDialog;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen for photo sign-in over a list of rows; the base class supplies the filter, upload and
 * photo dialogs that the methods here plug into.
 */
public class PhotoSignCommonListActivity extends BaseScanActivity {

    private TextView tvNumber, tvCode, tvWeight, tvOperate, tvUpload, tvSmsSend;
    private LinearLayout llRcvTop, llBottom;
    private RecyclerView scanRcv; // 扫描结果

    /**
     * Coordinates stay empty until a location with a latitude is read, so records built before
     * that carry "," as their "longitude,latitude" value.
     */
    private String latitude = "";
    private String longitude = "";

    private ScanDataTempDbEngine tempDbEngine;

    /**
     * The one list of rows; the adapter is built over this same instance, so rows added or removed
     * here show after a notify.
     */
    private ArrayList<ScanDataTemp> datas = new ArrayList<>();

    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    /**
     * Business values passed to initEntity; each is only written to a record when not empty.
     */
    private String signType = "";
    private String businessCode = "";
    private String businessAddress = "";
    /**
     * Created in queryDatasLocalDB and dismissed on each early exit there and in
     * executoryServiceCallback; upload results get it through uploadCallbackShowResult.
     */
    private CommonLoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_sign_common_list;
    }

    private void assignViews() {
        llRcvTop = findViewById(R.id.ll_rcv_top);
        tvNumber = findViewById(R.id.tvNumber);
        tvCode = findViewById(R.id.tvCode);
        tvWeight = findViewById(R.id.tvWeight);
        tvOperate = findViewById(R.id.tvOperate);
        scanRcv = findViewById(R.id.scan_rcv);
        llBottom = findViewById(R.id.ll_bottom);
        tvSmsSend = findViewById(R.id.tvSmsSend);
        tvUpload = findViewById(R.id.tvUpload);
    }

    /**
     * Views are assigned before anything uses them, the temp engine is set before the adapter can
     * call it, and the intent rows are copied into datas before setRV wraps that list.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        located();
        CNStatistic.signStatisticHelper.addNode("photo_sign_commonlist", false);
        tvWeight.setText("图片");
        tempDbEngine = ScanDataTempDbEngine.getInstance(getApplicationContext());
        // Rows come under the same key that onBackPressed uses to return them; a missing extra
        // leaves the list empty.
        ArrayList<ScanDataTemp> intentDatas = getIntent().getParcelableArrayListExtra("data_list_key");
        if(intentDatas != null){
            datas.addAll(intentDatas);
        }
        setRV();
    }

    /**
     * Asks for coarse location; only when it is granted are a one-shot location and the GPS
     * setting helper started. Records built before a fix use the empty coordinates.
     */
    private void located(){
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> mPermissionList) {
                LocationUtil.getInstance().startOnceLocation();
                LocationUtil.openGPSSEtting(PhotoSignCommonListActivity.this);
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Both buttons act only on a non-empty list and warn otherwise: one looks up phone numbers for
     * the rows' waybills, the other starts the upload.
     */
    @Override
    public void setListener() {
        tvSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!datas.isEmpty()){
                    QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), datas);
                }else{
                    MyToastUtils.showWarnToast("无签收数据");
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!datas.isEmpty()){
                    confirmUploadDatas();
                }else{
                    MyToastUtils.showWarnToast("无签收数据");
                }
            }
        });
    }

    /**
     * The base filter either reports a filtered list, which is shown in a confirm dialog before
     * uploading, or calls onNext to upload at once; both paths clear the list and refresh the
     * adapter after uploadDatas returns.
     */
    private void confirmUploadDatas(){
        filterDatas(datas, new CheckScanResultActivity.OnFilterResultListener(){
            @Override
            public void onFilterResult(List<ScanDataTemp> datas) {
                // Inside this callback, datas is the filtered parameter and shadows the field, so
                // onConfirm, like onNext, clears the field explicitly.
                SignConfirmDialog dialog = new SignConfirmDialog(getContext(), datas);
                dialog.show();
                dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                    @Override
                    public void onConfirm() {
                        uploadDatas();
                        PhotoSignCommonListActivity.this.datas.clear();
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
                PhotoSignCommonListActivity.this.datas.clear();
                mBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the current rows back under the input key with RESULT_OK, so rows deleted or given
     * photos here are seen by the caller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data_list_key", datas);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the adapter over datas; each row binding wires its own photo, view and delete clicks
     * to the item bound at that time.
     */
    private void setRV(){
        scanRcv.setLayoutManager(new LinearLayoutManager(this));
        scanRcv.setNestedScrollingEnabled(false);
        scanRcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_sign, datas) {
            @Override
            protected void convert(final BaseViewHolder helper, final ScanDataTemp item) {
                // Rows are numbered counting down: with 5 rows, position 0 shows 5 and position 4
                // shows 1.
                helper.setText(R.id.tv_number, String.valueOf(datas.size()-helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                TextView tvStatus = helper.getView(R.id.tv_status);
                tvStatus.setText("最新状态：" + (TextUtils.isEmpty(item.getWaybillNoLatestStatus()) ? "" : item.getWaybillNoLatestStatus()));
                // Rows flagged with a status error show their latest status in red, others in
                // grey; an empty status shows only the prefix.
                if (item.getIsStatusError()) {
                    tvStatus.setTextColor(getResources().getColor(R.color.color_FF6868));
                } else {
                    tvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                }
                if (item.getIsCod()) {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                }
                // The freight-collect label follows the item's flag.
                if (item.getIsFreightCollect()) {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.GONE);
                }

                final TextView addPicView = helper.getView(R.id.tvAddPic);
                final ImageView signPicView = helper.getView(R.id.ivSignPic);

                // A row with no image URL shows the add-photo text; a row with one shows the image
                // instead and loads it.
                if (TextUtils.isEmpty(item.getImgUrl())) {
                    helper.setVisible(R.id.tvAddPic, true);
                    helper.setVisible(R.id.ivSignPic, false);
                } else {
                    helper.setVisible(R.id.tvAddPic, false);
                    helper.setVisible(R.id.ivSignPic, true);
                    ImageLoadUtil.loadImage(getContext(), item.getImgUrl(), signPicView);
                }
                // Both the add-photo text and the retake action in the image dialog go through
                // handlerImage with the bound item.
                helper.getView(R.id.tvAddPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlerImage(item, helper);
                    }
                });
                // Tapping the image opens it in a dialog only when the item still has a URL.
                helper.getView(R.id.ivSignPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(item.getImgUrl())){
                            return;
                        }
                        LocalScanImageDialog dialog = new LocalScanImageDialog(getContext(), item);
                        dialog.show();
                        dialog.setOnFunctionListener(new LocalScanImageDialog.OnFunctionListener() {
                            @Override
                            public void delete() {
                                // The bound item is used, as the holder may show another row by
                                // now. Here the photo is only blanked, and the record is deleted
                                // from the temp table.
                                item.setImgUrl("");
                                tempDbEngine.delete(item);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void again() {
                                //拍照
                                handlerImage(item, helper);
                            }
                        });
                    }
                });

                // Deletion asks first; on confirm the item is removed from the list and its temp
                // record is deleted by op code and waybill number.
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(),
                                "您确定要删除吗？",
                                new QMUIDialogAction.ActionListener(){
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        datas.remove(item);
                                        tempDbEngine.delete(item.getOpCode(), item.getWaybillNo());
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                });
            }

            // The row is looked up by its item when the image callback fires: rows may have been
            // deleted or the holder rebound to another row since the photo was requested.
            private void handlerImage(final ScanDataTemp item, final BaseViewHolder helper){
                showDefaultPhotoDialogOss(item.getOpCode(), item.getWaybillNo(), item.getScanTime(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String imgUrl) {
                        int position = datas.indexOf(item);
                        // A row deleted meanwhile gets no photo.
                        if (position < 0) {
                            return;
                        }
                        datas.get(position).setImgUrl(imgUrl);
                        getTempDbEngine().replace(datas.get(position));
                        // A holder that shows another row by now is left alone; the rows are
                        // bound again from their items instead.
                        if (helper.getLayoutPosition() != position) {
                            notifyDataSetChanged();
                            return;
                        }
                        TextView addPicView = helper.getView(R.id.tvAddPic);
                        ImageView signPicView = helper.getView(R.id.ivSignPic);
                        addPicView.setVisibility(View.GONE);
                        signPicView.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(getContext(), imgUrl, signPicView);
                    }
                });
            }
        };

        // Attaching the adapter here is what makes the rows visible; setRV runs once, from init.
        scanRcv.setAdapter(mBottomAdapter);
    }

    /**
     * Passes the counts on to the base class and also tracks successCount minus errorCount as this
     * screen's figure, e.g. 10 and 2 give 8.
     */
    @Override
    protected void uploadSuccess(int successCount, int errorCount) {
        super.uploadSuccess(successCount, errorCount);
        CNStatistic.track(getOpCode(), "photo_sign_commonlist", successCount - errorCount, null);
    }

    /**
     * Builds one ExpressSignIn per row through ScanDataInsertHelper, after refreshing the
     * coordinates from the latest location; an empty list gives an empty result.
     */
    @Override
    protected List getScanData() {
        LocationDetail detail = LocationUtil.getInstance().getLocationDetail();
        if (detail != null && !TextUtils.isEmpty(detail.getLatitude())) {
            latitude = detail.getLatitude();
            longitude = detail.getLongitude();
        }
        ArrayList<ExpressSignIn> addDataJson = new ArrayList<>();
        if(datas != null && !datas.isEmpty()){
            for (ScanDataTemp data : datas) {
                // A scan time of 0 means none was recorded, so the synced server time is used
                // instead.
                addDataJson.add(ScanDataInsertHelper.getExpressSignIn(getContext(), data.getWaybillNo(),
                        data.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : data.getScanTime(),
                        data.getRecieverSignoff(),
                        data.getImgUrl(),
                        "",
                        longitude + "," + latitude, false));
            }
        }
        return addDataJson;
    }

    /**
     * Builds records for all rows on worker threads, then starts the insert and upload through
     * executoryServiceCallback. Row pages and dataCount are taken on the calling thread, so the
     * runnables never read the datas field.
     */
    @Override
    public void queryDatasLocalDB(final boolean isOffLine) {
        LocationDetail detail = LocationUtil.getInstance().getLocationDetail();
        if (detail != null && !TextUtils.isEmpty(detail.getLatitude())) {
            latitude = detail.getLatitude();
            longitude = detail.getLongitude();
        }
        // With no rows there is nothing to upload and no loading dialog is shown.
        if(datas == null || datas.isEmpty()){
            return;
        }
        // Drops the first 59 characters of each image URL. A null or shorter URL, such as a row
        // without photo or one already cut, throws and is kept unchanged; the loop goes on.
        for(int i=0;i<datas.size();i++){
            try {
                datas.get(i).setImgUrl(datas.get(i).getImgUrl().substring(59));
            } catch (Exception e) {

            }
        }

        // The network status is read once here and stamped on every record of this upload.
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        final String opFlag = Utils.getNetStatus();

        // Without a logged-in user no record can be built, so the dialog is closed and nothing is
        // queued.
        final User user = LoginUserManager.getInstance().getUser();
        if (null == user) {
            loadingDialog.dismiss();
            return;
        }
        //根据原始资料集合数据，封装到上传记录对象集合
        final ArrayList<ExpressSignIn> mArriveList = new ArrayList<>();
        // The pool is shut down after all pages are queued; queued pages still run.
        final ExecutorService service = Executors.newFixedThreadPool(10);
        final int dataCount = datas.size();
        // Rounds up to whole pages of 100: 250 rows give 2 + 1 = 3 pages of 100, 100 and 50.
        final int pageCount = dataCount / 100 + (dataCount % 100 > 0 ? 1 : 0);
        for (int j = 0; j < pageCount; j++) {
            final List<ScanDataTemp> uploadRecordList = new ArrayList<>();
            // Page j covers rows j*100 up to the next 100 or the end of the list.
            for (int n = j * 100; n < datas.size() && uploadRecordList.size() < 100; n++) {
                uploadRecordList.add(datas.get(n));
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    List<ExpressSignIn> expressSignIns = new ArrayList<>();
                    for (ScanDataTemp data : uploadRecordList) {
                        // A scan time of 0 is replaced by the synced server time, as in
                        // getScanData.
                        long scanTime = data.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : data.getScanTime();
                        String longitudeAndLatitude = longitude + "," + latitude;
                        ExpressSignIn recordEntity = initEntity(user, data, opFlag, scanTime, signType, businessCode, businessAddress, longitudeAndLatitude, data.getRecieverSignoff(), Boolean.valueOf(isOffLine));
                        expressSignIns.add(recordEntity);
                    }
                    // pages are built on several threads; the shared list is guarded so the upload starts once, with every page in it
                    synchronized (mArriveList) {
                        mArriveList.addAll(expressSignIns);
                        executoryServiceCallback(dataCount, mArriveList);
                    }
                }
            };
            service.execute(runnable);
        }
        service.shutdown();
    }

    /**
     * Fills one record from the user, the row and the values passed in; the UUID is new per call,
     * and the op time is the scan time as a date string.
     */
    public ExpressSignIn initEntity(User user, ScanDataTemp data, String opFlag,
                                    long scanTime, String signType, String businessCode,
                                    String businessAddress, String longitudeAndLatitude,
                                    String signName, Boolean isHandleBack) {
        ExpressSignIn expressSignIn = new ExpressSignIn();
        expressSignIn.setOrgCode(user.getCompanyCode());
        expressSignIn.setUserCode(user.getCode());
        expressSignIn.setUserName(user.getRealName());
        expressSignIn.setScanRole(user.getScanRole());
        expressSignIn.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        expressSignIn.setSendStatus("0");

        expressSignIn.setScanTime(scanTime);
        expressSignIn.setOpTime(Utils.getStringDate(scanTime));
        expressSignIn.setUuid(Utils.get32UUID());
        expressSignIn.setOpCode(getOpCode());
        expressSignIn.setWaybillNo(data.getWaybillNo());
        expressSignIn.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(data.getWaybillNo()));
        expressSignIn.setEmpCode(user.getCode());
        expressSignIn.setEmpName(user.getRealName());
        expressSignIn.setRecieverSignoff(signName); //补充签收人信息
        expressSignIn.setSignoffImg(checkIsEmpty(data.getImgUrl()));
        expressSignIn.setVoiceUrl("");
        expressSignIn.setLongitudeAndLatitude(longitudeAndLatitude);//暂定为经纬度
        // Empty business values are skipped, leaving whatever the record holds by default.
        if (!TextUtils.isEmpty(signType))  // 业务标志
            expressSignIn.setSignInType(signType);
        if (!TextUtils.isEmpty(businessAddress)) // 业务标志
            expressSignIn.setBusinessAddress(businessAddress);
        if (!TextUtils.isEmpty(businessCode)) // 业务标志
            expressSignIn.setBusinessCode(businessCode);
        // When built for the offline case the record is marked with fail flag "1".
        if (isHandleBack) {
            expressSignIn.setFailFlag("1");//是否回写
        }
        expressSignIn.setOpFlag(opFlag);
        return expressSignIn;
    }

    /**
     * Called by each page runnable while holding the shared list's lock; only the call that sees
     * the full count goes on. With 250 rows the list grows to 100, 200 and 250 in any page order,
     * and only the last call uploads.
     */
    public void executoryServiceCallback(final int totalWaybillCount, final ArrayList<ExpressSignIn> uploadRecords) {
        if (totalWaybillCount == uploadRecords.size()) {
            User user = LoginUserManager.getInstance().getUser();
            if (null == user) {
                loadingDialog.dismiss();
                return;
            }
            // One pool of 10 threads runs both the insert pages and the upload pages and is shut
            // down once all are queued.
            final ExecutorService service = Executors.newFixedThreadPool(10);
            final Long uploadStartTime = System.currentTimeMillis();
            if (uploadRecords != null && !uploadRecords.isEmpty()) {
                // Without a scan engine nothing is inserted or sent, and the dialog is closed.
                final IScanDataEngine mScanDbEngine = getScanDataEngine();
                if (mScanDbEngine == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // Inserts are queued before the temp table for this op code is cleared and before
                // the upload tasks are queued.
                insertDatasByLocalDB(uploadRecords, mScanDbEngine, service);
                getTempDbEngine().delete(getOpCode());
                // Pages of 100 as before: 250 records give uploads of 100, 100 and 50.
                final int pageCount = uploadRecords.size() / 100 + (uploadRecords.size() % 100 > 0 ? 1 : 0);
                final List<Integer> totalUploadErrorList = new ArrayList<>();
                final List<Integer> totalUploadStatusList = new ArrayList<>();

                for (int k = 0; k < pageCount; k++) {
                    final List<ExpressSignIn> childUploadRecordRecords = new ArrayList<>();
                    for (int w = k * 100; w < uploadRecords.size() && childUploadRecordRecords.size() < 100; w++) {
                        childUploadRecordRecords.add(uploadRecords.get(w));
                    }
                    // Each page is sent by its own task on the pool, starting with the 0 passed
                    // below and reporting through the callback.
                    BatchUploadAsyncTask batchUploadAsyncTask = new BatchUploadAsyncTask(
                            originalStartTime,
                            uploadStartTime,
                            signPersonTag,
                            getOpCode(),
                            getContext(),
                            user,
                            mScanDbEngine,
                            childUploadRecordRecords,
                            0,
                            new BatchUploadCallback() {
                                @Override
                                public void uploadTrailCallback(int uploadStatus, int uploadErrorTotalNum) {
                                    // Each finished page adds its status and error count, and the
                                    // result handler gets the page count and record total to
                                    // compare against.
                                    totalUploadErrorList.add(uploadErrorTotalNum);
                                    totalUploadStatusList.add(uploadStatus);
                                    uploadCallbackShowResult(pageCount, uploadRecords.size(), totalUploadStatusList, totalUploadErrorList, loadingDialog, uploadStartTime);
                                }
                            });
                    service.execute(batchUploadAsyncTask);
                }
                service.shutdown();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Splits the records into pages of 100 and queues one insertDatas call per page on the given
     * pool; it neither waits for them nor shuts the pool down.
     */
    public void insertDatasByLocalDB(final List datas, final IScanDataEngine engine, final ExecutorService service) {
        final int dataCount = datas.size();
        final int pageCount = dataCount / 100 + (dataCount % 100 > 0 ? 1 : 0);
        for (int j = 0; j < pageCount; j++) {
            final List uploadRecordList = new ArrayList<>();
            for (int n = j * 100; n < datas.size() && uploadRecordList.size() < 100; n++) {
                uploadRecordList.add(datas.get(n));
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    engine.insertDatas(uploadRecordList);
                }
            };
            service.execute(runnable);
        }
    }

    /**
     * Turns a null or empty string into "", so a row without a photo gets an empty image field.
     */
    private String checkIsEmpty(String each) {
        return TextUtils.isEmpty(each) ? "" : each;
    }

    /**
     * The op code comes from the ExpressSignIn scan engine, the same engine getScanDataEngine
     * returns.
     */
    @Override
    protected String getOpCode() {
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class).getOpCode();
    }

    /**
     * This screen has no waybill input field.
     */
    @Override
    protected EditText getWaybillNoET() {
        return null;
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
    }

    /**
     * Once the base class has written to the database, the list is cleared and the adapter
     * refreshed.
     */
    @Override
    protected void afterInsertDb() {
        datas.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * Offline waybill interception does nothing on this screen.
     */
    @Override
    public void interceptOfflineWaybill(String waybillNo, String responseMsg) {}

    /**
     * Reports data only while the list holds rows.
     */
    @Override
    protected boolean hasScanData() {
        return !datas.isEmpty();
    }

    /**
     * No check is done before insert here; it always returns true.
     */
    @Override
    protected boolean beforeInsertDb() {
        return true;
    }
}

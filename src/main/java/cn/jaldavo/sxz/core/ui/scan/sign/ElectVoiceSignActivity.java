/*
 * Runs a sign-for-delivery screen where the courier gets one or more parcels, taken from the
 * launching intent, signed for either with a drawn signature or with a voice recording. The
 * waybill list drives the display: a single waybill fetches full delivery details for a masked
 * detail card, while several waybills show a three-column grid of numbers. Confirming a signature
 * captures the screen top into an image and uploads it to OSS through a background pool;
 * confirming a recording uploads the audio file through CommonEngine. After either upload
 * succeeds, sign-in records are built with a 24-hour duplicate check and passed to
 * CommonScanDataUpload, and a business log entry is saved. The flags isAudioSignFunc, filePath and
 * signPersonTag are shared between the UI callbacks and the upload path.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.scan.utils.QrCodeUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.constant.Constants;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.manager.LocalMediaManager;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.scan.upload.UploadListener;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.NetUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.LogStringBufferUtil;
import cn.jaldavo.sxz.core.view.sign.AudioRecordSignView;
import cn.jaldavo.sxz.core.view.sign.ElectSignView;
import cn.jaldavo.sxz.core.view.sign.ElectVoiceSignTitleView;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.FileUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ElectVoiceSignActivity extends SxzCoreThemeActivity {
    /**
     * Intent extra key; when true, the OSS upload sends one comma-joined scan time per waybill
     * instead of a single scan time.
     */
    public static final String IS_COME_SCAN_SIGN = "is_come_scan_sign";

    /**
     * Title bar whose back, electronic and voice callbacks drive the mode switching below.
     */
    private ElectVoiceSignTitleView electVoiceSignView;
    private RecyclerView recyclerView;
    private TextView tvDai, tvTakecode, tvThreeCode, tvJbAddress, tvSendNamePhone, tvSendAddress, tvNamePhone, tvAddress;
    private ImageView ivType, ivCode;
    private TextView tvCode, tvGoodName, tvPrice, tvWeight, tvMonthNumber, tvSign, tvPrintTime, tvAssignManCode;
    private RelativeLayout ll;
    private RelativeLayout llAll, rlAll;
    private RelativeLayout.LayoutParams lp;
    private ImageView iv;
    TextView signName;
    private TextView signTime;
    private TextView tvTips;
    private RelativeLayout rlTop;

    /**
     * Delivery details returned by the detail request; filled only on the single-waybill path and
     * read by setSingle.
     */
    private List<Delivery> mBottomList = new ArrayList<>();
    /**
     * Non-empty waybill numbers from the intent data; its size decides between the grid layout and
     * the detail request.
     */
    private List<String> mMoreBottomList = new ArrayList<>();
    private QMUITipDialog uploadWaitDialog;

    /**
     * Parcels passed in under the "data" extra; every display, upload and duplicate check iterates
     * this list.
     */
    private ArrayList<ScanDataTemp> scanDataTemps = new ArrayList<>();

    /**
     * Drawing pad for the electronic signature, created once by initElectSign and re-attached on
     * each switch back to that mode.
     */
    private ElectSignView electSignView;
    //语音录音签收
    private AudioRecordSignView audioRecordSignView;

    //是否是语音签收功能
    private boolean isAudioSignFunc = false;
    /**
     * Set when the recorder view reports a too-short recording, so the next recorder result
     * deletes its file instead of keeping it.
     */
    boolean isShortFile = false;

    /**
     * Last known coordinates, refreshed from LocationUtil each time records are built; they stay
     * empty strings if no fix has arrived.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Maps each waybill to a label of freight-collect or cash-on-delivery plus its amount, or an
     * empty string when neither applies.
     */
    Map<String, String> godAndFreightCollect = new HashMap<>();
    /**
     * Tracks the current mode so a grid header built later shows the signer-name field only in
     * electronic mode.
     */
    private boolean isElectSign = true;

    private boolean isComeScanSign = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_elect_voice_sign;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Start time passed in by the caller; saveBusinessLog measures the whole trail from this
        // value, and it stays 0 when the extra is absent.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);//签收时间埋点 start
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");//签收埋点标签
        // Records the digital-sign node in the sign statistics before the views are built.
        CNStatistic.signStatisticHelper.addNode("/sto/scan/digital_sign", false);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops any recording still in progress and detaches the result listener so a late result
        // cannot touch a destroyed activity.
        if (recordManager != null) {
            recordManager.stop();
            recordManager.setRecordResultListener(null);
        }
        LocalMediaManager.release();
        super.onDestroy();
    }

    /**
     * Leaves at once only when the pad was never touched and no recording file exists; otherwise
     * the dialog asks first, and confirming deletes the pending recording before finishing.
     */
    @Override
    public void onBackPressed() {
        // 如果当前有签名，或者有签收文件，需要提示
        if (!electSignView.getTouched() && TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(this,
                "提示",
                "签收数据未提交，返回将丢失，是否返回？",
                "确定",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // 删除未提交的语音签收文件
                        deleteCacheFile(filePath);
                        finish();
                    }
                },
                "取消",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * Read once when the activity is constructed; later code uses this instance for the operator
     * code, company code and display name.
     */
    User user = LoginUserManager.getInstance().getUser();
    /**
     * The call order matters: initElectSign creates electSignView before getBillCodes writes the
     * tip text into it and before the shot listener is attached, and either step would throw on a
     * null view if moved earlier.
     */
    private void initView() {
        isComeScanSign = getIntent().getBooleanExtra(IS_COME_SCAN_SIGN, false);
        // Throws if the "data" extra is missing, because addAll needs a non-null list.
        scanDataTemps.addAll(getIntent().<ScanDataTemp>getParcelableArrayListExtra("data"));
        electVoiceSignView = findViewById(R.id.electVoiceSignView);
        recyclerView = findViewById(R.id.recyclerView);
        tvDai = findViewById(R.id.tv_dai);
        tvTakecode = findViewById(R.id.tv_takecode);
        ivType = findViewById(R.id.iv_type);
        tvThreeCode = findViewById(R.id.tv_threeCode);
        tvJbAddress = findViewById(R.id.tv_jbAddress);
        tvSendNamePhone = findViewById(R.id.tv_send_name_phone);
        tvSendAddress = findViewById(R.id.tv_send_address);
        tvNamePhone = findViewById(R.id.tv_name_phone);
        tvAddress = findViewById(R.id.tv_address);
        ivCode = findViewById(R.id.iv_code);
        tvCode = findViewById(R.id.tv_code);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvPrice = findViewById(R.id.tv_price);
        tvWeight = findViewById(R.id.tv_weight);
        tvMonthNumber = findViewById(R.id.tv_month_number);
        tvSign = findViewById(R.id.tv_sign);
        tvAssignManCode = findViewById(R.id.tv_assignManCode);
        tvPrintTime = findViewById(R.id.tv_print_time);
        rlAll = findViewById(R.id.rl_all);
        llAll = findViewById(R.id.ll_all);
        iv = findViewById(R.id.iv);
        ll = findViewById(R.id.ll);
        tvTips = findViewById(R.id.tvTips);
        rlTop = findViewById(R.id.rl_top);

        //进行检测并申请权限,定位用户地理位置
        located();

        // 初始化时默认使用电子
        initElectSign();
        //获取运单号集合
        getBillCodes();
        // Runs after getBillCodes over the same list to fill the amount labels per waybill.
        getGodAndFreightCollect();

        electVoiceSignView.setOnElectVoiceSignListener(new ElectVoiceSignTitleView.OnElectVoiceSignListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void elect() {
                initElectSign();
            }

            @Override
            public void voice() {
                // Voice mode restarts the upload timer and tags the log with "_1"; the suffix is
                // appended on each tap, so two taps turn "t" into "t_1_1".
                uploadStartTime = System.currentTimeMillis();
                signPersonTag = signPersonTag + "_1";//签收时间埋点声音 1
                initVoiceSign();
            }
        });

        electSignView.setOnShotListener(new ElectSignView.OnShotClickListener() {
            @Override
            public void shotClick() {
                // The timer and the "_0" tag are set before the fast-click check, so a discarded
                // rapid tap still extends the tag.
                uploadStartTime = System.currentTimeMillis();
                signPersonTag = signPersonTag + "_0";//签收时间埋点电子 0
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // signTime exists only after setMany has inflated the grid header; in single mode
                // it stays null and this refresh is skipped.
                if (signTime != null)
                    signTime.setText(TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                // Despite the variable name this holds the screen height; the capture height is
                // that minus 160dp and then minus the status bar.
                int rllWidth = DeviceUtils.getScreenHeight(ElectVoiceSignActivity.this);
                int signHeight = rllWidth - DensityUtil.dp2px(160);
                int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(ElectVoiceSignActivity.this);
                // Captures rlTop, the parcel summary plus the signature area, into an image file
                // of the computed height; an empty path means nothing is uploaded.
                String path = CommonUtils.saveImage(rlTop, signHeight - statusBarHeight);
                // The touch check runs after the capture, so an untouched pad re-shows the view
                // and warns without uploading the image.
                if (!TextUtils.isEmpty(path)) {
                    // 判断是否有画图
                    if (!electSignView.getTouched()) {
                        if (electSignView != null)
                            electSignView.setVisible(View.VISIBLE);
                        MyToastUtils.showWarnToast("请签字");
                        return;
                    }
                    File file = new File(path);
                    // The same upload entry point as voice mode; isAudioSignFunc, set false in
                    // initElectSign, sends this file down the image branch.
                    uploadSignFile(file);
                }
            }
        });
        // The recorder is configured up front even in electronic mode, so its result listener is
        // in place before any voice recording starts.
        initRecord();
    }

    private int getTitleBarHeight() {
        int top = findViewById(R.id.ll_top).getTop();
        return 200;
    }

    /**
     * 定位用户地理位置
     */
    private void located() {
        // Opening GPS settings and requesting a single fix happen only after coarse location
        // permission is granted; getScanData later reads whatever fix exists.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> perssions) {
                // 打开GPS
                LocationUtil.openGPSSEttingAlway(ElectVoiceSignActivity.this);
                LocationUtil.getInstance().startOnceLocation();
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Joins all waybill numbers with commas for the detail request and removes the trailing comma;
     * the request is made only when exactly one non-empty waybill exists.
     */
    private void getBillCodes() {
        StringBuilder sbBatch = new StringBuilder();//批量查询的字符串  ","拼接
        if (scanDataTemps != null && scanDataTemps.size() > 0) {
            for (ScanDataTemp temp : scanDataTemps) {
                if (!TextUtils.isEmpty(temp.getWaybillNo())) {
                    mMoreBottomList.add(CommonUtils.checkIsEmpty(temp.getWaybillNo()));
                }
                sbBatch.append(temp.getWaybillNo()).append(",");
            }
            sbBatch.deleteCharAt(sbBatch.length() - 1);
        }
        // Two or more waybills go straight to the grid; with one, the detail card appears only
        // after the network reply, and with none neither layout is shown.
        if (mMoreBottomList.size() > 1) {
            setMany();
        } else if (mMoreBottomList.size() == 1) {
            //调用详情接口
            getBatchDeliveryDetail(sbBatch.toString());
        }
        // Sums the amount due, taking the cash-on-delivery amount when present and the
        // freight-collect amount otherwise; for example, 10.5 COD on one parcel and 3 freight on
        // another gives 13.5.
        BigDecimal sum = BigDecimal.ZERO;
        if (scanDataTemps != null && scanDataTemps.size() > 0) {
            for (ScanDataTemp temp : scanDataTemps) {
                if (!TextUtils.isEmpty(temp.getCodAmount())) {
                    // new BigDecimal throws NumberFormatException if the amount text is not
                    // numeric.
                    sum = add(new BigDecimal(temp.getCodAmount()), sum);
                } else if (!TextUtils.isEmpty(temp.getFreightCollectAmount())) {
                    sum = add(new BigDecimal(temp.getFreightCollectAmount()), sum);
                }
            }
        }
        // The amount appears in the tip only when the sum is positive; otherwise only the parcel
        // count is shown.
        if (sum.doubleValue() > 0) {
            electSignView.setSignTips("您将签收" + scanDataTemps.size() + "个包裹，总计应付" + sum.doubleValue() + "元，请检查确认后签字");
        } else {
            electSignView.setSignTips("您将签收" + scanDataTemps.size() + "个包裹，请检查确认后签字");
        }
    }

    /**
     * Builds the loading dialog once and reuses it; hideUploadWaitDialog only hides it, so the
     * same instance is shown again on a later upload.
     */
    private void showUploadWaitDialog() {
        if (uploadWaitDialog == null) {
            uploadWaitDialog = new QMUITipDialog.Builder(this)
                    .setTipWord("上传中，请稍后...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(true);
        }
        uploadWaitDialog.show();
    }

    private void hideUploadWaitDialog() {
        if (uploadWaitDialog != null && uploadWaitDialog.isShowing()) {
            uploadWaitDialog.hide();
        }
    }


    /**
     * Builds the OSS metadata on the UI thread, then lets the pool copy the image, persist the
     * pending list and upload it; the sign-in records are built only after OSS reports completion.
     */
    private void upLoadImageToOss(File file) {
        StringBuilder sbBill = new StringBuilder();
        StringBuilder sbScanTime = new StringBuilder();
        long scanTime = 0;
        if (scanDataTemps != null && !scanDataTemps.isEmpty()) {
            // A scan time of 0 on the first parcel falls back to the synced server time; only that
            // first parcel's time is used in the single-timestamp case.
            scanTime = scanDataTemps.get(0).getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() :
                    scanDataTemps.get(0).getScanTime();
            for (int i = 0; i < scanDataTemps.size(); i++) {
                // The last element gets no trailing comma, so three parcels give "A,B,C" and a
                // matching list of three scan times.
                if (i == scanDataTemps.size() - 1) {
                    sbBill.append(scanDataTemps.get(i).getWaybillNo());
                    sbScanTime.append(scanDataTemps.get(i).getScanTime());
                } else {
                    sbBill.append(scanDataTemps.get(i).getWaybillNo()).append(",");
                    sbScanTime.append(scanDataTemps.get(i).getScanTime()).append(",");
                }
            }
        }

        ImageLocalInfo info = new ImageLocalInfo();
        info.setWaybillNo(sbBill.toString());
        info.setWaybillNos(sbBill.toString());
        info.setUploadtype("electronicSign");
        info.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
        info.setOpCode("795");
        info.setSource("APP");
        if (user != null)
            info.setOrgCode(LoginUserManager.getInstance().getUser().getCompanyCode());
        info.setFromAppKey("sto_sxz_app");
        // Scan-sign callers get per-waybill raw times (zeros included); other callers get the
        // single resolved time.
        if (isComeScanSign) {
            info.setTimestamp(sbScanTime.toString());
        } else {
            info.setTimestamp(String.valueOf(scanTime));
        }
        info.setImagePath(file.getPath());
        info.setDeleteImageFile(false);
        info.setStatus(OssStatus.wait);
        // Adding to the shared static list before the worker runs lets the persisted snapshot
        // below include this entry.
        StoImageUploadThreadPool.metadataList.add(info);
        // Runs on the image upload pool, so the copy, delete and persistence stay off the UI
        // thread.
        StoImageUploadThreadPool.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    //长图
                    String imagePath = ImageCofig.getImageFile(ElectVoiceSignActivity.this).getAbsolutePath();
                    // Moves the capture into the image directory and points the metadata at the
                    // new copy, then saves the whole pending list under "oss_image_warehouse" so
                    // an unsent image can be uploaded again after the app exits.
                    FileUtil.copyFile(info.getImagePath(), imagePath);
                    FileUtil.deleteFile(info.getImagePath());
                    info.setImagePath(imagePath);
                    //把数据存到本地 防止退出重新上传
                    StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(StoImageUploadThreadPool.metadataList));
                    //上传oss
                    OSSManager.getInstance().asyncPutImage(info, new UploadListener() {
                        @Override
                        public void uploadProgress(int progrss) {
                        }

                        @Override
                        public void uploadComplete(ImageLocalInfo ossResult) {
                            // On success the local image path, not the OSS result, is passed as
                            // the image argument of getScanData, with an empty voice argument.
                            hideUploadWaitDialog();
                            uploadAsync(getScanData(imagePath, ""));
                        }

                        // Failure shows the signature view again so the courier can retry from the
                        // same screen.
                        @Override
                        public void uploadFail(String ossResult) {
                            hideUploadWaitDialog();
                            MyToastUtils.showWarnToast("电子签收失败");
                            if (electSignView != null)
                                electSignView.setVisible(View.VISIBLE);
                        }

                    });
                } catch (IOException e) {
                    // A copy failure is only printed; no upload starts and no callback fires for
                    // this attempt.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null list means getScanData refused the batch (no data or a duplicate) and has already
     * told the user, so nothing is uploaded.
     */
    private void uploadAsync(List<ExpressSignIn> list_in) {
        if (list_in == null)
            return;
        // Kept in the field so saveBusinessLog can compose its extra parameters from the records
        // actually sent.
        tempList = list_in;
        CommonScanDataUpload scanDataUpload = new CommonScanDataUpload(getApplicationContext(), user,
                DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class), list_in);
        scanDataUpload.uploadAsync(new UploadCallBack() {
            @Override
            public void finish() {
                hideUploadWaitDialog();
            }

            @Override
            public void success(int successCnt, int failCnt) {
                // The screen closes and the grid refresh event is posted only when every record
                // succeeded; with any failure the user is pointed to the drafts box.
                if (failCnt == 0) {
                    MyToastUtils.showSuccessToast("签收成功");
                    // Removes the uploaded recording after a full success; in electronic mode
                    // filePath is usually empty and this is skipped.
                    if (!TextUtils.isEmpty(filePath)) {
                        //删除本地录音文件
                        deleteCacheFile(filePath);
                    }
                    EventBus.getDefault().post(
                            new MessageEvent<>(EventConstant.REFRESH_SING_DATA));
                    ElectVoiceSignActivity.this.finish();
                } else {
                    MyToastUtils.showWarnToast("签收失败，请在草稿箱查看数据");
                }

                // The success event, business log (status 1) and tracking call run whether or not
                // some records failed.
                ToolServiceUtils.postEvent("Event_SignSuccess", null);
                saveBusinessLog(list_in.size(), 1, null);

                // The tracked count is successes minus failures, so 5 successes and 2 failures
                // report 3.
                CNStatistic.track("795", "elect_voice_sign", successCnt - failCnt, null);
            }

            @Override
            public void success(List successedBills, List failedBills) {

            }

            // Both failure callbacks log status 0 with the error text, the second prefixed with
            // its code.
            @Override
            public void failed(String failError) {
                saveBusinessLog(list_in.size(), 0, failError);
                MyToastUtils.showErrorToast(failError);
            }

            @Override
            public void failed(String errorCode, String errorMsg) {
                saveBusinessLog(list_in.size(), 0, errorCode + ":" + errorMsg);
                MyToastUtils.showErrorToast(errorMsg);
            }

            @Override
            public void noNet() {
                hideUploadWaitDialog();
            }

            @Override
            public void noData() {
                hideUploadWaitDialog();
            }
        });
    }

    /**
     * Checks run in order: no network re-shows the signature view and warns; a missing or
     * non-regular file returns quietly; otherwise the loading dialog is shown before either upload
     * branch.
     */
    private void uploadSignFile(File file) {
        if (!NetUtil.isNetworkConnected(this)) {
            MyToastUtils.showWarnToast("出错了，请检查网络链接");
            if (electSignView != null)
                electSignView.setVisible(View.VISIBLE);
            return;
        }
        if (!file.exists() || !file.isFile()) {
            return;
        }
        showUploadWaitDialog();

        //电子签收上传oss，语音签收上传录音文件
        if (!isAudioSignFunc) {
            // Electronic mode goes through OSS; voice mode uploads the recording directly and
            // receives a result string back.
            upLoadImageToOss(file);
        } else {
            // The dialog is hidden in onFinish for both outcomes of the voice upload.
            CommonEngine.uploadFile(file, new StoResultCallBack<String>() {
                @Override
                public void onFinish() {
                    //请求结束
                    hideUploadWaitDialog();
                }

                @Override
                public void success(String result) {
                    // The returned string becomes the second getScanData argument, with an empty
                    // image path.
                    if (result != null) {
                        uploadAsync(getScanData("", result));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    MyToastUtils.showErrorToast("录音签收失败");
                }

                @Override
                public void onFailure(String code, String message) {
                    MyToastUtils.showErrorToast("录音签收失败");
                }
            });
        }
    }

    /**
     * Trail start time read from the intent in init.
     */
    Long originalStartTime = 0l;
    /**
     * Log tag from the intent; the mode callbacks append "_0" or "_1", and an empty tag turns
     * saveBusinessLog into a no-op.
     */
    String signPersonTag = "";
    /**
     * Set when a mode is chosen or the shot button is tapped; the gap to the log time becomes the
     * reported cost.
     */
    Long uploadStartTime = 0l;

    /**
     * 保存业务埋点操作日志
     */
    public void saveBusinessLog(Integer uploadNumber, Integer status, String errMsg) {
        // Any exception while building or saving the log is caught and dropped so a logging error
        // cannot break the sign flow.
        try {
            if (!TextUtils.isEmpty(signPersonTag)) {
                Map exts = LogStringBufferUtil.getInstance().composeBizExtParams(tempList, errMsg);

                Long endTime = System.currentTimeMillis();
                // Two durations share one end time: cost from the latest tap, and trail time from
                // the caller-supplied start; with uploadStartTime 1000 and end 4000 the cost is
                // 3000 ms.
                Long useTime = endTime - uploadStartTime;
                Long originalUseTime = endTime - originalStartTime;

                BusinessLogUploadDTO bizLogUploadDTO = new BusinessLogUploadDTO();
                bizLogUploadDTO.setTag(signPersonTag);
                bizLogUploadDTO.setActionType("BIZ_HTTPS");

                // user is assumed non-null here; if it is null the exception is swallowed by the
                // catch below and no log is saved.
                bizLogUploadDTO.setEmpCode(user.getCode());

                bizLogUploadDTO.setOpCode("795");

                bizLogUploadDTO.setUploadNumber(uploadNumber);
                bizLogUploadDTO.setCost(useTime);
                bizLogUploadDTO.setStartTime(originalStartTime);
                bizLogUploadDTO.setEndTime(endTime);
                bizLogUploadDTO.setStatus(status);
                bizLogUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                bizLogUploadDTO.setSystemType("Android");
                bizLogUploadDTO.setTrailUseTime(originalUseTime);
                bizLogUploadDTO.setExtParams(JSON.toJSONString(exts));

                BusinessLogUtils.saveBizLog(bizLogUploadDTO);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Plain BigDecimal addition used by the amount total.
     */
    public static BigDecimal add(BigDecimal value1, BigDecimal value2) {
        return value1.add(value2);
    }

    /**
     * Records from the last upload attempt; uploadAsync assigns it and saveBusinessLog reads it.
     */
    List<ExpressSignIn> tempList = null;

    /**
     * The first argument is the signature image path and the second the uploaded voice result, and
     * exactly one of them is non-empty per call; returns null on no data or any duplicate,
     * otherwise one sign-in record per parcel.
     */
    private List<ExpressSignIn> getScanData(String path, String filepath) {
        // Only a fix with a non-empty latitude replaces the stored coordinates, so a missing fix
        // keeps the previous values.
        LocationDetail detail = LocationUtil.getInstance().getLocationDetail();
        if (detail != null && !TextUtils.isEmpty(detail.getLatitude())) {
            latitude = detail.getLatitude();
            longitude = detail.getLongitude();
        }

        if (scanDataTemps == null || scanDataTemps.isEmpty()) {
            MyToastUtils.showWarnToast("没有上传的数据");
            return null;
        }
        int errorNumber = 0;
        //数据库查询 是否有重复的
        List<ExpressSignIn> tempList = new ArrayList<>();
        if (scanDataTemps != null && !scanDataTemps.isEmpty()) {
            for (ScanDataTemp item : scanDataTemps) {
                // A parcel counts as duplicate when a 795 record already exists for this operator
                // and waybill after the 24-hour boundary from the sync manager.
                if (DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class).contains("795", user.getCode(), item.getWaybillNo(),
                        TimeSyncManager.getInstance(getApplicationContext()).getBefore24Time())) {
                    errorNumber++;
                } else {
                    // Each record takes the parcel scan time (server time if 0), signer, the
                    // location as "longitude,latitude", sign type, business fields, and the
                    // intercept time as text or null.
                    tempList.add(ScanDataInsertHelper.getExpressSignIn(getContext(), item.getWaybillNo(),
                            item.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() :
                                    item.getScanTime(), CommonUtils.checkIsEmpty(item.getRecieverSignoff()),
                            path, filepath, longitude + "," + latitude, true, CommonUtils.checkIsEmpty(item.getSignInType()),
                            CommonUtils.checkIsEmpty(item.getBusinessCode()), CommonUtils.checkIsEmpty(item.getBusinessAddress()),
                            item.getInterceptSuccessTime() != null ? String.valueOf(item.getInterceptSuccessTime()) : null));
                }

            }
        }
        // One duplicate rejects the whole batch; for example, 2 duplicates among 5 parcels return
        // null and the dialog names 2.
        if (errorNumber > 0) {
            showRepeatDialog("上传失败", "有" + errorNumber + "单是重复单号,不允许录入", "我知道了");
            return null;
        }
        return tempList;
    }


    /**
     * Single-button dialog that only dismisses itself.
     */
    protected void showRepeatDialog(String title, String content, String buttonRight) {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this,
                title, content, true, buttonRight, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 单个
     */
    private void setSingle() {
        // Fills the single detail card from the first delivery and first parcel; cash-on-delivery
        // is checked before freight collect, and a plain parcel shows only the standard icon with
        // no amount text.
        rlAll.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        Delivery data = mBottomList.get(0);
        ScanDataTemp tempData = scanDataTemps.get(0);

        //代收或者到付
        if (tempData.getIsCod()) {
            tvDai.setText("代收金额：￥" + CommonUtils.checkIsEmptyReplaceZero(tempData.getCodAmount()));
            ivType.setImageResource(R.mipmap.dshk);
        } else if (tempData.getIsFreightCollect()) {
            tvDai.setText("到付金额：￥" + CommonUtils.checkIsEmptyReplaceZero(tempData.getFreightCollectAmount()));
            ivType.setImageResource(R.mipmap.hdfk);
        } else {
            ivType.setImageResource(R.mipmap.bzkd);
        }

        // Pickup code, three-segment code, address-label, monthly-account and print-time fields
        // stay hidden on this screen.
        tvTakecode.setVisibility(View.GONE);
        tvThreeCode.setVisibility(View.GONE);
        tvJbAddress.setVisibility(View.GONE);

        // Phones are masked by a regex replacement with "$1****$2", and every digit in both
        // addresses is replaced with '*'.
        tvSendNamePhone.setText(CommonUtils.checkIsEmpty(data.getSenderName()) + " " + CommonUtils.getPhoneFormartNum(CommonUtils.checkIsEmpty(data.getSenderMobile()), "$1****$2"));
        tvSendAddress.setText(CommonUtils.checkIsEmpty(getDetailSendAddress(data)).replaceAll("\\d", "*"));

        tvNamePhone.setText(CommonUtils.checkIsEmpty(data.getReceiverName()) + " " + CommonUtils.getPhoneFormartNum(CommonUtils.checkIsEmpty(data.getReceiverMobile()), "$1****$2"));
        tvAddress.setText(CommonUtils.checkIsEmpty(getDetailReceiverAddress(data)).replaceAll("\\d", "*"));

        tvGoodName.setText("品名：" + CommonUtils.checkIsEmpty(data.getGoodsTypeCode()));
        tvWeight.setText("重量：" + CommonUtils.checkIsEmpty(String.valueOf(data.getWeight())) + "KG");
        tvPrice.setText("金额：" + CommonUtils.checkIsEmpty(String.valueOf(data.getRealPrice())) + "元");

        tvMonthNumber.setVisibility(View.GONE);
        tvPrintTime.setVisibility(View.GONE);

        //设置运单号
        tvCode.setText(formatCode(CommonUtils.checkIsEmpty(data.getWaybillNo())));

        // Barcode of the waybill number, 700 px wide and 62dp tall.
        Bitmap codeBitMap = QrCodeUtils.createBarcode(data.getWaybillNo(), 700, DensityUtil.dp2px(62));
        ivCode.setImageBitmap(codeBitMap);

        if (user != null) {
            tvAssignManCode.setText("业务员编号：" + CommonUtils.checkIsEmpty(user.getCode()));
        }
    }

    /**
     * Inserts a space at every index divisible by 5 while the text grows; "12345678" becomes "
     * 1234 5678", a leading space followed by groups of four.
     */
    private String formatCode(String waybillNo) {
        StringBuilder stringBuilder = new StringBuilder(waybillNo);

        for (int i = 0; i < stringBuilder.length(); i++) {
            if (i % 5 == 0) {
                stringBuilder.insert(i, " ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Concatenates province, city, area, town and street with no separators, using empty text for
     * missing parts.
     */
    private String getDetailSendAddress(Delivery detail) {
        return CommonUtils.checkIsEmpty(detail.getSenderProv()) +
                CommonUtils.checkIsEmpty(detail.getSenderCity()) +
                CommonUtils.checkIsEmpty(detail.getSenderArea()) +
                CommonUtils.checkIsEmpty(detail.getSenderTown()) +
                CommonUtils.checkIsEmpty(detail.getSenderAddress());
    }

    private String getDetailReceiverAddress(Delivery detail) {
        return CommonUtils.checkIsEmpty(detail.getReceiverProv()) +
                CommonUtils.checkIsEmpty(detail.getReceiverCity()) +
                CommonUtils.checkIsEmpty(detail.getReceiverArea()) +
                CommonUtils.checkIsEmpty(detail.getReceiverTown()) +
                CommonUtils.checkIsEmpty(detail.getReceiverAddress());
    }

    /**
     * 多个
     */
    private void setMany() {
        // Shows waybill numbers in a three-column grid with vertical scrolling switched off, with
        // a header for signer, time and courier and an empty view when the list is empty.
        rlAll.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Binds each waybill string from mMoreBottomList to one cell.
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout
                .item_elect_voice_sign, mMoreBottomList) {

            @Override
            protected void convert(BaseViewHolder holder, String o) {
                holder.setText(R.id.tvBillCode, o);
            }
        };
        recyclerView.setAdapter(adapter);

        View titleView = View.inflate(getContext(), R.layout.electvoice_title, null);
        adapter.setHeaderView(titleView);
        TextView title = titleView.findViewById(R.id.title);
        signName = titleView.findViewById(R.id.name);//签收人姓名
        // Follows the current mode so a header built while in voice mode hides the signer name.
        signName.setVisibility(isElectSign ? View.VISIBLE : View.GONE);
        TextView signPerson = titleView.findViewById(R.id.sign_person);//签收人
        // Stored in the field so each shot click can refresh this time before the capture.
        signTime = titleView.findViewById(R.id.sign_time);//签收时间
        TextView signDeliverMan = titleView.findViewById(R.id.delivery_person);//派件员
        if (user != null && !TextUtils.isEmpty(user.getRealName())) {
            signDeliverMan.setText(user.getRealName());
        }
        String signP = "";
        if (scanDataTemps != null && scanDataTemps.size() > 0
                && !TextUtils.isEmpty(scanDataTemps.get(0).getRecieverSignoff())) {
            signP = scanDataTemps.get(0).getRecieverSignoff();
            signPerson.setText(signP);
        }
        // Signer is taken only from the first parcel; the time shows when the header was built
        // until a shot click updates it.
        signTime.setText(TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

        if (scanDataTemps != null && scanDataTemps.size() > 0) {
            title.setText(String.format("运单号（共%d单）", scanDataTemps.size()));
        }
        View emptyView = View.inflate(getContext(), R.layout.no_view_data_layout, null);
        adapter.setEmptyView(emptyView);
    }

    /**
     * Fills one entry per parcel; a duplicate waybill number keeps the later parcel's label.
     */
    private void getGodAndFreightCollect() {
        for (ScanDataTemp scanDataTemp : scanDataTemps) {
            godAndFreightCollect.put(scanDataTemp.getWaybillNo(), check(scanDataTemp));
        }
    }

    private String check(ScanDataTemp temp) {
        // Freight collect is checked first here, the opposite of the amount sum, so a parcel
        // flagged both ways is labelled freight collect.
        if (temp.getIsFreightCollect()) {
            return "到付" + temp.getFreightCollectAmount();
        } else if (temp.getIsCod()) {
            return "代收" + temp.getCodAmount();
        }
        return "";
    }

    /**
     * 电子签收
     */
    private void initElectSign() {
        // Switches to electronic mode: detaches the voice view after settling its state, reuses or
        // creates the drawing pad, pins it to the top of the container and resizes the container.
        isElectSign = true;
        if (signName != null)
            signName.setVisibility(View.VISIBLE);
        // 语音签收的view存在，则记录其状态
        if (audioRecordSignView != null) {
            // Any state other than IDLE is forced to STOP, so a recording or playing view comes
            // back as stopped when voice mode is reopened.
            if (audioRecordSignView.getState() == AudioRecordSignView.RecordViewState.IDLE) {
                audioRecordSignView.setState(AudioRecordSignView.RecordViewState.IDLE);
            } else {
                audioRecordSignView.setState(AudioRecordSignView.RecordViewState.STOP);
            }
            ll.removeView(audioRecordSignView);
        }
        // 如果已经有了，则不要重复创建
        if (electSignView == null) {
            // A single pad instance survives mode switches, so a drawn signature is kept when
            // returning from voice mode.
            electSignView = new ElectSignView(this);
        } else {
            ll.removeView(electSignView);
        }
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        electSignView.setLayoutParams(lp);
        // Looks up the same container as the ll field; the scroll view is reset to the top so the
        // pad is in view.
        RelativeLayout ll = findViewById(R.id.ll);
        NestedScrollView ll_top = findViewById(R.id.ll_top);
        ll_top.smoothScrollTo(0, 0);
        int rllWidth = DeviceUtils.getScreenHeight(this);
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        // Container height is screen height minus status bar minus 60dp.
        ll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rllWidth - statusBarHeight - QMUIDisplayHelper.dpToPx(60)));
        ll.addView(electSignView);
        // Set last so uploadSignFile treats the next file as a signature image.
        isAudioSignFunc = false;
    }

    // 录音记录
    String filePath;
    RecordManager recordManager;

    /**
     * Configures the shared recorder for MP3 at 8000 Hz with 8-bit PCM encoding and writes files
     * under the cache "Record/" directory.
     */
    private void initRecord() {
        recordManager = RecordManager.getInstance();
        recordManager.init(getApplication(), true);

        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);

        RecordConfig recordConfig = recordManager.getRecordConfig();
        // Each change is written back with changeRecordConfig, and the config is re-read between
        // the two changes so the second edit starts from the applied one.
        recordConfig.setSampleRate(8000);
        RecordManager.getInstance().changeRecordConfig(recordConfig);
        recordConfig = recordManager.getRecordConfig();
        recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT);
        RecordManager.getInstance().changeRecordConfig(recordConfig);
        RecordManager.getInstance().changeRecordDir(Constants.CACHE_FILE_PATH + "Record/");
        // Each finished recording sets filePath; a recording flagged short is deleted at once and
        // filePath is cleared along with the flag.
        recordManager.setRecordResultListener(result -> {
            if (result != null) {
                filePath = result.getPath();
                // 如果是短音频，删除文件
                if (isShortFile) {
                    deleteCacheFile(filePath);
                    isShortFile = false;
                    filePath = "";
                }
            }
        });
    }

    // 语音签收
    private void initVoiceSign() {
        // Switches to voice mode: removes the pad, creates the recorder view once with its
        // callbacks, pins it to the bottom of the container and flags voice mode.
        isElectSign = false;
        if (signName != null)
            signName.setVisibility(View.GONE);
        if (electSignView != null) {
            ll.removeView(electSignView);
        }
        // 如果当前有录音，记录其状态
        if (audioRecordSignView != null) {
            if (audioRecordSignView.getState() == AudioRecordSignView.RecordViewState.IDLE) {
                audioRecordSignView.setState(AudioRecordSignView.RecordViewState.IDLE);
            } else {
                audioRecordSignView.setState(AudioRecordSignView.RecordViewState.STOP);
            }
        }
        // 如果已经有了，则不要重复创建
        if (audioRecordSignView == null) {
            audioRecordSignView = new AudioRecordSignView(this);
            // The prompt text is computed once when the view is created and is not refreshed on
            // later switches.
            audioRecordSignView.setSignContent(subWayBillNo(scanDataTemps));
            audioRecordSignView.setAudioCallListener(new AudioRecordSignView.AudioCallListener() {
                @Override
                public void commandStart() {
                    // Starting a new recording deletes the previous file and clears filePath, so
                    // only the newest recording can be uploaded.
                    if (recordManager != null) {
                        recordManager.start();
                    }
                    // 如果有录音文件，则删除
                    if (!TextUtils.isEmpty(filePath)) {
                        deleteCacheFile(filePath);
                        filePath = "";
                    }
                }

                @Override
                public void commandPause() {
                }

                @Override
                public void commandStop() {
                    // Stopping also resets the player; filePath is set later by the recorder
                    // result listener, not here.
                    if (recordManager != null) {
                        recordManager.stop();
                        LocalMediaManager.stop();
                        LocalMediaManager.reset();
                    }
                }

                @Override
                public void playAudioFile() {
                    // Playback requires an existing path; on completion the view returns to STOP
                    // and the player is reset.
                    if (!TextUtils.isEmpty(filePath)) {
                        LocalMediaManager.playSound(ElectVoiceSignActivity.this,
                                filePath, new LocalMediaManager.MediaPlayerListener() {
                                    @Override
                                    public void onPreparedListener(int duration) {
                                    }

                                    @Override
                                    public void onCompletion() {
                                        if (audioRecordSignView != null)
                                            audioRecordSignView.setState(AudioRecordSignView.RecordViewState.STOP);
                                        LocalMediaManager.stop();
                                        LocalMediaManager.reset();
                                    }

                                    @Override
                                    public void onBufferingUpdate(int percent) {
                                    }

                                    @Override
                                    public void onError(int what, int extra) {

                                    }
                                });
                    }
                }

                @Override
                public void recordIsShort() {
                    // Puts the view back to IDLE and flags the file so the recorder result
                    // listener deletes it when the recording ends.
                    MyToastUtils.showErrorToast("录音时间太短了");
                    if (audioRecordSignView != null)
                        audioRecordSignView.setState(AudioRecordSignView.RecordViewState.IDLE);
                    //录音太短  标记为短文件  完成结束录音时删除录音文件
                    isShortFile = true;
                }

                @Override
                public void confirmAudioSign() {
                    // Rapid repeat taps are ignored; playback is reset before the current
                    // recording is handed to the upload.
                    if (ViewClickUtils.isFastClick()) {
                        return;
                    }
                    LocalMediaManager.reset();
                    // new File throws if filePath is still null, which is the case before any
                    // recording has finished.
                    uploadSignFile(new File(filePath));
                }
            });
        } else {
            ll.removeView(audioRecordSignView);
        }
        // Full-width, bottom-aligned layout so the recorder controls sit at the foot of the
        // container.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        audioRecordSignView.setLayoutParams(lp);
        ll.addView(audioRecordSignView);
        //标记为录音签收的功能
        isAudioSignFunc = true;
    }

    /**
     * Builds the spoken-prompt text: for one parcel the last three characters of a waybill longer
     * than four, for example "12345678" gives "678", and for several non-null waybills the count
     * of parcels.
     */
    private String subWayBillNo(List<ScanDataTemp> lists) {
        String subStr = "";//运单号设置
        if (lists != null && !lists.isEmpty()) {
            int n = 0;
            if (lists.size() == 1) {
                String bill = lists.get(0).getWaybillNo();
                if (bill == null) {
                    return "";
                }
                // A waybill of four characters or fewer yields an empty tail inside the quotes.
                return "“签收包裹：" + (bill.length() > 4 ? bill.substring(bill.length() - 3) : subStr) + "”";
            }
            StringBuilder builder = new StringBuilder();
            for (ScanDataTemp l : lists) {
                String bill = l.getWaybillNo();
                if (bill == null) {
                    continue;
                }
                builder.append(bill.length() > 4 ? bill.substring(bill.length() - 3) : "").append("、");
                n++;
            }
            // When only one of several entries has a non-null waybill, n is 1 and the result is an
            // empty string.
            if (n > 1) {
                return "“一共签收" + n + "个包裹，”";
            }
        }
        return "";
    }

    /**
     * Ignores an empty path; otherwise deletes through the File overload.
     */
    private void deleteCacheFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File cacheFile = new File(filePath);
        deleteCacheFile(cacheFile);
    }

    /**
     * Deletion runs only after write-storage permission is granted, and only for an existing
     * regular file; exceptions are printed and not rethrown.
     */
    private void deleteCacheFile(File file) {
        Runnable deleteRun = new Runnable() {
            @Override
            public void run() {
                try {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permissions) {
                deleteRun.run();
            }
        }, "请打开存储权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 生成签收结果JSON对象
     */
    private JSONObject formateJSON(int total, int errorNumber, List<ExpressSignIn> list) {
        // Returns null for an empty record list; otherwise reports total, successes as total minus
        // errorNumber, and a message chosen by whether errorNumber is zero.
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("totalCnt", total);

        result.put("successCnt", total - errorNumber);
        String msg = "";
        if (errorNumber != 0) {
            msg = "签收失败，请在草稿箱查看数据";
        } else {
            msg = "签收成功";
        }
        result.put("msg", msg);
        //数据列表
        List<JSONObject> listsInfo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("waybillNo", list.get(i).getWaybillNo());//运单号
            // Both coordinate keys carry the record's combined "longitude,latitude" string as
            // stored.
            jsonInfo.put("longitude", list.get(i).getLongitudeAndLatitude());
            jsonInfo.put("latitude", list.get(i).getLongitudeAndLatitude());
            jsonInfo.put("opCode", list.get(i).getOpCode());//操作编码
            jsonInfo.put("scanTime", list.get(i).getScanTime());//扫描时间
            jsonInfo.put("recieverSignoff", list.get(i).getRecieverSignoff());//签收人
            jsonInfo.put("scanType", list.get(i).getOpCode());//扫描类型，取操作编码
            jsonInfo.put("sendStatus", list.get(i).getSendStatus());
            jsonInfo.put("uploadTime", list.get(i).getUploadTime());
            jsonInfo.put("signoffImg", list.get(i).getSignoffImg());// 图片url
            jsonInfo.put("signoffImg", list.get(i).getSignoffImg());
            jsonInfo.put("errorDescription", list.get(i).getErrorDescription());
            jsonInfo.put("voiceUrl", list.get(i).getVoiceUrl());
            listsInfo.add(jsonInfo);
        }
        result.put("waybills", listsInfo);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the OSS token on every resume before any later upload uses it.
        OSSManager.getInstance().checkoutOssToken();
    }

    /**
     * 获得详细的快递信息
     */
    private void getBatchDeliveryDetail(String billCodes) {
        // Sends the joined waybill string as "waybillNo"; getBillCodes calls this only for a
        // single waybill, so the reply is one delivery.
        Map<String, Object> map = new HashMap<>();
        map.put("waybillNo", billCodes);
        Call req = ApiFactory.getApiService(HomeApi.class).getDeliveryDetail2(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(req, getRequestId(),
                new StoResultCallBack<Delivery>() {
                    @Override
                    public void success(Delivery deliveryDetails) {
                        // A null reply leaves the lists untouched; a single parcel with details
                        // shows the card, and several parcels with any detail show the grid.
                        if (deliveryDetails != null) {
                            mBottomList.add(deliveryDetails);
                            if (scanDataTemps.size() == 1) {
                                if (mBottomList.size() == 1) {
                                    setSingle();
                                } else if (mBottomList.size() < 1) {
                                    rlAll.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    CommonUtils.setMargins(tvTips, DensityUtil.dp2px(16), DensityUtil.dp2px(16), 0, 0);
                                }
                            } else if (scanDataTemps.size() > 1) {
                                if (mBottomList.size() >= 1) {
                                    setMany();
                                } else {
                                    rlAll.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    CommonUtils.setMargins(tvTips, DensityUtil.dp2px(16), DensityUtil.dp2px(16), 0, 0);
                                }
                            }
                        }
                        // Parcels minus fetched details gives the count without receiver info; one
                        // parcel whose reply is null gives 1 and sets the tip asking for a manual
                        // check.
                        int bigNumberSize = scanDataTemps.size() - mBottomList.size();
                        if (bigNumberSize > 0) {
                            tvTips.setText(bigNumberSize + "个订单无法获取收件人信息,请直接校对订单");
                        }
                    }
                });
    }
}

/*
 * Runs a camera waybill-scanning screen whose checks, list columns and follow-up actions depend on
 * the opCode string. Codes from the ScanController callback, the HSM decode listener or voice
 * input pass scanSuccess's weight and duplicate checks, then go to ScanCodeEngine on an io thread
 * when an op code is set. The callbacks next, ebay and repeat route them through op-code checks to
 * handlerNext and scanControlNext, which builds the ScanDataTemp row; hand-input rows merge
 * through setInputResult instead. The datas map and keys list back the RecyclerView and must
 * change together. Delivery settings come from the public setters, and scan-time photos are
 * watermarked, saved and queued for upload.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.MyToast;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.InterceptExtendBean;
import cn.jaldavo.sxz.base.bean.SortationCodeContentBean;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanCodeEngine;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.bean.ScanWaybillAndPhoneBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.ControlResult;
import cn.jaldavo.sxz.core.manager.control.IScanControl;
import cn.jaldavo.sxz.core.manager.errorSort.ErrorSortControl;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.scan.BaseBlueWeightActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseWaybillNoHandleActivity;
import cn.jaldavo.sxz.core.ui.scan.HSMDecode;
import cn.jaldavo.sxz.core.ui.scan.HandInputActivity;
import cn.jaldavo.sxz.core.ui.scan.ScanHelper;
import cn.jaldavo.sxz.core.ui.scan.delivery.ScanDeliveryHelper;
import cn.jaldavo.sxz.core.ui.scan.delivery.SelectDeliveryType;
import cn.jaldavo.sxz.core.ui.scan.problem.ProblemTakePhoneActivity;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.utils.CameraManage;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.LinearLayoutManagerWrap;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.ScreenUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.StoSpUtils;
import cn.jaldavo.sxz.core.utils.VoiceHelper;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.ScanDeliveryRemindDailog;
import cn.jaldavo.sxz.core.view.dialog.ScanImageDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryAreaDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.plugins.decode.DecodeResultListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit2.Call;

/**
 * Abstract so subclasses can override hooks such as isScanPhone, isableScanPhone and getEtWeight.
 * It implements DecodeResultListener so the HSM decoder can deliver results to onHSMDecodeResult.
 * CancelAdapt is the autosize library's marker that opts this screen out of that library's screen
 * adaptation.
 */
public abstract class NewScanCommonActivity extends
        BaseBlueWeightActivity implements DecodeResultListener , CancelAdapt {

    public LinearLayout llCode;
    /**
     * Camera scanner for normal mode. It is activated in onResume, frozen in onPause or while
     * manual entry is on, and released in onDestroy.
     */
    private ScanController mScanController = new ScanController();
    /**
     * Torch state for the flash button. The button drives either the HSM decoder's flash or
     * mScanController's, depending on isSpeedScan.
     */
    private boolean isFlashOn;
    private String title ;
    /**
     * Current weight string. scanControlNext copies it into each new row. In Bluetooth scale mode
     * it is cleared after each accepted scan, and scanSuccess requires it to be a positive number
     * before the next one.
     */
    private String weight;
    /**
     * Set through setSignPerson. When present, its sign type is copied into each ScanDataWrapper
     * and passed, with the bean itself, to hand input.
     */
    private RespSignPersonBean respSignPersonBean;
    private String nextCode;
    private final static long SCAN_SAME_TIME = 1000;
    /**
     * Minimum gap in milliseconds between two results accepted from the ScanController callback;
     * results that arrive closer together are dropped.
     */
    private final static long SCAN_GAP_TIME = 3;
    /**
     * Row waiting for a photo result. onActivityResult writes the returned image link or links
     * into it.
     */
    private ScanDataTemp signScanDataTemp;
    /**
     * Whether a problem-photo page opens after each scan for isIssue(). setListener resets it from
     * miniPhotoCount.
     */
    private boolean isIssueTakePhoto = true;
    /**
     * Chooses the photo dialog variant in handlerImage. It also decides whether deleting a photo
     * removes its queued upload entry.
     */
    public boolean isOssPhotoUpload = true;
    private RecyclerView bottom_rcv;
    private ImageView bottom_scan_icon;
    private TextView tv_switch_desc;
    private TextView scanWaybill;
    private LinearLayout flTab;
    /**
     * Toggled by flTab clicks. While true, the waybill label and the bottom QR area are hidden.
     */
    private boolean maxHeight;
    private TextView tvNumber,tvCode;
    private LinearLayout ll_scan_phone;
    private FrameLayout flTitle;

    private LinearLayout ll_bottom_qrcode;
    private ImageView bottom_bqscan_icon;
    private FrameLayout flInput;
    private LinearLayout llcheck;

    private TextView tvOperate;

    private LinearLayout ll_bottom_scan;
    protected TitleLayout titleLayout;
    protected ConstraintLayout fl_content_scan;
    private TextView tvOtherService;
    public TextView mTvUpload;
    private LinearLayout llSign;
    public SwitchButton sbSign;
    public SwitchButton sbScanPhone;
    private LinearLayout llBottomLight;
    private String transportNo;
    protected EditText mEtWaybillNo;

    private TextView tvWeight;

    private View mIvScanLine;

    private Handler handler = new Handler();
    private String requestTips;

    /**
     * True while manual keyboard entry is on. In that state the camera is frozen and the input
     * field is shown.
     */
    private boolean bQScan;

    /**
     * Minimum number of problem photos, read from the intent. When it is above zero, the
     * take-photo switch starts on for issue scans.
     */
    private int miniPhotoCount=0;
    //云起生效的省份
    private boolean scanCheckUnity = false;

    /**
     * Logged-in user read in assignViews. Its company name and code go into photo watermarks.
     */
    private User user;
    /**
     * Read when the activity is constructed. It is used for the province lookup, delivery-area
     * queries and the address rectify request, and each of these skips its work when it is null.
     */
    User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Set true once the delivery-area query finishes, whether it succeeded or not. After that,
     * three-code taps go straight to modifyThreeCode.
     */
    private boolean isAdReady = false;
    private boolean isScanPhone;
    /**
     * Computed once in init from ableSendSms and the scan_sign_sms preference. It changes the
     * upload button text and which SMS views refreshTvUpload shows.
     */
    protected boolean isSendSms;
    /**
     * Shared scale manager. Receive op codes use it to validate weight and to receive live
     * readings in onResume.
     */
    private BluetoothWeightManager bluetoothWeightManager = BluetoothWeightManager.getInstance();
    /**
     * Pairs the last scanned waybill number with a phone and a bag number. A later bag-code scan
     * or phone entry can then be attached to that waybill's row.
     */
    ScanWaybillAndPhoneBean scanWaybillAndPhoneBean = new ScanWaybillAndPhoneBean();


    /**
     * Binds views by id and caches the user; it must run before anything touches the views. It
     * sets ll_scan_phone visibility from ableSendSms, which reads opCode, so the op code must
     * already be set when init runs.
     */
    private void assignViews() {
        user = LoginUserManager.getInstance().getUser();
        titleLayout = findViewById(R.id.sto_scan_title_layout);
        tvOtherService = findViewById(R.id.tvOtherService);
        llSign = findViewById(R.id.sto_scan_ll_sign);
        sbSign = findViewById(R.id.sto_scan_sb_sign);

        sbScanPhone = findViewById(R.id.sto_scan_phone);

        bottom_rcv = findViewById(R.id.scan_rcv1);
        tvWeight = findViewById(R.id.tvWeight);
        ll_bottom_scan = findViewById(R.id.ll_bottom_scan);
        fl_content_scan = findViewById(R.id.fl_content_scan);
        bottom_scan_icon = findViewById(R.id.bottom_scan_icon);
        tv_switch_desc = findViewById(R.id.tv_switch_desc);
        flTab = findViewById(R.id.flTab);

        flTitle = findViewById(R.id.sto_scan_title);

        tvNumber = findViewById(R.id.tvNumber);
        tvCode = findViewById(R.id.tvCode);
        tvOperate = findViewById(R.id.tvOperate);

        ll_scan_phone = findViewById(R.id.ll_scan_phone);
        ll_scan_phone.setVisibility(ableSendSms() ? View.VISIBLE : View.GONE);

        llCode = findViewById(R.id.llCode);

        scanWaybill = findViewById(R.id.sto_scan_waybill);


        mTvUpload = findViewById(R.id.tvUpload);
        ll_bottom_qrcode = findViewById(R.id.ll_bottom_qrcode);
        bottom_bqscan_icon = findViewById(R.id.bottom_bqscan_icon);
        mEtWaybillNo = findViewById(R.id.sto_scan_text_waybillno);

        llcheck = findViewById(R.id.sto_scan_ll_check);
        flInput = findViewById(R.id.sto_scan_fl_input);

        llBottomLight = findViewById(R.id.ll_bottom_light);

        // New bit 50 decides whether the adapter shows the delivery group label on rows.
        deliveryGroup = PdaUtils.isNewBitTrue(50);

        ScreenUtils.setStatusbarMargin(titleLayout);
    }

    /**
     * Scan-line animation built in initAnimation. It starts in onResume, pauses in onPause and
     * during manual entry, and is cancelled in onDestroy.
     */
    AnimatorSet animatorSet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_scan_sign;
    }

    /**
     * Reads the launch extras, chooses the list column headers for the op code, and sets up the
     * adapter, then the scanner, location and animation. initScan must run before initAnimation,
     * because the animation targets mIvScanLine and only initScan's normal branch assigns it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Pauses the image upload countdown while this screen exists; onDestroy sets it back to
        // true.
        ImageUploadManager.getInstance().isCanCountDown = false;
        // A value of 1 from getSystemVoiceSwitch triggers the low-volume warning toast.
        if (VoiceHelper.getSystemVoiceSwitch(this) == 1) {
            MyToast.warning(AppBaseWrapper.getApplication(), "音量过低，请调整", 1, true).show();
        }
        isSendSms  = ableSendSms() && SPUtils.getInstance(getContext()).getBoolean("scan_sign_sms" , false);
        if (isSendSms){
            StatisticUtils.clickStatistic("scan_send_switch");
        }

        assignViews();

        BundleWarp bundleWarp = new BundleWarp(getIntent());

        refreshTvUpload();
        title = bundleWarp.getString("scan_title","");
        weight = bundleWarp.getString("weight","");
        nextCode  = bundleWarp.getString("nextCode","");
        transportNo  = bundleWarp.getString("transportNo","");
        issueTypeCode  = bundleWarp.getString("issue_type_code","");
        requestTips  = bundleWarp.getString("request_tips","");
        // Both parses share one try block. A non-numeric mini_photo_count leaves miniPhotoCount at
        // 0 and also skips the province lookup, which leaves scanCheckUnity false.
        try{
            miniPhotoCount = Integer.parseInt(bundleWarp.getString("mini_photo_count","0"));

            String provinceConfigStr  = SPUtils.getInstance(getApplicationContext(),"SP_User_Config").getString("PROVINCE_CONFIG_KEY" , "");
            // The preference holds a JSON array of province ids. A null list or a missing user
            // leaves scanCheckUnity false.
            List<String> scanCheckUnityList = JSON.parseArray(provinceConfigStr , String.class);
            if (scanCheckUnityList!=null&&mUser!=null&&scanCheckUnityList.contains(mUser.getProvinceId())){
                scanCheckUnity = true;
            }

        }catch (Exception e){

        }
        mustEaby = bundleWarp.getBoolean("must_ebay",false);
        mustCN = bundleWarp.getBoolean("must_cn",false);
        isCheckDelivery = bundleWarp.getBoolean("is_check_delivery",false);


        // Column headers. Receive op codes and q_g_l_j show photo and weight; store and SMS modes
        // show phone; the remaining sign or dispatch codes show photo, plus three-code for
        // delivery; all other codes hide the column.
        if (isReceiveOpCode() || TextUtils.equals("q_g_l_j",opCode)){
            tvWeight.setText("照片");
            tvNumber.setText("重量/kg");
        }else if (isStore() || isSmsOpCode()) {
            tvWeight.setText("手机号");
        } else if (isSignOrDispatch()) {
            if (isDelivery()){
                tvNumber.setText("照片");
                tvWeight.setText("三段码");
            }else {
                tvWeight.setText("照片");
            }
        }else {
            if (isDelivery()){
                tvWeight.setText("三段码");
            }else {
                tvWeight.setVisibility(View.GONE);
            }
        }
        bottom_rcv.setLayoutManager(new LinearLayoutManagerWrap(this));
        mBottomAdapter = new MyAdapter();
        bottom_rcv.setAdapter(mBottomAdapter);

        // initScan branches on isSpeedScan, so the flag is fixed to false just before the call.
        isSpeedScan = false;
        initScan();
        located();

        initAnimation();
    }

    /**
     * Builds the scan-line animation. The alpha keyframes fade in, hold and fade out within each
     * 2000 ms cycle while the line slides down 200 dp with acceleration and deceleration. Both
     * animators repeat forever and play together. With six evenly spaced alpha values, the line is
     * fully visible from about 400 ms to 1600 ms of each cycle.
     */
    private void initAnimation() {
        final ObjectAnimator lineAnim = ObjectAnimator.ofFloat(mIvScanLine, "alpha",
                0, 1f, 1f, 1f, 1f, 0);
        lineAnim.setDuration(2000L);
        lineAnim.setRepeatCount(Animation.INFINITE);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mIvScanLine, "translationY",
                0, Utils.dip2px(getApplicationContext(),200));
        translationY.setDuration(2000L);
        translationY.setRepeatCount(Animation.INFINITE);
        AccelerateDecelerateInterpolator inter = new AccelerateDecelerateInterpolator();
        translationY.setInterpolator(inter);
        animatorSet = new AnimatorSet();
        animatorSet.play(lineAnim).with(translationY);
    }

    /**
     * Many branches in this class compare this string, including those in assignViews and init, so
     * it has to be set before init.
     */
    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    /**
     * Default op code; isSign() and ableSendSms() test for this value.
     */
    private String opCode = "795";

    /**
     * Take-photo-on-scan switch for sign and dispatch codes, restored from the
     * sign_scan_choose_is_photo preference. When it is on, the camera frame is passed to
     * scanSuccess and saved as a watermarked photo.
     */
    private boolean isTakePhoto = false;
    /**
     * Enables the ScanController branch that attaches a bag-number scan to the last scanned
     * waybill's row.
     */
    private boolean isScanBg = false;

    /**
     * The ref id is copied into each ScanDataWrapper and passed to hand input.
     */
    public void setScanDeliveryRefId(String refId) {
        this.refId = refId;
    }

    //配送code
    private String refId;

    //主动上报问题件编码
    private String issueTypeCode;

    /**
     * Rows keyed by waybill number, while keys holds the same numbers in display order. Any add or
     * remove must update both, because the adapter counts datas but looks rows up through keys by
     * position.
     */
    public HashMap<String, ScanDataTemp> datas = new HashMap<>(100);
    public ArrayList<String> keys = new ArrayList<>(100);

    public MyAdapter mBottomAdapter;
    /**
     * Persistent temp store keyed by op code and waybill. It is used for duplicate checks across
     * sessions and is written only when opCode is non-empty.
     */
    private ScanDataTempDbEngine tempDbEngine = ScanDataTempDbEngine.getInstance(SxzAppBaseWrapper.getApplication());


    /**
     * Chosen delivery type. It decides replaceOp, the three-code column and whether a per-row
     * three-code change is reported to the server.
     */
    private DeliveryTypeBean deliveryType;
    private List<DeliveryAreaBean> areaList;
    private DeliveryAreaBean currentAreaBean;
    private String employeeCode;
    private String groupName;

    private boolean isCheckDelivery  ;
    private boolean deliveryGroup;
    private boolean mustCN;//是否必须揽投菜鸟的运单
    private boolean mustEaby;//是否必须是EBAY客户

    //标记三段码班次内容
    private List<String> areaThirdCodeList;
    /**
     * Fallback three-code that getInterceptExtend uses when no area segment is selected.
     */
    private String ownThreeCode;

    /**
     * Selecting an area recomputes deliveryWay from deliveryType, so setDeliveryType must already
     * have been called. For study delivery, a header area makes getReplaceOp return 3.
     */
    public void setDeliveryAreaItem(DeliveryAreaBean areaItem) {
        this.currentAreaBean = areaItem;
        if (currentAreaBean!=null){
            deliveryWay = getReplaceOp(deliveryType.getType());
        }
    }

    private String deliveryWay;

    /**
     * way is stored as deliveryWay, which getInterceptExtend turns into the dispatch model.
     */
    public void setDeliveryType(DeliveryTypeBean deliveryTypeBean ,String way) {
        this.deliveryType = deliveryTypeBean;
        this.deliveryWay = way;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setOwnThreeCode(String ownThreeCode) {
        this.ownThreeCode = ownThreeCode;
    }

    public void setAreaThirdCodeList(List<String> areaThirdCodeList) {
        this.areaThirdCodeList = areaThirdCodeList;
    }

    /**
     * Preloaded area list. When it is non-empty, three-code taps skip the network query.
     */
    public void setAutoArea(List<DeliveryAreaBean> data) {
        this.areaList = data;
    }

    /**
     * New rows are prepended to keys, so the insert is reported at position 0. The scroll is
     * posted 40 ms later so that it runs after the insert notification and brings the newest row
     * into view.
     */
    public void notifyAdapterItemInserted() {
        if (mBottomAdapter !=null){
            mBottomAdapter.notifyItemInserted(0);
        }
        if (bottom_rcv !=null){
            bottom_rcv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_rcv.scrollToPosition(0);
                }
            },40);
        }
        refreshTvUpload();
    }

    public void notifyAdapterDataSetChanged() {
        if (mBottomAdapter!=null){
            mBottomAdapter.notifyDataSetChanged();
        }
        refreshTvUpload();
    }

    /**
     * Counts keys, not datas. With 3 rows and isSendSms true the button reads 上传+短信(3), otherwise
     * 上传(3); the same count appears in orange HTML in tvCode.
     */
    public void refreshTvUpload() {
        int count = ListUtils.isEmpty(keys) ? 0 : keys.size();
        mTvUpload.setText(String.format("上传" + (isSendSms ? "+短信(%d)" : "(%d)"), count));
        String replace = "包裹（已扫 <b><font color='#FF6F00'>"+count+"</font></b>）";
        tvCode.setText(Html.fromHtml(replace));

        // In SMS mode tvSmsSend is hidden and the template row is shown; otherwise the reverse.
        findViewById(R.id.tvSmsSend).setVisibility(isSendSms ?View.GONE:View.VISIBLE);
        findViewById(R.id.tvSmsSend).setVisibility(isSendSms ?View.GONE:View.VISIBLE);
        findViewById(R.id.llTemplate).setVisibility(isSendSms ? View.VISIBLE:View.GONE);
    }

    /**
     * Empty input is ignored, so an earlier weight stays in place.
     */
    public void updateWeight(String weight) {
        if (!TextUtils.isEmpty(weight)) {
          this.weight = weight;
        }
    }

    /**
     * Moment the code was handed to ScanCodeEngine. scanControlNext measures the elapsed time from
     * it.
     */
    private long startTime;

    /**
     * Reads each decoded barcode as UTF-8. For each result it turns decoding off and posts a task
     * that turns it back on 300 ms later. All codes are collected first and then passed to
     * scanSuccess in order, without a bitmap.
     */
    @Override
    public void onHSMDecodeResult(HSMDecodeResult[] results) {
        if (isScanStop()) {
            return;
        }

        List<String> codes = new ArrayList<>();
        try {
            for (int i = 0; i < results.length; i++) {
                codes.add(new String(results[i].getBarcodeDataBytes(), "utf8"));
                if (HSMDecode.getInstance().getHsmDecoder() != null) {
                    HSMDecode.getInstance().getHsmDecoder().enableDecoding(false);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HSMDecode.getInstance().getHsmDecoder() != null) {
                            HSMDecode.getInstance().getHsmDecoder().enableDecoding(true);
                        }

                    }
                }, 300);
            }
            if (codes.size() > 0) {
                for (int i = 0; i < codes.size(); i++) {
                    scanSuccess(codes.get(i), null);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the bottom-bar actions. For sign and dispatch codes outside speed mode, the switch
     * controls take-photo-on-scan and saves its state. For isIssue(), the same switch controls the
     * problem-photo flag instead.
     */
    @Override
    public void setListener() {
        super.setListener();
        if (isSignOrDispatch() && !isSpeedScan) {
            llSign.setVisibility(View.VISIBLE);
            tv_switch_desc.setText("即扫即拍");
            isTakePhoto = SPUtils.getInstance(getContext()).getBoolean("sign_scan_choose_is_photo", false);
            sbSign.setChecked(isTakePhoto);
            sbSign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    Map<String, String> extendInfo = new HashMap<String, String>();
                    extendInfo.put("switch", isChecked ? String.valueOf(1) : String.valueOf(0));
                    StatisticUtils.clickStatistic("cb_x_take_picture_after_scan", extendInfo);
                    isTakePhoto = isChecked;
                    SPUtils.getInstance(getContext()).put("sign_scan_choose_is_photo", isChecked);
                }
            });
        }
        flTab.setOnClickListener(view -> {

            int visibility = scanTypeTitle.getVisibility();
            // The assignment flips maxHeight and tests the new value. When collapsing back,
            // scanWaybill is shown again only if the scan type title is hidden, so the two labels
            // never show at the same time.
            if ((maxHeight = !maxHeight)) {

                scanWaybill.setVisibility(View.GONE);
                ll_bottom_qrcode.setVisibility(View.GONE);
            } else {

                ll_bottom_qrcode.setVisibility(View.VISIBLE);
                scanWaybill.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        sbScanPhone.setChecked(isSendSms);

        // When miniPhotoCount is above zero the switch is forced on, so issue scans open the photo
        // page by default; otherwise it starts off.
        if (isIssue()) {
            llSign.setVisibility(View.VISIBLE);
            sbSign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    isIssueTakePhoto = isChecked;
                }
            });
            if (miniPhotoCount>0){
                tv_switch_desc.setText("扫完即拍(至少"+miniPhotoCount+")张");
                sbSign.setChecked(true);
                isIssueTakePhoto = true;
            }else {
                tv_switch_desc.setText("扫完即拍");
                sbSign.setChecked(false);
                isIssueTakePhoto = false;
            }
        }
        // Toggles manual entry. Turning it on opens the keyboard, hides and pauses the scan line
        // and freezes the camera, so no decodes arrive while typing. Turning it off restores
        // scanning and hides the input field.
        findViewById(R.id.ll_bottom_bq).setOnClickListener(v -> {
            bQScan = !bQScan;
            if (bQScan) {
                bottom_bqscan_icon.setImageResource(R.mipmap.scan_new_ocr);
                llBottomLight.setVisibility(View.GONE);
                KeyboardUtils.open(NewScanCommonActivity.this,mEtWaybillNo);

                mIvScanLine.setVisibility(View.INVISIBLE);
                animatorSet.pause();
                mScanController.freeze();
                llcheck.setVisibility(View.GONE);
                flInput.setVisibility(View.VISIBLE);

                scanWaybill.setVisibility(View.GONE);
            } else {
                bottom_bqscan_icon.setImageResource(R.mipmap.new_bq_scan);
                llBottomLight.setVisibility(View.VISIBLE);
                KeyboardUtils.close(NewScanCommonActivity.this,mEtWaybillNo);
                mIvScanLine.setVisibility(View.VISIBLE);
                animatorSet.start();
                mScanController.active();
                scanWaybill.setVisibility(View.VISIBLE);
                llcheck.setVisibility(View.VISIBLE);

                flInput.setVisibility(View.GONE);
            }
        });
        // Hand input is refused in Bluetooth scale mode, and for isSendCar and isIssue unless
        // permission bits 15 and 17 are set. Otherwise the scan context is passed to
        // HandInputActivity, whose rows come back through onActivityResult and setInputResult.
        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.INPUT_EVENT, "");
                if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
                    //蓝牙秤模式下  必须读取蓝牙传过来的重量
                    MyToastUtils.showWarnToast("蓝牙称重模式不允许手动输入");
                    return;
                }
                if (isSendCar() && !PdaUtils.isBitTrue(15)) {
                    MyToastUtils.showWarnToast("装车发件扫描不支持批量操作");
                    return;
                }
                if (isIssue() && !PdaUtils.isBitTrue(17)) {
                    MyToastUtils.showWarnToast("当前网点已关闭批量导问题件权限");
                    return;
                }

                StatisticUtils.clickStatistic("btn_x_scan_gun_input");
                Intent intent = new Intent(getContext(), HandInputActivity.class);
                intent.putExtra("opCode", opCode);
                intent.putExtra("scan_title", title);
                intent.putExtra("weight", weight);
                if (respSignPersonBean!=null)intent.putExtra("sign_type",respSignPersonBean.getSignType());
                intent.putExtra("must_ebay", mustEaby);
                intent.putExtra("nextCode", nextCode);
                intent.putExtra("delivery_group",groupName);
                intent.putExtra("transportNo", transportNo);
                intent.putExtra("issue_type_code", issueTypeCode);
                intent.putExtra("refId",refId);
                if (respSignPersonBean!=null){
                    intent.putExtra("signPerson",respSignPersonBean);
                    intent.putExtra("sign_type",respSignPersonBean.getSignType());
                }
                startActivityForResult(intent,inputRequestCode);
            }
        });
        // In speed mode the torch is driven through the HSM decoder, otherwise through
        // mScanController. isFlashOn flips in both cases, even when the HSM decoder is absent.
        findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_flash");
                if (isFlashOn) {
                    if (isSpeedScan) {
                        //关闭手电
                        if (HSMDecode.getInstance().getHsmDecoder() != null) {
                            HSMDecode.getInstance().getHsmDecoder().toggleFlash(false);
                        }
                    } else

                        mScanController.turnFlash(false);
                    isFlashOn = false;
                } else {
                    if (isSpeedScan) {
                        //打开手电
                        if (HSMDecode.getInstance().getHsmDecoder() != null) {
                            HSMDecode.getInstance().getHsmDecoder().toggleFlash(true);
                        }
                    } else
                        mScanController.turnFlash(true);
                    isFlashOn = true;
                }
            }
        });
        // Voice input needs a valid recognition token and the record-audio permission. The
        // recognised text is treated as a scanned code, after any pending phone pairing is
        // cleared.
        findViewById(R.id.ll_bottom_microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.INPUT_VOICE_EVENT, "");
                StatisticUtils.clickStatistic("btn_x_audio_input");
                getVoiceRecogToken(new OnHandlerListenr() {
                    @Override
                    public void onHandler(String s) {
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> deniedPermission) {
                                if (ContextUtil.isFinishing(NewScanCommonActivity.this)){
                                    return;
                                }
                                AudioSearchDialog dialog = new AudioSearchDialog(getContext());
                                dialog.setHintContent("请说出需要输入的运单号…");
                                dialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                    @Override
                                    public void onComplete(String info) {
                                        if (ScanUtils.unUpLoadWithoutNet(opCode,getContext())){
                                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),"无网络，请重试","确定");
                                            return;
                                        }
                                        if (isableScanPhone()&&isScanPhone){
                                            scanWaybillAndPhoneBean.setPhone("");
                                            scanWaybillAndPhoneBean.setEffective(false);
                                        }
                                        scanWaybillAndPhoneBean.setWaybillNo(info);
                                        scanSuccess(info, null);
                                    }
                                });
                            }
                        }, "请给与录音权限", Manifest.permission.RECORD_AUDIO);
                    }
                });
            }
        });
        // Switching between speed and normal scanning only stores the choice and closes this
        // screen; it does not switch modes in place.
        findViewById(R.id.ll_bottom_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSpeedScan) {
                    showNoticeDialog(1, 0, "", "");
                } else {
                    showNoticeDialog(0, 0, "", "");
                }
            }
        });

    }

    /**
     * True only when a sign person is set and carries a non-empty SMS template value.
     */
    private boolean problemSign() {
        if (respSignPersonBean!=null && !TextUtils.isEmpty(respSignPersonBean.getSmsTemplateValue())){
            return true;

        }else {
            return false;
        }
    }

    /**
     * Empties the in-memory rows only. Unlike clearTemp, it leaves the temp table rows in place.
     */
    public void clearData() {
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        if (keys != null && keys.size() > 0) {
            keys.clear();
        }
    }

    /**
     * Reuses the token cached as JSON in voice_token_info unless it expires within 60 seconds.
     * With expireTime 1000 and a current time of 950 s, 950 + 60 = 1010 > 1000, so a new token is
     * fetched. The listener fires only once a usable token exists; a null result never calls it.
     */
    private void getVoiceRecogToken(OnHandlerListenr onHandlerListenr) {
        String voice_token_info = SPUtils.getInstance(getApplicationContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(voice_token_info)) {
            AliyunVoiceToken token = JSON.parseObject(voice_token_info, AliyunVoiceToken.class);
            if ((System.currentTimeMillis() / 1000 + 60) > token.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(AliyunVoiceToken result) {
                        if (result != null) {
                            SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(result));
                            if (onHandlerListenr != null) {
                                onHandlerListenr.onHandler("0");
                            }
                        }
                    }
                });
            } else {
                if (onHandlerListenr != null) {
                    onHandlerListenr.onHandler("0");
                }
            }

        } else {
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                @Override
                public void success(AliyunVoiceToken result) {
                    if (result != null) {
                        SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(result));
                        if (onHandlerListenr != null) {
                            onHandlerListenr.onHandler("0");
                        }
                    }
                }
            });
        }
    }

    /**
     * With rows present, the user must confirm. Confirming deletes their temp table rows before
     * finishing, so tempDbEngine.contains will not report them as duplicates later.
     */
    @Override
    public void onBackPressed() {
        if (datas.isEmpty()){
            finish();
            return;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "返回后扫描成功的数据将丢失，是否确认返回",
                "取消", null, "返回", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        clearTemp();
                        finish();
                    }
                });
    }

    /**
     * Rows are stored only when opCode is set, so an empty op code leaves nothing to delete. Ebay
     * rows are skipped because scanControlNext does not insert them.
     */
    private void clearTemp() {
        if (TextUtils.isEmpty(opCode)){
            return;
        }
        for (ScanDataTemp temp :
                datas.values()) {
            if (temp!=null&&!temp.getIsEbay()){
                tempDbEngine.delete(opCode,temp.getWaybillNo());
            }
        }
    }

    public void setSignPerson(RespSignPersonBean signPerson) {
        respSignPersonBean = signPerson;
    }

    /**
     * Bundles context for ScanCodeEngine. For delivery it adds the dispatcher, the three-code (the
     * selected area's segment first, then ownThreeCode), the area three-code list and the dispatch
     * model. Location is always added as longitude,latitude.
     */
    private InterceptExtendBean getInterceptExtend() {
        InterceptExtendBean bean = new InterceptExtendBean(scanCheckUnify(null));
        if (isDelivery()) {
            bean.dispatcherCode = employeeCode;
            if (currentAreaBean != null && !TextUtils.isEmpty(currentAreaBean.getSegment())) {
                bean.thirdSortationCode = currentAreaBean.getSegment();
            } else if (!TextUtils.isEmpty(ownThreeCode)) {
                bean.thirdSortationCode = ownThreeCode;
            }
            if (ListUtils.isNotEmpty(areaThirdCodeList)) {
                bean.areaThirdSortationCodeList = areaThirdCodeList;
            }
            bean.dispatchModel = ScanHelper.getDeliveryWay(deliveryWay);
        }
        bean.location = CommonUtils.getLongitudeOrLatitude(longitude) + "," + CommonUtils.getLongitudeOrLatitude(latitude);
        return bean;
    }

    /**
     * Entry point for camera, HSM and voice codes. It returns early when scanning is stopped, when
     * the op code needs a network that is missing, or in scale mode when the weight is empty, zero
     * or negative, or above the scale maximum; a weight of 0.0, for example, gets the zero
     * message. It then checks for duplicates in memory and in the temp table before passing the
     * code on.
     */
    public void scanSuccess(String code, Bitmap bitmap) {

        if (isScanStop()) {
            return;
        }

        if (ScanUtils.unUpLoadWithoutNet(opCode,getContext())){
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(this,"无网络，请重试","确定");
            return;
        }

        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            //蓝牙秤模式下  必须读取蓝牙传过来的重量
            if (TextUtils.isEmpty(weight)) {
                MyToastUtils.showErrorToast("蓝牙称重打开模式，重量不能为空");
                playFailureSound();
                return;
            }
            double dWeight = Double.parseDouble(weight);
            if (dWeight <= 0) {
                MyToastUtils.showErrorToast("重量不能为0");
                playFailureSound();
                return;
            }

            if (dWeight > bluetoothWeightManager.getMaxWeight()) {
                playFailureSound();
                MyToastUtils.showErrorToast("超出最大重量限制,不允许录入");
                return;
            }
        }

        // A code already in the list is not added again. A repeat within 2000 ms of its scan time
        // is ignored silently, which absorbs repeated reads of one label; later repeats show a
        // duplicate warning. Scanned at 10,000 and read again at 11,500, nothing happens; read at
        // 12,500, the warning plays.
        if (datas.containsKey(code)) {
            ScanDataTemp temp = datas.get(code);
            if ((TimeSyncManager.getInstance(getContext()).getServerTime() - temp.getScanTime()) > 2000L) {
                MyToastUtils.showErrorToast("单号重复");
                playFailureSound();
            }
        } else {
            // The temp table catches codes scanned in earlier sessions under the same op code.
            if (!TextUtils.isEmpty(opCode)) {
                if (tempDbEngine.contains(opCode, code)) {
                    MyToastUtils.showErrorToast("单号重复");
                    playFailureSound();
                    return;
                }
            }
            // Without an op code, the code is only checked locally against the waybill rule and
            // does not go through ScanCodeEngine.
            if (TextUtils.isEmpty(opCode)) {
                createUpFile(bitmap,code);
                if (ScanRuleManager.getInstance().isWaybillCode(code)) {
                    playSuccessSound();
                    handlerNext(new ScanDataWrapper(code,""),false);
                } else {
                    MyToastUtils.showErrorToast("非法条码");
                    playFailureSound();
                }
            } else {
                // The engine work runs on an io thread bound to the activity lifecycle, so the
                // subscription ends with the screen.
                Observable.just(code)
                        .subscribeOn(Schedulers.io())
                        .compose(this.<String>bindToLifecycle())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Continues only if it can flip atomicBoolean from true to false.
                                // While the flag is false, further codes are dropped here, so no
                                // second code enters the engine until the flag is true again.
                                if (atomicBoolean.compareAndSet(true, false)){
                                    createUpFile(bitmap,s);
                                    // The wrapper carries the server time and the screen's context
                                    // (next code, transport number, issue type, ref id, user code
                                    // and sign type) for the engine's checks.
                                    ScanDataWrapper wrapper = new ScanDataWrapper(s, opCode,"",TimeSyncManager.getInstance(getApplication()).getServerTime());
                                    wrapper.nextCode = nextCode;
                                    wrapper.transportNo = transportNo;
                                    wrapper.issueType = issueTypeCode;
                                    wrapper.refId = refId;
                                    if (LoginUserManager.getInstance().getUser() != null) {
                                        wrapper.userCode = LoginUserManager.getInstance().getUser().getCode();
                                    } else {
                                        wrapper.userCode = "";
                                    }
                                    startTime = System.currentTimeMillis();
                                    if (respSignPersonBean!=null)wrapper.signType = respSignPersonBean.getSignType();
                                    // The activity itself is passed as the handler, and the flow
                                    // continues in this class's callbacks such as next, ebay and
                                    // repeat.
                                    ScanCodeEngine.getInstance(getContext()).handlerScanCode(wrapper, NewScanCommonActivity.this, getInterceptExtend());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Writes a watermarked copy of the scan frame and records its path in scanTempImageUrl, which
     * scanControlNext attaches to the row. Coordinates fall back to "0", so the Double.parseDouble
     * calls for the watermark get a value even without a location.
     */
    private void createUpFile(Bitmap bitmap,String waybillNo) {
        if (bitmap == null) {
            return;
        }
        //准备上传数据
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }

        if (TextUtils.isEmpty(longitude)) {
            longitude = "0";
        }
        if (TextUtils.isEmpty(latitude)) {
            latitude = "0";
        }
        scanTempImageUrl =ImageCofig.getImageFile(this).getAbsolutePath();

        File file = new File(scanTempImageUrl);
        Bitmap waterBitmap = null;
        Bitmap scaledBitmap = null;
        FileOutputStream fos = null;
        long currentTime = TimeSyncManager.getInstance(getContext()).getServerTime();
        try {
            fos = new FileOutputStream(file);
            Matrix matrix = new Matrix();
            // Halving both sides shrinks a 1080 x 1920 frame to 540 x 960 before the watermark is
            // drawn.
            matrix.setScale(0.5f, 0.5f);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The watermark text joins longitude,latitude to six decimals, the server time to the
            // minute, the waybill, the company name and the user code, separated by .&. A missing
            // company name or code is left out.
            StringBuilder builder = new StringBuilder();
            builder.append((CommonUtils.getFormatterNum(Double.parseDouble(longitude), 6) + "," + CommonUtils.getFormatterNum(Double.parseDouble(latitude), 6)));
            builder.append(".&");
            builder.append(DateUtils.getStringByFormat(currentTime, "yyyy-MM-dd HH:mm") + ".&");
            builder.append(waybillNo + ".&");
            if (user != null) {
                if (!TextUtils.isEmpty(user.getCompanyName())) {

                    builder.append(user.getCompanyName());
                    builder.append(".&");
                }

                if (!TextUtils.isEmpty(user.getCode())) {
                    builder.append(user.getCode());
                }
            }

            waterBitmap = WaterMakerUtils.drawTextToBottomCenter(getContext(), scaledBitmap, builder.toString(), 10, 10, Color.WHITE);

            // Compressed as JPEG at quality 95 into the temp file.
            waterBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The caller's bitmap is recycled too, so it must not be used after this call.
            try {
                if (waterBitmap != null) {
                    waterBitmap.recycle();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only rows with an image path are queued. The metadata is added to
     * StoImageUploadThreadPool.metadataList before the task runs. Its timestamp is the row's scan
     * time as a string, which is how the adapter's photo delete finds and removes it.
     */
    private void upLoadImageToOss(ScanDataTemp temp) {
        if (temp != null) {
            String imgUrl = temp.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLocalInfo metadata = new ImageLocalInfo();
                metadata.setWaybillNo(temp.getWaybillNo());
                metadata.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
                metadata.setOpCode(temp.getOpCode());
                metadata.setUploadtype("scanPhoto");
                metadata.setSource("APP");
                metadata.setOrgCode(LoginUserManager.getInstance().getUser() == null ? "" : LoginUserManager.getInstance().getUser().getCompanyCode());
                metadata.setFromAppKey("sto_sxz_app");
                metadata.setTimestamp(temp.getScanTime() + "");
                metadata.setImagePath(imgUrl);
                metadata.setDeleteImageFile(false);
                metadata.setStatus(OssStatus.wait);
                //缓存本地。
                StoImageUploadThreadPool.metadataList.add(metadata);
                StoImageUploadThreadPool.getInstance().excute(new MyUploadImageRunnable(metadata));
            }
        }
    }

    /**
     * Path of the last photo written by createUpFile. scanControlNext attaches it and clears it
     * whenever it stores a row in the temp table.
     */
    private String scanTempImageUrl;

    /**
     * Static, so queued tasks keep no reference to the activity.
     */
    public static class MyUploadImageRunnable implements Runnable {

        private ImageLocalInfo metadata;

        public MyUploadImageRunnable(ImageLocalInfo metadata) {
            this.metadata = metadata;
        }

        /**
         * Copies the whole pending list into StoMmkv under oss_image_warehouse, then starts the
         * upload of this entry. Exceptions are only logged.
         */
        @Override
        public void run() {

            try {
                //缓存本地。
                ArrayList<ImageLocalInfo> list = new ArrayList<>();
                list.addAll(StoImageUploadThreadPool.metadataList);
                StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(list));
                //开始上传。
                OSSManager.getInstance().asyncPutImage(metadata, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ebay callback. Receive op codes accept the waybill only when mustEaby was chosen and then
     * continue with isEbay true. 410 also keeps the ebay flag, 210 and 231 treat the waybill as
     * ordinary through next, and other codes use the base handling.
     */
    @Override
    public void ebay(ScanDataWrapper wrapper) {
        if (isReceiveOpCode()) {
            if (!mustEaby) {
                showPauseDialog("此单号和你选择的客户类型不匹配，请选择正确的客户类型");
                return;
            } else {
                handlerNext(wrapper, true);
            }

        } else {
            if (TextUtils.equals("410", opCode)) {
                handlerNext(wrapper, true);

            } else if (TextUtils.equals("210", opCode) || TextUtils.equals("231", opCode)) {
                next(wrapper);
            } else super.ebay(wrapper);
        }

    }

    /**
     * For 795, a repeated waybill pauses scanning and asks whether to upload it again. Both
     * buttons reopen scanning; only the confirm button continues with next.
     */
    @Override
    public void repeat(ScanDataWrapper wrapper) {
        if (TextUtils.equals(opCode, "795")) {
            pauseScanCode();
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "该单号重复，是否重新上传", false, "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    openScanCode();
                }
            }, "确认", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    openScanCode();
                    next(wrapper);
                }
            });
        } else super.repeat(wrapper);
    }

    /**
     * Main router after the engine. Receive op codes with mustEaby reject non-ebay waybills, the
     * mirror of the check in ebay. Each op code then adds its own checks before handlerNext:
     * customs bills for q_g_l_j, checkFresh for 710, checkPestilenceCanDelivery and optional
     * checkCN for receive codes, COD and freight collect for 720, and error sorting for delivery.
     */
    @Override
    public void next(ScanDataWrapper wrapper) {
        if (isReceiveOpCode()) {
            if (mustEaby) {
                showPauseDialog("此单号和你选择的客户类型不匹配，请选择正确的客户类型");
                return;
            }
        }

        if (TextUtils.equals("q_g_l_j",opCode)&&!WayBillNoRuleUtils.isCustomsBill(wrapper.waybillNo)){
            playFailureSound();
            MyToastUtils.showWarnToast("清关揽件，只录入55和7755开头的单号");
            return;
        }

        // 710 runs checkFresh here and can still enter the error-sort branch below.
        if (TextUtils.equals("710",opCode)){
            checkFresh(wrapper.waybillNo);
        }
        if (isReceiveOpCode()) {
            checkPestilenceCanDelivery(wrapper.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                @Override
                public void check(boolean isCan) {
                    if (isCan) {
                        // With mustCN, op code 120 needs a weight first, the waybill must match
                        // the international bill rule, and checkCN must confirm an order before
                        // the scan is kept.
                        if (mustCN){
                            //只允许菜鸟运单进来
                            if (TextUtils.isEmpty(weight) && TextUtils.equals(opCode,"120")) {
                                MyToastUtils.showWarnToast("请先填写重量");
                                playFailureSound();
                                return;
                            }

                            if (WayBillNoRuleUtils.isInternationBill(wrapper.waybillNo)){
                                checkCN(wrapper.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                                    @Override
                                    public void check(boolean isCan) {
                                        if (isCan){
                                            handlerNext(wrapper, false);
                                        }else {
                                            showPauseDialog("无订单，不允许揽收");
                                        }
                                    }
                                });
                            }else {
                                showPauseDialog("非菜鸟国际件，不允许揽收");
                            }
                        }else {
                            handlerNext(wrapper, false);
                        }
                    }
                }
            });
        } else if (TextUtils.equals("720", opCode)) {
            // For 720, a waybill matching the COD or freight-collect rule is checked with the
            // server. A positive answer pauses with a notice instead of adding the row; a negative
            // one continues through handlerYZ.
            if (WayBillNoRuleUtils.checkCOD(wrapper.waybillNo)) {
                checkCOD(wrapper.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                    @Override
                    public void check(boolean isCan) {
                        if (isCan) {
                            showPauseDialog("注意取出", "【" + wrapper.waybillNo + "】需代收货款，请上门派件");
                        } else {
                            handlerYZ(wrapper);
                        }
                    }
                });
            } else if (WayBillNoRuleUtils.checkFreightCollect(wrapper.waybillNo)) {
                checkFreightCollect(wrapper.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                    @Override
                    public void check(boolean isCan) {
                        if (isCan) {
                            showPauseDialog("注意取出", "【" + wrapper.waybillNo + "】为到付运费，请上门派件");
                        } else {
                            handlerYZ(wrapper);
                        }
                    }
                });
            } else {
                handlerYZ(wrapper);
            }
        }else if (DeliveryHelper.deliveryErrorSort(wrapper) && isDelivery()){
            SortationCodeContentBean sortationCodeContentBean = JSONObject.parseObject(wrapper.sortationCodeContent, SortationCodeContentBean.class);
            // When the sort result carries tips, ErrorSortControl asks the user and scanning
            // pauses until its callback reopens it. REMOVE_BILL falls through to IS_NOT_MINE,
            // which drops the scan. Both HELP_OTHERS options set changeDeliveryType to 1 before
            // continuing. A null option takes the default and continues.
            if (sortationCodeContentBean.isHasTips()){
                new ErrorSortControl(NewScanCommonActivity.this, opCode,sortationCodeContentBean, new ErrorSortControl.ErrorSortCallBack() {
                    @Override
                    public void getActionType(SortationCodeContentBean.OptionListBean optionListBean) {
                        openScanCode();
                        switch (optionListBean==null?"":optionListBean.getValue()){
                            case "REMOVE_BILL":

                            case "IS_NOT_MINE":
                                break;
                            case "IS_MINE_TOAST":
                                MyToastUtils.showInfoToast("请网点在网点管家-员工资料（新）-三段码 设置三段码");
                                handlerNext(wrapper, false);
                                break;
                            case "HELP_OTHERS_DISPATCH":
                                wrapper.changeDeliveryType = "1";
                                handlerNext(wrapper, false);
                                break;
                            case "HELP_OTHERS_DISPATCH_TOAST":
                                wrapper.changeDeliveryType = "1";
                                handlerNext(wrapper, false);
                                MyToastUtils.showInfoToast("代他人派件已开启，今日运单将全部生效");
                                break;
                            default:
                                handlerNext(wrapper, false);
                                break;
                        }
                    }
                }).handleErrorSort();
                pauseScanCode();
            }else {
                handlerNext(wrapper, false);
            }

        }else
            handlerNext(wrapper, false);
    }

    /**
     * Shared continuation for 720 after the COD and freight checks. With isCheckDelivery set, it
     * looks in the dispatch table for a 710 record by this user before going on to checkFresh and
     * handlerNext.
     */
    private void handlerYZ(ScanDataWrapper wrapper) {
        String userCode = LoginUserManager.getInstance().getUser()!=null?LoginUserManager.getInstance().getUser().getCode():"";
        // 是否开启到派四小时禁止重复派件，true为开启提示，false不提示
        if (isCheckDelivery){
            // The window is 4 h = 4 × 60 × 60 × 1000 = 14,400,000 ms before the current server
            // time. The warning stops the scan: checkFresh and handlerNext do not run.
            long timeInterval  = TimeSyncManager.getInstance(getContext()).getServerTime() - (4*60*60*1000);
            ExpressDispatchDbEngine dispatchDbEngine = DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class);
            if (dispatchDbEngine.contains("710" , userCode, wrapper.waybillNo,timeInterval)){
                MyToastUtils.showWarnToast("【"+wrapper.waybillNo+"】不支持4小时内重复派件，本单将不提交派件");
                return;
            }
        }
        checkFresh(wrapper.waybillNo);
        handlerNext(wrapper, false);
    }

    /**
     * Stores the ebay flag, then looks up the scan control registered for the op code. With no
     * control, the row is added directly. With a control and scanCheckUnify on, the engine's
     * scanRemind decides: a reminder goes to the control with its remark, otherwise the row is
     * added. With scanCheckUnify off, ScanControlManager.check runs the control's own checks.
     */
    private void handlerNext(ScanDataWrapper dataWrapper, boolean isEbay) {
        dataWrapper.isEbay = isEbay;
        IScanControl scanControl = ScanControlManager.getInstance().getCurrentScanControl(opCode);
        if (scanControl == null) {
            scanControlNext(dataWrapper);
        } else {
            //是否加入云起接口
            boolean b = scanCheckUnify(dataWrapper);
            if (b) {
                boolean scanRemind = dataWrapper.scanRemind;
                if (scanRemind) {
                    scanControl.handler(dataWrapper, NewScanCommonActivity.this, new ControlResult(false, dataWrapper.scanRemark));
                } else {
                    scanControlNext(dataWrapper);
                }
            } else {
                ScanControlManager.getInstance().check(dataWrapper, NewScanCommonActivity.this, scanControl);
            }
        }
    }

    /**
     * Final step that accepts a scan. It plays the success sound and reopens scanning, then builds
     * the ScanDataTemp, prepends it, stores it and starts the follow-ups for the op code.
     */
    @Override
    public void scanControlNext(ScanDataWrapper dataWrapper) {
        playSuccessSound();
        openScanCode();
        long scanTime = System.currentTimeMillis();

        //埋点统计
        if (PdaUtils.isNewBitTrue(50)) {
            HashMap<String, String> eventParams = new HashMap<>();
            // Timing is logged only for gaps above 0 and up to 60000 ms, under a _cost or _precost
            // key chosen by scanCheckUnify. For op code 710 with unify on, a scan 1200 ms after
            // startTime logs 710_cost = 1200.
            if (scanTime - startTime > 0 && (scanTime - startTime) <= 60000) {
                if (scanCheckUnify(null)) {
                    eventParams.put(opCode + "_cost", String.valueOf(scanTime - startTime));
                } else {
                    eventParams.put(opCode + "_precost", String.valueOf(scanTime - startTime));
                }
                StatisticService.customEvent("scan_cost_time", eventParams);
            }
        }
        ScanDataTemp temp = new ScanDataTemp();
        temp.setWaybillNo(dataWrapper.waybillNo);
        temp.setOpCode(opCode);
        temp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
        temp.setInterceptSuccessTime(dataWrapper.interceptSuccessTime);
        temp.setInputWeight(weight);
        if (!TextUtils.isEmpty(dataWrapper.directionKey)) {
            temp.setDirectionKey(dataWrapper.directionKey);
        }
        // Delivery fields are filled before changeDeliveryType is applied, so that value can
        // override replaceOp with 1 and clear the replace code.
        handleDeliveryReplace(temp);
        //代他人派件
        if (!TextUtils.isEmpty(dataWrapper.changeDeliveryType)) {
            if (ScanHelper.needChangeDeliveryWay(dataWrapper.changeDeliveryType)) {
                temp.setReplaceDeliveryCode("");
                temp.setReplaceOp("1");
            }
            temp.setChangeDeliveryType(dataWrapper.changeDeliveryType);
        }

        // A group named 不分组 is not stored on the row.
        if (!TextUtils.isEmpty(groupName)&&!TextUtils.equals("不分组",groupName))temp.setDeliveryGroup(groupName);
        temp.setInputWeight(weight);
        temp.setIsEbay(dataWrapper.isEbay);
        //当前开关开了
        if (isScanPhone && isScanPhone()) {
            // Phone pairing runs only when both flags are on. isScanPhone() returns false in this
            // class, so this needs a subclass override.
            if (!TextUtils.isEmpty(dataWrapper.magicPhone)) {
                if (RegexUtils.isMobileNo(dataWrapper.magicPhone)){
                    scanWaybillAndPhoneBean.setEffective(true);
                    activeOcrPlugin(false);
                }
                temp.setMagicPhone(dataWrapper.magicPhone);
            }
            if (TextUtils.equals(dataWrapper.waybillNo, scanWaybillAndPhoneBean.getWaybillNo())
                    && !TextUtils.isEmpty(scanWaybillAndPhoneBean.getPhone())) {
                temp.setScanPhone(scanWaybillAndPhoneBean.getPhone());
                temp.setPhoneSourceType("1");
                scanWaybillAndPhoneBean.setEffective(true);
                activeOcrPlugin(false);
            }else if (!RegexUtils.isMobileNo(temp.getMagicPhone())&&!SmsHelper.equalTaoBao(dataWrapper.expType)){
                scanWaybillAndPhoneBean.setEffective(false);
                activeOcrPlugin(true);
            }
        }
        // keys gets the newest waybill at index 0, matching notifyItemInserted(0); datas holds the
        // row under its waybill.
        keys.add(0, dataWrapper.waybillNo);
        datas.put(dataWrapper.waybillNo, temp);
        // Ebay rows and SMS scans stay in memory only. For sign and dispatch codes with take-photo
        // on, the photo saved by createUpFile is attached and queued. scanTempImageUrl is then
        // cleared so it is not reused for the next row.
        if (!TextUtils.isEmpty(opCode) && !dataWrapper.isEbay && !isSmsOpCode()) {
            if (isSignOrDispatch() && isTakePhoto && !isSpeedScan) {
                if (!TextUtils.isEmpty(scanTempImageUrl)){
                    temp.setImgUrl(scanTempImageUrl);
                }
                upLoadImageToOss(temp);
            }
            tempDbEngine.insert(temp);
            scanTempImageUrl = "";
        }

        // With scanCheckUnify on, status, COD and freight collect come from the engine result
        // instead of separate queries. A latest state without 派件 marks a status error. An account
        // above 0 sets COD unless waybillType is 1, and freight collect unless it is 2;
        // waybillType 2 with account 12.5 marks COD only.
        if (isSignOrDispatch() && scanCheckUnify(dataWrapper)) {
            if (!TextUtils.isEmpty(dataWrapper.latestBillState)) {
                temp.setIsStatusError(!dataWrapper.latestBillState.contains("派件"));
                temp.setWaybillNoLatestStatus(dataWrapper.latestBillState);
            }
            if (!TextUtils.equals("1", dataWrapper.waybillType) && !TextUtils.isEmpty(dataWrapper.account) && Double.parseDouble(dataWrapper.account) > 0) {
                temp.setIsCod(true);
                temp.setCodAmount(dataWrapper.account);
            }
            if (!TextUtils.equals("2", dataWrapper.waybillType) && !TextUtils.isEmpty(dataWrapper.account) && Double.parseDouble(dataWrapper.account) > 0) {
                temp.setIsFreightCollect(true);
                temp.setFreightCollectAmount(dataWrapper.account);
            }
        }

        notifyAdapterItemInserted();

        // Checks for overtime using server time, matching how the start time is stored. Then scale
        // mode clears weight so the next scan needs a fresh reading; store and SMS codes look up
        // the phone; sign and dispatch codes without unify query the latest status, freight
        // collect and COD separately.
        checkOverTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
        //蓝牙称重 扫描一次 重置重量
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            weight = "";
        } else if (isStore() || isSmsOpCode()) {
            queryPhoneFromOrder(temp, mBottomAdapter);
        } else if (isSignOrDispatch() && !scanCheckUnify(dataWrapper)) {
            queryLastStatus(opCode, temp, mBottomAdapter);
            checkFreightCollect(temp);
            checkCOD(temp);
        }

        // For issue scans with the photo switch on, outside speed mode, the row is remembered in
        // signScanDataTemp and the problem-photo page opens. Its result arrives under
        // issuePhotoRequestCode.
        if (isIssue()) {
            if (isIssueTakePhoto && !isSpeedScan) {
                signScanDataTemp = temp;
                Intent intent = new Intent(getContext(), ProblemTakePhoneActivity.class);
                intent.putExtra("mini_photo_count",miniPhotoCount);
                intent.putExtra("waybill_no", dataWrapper.waybillNo);
                intent.putExtra("request_tips",requestTips);
                intent.putExtra("time_stamp",temp.getScanTime());
                startActivityForResult(intent, issuePhotoRequestCode);
            }
        }

    }

    /**
     * Applies only to delivery with a type chosen. A replaceOp already on the row is kept;
     * otherwise it comes from getReplaceOp. A selected area sets the replace code from its
     * segment, and a header area forces replaceOp 3 even over an existing value.
     */
    private void handleDeliveryReplace(ScanDataTemp temp) {
        if (isDelivery() && deliveryType != null) {
            temp.setDeliveryType(deliveryType.type);
            if (TextUtils.isEmpty(temp.getReplaceOp())){
                temp.setReplaceOp(getReplaceOp(deliveryType.getType()));
            }
            if (currentAreaBean != null) {
                temp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
                if (currentAreaBean.isHeader()) {
                    temp.setReplaceOp("3");
                }
            }
        }
    }

    /**
     * Maps the delivery type to a replace op: study delivery gives 2, or 3 when the current area
     * is a header; other delivery gives 1; stabe delivery gives 4; anything else gives 0. Only the
     * first test uses type; the others read deliveryType, so that field must be set.
     */
    private String getReplaceOp(int type) {
        if (type == SelectDeliveryType.STUDY_DELIVERY.type) {
            if (currentAreaBean!=null&&currentAreaBean.isHeader()){
                return "3";
            }
            return "2";
        } else if (deliveryType.getType() == SelectDeliveryType.OHTER_DELIVERY.type) {
            return "1";
        }else if (deliveryType.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
            return "4";
        }

        return "0";
    }


    /**
     * 2,100,000 ms = 35 × 60 × 1000, which is 35 minutes.
     */
    public final static long TIME_OVERTIME = 2100000L;

    /**
     * 判断到派超时
     */
    private void checkOverTime(long scanTime) {
        // Only for 710. The start time is init_server_time in the business preferences, defaulting
        // to the current server time. With a start of 1,000,000 and a scan at 3,200,000, the gap
        // is 2,200,000 > 2,100,000, so the dialog opens. Both buttons store a new start; confirm
        // also returns all rows to the caller as scan_result_data and finishes.
        if (TextUtils.equals(opCode, "710")) {
            long startTime = SPUtils.getInstance(getApplicationContext(), "business").getLong("init_server_time", TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
            Log.d("到派扫描==",  startTime + "===" + scanTime);
            if (scanTime - startTime > TIME_OVERTIME) {
                new ScanDeliveryRemindDailog(this, new ScanDeliveryRemindDailog.OnFinishListener() {

                    @Override
                    public void onConfirm() {
                        StatisticUtils.clickStatistic("scan_delivery_timeout");
                        SPUtils.getInstance(getApplicationContext(), "business").put("init_server_time", TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                        ArrayList<ScanDataTemp> data = new ArrayList<>(datas.values());
                        Intent intent = getIntent();
                        intent.putParcelableArrayListExtra("scan_result_data", data);
                        setResult(RESULT_OK, intent);

                        finish();
                    }


                    @Override
                    public void onCancel() {
                        super.onCancel();
                        SPUtils.getInstance(getApplicationContext(), "business").put("init_server_time", TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                    }
                }).createDialog();
            }
        }

    }

    /**
     * Refreshes the list after the base class updates the given rows' freight-collect data.
     */
    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> scanDataTemps) {
        super.handlerFreightCollect(scanDataTemps);
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the list after the base class updates the given rows' COD data.
     */
    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> data) {
        super.handlerCOD(data);
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * Request codes for activities started here; onActivityResult handles takePhotoRequestCode,
     * inputRequestCode and issuePhotoRequestCode.
     */
    public static final int SELECT_TEMPLATE = 230;
    public static final int takePhotoRequestCode = 203;
    public static final int inputRequestCode = 204;
    public static final int issuePhotoRequestCode = 205;

    /**
     * Only RESULT_OK is handled. Hand-input rows are merged through setInputResult. A sign photo
     * link, or a list of problem photos, is written into signScanDataTemp, with the first problem
     * image as its main image, or an empty string when the list is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case inputRequestCode:
                    ArrayList<ScanDataTemp> dataList = data.getParcelableArrayListExtra("scan_result_data");
                    if (dataList != null && dataList.size()>0) {
                        setInputResult(dataList);
                    }

                    break;
                case takePhotoRequestCode:
                    String key = data.getStringExtra("sign_photo_link_key");
                    if (signScanDataTemp != null) {
                        signScanDataTemp.setImgUrl(key);
                        mBottomAdapter.notifyDataSetChanged();
                    }
                    break;
                case issuePhotoRequestCode:
                    ArrayList<String> imageUrls = data.getStringArrayListExtra("image_arrys");
                    if (signScanDataTemp != null) {
                        signScanDataTemp.setImgUrl(imageUrls.size()>0?imageUrls.get(0):"");
                        signScanDataTemp.setImageList(imageUrls);
                        mBottomAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Merges hand-input rows off the main thread. Each row gets its delivery fields, then is
     * dropped if it is already in memory (no op code) or in the temp table (op code set). The
     * surviving rows are appended to keys after the existing ones, in HashMap order, not at the
     * top.
     */
    private void setInputResult(ArrayList<ScanDataTemp> dataList) {
        if (dataList==null) return;
        if (dataList.isEmpty()) return;
        CommonLoadingDialog dialog =  new CommonLoadingDialog(getContext(),"数据载入中");
        dialog.show();

        Observable.just(dataList)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<ArrayList<ScanDataTemp>, HashMap<String,ScanDataTemp>>() {
                    @Override
                    public HashMap<String, ScanDataTemp> apply(ArrayList<ScanDataTemp> temps) throws Exception {
                        HashMap<String,ScanDataTemp> list = new HashMap<>();
                        Iterator<ScanDataTemp> tempsIterator = temps.iterator();
                        while (tempsIterator.hasNext()){
                            ScanDataTemp next = tempsIterator.next();
                            handleDeliveryReplace(next);
                            //在内存中
                            if (TextUtils.isEmpty(opCode)){
                                 if (datas.containsKey(next.getWaybillNo())){
                                     tempsIterator.remove();
                                 }else {
                                     list.put(next.getWaybillNo() ,next);
                                 }
                             //数据库
                            }else {
                                if (tempDbEngine.contains(next.getOpCode() ,next.getWaybillNo())){
                                    tempsIterator.remove();
                                }else {
                                    list.put(next.getWaybillNo() ,next);
                                }
                            }
                        }
                        // Removal above goes through the iterator of the same list object passed
                        // to Observable.just, so insertAll stores only the new rows.
                        if (!TextUtils.isEmpty(opCode)){
                            tempDbEngine.insertAll(dataList);
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String , ScanDataTemp>>() {
                    @Override
                    public void accept(HashMap<String, ScanDataTemp> stringScanDataTempHashMap) throws Exception {
                        keys.addAll(stringScanDataTempHashMap.keySet());
                        datas.putAll(stringScanDataTempHashMap);
                        notifyAdapterDataSetChanged();
                        checkOverTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                        // The loading dialog is dismissed on both the success path and the error
                        // path.
                        dialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Filled by located and createUpFile; getInterceptExtend sends them as the scan location.
     */
    private String latitude = "", longitude = "";

    /**
     * Shows rows newest first by reading keys at the position, then datas. getItemCount uses
     * datas, so the two collections must hold the same waybills.
     */
    public class MyAdapter extends RecyclerView.Adapter<Holder> {

        MyAdapter() {
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.scan_new_item_common_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String key = keys.get(position);
            ScanDataTemp temp = datas.get(key);
            if (temp == null) return;
            holder.llScanPhone.setVisibility(isableScanPhone()&&isScanPhone?View.VISIBLE:View.GONE);
            // Chooses the phone to show. The scanned phone is shown when there is no magic phone
            // and the scanned one is a mobile number, or when ScanHelper treats the two as the
            // same; otherwise the magic phone is shown.
            boolean equalToEffectivePhone = ScanHelper.isEffectivePhone(temp.getMagicPhone(),temp.getScanPhone());
            boolean isMobilePhone = TextUtils.isEmpty(temp.getMagicPhone()) && RegexUtils.isMobileNo(temp.getScanPhone());

            if (deliveryGroup && !TextUtils.isEmpty(temp.getDeliveryGroup())){
                holder.tvDeliveryGroup.setText("分组："+CommonUtils.checkIsEmpty(temp.getDeliveryGroup()));
                holder.tvDeliveryGroup.setVisibility(View.VISIBLE);
            }else {
                holder.tvDeliveryGroup.setVisibility(View.GONE);
            }
            holder.edBgNo.setText(CommonUtils.checkIsEmpty(temp.getLoopBagNo()));
            holder.edPhone.setText(CommonUtils.checkIsEmpty(isMobilePhone||equalToEffectivePhone ? temp.getScanPhone() : temp.getMagicPhone()));
            // Numbers count down from the top: with 5 rows, position 0 shows 5 and position 4
            // shows 1.
            holder.tv_number.setText(String.valueOf(getItemCount() - position));
            holder.tv_waybillNo.setText(temp.getWaybillNo());
            // Each bind attaches a new listener that holds this position.
            holder.edBgNo.setOnFocusChangeListener(new PhoneFocusChangeListener(holder.edBgNo,position,true));
            handleDeliveryThreeCode(holder, temp, position);
            holder.tv_number.setVisibility(isDelivery()?View.GONE:View.VISIBLE);

            holder.edPhone.setOnFocusChangeListener(new PhoneFocusChangeListener(holder.edPhone, holder.tvStatus, position));
            holder.edPhone.setFocusableInTouchMode(true);

            String tip = "";
            // A valid magic phone locks the field. Otherwise, a valid scanned phone gets the 预测
            // tip when the magic phone is empty or matches it.
            if (RegexUtils.isMobileNo(temp.getMagicPhone()) || RegexUtils.isMobileNo(temp.getScanPhone())) {
                if (RegexUtils.isMobileNo(temp.getMagicPhone())) {
                    holder.edPhone.setFocusable(false);
                    holder.edPhone.setFocusableInTouchMode(false);
                } else if (!RegexUtils.isMobileNo(temp.getMagicPhone())
                        && RegexUtils.isMobileNo(temp.getScanPhone())) {
                    if (TextUtils.isEmpty(temp.getMagicPhone()) || equalToEffectivePhone) {
                        tip = "预测";
                    }
                }
            }

            holder.tvStatus.setVisibility(TextUtils.isEmpty(tip)?View.GONE:View.VISIBLE);
            holder.tvStatus.setText(tip);

            // Speed mode uses white text and a white delete icon; normal mode uses grey.
            if (!isSpeedScan) {
                holder.et_weight.setTextColor(getResources().getColor(R.color.color_666666));
                holder.et_weight.setHintTextColor(getResources().getColor(R.color.color_BBBBBB));
            } else {
                holder.et_weight.setTextColor(getResources().getColor(R.color.white));
                holder.et_weight.setHintTextColor(getResources().getColor(R.color.white));
            }
            if (isSpeedScan) {
                holder.tv_number.setTextColor(getResources().getColor(R.color.white));
                holder.tv_waybillNo.setTextColor(getResources().getColor(R.color.white));
                holder.iv_del.setImageResource(R.drawable.close_white);
            } else {
                holder.tv_number.setTextColor(getResources().getColor(R.color.color_666666));
                holder.tv_waybillNo.setTextColor(getResources().getColor(R.color.color_666666));
                holder.iv_del.setImageResource(R.drawable.close_gray);
            }

            // Column content by op code: editable weight for receive codes and q_g_l_j, receiver
            // phone for store and SMS, the add-photo area for sign and delivery, and nothing for
            // the others.
            if (isReceiveOpCode()||TextUtils.equals("q_g_l_j",opCode)) {
                handlerWeight(holder, temp, position, keys, datas);
                holder.rl_add.setVisibility(View.VISIBLE);
            } else if (isStore() || isSmsOpCode()) {
                handlerPhone(holder, temp, position, keys, datas);
            } else if (isSign() || isDelivery()) {
                holder.rl_add.setVisibility(View.VISIBLE);
            } else {
                holder.et_weight.setVisibility(View.GONE);
                holder.rl_add.setVisibility(View.GONE);
            }

            // A direction key from interception is shown as a tag.
            if (!TextUtils.isEmpty(temp.getDirectionKey())){
                holder.interceptTag.setVisibility(View.VISIBLE);
                holder.interceptTag.setText(temp.getDirectionKey());
            }else {
                holder.interceptTag.setVisibility(View.GONE);
            }
            if (isSignOrDispatch()) {
                handlerStatus(holder, temp);
            }

            // Without an image the add-photo button is shown; with one, the thumbnail is loaded
            // from the link resolved by CoreSpUtils.
            if (TextUtils.isEmpty(temp.getImgUrl())){
                holder.tvAddPic.setVisibility(View.VISIBLE);
                holder.ivSignPic.setVisibility(View.GONE);
            }else {
                holder.tvAddPic.setVisibility(View.GONE);
                holder.ivSignPic.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getApplication(), temp.getImgUrl()), holder.ivSignPic);
            }

            holder.tvAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handlerImage(holder ,temp);
                }
            });

            holder.ivSignPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(temp.getImgUrl())){
                        return;
                    }
                    ScanImageDialog dialog = new ScanImageDialog(getContext(),temp);
                    dialog.show();
                    dialog.setOnFunctionListener(new ScanImageDialog.OnFunctionListener() {
                        // Clears the link and passes the row to the temp engine's delete. With
                        // isOssPhotoUpload, it also removes queued upload entries whose timestamp
                        // equals this row's scan time. The loop runs over a copy so the shared
                        // list can be changed during it.
                        @Override
                        public void delete() {
                            temp.setImgUrl("");
                            ScanDataTempDbEngine.getInstance(getApplicationContext()).delete(temp);
                            notifyDataSetChanged();
                            if (isOssPhotoUpload){
                                List<ImageLocalInfo> list = new ArrayList<>();
                                list.addAll(StoImageUploadThreadPool.metadataList);
                                // 从待上传列表中移除该图片
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getTimestamp().equals(""+temp.getScanTime())){
                                        StoImageUploadThreadPool.metadataList.remove(list.get(i));
                                    }
                                }
                            }
                        }

                        @Override
                        public void again() {
                            handlerImage(holder ,temp);
                        }
                    });
                }
            });

            holder.rl_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the waybill from keys, datas and the temp table together, then
                    // refreshes the list and the counter.
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "您确定要删除吗？", "取消",
                            null, "确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    keys.remove(key);
                                    datas.remove(key);
                                    tempDbEngine.delete(temp.getOpCode(), temp.getWaybillNo());
                                    notifyAdapterDataSetChanged();
                                }
                            });
                }
            });
        }

        /**
         * Opens the photo dialog, using the variant for isOssPhotoUpload, which also needs the op
         * code and scan time. The returned key is stored on the row and in the temp table through
         * replace.
         */
        private void handlerImage(Holder holder ,ScanDataTemp temp) {
            StatisticUtils.clickStatistic("btn_x_add_picture");
            if (isOssPhotoUpload) {
                showDefaultPhotoDialogOss(opCode, temp.getWaybillNo(), temp.getScanTime(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String key) {
                        temp.setImgUrl(key);
                        ScanDataTempDbEngine.getInstance(getApplicationContext()).replace(temp);
                        notifyDataSetChanged();
                    }
                });
            } else {
                showDefaultPhotoDialog(temp.getWaybillNo(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String key) {
                        temp.setImgUrl(key);
                        ScanDataTempDbEngine.getInstance(getApplicationContext()).replace(temp);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Shows the latest state text, in the highlight colour when the row is marked as a status
         * error.
         */
        private void handlerStatus(Holder holder, ScanDataTemp temp ) {
            holder.tv_status.setVisibility(View.VISIBLE);
            String str = TextUtils.isEmpty(temp.getWaybillNoLatestStatus()) ? "" : temp.getWaybillNoLatestStatus();
            holder.tv_status.setText(str);
            if (temp.getIsStatusError()){
                holder.tv_status.setTextColor(getResources().getColor(R.color.color_F6F00));
            }else{
                holder.tv_status.setTextColor(getResources().getColor(R.color.color_999999));

            }
        }


        /**
         * Reuses the weight field as an 11-digit numeric receiver-phone entry, saved through
         * PhoneFocusChangeListener.
         */
        private void handlerPhone(Holder holder,
                                  final ScanDataTemp temp, int position,
                                  ArrayList<String> keys, HashMap<String, ScanDataTemp> datas) {
            holder.et_weight.setVisibility(View.VISIBLE);
            holder.et_weight.setHint("收件人手机号");
            holder.et_weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            holder.et_weight.setText(temp.getReceiverMobile());
            holder.et_weight.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.et_weight.setOnFocusChangeListener(new PhoneFocusChangeListener(holder.et_weight,position));
        }

        /**
         * The weight field is not typed into directly. Tapping it opens inputWeight, and the
         * returned value updates the row.
         */
        private void handlerWeight(Holder holder, final ScanDataTemp temp, int position,
                                   ArrayList<String> keys, HashMap<String, ScanDataTemp> datas) {
            holder.tv_number.setVisibility(View.GONE);
            holder.et_weight.setVisibility(View.VISIBLE);
            holder.et_weight.setText(temp.getInputWeight());
            holder.et_weight.setFocusable(false);
            holder.et_weight.setTextIsSelectable(false);
            holder.et_weight.setCursorVisible(false);
            holder.et_weight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputWeight(new BaseWaybillNoHandleActivity.OnWeightCallBack() {
                        @Override
                        public void inputWeight(String weight) {
                            temp.setInputWeight(weight);
                            notifyDataSetChanged();
                        }
                    });
                }
            });


        }
    }



    /**
     * For delivery with a type chosen, replaces the row number with the three-code text. The text
     * is visible unless the type is own delivery, and blue for 保持 and 自动选择. A tap fetches the area
     * list once if none is loaded, then opens the picker.
     */
    private void handleDeliveryThreeCode(Holder holder, ScanDataTemp temp, int position) {
        if (isDelivery() && deliveryType!=null) {
            holder.tv_number.setVisibility(View.GONE);
            holder.tvThreeCode.setVisibility(isShowThreeCode() ? View.VISIBLE : View.GONE);
            holder.tvThreeCode.setText(ScanDeliveryHelper.getThreeCode(deliveryType,temp));

            if (TextUtils.equals("保持", ScanDeliveryHelper.getThreeCode(deliveryType, temp))||
                    TextUtils.equals("自动选择", ScanDeliveryHelper.getThreeCode(deliveryType, temp))) {
                holder.tvThreeCode.setTextColor(Color.parseColor("#0077FF"));
            }else {
                holder.tvThreeCode.setTextColor(Color.parseColor("#333333"));
            }

            holder.tvThreeCode.setOnClickListener(v -> {
                if (!isAdReady &&
                        (areaList == null || areaList.size() <= 0)) {
                    queryDeliveryArea(temp, position);
                } else {
                    modifyThreeCode(temp, position);
                }
            });
        }
    }

    /**
     * Needs a user and employeeCode; otherwise nothing happens. On a non-empty result it stores
     * the list and opens the picker. onFinish sets isAdReady whatever the outcome.
     */
    private void queryDeliveryArea(ScanDataTemp temp, int position) {
        if (mUser != null && !TextUtils.isEmpty(employeeCode)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("siteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));
            params.put("employeeCode", employeeCode);
            Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(params));
            HttpManager.getInstance().execute(call, getRequestId(),
                    new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(NewScanCommonActivity.this)) {
                @Override
                public void success(List<DeliveryAreaBean> result) {
                    if (result!=null && result.size()>0){
                        areaList = result;
                        modifyThreeCode(temp, position);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isAdReady = true;
                }
            });
        }
    }

    /**
     * Position -1 picks the screen-wide area and offers the full list; a row position drops a
     * leading header entry when more than one entry exists. For a row, the choice sets its replace
     * code and replaceOp 2 and refreshes that row. For other and stabe delivery it also reports
     * the change to the server.
     */
    private void modifyThreeCode(ScanDataTemp temp, int position) {
        if (areaList != null && areaList.size() > 0) {
            List<DeliveryAreaBean> filterAreaList = new ArrayList<>();
            if (areaList.get(0)!=null&&areaList.get(0).isHeader()&&areaList.size()>1){
                filterAreaList  = areaList.subList(1, areaList.size());
            }else {
                filterAreaList  = areaList;
            }
            SelectDeliveryAreaDialog deliveryAreaDialog = new SelectDeliveryAreaDialog(getContext(), position == -1?areaList:filterAreaList);
            deliveryAreaDialog.setOnResultListener(new SelectDeliveryAreaDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryAreaBean item) {
                    deliveryAreaDialog.dismiss();
                    if (position == -1 || mBottomAdapter == null) {
                        currentAreaBean = item;
                    } else {
                        //单条操作
                        temp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(item.getSegment()));
                        temp.setReplaceOp("2");
                        mBottomAdapter.notifyItemChanged(position);
                        if (needUpModifyCode()) {
                            addressRectifydd(temp.getWaybillNo(), item.getSegment());
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            deliveryAreaDialog.show();
        }
    }

    /**
     * True for the other and stabe delivery types, whose per-row three-code changes are sent
     * through addressRectifydd.
     */
    private boolean needUpModifyCode() {
        return deliveryType != null
                && (deliveryType.type == SelectDeliveryType.OHTER_DELIVERY.type
                || deliveryType.type == SelectDeliveryType.STABE_DELIVERY.type);
    }

    /**
     * The three-code text is shown for any chosen type except own delivery.
     */
    private boolean isShowThreeCode() {
        if (deliveryType!=null&&deliveryType.type != SelectDeliveryType.OWN_DELIVERY.type) {
            return true;
        }

        return false;
    }

    /**
     * Edits a row field while it has focus. The constructor sets one of three modes: bag number
     * (isbg), scanned phone (textView given) or receiver mobile (neither). The text watcher is
     * added on focus and removed on blur, so it reacts only to typing in the focused field.
     */
    class PhoneFocusChangeListener implements View.OnFocusChangeListener {

        private final int position;
        private EditText editText;
        private boolean isbg;
        //是否显示预计手机号
        private TextView textView;
        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (editText == null) {
                    return;
                }
                final String value = charSequence.toString();
                // Bag numbers are checked once 12 or more characters are typed. An invalid one
                // clears both the field and the row's bag number.
                if (isbg){
                    if (TextUtils.isEmpty(value)) {
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setLoopBagNo("");
                        }
                        return;
                    } else {
                        if (value.length() < 12) {
                            return;
                        }
                        if (!ScanHelper.isBg(value)){
                            MyToastUtils.showWarnToast("请输入正确的包号");
                            if (datas != null && keys.size() > position && keys.get(position) != null) {
                                datas.get(keys.get(position)).setLoopBagNo("");
                            }
                            editText.setText("");
                        }else {
                            if (datas != null && keys.size() > position && keys.get(position) != null) {
                                datas.get(keys.get(position)).setLoopBagNo(value);
                            }
                        }
                    }
                }else {
                    // Phones are checked at 11 characters or more, and shorter input is ignored.
                    // Clearing the field clears the row's phone, and in scanned-phone mode also
                    // the pending scanned phone.
                    if (TextUtils.isEmpty(value)) {
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            if (textView != null) {
                                datas.get(keys.get(position)).setScanPhone("");
                                scanWaybillAndPhoneBean.setPhone("");
                            } else {
                                datas.get(keys.get(position)).setReceiverMobile("");
                            }
                        }
                    } else if (value.length() < 11) {
                        return;
                    } else if (!RegexUtils.isMobileNo(value)) {
                        MyToastUtils.showWarnToast("请输入正确的手机号");
                    } else {
                        if (textView != null) {
                            textView.setText("");
                            if (datas != null && keys.size() > position && keys.get(position) != null) {
                                datas.get(keys.get(position)).setScanPhone(value);
                                // After a scanned phone is set, the row of the last scanned
                                // waybill is written back to the temp table.
                                if (datas.get(scanWaybillAndPhoneBean.getWaybillNo()) != null) {
                                    try {
                                        tempDbEngine.replace(datas.get(scanWaybillAndPhoneBean.getWaybillNo()));
                                    } catch (Exception e) {
                                    }
                                }

                            }

                        } else {
                            if (datas != null && keys.size() > position && keys.get(position) != null) {
                                datas.get(keys.get(position)).setReceiverMobile(value);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        public PhoneFocusChangeListener(EditText editText, int position ,boolean isbg){
            this.editText = editText;
            this.position = position;
            this.isbg = isbg;
        }
        public PhoneFocusChangeListener(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        public PhoneFocusChangeListener(EditText editText,TextView tvStatus, int position) {
            this.editText = editText;
            this.position = position;
            this.textView = tvStatus;
        }


        /**
         * On blur, the phone modes clear a non-empty invalid value unless it contains *, and show
         * 请补全手机号 in the status view. Bag mode clears an invalid bag number and writes a valid one
         * to the row.
         */
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                editText = (EditText) view;
                editText.addTextChangedListener(textWatcher);
            } else {
                final String value = editText.getText().toString().trim();

                if (!isbg){
                    if (!RegexUtils.isMobileNo(value)) {
                        if (!TextUtils.isEmpty(value)) {
                            if (!value.contains("*")) {
                                MyToastUtils.showWarnToast("请输入正确的手机号");
                                editText.setText("");
                            }
                        }
                        if (textView != null) {
                            textView.setText("请补全手机号");
                        }
                    } else {
                        if (textView != null) {
                            textView.setText("");
                        }
                    }
                }else {
                    if (!ScanHelper.isBg(value)){
                        MyToastUtils.showWarnToast("请输入正确的包号");
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setLoopBagNo("");
                        }
                        editText.setText("");
                    }else {
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setLoopBagNo(value);
                        }
                    }
                }

                editText.removeTextChangedListener(textWatcher);
            }

        }
    }

    /**
     * Registers this activity with the HSM decoder holder and turns decoding on.
     */
    public void setSettings() {
        HSMDecode.getInstance().setHsmDecoder(this);
        HSMDecode.getInstance().getHsmDecoder().enableDecoding(true);
    }

    /**
     * Normal mode reactivates the camera scanner, and the scan-line animation restarts in both
     * modes. In receive mode with the Bluetooth scale on, each reading becomes the current weight
     * and is shown through getEtWeight.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isSpeedScan) {
            mScanController.active();
        }
        animatorSet.start();
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            bluetoothWeightManager.setOnGetWeightCallBack(new BluetoothWeightManager.OnGetWeightCallBack() {
                @Override
                public void weight(String s) {
                    weight = s;
                    getEtWeight().setText(String.format("%skg", s));
                }

                @Override
                public void connectFail() {

                }

                @Override
                public void readError() {

                }

                @Override
                public void noScales() {

                }
            });
        }
    }

    /**
     * Posts the new three-code for one waybill together with the user's site and identity; a
     * success toast is the only follow-up.
     */
    private void addressRectifydd(String billCode, String addressCode) {
        HashMap<String, Object> params = new HashMap<>();
        if (mUser == null) return;
        params.put("billCode", billCode);
        params.put("deliverySiteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));
        params.put("deliveryThirdCode", CommonUtils.checkIsEmpty(addressCode));
        params.put("deliverySite", CommonUtils.checkIsEmpty(mUser.getCompanyName()));
        params.put("userName", CommonUtils.checkIsEmpty(mUser.getRealName()));
        params.put("userCode", CommonUtils.checkIsEmpty(mUser.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).addressRectifyAdd(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("段码更新成功");
            }
        });
    }

    /**
     * Speed mode detaches the HSM result listener and normal mode freezes the camera; the
     * animation pauses in both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isSpeedScan) {
            if (HSMDecode.getInstance().getHsmDecoder() != null) {
                HSMDecode.getInstance().getHsmDecoder().removeResultListener(this);
            }

        } else {
            mScanController.freeze();
        }
        animatorSet.pause();

    }

    /**
     * In speed mode the HSM result listener is attached here, and onStop and onPause detach it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart");
        if (isSpeedScan) {
            if (HSMDecode.getInstance().getHsmDecoder() != null) {
                HSMDecode.getInstance().getHsmDecoder().addResultListener(this);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isSpeedScan) {
            System.out.println("onStop");
            if (HSMDecode.getInstance().getHsmDecoder() != null) {
                HSMDecode.getInstance().getHsmDecoder().removeResultListener(this);
            }
        }

    }

    /**
     * Undoes init: it resumes the image upload countdown and drops pending handler tasks such as
     * the 300 ms decode re-enable. Speed mode also closes the camera, removes the decoder and
     * clears speed_activation; normal mode releases the scanner. In-memory rows are cleared, but
     * the temp table is left as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //恢复图片上传的倒计时。
        ImageUploadManager.getInstance().isCanCountDown = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!isSpeedScan) {
            mScanController.release();
        } else {
            CameraManage.getInstance().getCameraManager().closeCamera();
            HSMDecode.getInstance().removeHsmDecoder();
            SPUtils.getInstance(getApplicationContext()).put("speed_activation",false);
        }
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        if (keys != null && keys.size() > 0) {
            keys.clear();
        }
        animatorSet.cancel();

    }

    /**
     * Op codes 110 and 120 share the receive behaviour: the weight column, scale checks and the
     * mustEaby and mustCN rules.
     */
    private boolean isReceiveOpCode() {
        return TextUtils.equals("110", opCode) ||
                TextUtils.equals("120", opCode);
    }

    private boolean isStore() {
        return TextUtils.equals("790", opCode);
    }

    private boolean isDelivery() {
        return TextUtils.equals("710", opCode);
    }


    /**
     * SMS sending needs op code 795 and new bit 49.
     */
    public boolean ableSendSms() {
        return isSign() && (PdaUtils.isNewBitTrue(49));
    }

    private boolean isSign() {
        return TextUtils.equals("795", opCode);
    }

    private boolean isIssue() {
        return TextUtils.equals("410", opCode);
    }

    private boolean isSendCar() {
        return TextUtils.equals("231", opCode);
    }

    /**
     * Ignores its argument. Returns true when new bit 48 or scanCheckUnity is set and the op code
     * is one of the eight listed codes. For example, 795 with bit 48 on gives true, while 720
     * gives false in every case.
     */
    public boolean scanCheckUnify(ScanDataWrapper wrapper) {
        return (PdaUtils.isNewBitTrue(48) || scanCheckUnity) && (opCode.equals("110") || opCode.equals("210")|| opCode.equals("215") || opCode.equals("231") || opCode.equals("410") || opCode.equals("520") || opCode.equals("710") || opCode.equals("795"));
    }

    private boolean isSmsOpCode() {
        return TextUtils.equals("sms_scan", opCode);
    }

    /**
     * Covers 795, 710, 110 and 120. These codes get the status column, the photo switch and the
     * latest-status queries.
     */
    private boolean isSignOrDispatch() {
        return TextUtils.equals("795", opCode) ||
                TextUtils.equals("710", opCode) ||
                TextUtils.equals("110", opCode) ||
                TextUtils.equals("120", opCode);
    }

    /**
     * Speed mode uses the HSM decoder and camera manager instead of ScanController; the lifecycle
     * methods branch on it.
     */
    protected boolean isSpeedScan;

    private View scanTypeTitle;
    View view = null;
    private APTextureView mScanFrame;
    private View mScanArea;
    private View viewLeft;
    private View viewRight;

    /**
     * Inflates one of two scanner layouts at index 0 of the content area, so it sits beneath the
     * controls added later. The normal branch binds the frame, scan area and scan line and
     * configures ScanController.
     */
    private void initScan() {
        if (isSpeedScan) {
            View speedView = View.inflate(getContext(), R.layout.speed_scan_view_layout, null);
            fl_content_scan.addView(speedView, 0);
            bottom_scan_icon.setImageResource(R.drawable.scan_gray);
            setSettings();
            CameraManage.getInstance().setCameraManager(this);
        } else {
            View view = View.inflate(getContext(), R.layout.normal_new_scan_view_layout, null);
            this.view = view;
            mScanFrame = view.findViewById(R.id.scan_frame);
            mScanArea = view.findViewById(R.id.scan_area);
            viewLeft = view.findViewById(R.id.view_left);
            viewRight = view.findViewById(R.id.view_right);
            scanTypeTitle = view.findViewById(R.id.scanTypeTitle);
            fl_content_scan.addView(view, 0);
            mIvScanLine = findViewById(R.id.iv_scan_line);
            bottom_scan_icon.setImageResource(R.mipmap.img_scan_ai);
            initNormalScan();
            isableScanPhone();

        }
        setFullScreen(isSpeedScan);
    }

    /**
     * Configures the camera scanner for barcodes only, without vibration. Decoding is limited to
     * the rect of mScanArea mapped onto the camera frame.
     */
    private void initNormalScan() {
        mScanController.init(this, mScanFrame);
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                Rect rect = ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(), mScanFrame.getWidth(), mScanFrame.getHeight());
                return rect;
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult maScanResult) {
                // Only the first result is used, and only if it has text, trimmed.
                if (maScanResult.maScanResults == null || maScanResult.maScanResults.length <= 0) {
                    //条码未识别；
                    return;
                }
                if (TextUtils.isEmpty(maScanResult.maScanResults[0].text)) {
                    return;
                }
                String trim = maScanResult.maScanResults[0].text.trim();

                long scanTimeStamp = System.currentTimeMillis();
                if ((scanTimeStamp - lastScanTimeStamp) < SCAN_GAP_TIME) {
                    return;//两次扫描间隔过短时忽略
                }
                lastScanTimeStamp = scanTimeStamp;
                // While isScanBg is set, a bag-number scan attaches to the row of the last scanned
                // waybill instead of being treated as a waybill.
                if (isScanBg&& !TextUtils.isEmpty(scanWaybillAndPhoneBean.getWaybillNo())&&ScanHelper.isBg(trim)){
                    scanWaybillAndPhoneBean.setBgNo(trim);

                    if (datas.get(scanWaybillAndPhoneBean.getWaybillNo())!=null){
                        datas.get(scanWaybillAndPhoneBean.getWaybillNo()).setLoopBagNo(trim);
                        notifyAdapterDataSetChanged();
                    }
                }else {
                    // A new waybill that differs from the last one clears the pending phone
                    // pairing.
                    if (isableScanPhone() && isScanPhone) {
                        if (TextUtils.isEmpty(trim) || !TextUtils.equals(trim, scanWaybillAndPhoneBean.getWaybillNo())) {
                            scanWaybillAndPhoneBean.setPhone("");
                            scanWaybillAndPhoneBean.setEffective(false);
                        }
                    }
                    // The frame bitmap is passed on only for sign and dispatch codes with
                    // take-photo on, so createUpFile writes a photo only in that case.
                    if (maScanResult.surfaceBitmap != null && isSignOrDispatch() && isTakePhoto){
                        scanSuccess(trim, maScanResult.surfaceBitmap);
                    }else {
                        scanSuccess(trim, null);
                    }
                    // Stored after scanSuccess, so on the next scan the comparison above sees the
                    // previous waybill.
                    scanWaybillAndPhoneBean.setWaybillNo(trim);
                }

            }
        });

        mScanController.setScanType(MaEngineType.BAR);
        mScanController.setScanSuccessInterval(3);
    }

    /**
     * 设置全屏模式
     */
    protected void setFullScreen(boolean flag) {
        // Speed mode uses white header text over the full camera view; normal mode uses grey.
        if (flag) {
            tvNumber.setTextColor(getResources().getColor(R.color.white));
            tvCode.setTextColor(getResources().getColor(R.color.white));
            tvWeight.setTextColor(getResources().getColor(R.color.white));
            tvOperate.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvNumber.setTextColor(getResources().getColor(R.color.color_666666));
            tvCode.setTextColor(getResources().getColor(R.color.color_666666));
            tvWeight.setTextColor(getResources().getColor(R.color.color_666666));
            tvOperate.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * type 0 offers switching to speed scanning and type 1 switching back; confirming either
     * stores the choice and finishes.
     */
    private void showNoticeDialog(final int type, int index, String oldStoreName, String
            newScanCodeName) {
        if (type == 0) {
            CommonAlertDialogUtils
                    .showCommonAlertDialog(getContext(), "提示", getResources().getString(R.string
                            .change_ai_notice), "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            StoSpUtils.setIsSpeedScan(true);
                            finish();
                        }
                    });
        } else if (type == 1) {
            CommonAlertDialogUtils
                    .showCommonAlertDialog(getContext(), "提示", getResources().getString(R.string
                            .change_scan_notice), "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            StoSpUtils.setIsSpeedScan(false);
                            finish();
                        }
                    });

        }
    }

    /**
     * 获取自己的位置
     */
    private void located() {
        // After the location permission, it opens the GPS settings, starts a single fix and reads
        // the location detail straight away. The coordinates change only when that detail has a
        // latitude.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> deniedPermission) {
                LocationUtil.openGPSSEtting(NewScanCommonActivity.this);
                LocationUtil.getInstance().startOnceLocation();

                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                    latitude = locationDetail.getLatitude();
                    longitude = locationDetail.getLongitude();
                }
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_FINE_LOCATION);
    }



    private void activeOcrPlugin(boolean isOpenPlugin) {

    }

    @Override
    protected TextView getEtWeight() {
        return null;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public boolean isScanPhone() {
        return false;
    }

    /**
     * Returns false here, so the phone-scanning branches that test it need a subclass override.
     */
    public boolean isableScanPhone() {
        return false;
    }


    /**
     * Caches the row views of scan_new_item_common_layout. et_weight serves both the weight column
     * and the phone column.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView tvDeliveryGroup;
        TextView tv_number;
        TextView tv_waybillNo;

        TextView tvAddPic;
        TextView tv_status;
        TextView labelCOD;
        TextView interceptTag;
        TextView labelFreightCollect;
        EditText et_weight;
        RelativeLayout rl_del;
        RelativeLayout rl_add;
        ImageView ivSignPic;
        ImageView iv_del;

        View item_line;

        EditText edPhone;
        LinearLayout llScanPhone;
        TextView tvStatus;
        EditText edBgNo;
        TextView tvThreeCode;//派件的三段内容

        public Holder(View itemView) {
            super(itemView);

            tvDeliveryGroup = itemView.findViewById(R.id.tv_delivery_group);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_waybillNo = (TextView) itemView.findViewById(R.id.tv_waybillNo);

            tvAddPic = itemView.findViewById(R.id.tvAddPic);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            labelCOD = (TextView) itemView.findViewById(R.id.labelCOD);

            interceptTag = itemView.findViewById(R.id.interceptTag);

            labelFreightCollect = (TextView) itemView.findViewById(R.id.labelFreightCollect);
            et_weight = (EditText) itemView.findViewById(R.id.et_weight);
            rl_del = (RelativeLayout) itemView.findViewById(R.id.rl_del);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);

            ivSignPic = itemView.findViewById(R.id.ivSignPic);

            item_line = itemView.findViewById(R.id.item_line);

            edPhone = itemView.findViewById(R.id.edPhone);
            llScanPhone = itemView.findViewById(R.id.llScanPhone);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            edBgNo = itemView.findViewById(R.id.edBgNo);
            tvThreeCode = itemView.findViewById(R.id.tvThreeCode);
        }
    }
}

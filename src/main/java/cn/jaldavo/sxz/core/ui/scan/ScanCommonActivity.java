/*
 * Collects barcode scans of waybill numbers for one operation, chosen by the opCode extra, and
 * hands the accepted records back to the launching screen. Decoded text arrives from the HSM
 * decoder in speed mode or from ScanController's engine callback in normal mode. Both routes, plus
 * voice input, end in scanSuccess. That method filters duplicates, then either accepts the code
 * locally or passes it to ScanCodeEngine, whose callbacks (next, ebay, repeat) lead through
 * handlerNext to handleScanResult. Accepted records live in the shared keys list and datas map,
 * which MyAdapter shows newest first and finishScan returns.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import cn.jaldavo.sxz.core.bean.MobileInfo;
import cn.jaldavo.sxz.core.bean.ScanWaybillAndPhoneBean;
import cn.jaldavo.sxz.core.bean.WaybillGroupBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.ControlResult;
import cn.jaldavo.sxz.core.manager.control.IScanControl;
import cn.jaldavo.sxz.core.manager.errorSort.ErrorSortControl;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.scan.delivery.ScanDeliveryActivity;
import cn.jaldavo.sxz.core.ui.scan.delivery.ScanDeliveryHelper;
import cn.jaldavo.sxz.core.ui.scan.delivery.SelectDeliveryType;
import cn.jaldavo.sxz.core.ui.scan.problem.ProblemTakePhoneActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageUploadManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CameraManage;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.LinearLayoutManagerWrap;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.StoSpUtils;
import cn.jaldavo.sxz.core.utils.VoiceHelper;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.ProfiledPartDialog;
import cn.jaldavo.sxz.core.view.dialog.ScanDeliveryRemindDailog;
import cn.jaldavo.sxz.core.view.dialog.ScanImageDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryAreaDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryGroupDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.ai.xnn.Algorithm;
import com.cainiao.wireless.sdk.ai.xnn.Ocr;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;
import com.evrovel.www.fastscanlibrary.manager.HSMDecoderManager;
import com.honeywell.barcode.HSMDecodeComponent;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.barcode.HSMDecoder;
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
import java.util.WeakHashMap;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit2.Call;

public class ScanCommonActivity extends BaseScanUiActivity implements DecodeResultListener, CancelAdapt {
    /**
     * Minimum gap, in milliseconds, between two accepted engine results in onResultMa. A result
     * that arrives less than 3 ms after the previous one is dropped before it reaches scanSuccess.
     */
    private static final long SCAN_GAP_TIME = 3L;
    private static final long SCAN_SAME_TIME = 1000L;
    private ImageView bottom_scan_icon;
    private TextView bottom_scan_text;
    private LinearLayout ll_bottom_scan;
    LinearLayout fl;
    private FrameLayout fl_content_scan;
    private ImageView ivSpeed;
    private LinearLayout llSign;
    private LinearLayout ll_rcv;
    private SwitchButton sbSign;
    private SwitchButton sbScanPhone;
    private SwitchButton sbBg;
    private LinearLayout llBg;
    private LinearLayout ll_scan_phone;
    private LinearLayout llCode;
    private TextView tvArea;
    TextView tvDeliveryGroup;
    private TextView tl;
    private TextView tvNumber;
    private TextView tvCode;
    private TextView tvWeight;
    private TextView tvPhoto;
    private TextView tvOperate;
    private TextView tvSwitchDesc;
    private String scanTempImageUrl;//临时保存图片Url
    private boolean scanCheckUnity = false;    //true 全省件签收上传也走统一签收逻辑

    /**
     * Camera engine used only in normal mode. It is configured in initNormalScan, resumed in
     * onResume, frozen in onPause and released in onDestroy; speed mode uses HSMDecoderManager
     * instead.
     */
    private ScanController mScanController = new ScanController();
    /**
     * Component from the speed-mode layout, looked up in initScan only when isSpeedScan is true.
     */
    private HSMDecodeComponent decodeComponent;
    /**
     * Read once in init from StoSpUtils and not changed afterwards, so it fixes which decoder,
     * flash path and list colours the screen uses. showNoticeDialog stores the new preference and
     * finishes the screen, so a mode change takes effect on the next launch.
     */
    protected boolean isSpeedScan;
    /**
     * Tracks the torch state locally, because the flash click handler only sends on or off
     * commands and has to know which one to send next.
     */
    private boolean isFlashOn;
    private boolean isCanScan = true;

    /**
     * Request codes matched in onActivityResult; inputRequestCode is used for HandInputActivity
     * and issuePhotoRequestCode for ProblemTakePhoneActivity.
     */
    public static final int takePhotoRequestCode = 203;
    public static final int inputRequestCode = 204;
    public static final int issuePhotoRequestCode = 205;
    /**
     * Time of the previous scanSuccess call, or of init before the first call; it is used only to
     * log the interval between calls.
     */
    private Long initStartTime;
    int index = 0;
    /**
     * Compared in checkOverTime against the stored start time: 35 * 60 * 1000 = 2,100,000 ms.
     */
    public final static long TIME_OVERTIME = 35 * 60 * 1000;//35分钟 到点扫描弹窗

    /**
     * Used for op code 410 only: decides whether handleScanResult opens ProblemTakePhoneActivity
     * after each accepted code. setListener derives its initial value from miniPhotoCount.
     */
    private boolean isIssueTakePhoto = true;
    /**
     * When true, handlerImage uses showDefaultPhotoDialogOss instead of showDefaultPhotoDialog.
     * Deleting an image then also drops the matching pending entries from
     * StoImageUploadThreadPool.metadataList.
     */
    public boolean isOssPhotoUpload = false;
    /**
     * When true during op code 410, scanControlNext asks for dimensions through ProfiledPartDialog
     * before the record is stored.
     */
    public boolean isProfiledPart;

    private LinearLayout llDeliveryGroup;//分组的布局
    /**
     * Feature bit 50, read in init. It enables the group picker, the stamping of the chosen group
     * on delivery records, and the group upload when scanning completes.
     */
    private boolean deliveryGroup;
    /**
     * Created on the first tap of the group label and reused afterwards; onResume reloads its data
     * while it is showing.
     */
    private SelectDeliveryGroupDialog deliveryGroupDialog;
    private MyAdapter mBottomAdapter;
    private RecyclerView bottom_rcv;

    private String issueTypeCode;//问题件type
    /**
     * Passed unchanged to ProblemTakePhoneActivity.
     */
    private String requestTips;

    /**
     * Parsed from the mini_photo_count extra. A value above zero turns the photo switch on for op
     * code 410, and the value is passed on to the photo screen.
     */
    private int miniPhotoCount = 0;

    /**
     * Drives almost every branch through the op-code predicates near the end of the class. An
     * empty value means codes are checked locally and nothing is written to the temp database.
     */
    private String opCode;
    private String signType;
    /**
     * Current weight as text. It starts from the extra and is overwritten by the Bluetooth scale
     * callback, then copied into each new record. In Bluetooth weighing it is cleared after each
     * accepted code, so the next scan needs a fresh reading.
     */
    private String weight;
    private String nextCode;
    /**
     * For receive op codes: when true, next() refuses ordinary waybills and ebay() accepts the
     * ones routed to it, the reverse of the default.
     */
    private boolean mustEaby;
    /**
     * For receive op codes: when true, only international waybills whose order checkCN confirms
     * are accepted.
     */
    private boolean mustCN;
    /**
     * Turns on the four-hour repeat check in handlerYZ.
     */
    private boolean isCheckDelivery;
    /**
     * Instant-photo switch, persisted under sign_scan_choose_is_photo. When true, onResultMa
     * passes the camera frame to scanSuccess, so a watermarked photo is saved with the record.
     */
    private boolean isTakePhoto = false;
    /**
     * Bag-number switch. It shows the bag field in each row and lets onResultMa attach a bag
     * barcode to the last scanned waybill.
     */
    private boolean isScanBg = false;
    /**
     * Set when a code is sent to ScanCodeEngine; handleScanResult reports the time elapsed since
     * this point.
     */
    private long startTime;
    private long scanResultStartTime;
    /**
     * Set once the first area query finishes, whatever its result. Later three-code taps then open
     * the picker, or do nothing, instead of querying again.
     */
    private boolean isAdReady = false;

    /**
     * Accepted records keyed by waybill number. They serve the in-memory duplicate checks, are
     * returned by the complete button and are rendered through keys. Any removal must also remove
     * the same waybill from keys, or the adapter's position lookup returns null.
     */
    private HashMap<String, ScanDataTemp> datas = new HashMap<>(100);
    /**
     * Display order of datas: list position i shows datas.get(keys.get(i)). Scans are inserted at
     * index 0, so the newest is on top.
     */
    private ArrayList<String> keys = new ArrayList<>(100);
    /**
     * Persists accepted records per op code across sessions. scanSuccess and setInputResult query
     * it to reject waybills scanned earlier, and clearTemp removes this session's records when the
     * user backs out.
     */
    private ScanDataTempDbEngine tempDbEngine = ScanDataTempDbEngine.getInstance(SxzAppBaseWrapper.getApplication());
    private BluetoothWeightManager bluetoothWeightManager = BluetoothWeightManager.getInstance();
    /**
     * Main-thread handler that re-enables HSM decoding after a short pause; all its callbacks are
     * removed in onDestroy.
     */
    private Handler handler = new Handler();

    private User user;
    private List<DeliveryAreaBean> areaList;
    /**
     * Fallback third sortation code in getInterceptExtend when the current area has no segment.
     */
    private String ownThreeCode;
    /**
     * Area whose segment is stamped on each new delivery record and sent as the third sortation
     * code with each scan. modifyThreeCode(null, -1) replaces it.
     */
    private DeliveryAreaBean currentAreaBean;
    private String employeeCode;
    private String deliveryWay;
    private String refId;
    private DeliveryTypeBean deliveryType;
    /**
     * Sent with each delivery scan when it is not empty.
     */
    private ArrayList<String> areaThirdCodeList;

    /**
     * Record waiting for the result of ProblemTakePhoneActivity; onActivityResult writes the
     * returned images onto it.
     */
    private ScanDataTemp signScanDataTemp;

    /**
     * Kept as text and empty until a location is read. createUpFile replaces empty values with "0"
     * before formatting.
     */
    private String latitude = "";
    private String longitude = "";

    private String transportNo;

    private ScanView.OcrPluginParams mOcrPluginParams;
    /**
     * User switch for reading the recipient phone with OCR. It only takes effect together with
     * isableScanPhone(), and each toggle saves it under scan_phone.
     */
    private boolean isScanPhone;
    private APTextureView mScanFrame;
    private View mScanArea;
    private View viewLeft;
    private View viewRight;
    /**
     * Timestamps the OCR plugin's run method uses to switch the plugin off once 600 ms pass
     * without a result while time1 is set.
     */
    private long time1;
    private long time2;
    private String title;
    /**
     * OCR engine created by initOcr and called on each camera frame handed to the plugin built in
     * configOcrInit.
     */
    private Ocr ocr = null;
    /**
     * Links the last scanned waybill with the phone and bag number read for it. Its effective flag
     * tells the OCR callback whether the phone is already settled and must not be written onto the
     * record.
     */
    ScanWaybillAndPhoneBean scanWaybillAndPhoneBean = new ScanWaybillAndPhoneBean();

    /**
     * Captured when the activity object is created; used for statistics, area queries and
     * code-correction uploads.
     */
    User mUser = LoginUserManager.getInstance().getUser();
    View view = null;

    /**
     * Binds every view field and refreshes user. init calls it before anything reads or writes
     * these views, so calling it any later leads to NullPointerExceptions.
     */
    private void assignViews() {
        user = LoginUserManager.getInstance().getUser();
        tl = (TextView) findViewById(R.id.tvTitle);
        llSign = (LinearLayout) findViewById(R.id.sto_scan_ll_sign);
        ll_rcv = (LinearLayout) findViewById(R.id.ll_rcv);
        sbSign = findViewById(R.id.sto_scan_sb_sign);
        sbScanPhone = findViewById(R.id.sto_scan_phone);
        bottom_rcv = findViewById(R.id.scan_rcv);

        tvWeight = findViewById(R.id.tvWeight);
        tvPhoto = findViewById(R.id.tvPhoto);
        ll_bottom_scan = findViewById(R.id.ll_bottom_scan);
        fl_content_scan = findViewById(R.id.fl_content_scan);
        bottom_scan_icon = findViewById(R.id.bottom_scan_icon);
        bottom_scan_text = findViewById(R.id.bottom_scan_text);
        fl = findViewById(R.id.fl);
        ivSpeed = findViewById(R.id.ivSpeed);
        tvSwitchDesc = findViewById(R.id.tv_switch_desc);
        llDeliveryGroup = findViewById(R.id.ll_deliveryGroup);
        llBg = findViewById(R.id.ll_bg);
        sbBg = findViewById(R.id.sb_bg);
        tvNumber = findViewById(R.id.tvNumber);
        tvDeliveryGroup = findViewById(R.id.tvDeliveryGroup);
        tvCode = findViewById(R.id.tvCode);
        tvOperate = findViewById(R.id.tvOperate);
        ll_scan_phone = findViewById(R.id.ll_scan_phone);
        // The statistics event is sent only when phone scanning is permitted.
        if (isableScanPhone()) {
            statisticScanPhone();
        }
        llCode = findViewById(R.id.llCode);
        tvArea = findViewById(R.id.tvArea);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_common;
    }

    /**
     * Order matters in this method. Extras are read before the isDelivery() checks because those
     * compare opCode. initScan runs last because it needs the bound views and isSpeedScan.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Turns off ImageUploadManager's countdown while this screen is open; onDestroy turns it
        // back on.
        ImageUploadManager.getInstance().isCanCountDown = false;
        initStartTime = System.currentTimeMillis();
        // A return value of 1 from the system volume check shows a warning toast.
        if (VoiceHelper.getSystemVoiceSwitch(this) == 1) {
            MyToast.warning(AppBaseWrapper.getApplication(), "\u97f3\u91cf\u8fc7\u4f4e\uff0c\u8bf7\u8c03\u6574", 1, true).show();
        }
        deliveryGroup = PdaUtils.isNewBitTrue(50);
        assignViews();

        BundleWarp warp = new BundleWarp(getIntent());
        title = warp.getString("scan_title", "");
        if (!TextUtils.isEmpty(title)) tl.setText(title);
        signType = warp.getString("sign_type", "");
        opCode = warp.getString("opCode", "");
        weight = warp.getString("weight", "");
        nextCode = warp.getString("nextCode", "");
        transportNo = warp.getString("transportNo", "");
        //issueTypeCode
        issueTypeCode = warp.getString("issue_type_code", "");
        //requestTips
        requestTips = warp.getString("request_tips", "");
        //问题件示例拍照张数
        try {
            // A non-numeric count throws inside this try. The catch leaves miniPhotoCount at 0 and
            // also skips the province check below, since both share the block.
            miniPhotoCount = Integer.parseInt(warp.getString("mini_photo_count", "0"));
            // PROVINCE_CONFIG_KEY holds a JSON array of province ids. If the user's province is
            // listed, scanCheckUnity becomes true, and scanCheckUnify then returns true for its
            // listed op codes even without feature bit 48.
            String provinceKey = SPUtils.getInstance(getApplicationContext(), "SP_User_Config").getString("PROVINCE_CONFIG_KEY", "");
            List<String> list = JSON.parseArray(provinceKey, String.class);
            if (list != null && mUser != null && list.contains(mUser.getProvinceId())) {
                scanCheckUnity = true;
            }
        } catch (Exception e) {
        }
        //分批问题件refId是批次号,非必传
        refId = warp.getString("refId", "");

        if (isDelivery()) {
            llDeliveryGroup.setVisibility(deliveryGroup ? View.VISIBLE : View.GONE);
            if (deliveryGroup) {
                StatisticUtils.clickStatistic("scan_delivery_switch");
            }
            ll_rcv.setVisibility(View.VISIBLE);
            boolean deliveryGroupSp = !SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("scan_delivery_group_new", false);
        }
        if (isDelivery()) {
            areaList = warp.getParcelableArrayList("autoArea");
            currentAreaBean = warp.getParcelable("autoAreaBean");
            deliveryType = warp.getParcelable("deliveryType");
            deliveryWay = warp.getString("deliveryWay", "");
            ownThreeCode = warp.getString("ownThreeCode", "");
            areaThirdCodeList = warp.getStringArrayList("areaThirdCodeList");
            employeeCode = warp.getString("employeeCode", "");
            // The current-area bar is shown only when both an area list and a selected area were
            // passed.
            if (areaList != null && areaList.size() > 0 && currentAreaBean != null) {
                llCode.setVisibility(View.VISIBLE);
                tvArea.setText(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()) + " " + CommonUtils.checkIsEmpty(currentAreaBean.getAreaName()));
            }
        }
        mustEaby = warp.getBoolean("must_ebay", false);
        mustCN = warp.getBoolean("must_cn", false);
        isCheckDelivery = warp.getBoolean("is_check_delivery", false);
        // Chooses the header of the extra list column. Receive op codes and q_g_l_j get the weight
        // header and the photo column. Other modes get a header that depends on the mode, and
        // modes with no match hide the column.
        if (!isReceiveOpCode() && !TextUtils.equals("q_g_l_j", opCode)) {
            if (isStore() || isSmsOpCode()) {
                tvWeight.setText("\u624B\u673A\u53F7");
            } else if (isSign()) {
                tvWeight.setText("\u56FE\u7247");
            } else if (isDelivery()) {
                tvWeight.setText("\u4E09\u6BB5\u7801");
                tvPhoto.setVisibility(View.VISIBLE);
            } else {
                tvWeight.setVisibility(View.GONE);
            }
        } else {
            tvWeight.setText("\u91CD\u91CF/kg");
            tvPhoto.setVisibility(View.VISIBLE);
        }

        bottom_rcv.setLayoutManager(new LinearLayoutManagerWrap(this));
        mBottomAdapter = new MyAdapter();
        bottom_rcv.setAdapter(mBottomAdapter);

        // isSpeedScan has to be set before initScan, which builds the view for that mode.
        isSpeedScan = StoSpUtils.getIsSpeedScan();
        initScan();
        located();
    }

    /**
     * Speed-mode decoder callback. Each result is converted to text as UTF-8, and decoding is
     * switched off, then back on by a runnable 300 ms later, so the same barcode is not read
     * repeatedly. Only after the whole array is converted does each string go through scanSuccess;
     * an encoding exception drops the entire batch.
     */
    @Override
    public void onHSMDecodeResult(HSMDecodeResult[] hsmDecodeResults) {
        // Results are dropped while isScanStop() reports that scanning is paused.
        if (this.isScanStop()) return;

        List<String> dataList = new ArrayList<>();

        try {
            for (int i = 0; i < hsmDecodeResults.length; i++) {
                dataList.add(new String(hsmDecodeResults[i].getBarcodeDataBytes(), "utf8"));

                long using = hsmDecodeResults[i].getDecodeTime();
                //防止重复扫描
                HSMDecoderManager.getInstance().enableDecoding(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HSMDecoderManager.getInstance().enableDecoding(true);
                    }
                }, 300);
            }
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    scanSuccess(dataList.get(i));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the switches and buttons. It relies on init having set opCode, isSpeedScan and
     * miniPhotoCount, because those decide which controls appear.
     */
    @Override
    public void setListener() {
        super.setListener();
        // The instant-photo switch is offered only for sign, delivery and receive op codes in
        // normal mode, and its last state is restored from shared preferences.
        if ((isSign() || isDelivery() || isReceiveOpCode()) && !isSpeedScan) {
            llSign.setVisibility(View.VISIBLE);
            tvSwitchDesc.setText("\u5373\u626b\u5373\u62CD");
            isTakePhoto = SPUtils.getInstance(getContext()).getBoolean("sign_scan_choose_is_photo", false);
            sbSign.setChecked(isTakePhoto);
            sbSign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("switch", isChecked ? String.valueOf(1) : String.valueOf(0));
                    StatisticUtils.clickStatistic("cb_x_take_picture_after_scan", properties);

                    isTakePhoto = isChecked;
                    //保存签收扫描状态
                    SPUtils.getInstance(getContext()).put("sign_scan_choose_is_photo", isChecked);
                }
            });
        }

        // The chosen group's id is kept as the label's tag, so onResume can reload the dialog with
        // that selection.
        tvDeliveryGroup.setOnClickListener(v -> {
            if (deliveryGroupDialog == null) {
                deliveryGroupDialog = new SelectDeliveryGroupDialog(ScanCommonActivity.this, group -> {
                    if (group != null) {
                        tvDeliveryGroup.setText(CommonUtils.checkIsEmpty(group.getGroupName()));
                        tvDeliveryGroup.setTag(group.getId());
                    }
                });
            }
            deliveryGroupDialog.show();
        });

        // The bag-number switch needs op code 710 and feature bit 27. Toggling it rebinds the
        // list, so every row shows or hides its bag field.
        if (isDelivery() && PdaUtils.isBitTrue(27)) {
            isScanBg = SPUtils.getInstance(getContext()).getBoolean("scan_bg_no", false);
            sbBg.setChecked(isScanBg);
            llBg.setVisibility(View.VISIBLE);
            sbBg.setOnCheckedChangeListener((view, isChecked) -> {
                isScanBg = isChecked;
                if (mBottomAdapter != null)
                    mBottomAdapter.notifyDataSetChanged();
                SPUtils.getInstance(getContext()).put("scan_bg_no", isChecked);
            });
        }
        sbScanPhone.setChecked(isScanPhone);
        // Toggling re-renders the list, so each row shows or hides its phone field.
        sbScanPhone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtils.getInstance(getContext()).put("scan_phone", isChecked);
                isScanPhone = isChecked;
                if (ocr != null && isChecked) {
                    statisticScanPhone();
                }
                if (mBottomAdapter != null)
                    mBottomAdapter.notifyDataSetChanged();
                openScanPhoneView(isChecked);
            }
        });
        // Op code 410 reuses the same switch for the issue photo step. The flag is also assigned
        // directly after setChecked, so its value does not depend on whether setChecked fires the
        // listener.
        if (isIssue()) {
            llSign.setVisibility(View.VISIBLE);
            sbSign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    isIssueTakePhoto = isChecked;
                }
            });
            if (miniPhotoCount > 0) {
                // With a required photo count, the label shows that count and the switch starts
                // on; otherwise the switch starts off.
                tvSwitchDesc.setText("\u626b\u5B8C\u5373\u62CD(\u81F3\u5C11" + miniPhotoCount + ")\u5F20");
                sbSign.setChecked(true);
                isIssueTakePhoto = true;
            } else {
                tvSwitchDesc.setText("\u626b\u5B8C\u5373\u62CD");
                sbSign.setChecked(false);
                isIssueTakePhoto = false;
            }
        }
        // Completes the session. Records come from datas.values(), so they follow HashMap order,
        // not scan order. The group upload is sent without waiting for it. When phone scanning is
        // on, records with an OCR phone go to uploadPhone, which finishes the screen once the
        // request ends; otherwise the screen finishes at once.
        findViewById(R.id.tvScanComplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ScanDataTemp> scanDataTemps = new ArrayList<>(datas.values());
                // Only records that carry a group name are uploaded.
                if (deliveryGroup && ListUtils.isNotEmpty(scanDataTemps)) {
                    List<WaybillGroupBean> waybillGroupBeanList = new ArrayList<>();
                    for (ScanDataTemp scanDataTemp : scanDataTemps) {
                        if (TextUtils.isEmpty(scanDataTemp.getDeliveryGroup())) {
                            continue;
                        }
                        WaybillGroupBean groupBean = new WaybillGroupBean();
                        groupBean.setGroupName(scanDataTemp.getDeliveryGroup());
                        groupBean.setWaybillNo(scanDataTemp.getWaybillNo());
                        waybillGroupBeanList.add(groupBean);
                    }
                    if (ListUtils.isNotEmpty(waybillGroupBeanList)) {
                        StatisticUtils.clickStatistic("scan_delivery_count");
                        uploadDeliveryGroup(waybillGroupBeanList);
                    }
                }
                if (isScanPhone() && isScanPhone) {
                    List<MobileInfo> list = new ArrayList<>();
                    if (scanDataTemps.size() > 0) {
                        for (ScanDataTemp scanDataTemp : scanDataTemps) {
                            // A record qualifies when its magicPhone is not a valid mobile number
                            // but the scanned phone is. Source type is "3" when magicPhone is
                            // empty, "1" when the phone came from OCR (phoneSourceType "1"), and
                            // "2" otherwise.
                            if (!RegexUtils.isMobileNo(scanDataTemp.getMagicPhone()) && RegexUtils.isMobileNo(scanDataTemp.getScanPhone())) {
                                MobileInfo mobileInfo = new MobileInfo();
                                mobileInfo.setWaybillNo(CommonUtils.checkIsEmpty(scanDataTemp.getWaybillNo()));
                                mobileInfo.setPhone(CommonUtils.checkIsEmpty(scanDataTemp.getScanPhone()));
                                if (TextUtils.isEmpty(scanDataTemp.getMagicPhone())) {
                                    mobileInfo.setSourceType("3");
                                } else {
                                    mobileInfo.setSourceType(TextUtils.equals("1", scanDataTemp.getPhoneSourceType()) ? "1" : "2");
                                }
                                list.add(mobileInfo);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        uploadPhone(list, scanDataTemps);
                    } else {
                        finishScan(scanDataTemps);
                    }
                } else {
                    finishScan(scanDataTemps);
                }
            }
        });

        // Opens manual input, which is refused in three cases: Bluetooth weighing in receive mode,
        // op code 231 without feature bit 15, and op code 410 without feature bit 17. The screen's
        // context travels as extras, and the entered records come back under inputRequestCode.
        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
                    MyToastUtils.showWarnToast("\u84DD\u7259\u79F0\u91CD\u6A21\u5F0F\u4E0D\u5141\u8BB8\u624B\u52A8\u8F93\u5165");
                    return;
                }
                //没有权限 装车发件手动添加没有权限
                if (isSendCar() && !PdaUtils.isBitTrue(15)) {
                    MyToastUtils.showWarnToast("\u88C5\u8F66\u53D1\u4EF6\u626B\u63CF\u4E0D\u652F\u6301\u6279\u91CF\u64CD\u4F5C");
                    return;
                }
                if (isIssue() && !PdaUtils.isBitTrue(17)) {
                    MyToastUtils.showWarnToast("\u5F53\u524D\u7F51\u70B9\u5DF2\u5173\u95ED\u6279\u91CF\u5BFC\u95EE\u9898\u4EF6\u6743\u9650");

                    return;
                }
                StatisticUtils.clickStatistic("btn_x_scan_gun_input");
                Intent intent = new Intent(getContext(), HandInputActivity.class);
                intent.putExtra("opCode", opCode);
                intent.putExtra("scan_title", title);
                intent.putExtra("sign_type", signType);
                intent.putExtra("weight", weight);
                intent.putExtra("must_ebay", mustEaby);
                intent.putExtra("nextCode", nextCode);
                intent.putExtra("transportNo", transportNo);
                intent.putExtra("delivery_group", tvDeliveryGroup.getText().toString());
                intent.putExtra("issue_type_code", issueTypeCode);
                intent.putExtra("refId", refId);//分批问题件标记
                startActivityForResult(intent, inputRequestCode);
            }
        });
        // Sends the toggle to whichever engine this mode uses, then flips isFlashOn.
        findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_flash");
                if (isFlashOn) {
                    if (isSpeedScan) {
                        HSMDecoderManager.getInstance().toggleFlash(false);
                    } else {
                        mScanController.turnFlash(false);
                    }
                    isFlashOn = false;
                } else {
                    if (isSpeedScan) {
                        HSMDecoderManager.getInstance().toggleFlash(true);
                    } else {
                        mScanController.turnFlash(true);
                    }
                    isFlashOn = true;
                }
            }
        });
        // Voice input runs in three steps: get a valid recognition token, get the record-audio
        // permission, then open the dialog. The spoken text goes through the same network check
        // and scanSuccess as a camera read.
        findViewById(R.id.ll_bottom_microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_audio_input");
                getVoiceRecogToken(new OnHandlerListenr() {
                    @Override
                    public void onHandler(String msg) {
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> permissions) {
                                if (ContextUtil.isFinishing(ScanCommonActivity.this)) {
                                    return;
                                }
                                AudioSearchDialog audioSearchDialog = new AudioSearchDialog(getContext());
                                audioSearchDialog.setHintContent("\u8bf7\u8bf4\u51fa\u9700\u8981\u8f93\u5165\u7684\u8fd0\u5355\u53f7\u2026");
                                audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                    @Override
                                    public void onComplete(String result) {
                                        if (ScanUtils.unUpLoadWithoutNet(opCode, getContext())) {
                                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "\u65e0\u7f51\u7edc\uff0c\u8bf7\u91cd\u8bd5", "\u786e\u5b9a");
                                            return;
                                        }
                                        scanSuccess(result);
                                    }
                                });
                            }
                        }, "\u8BF7\u7ED9\u4E0E\u5F55\u97F3\u6743\u9650", Manifest.permission.RECORD_AUDIO);
                    }
                });
            }
        });
        // In Bluetooth weighing, each reading from the scale replaces weight, which scanSuccess
        // checks before accepting a code.
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            bluetoothWeightManager.setOnGetWeightCallBack(new BluetoothWeightManager.OnGetWeightCallBack() {
                @Override
                public void weight(String weightValue) {
                    weight = weightValue;
                }

                @Override
                public void connectFail() {

                }

                @Override
                public void noScales() {

                }

                @Override
                public void readError() {
                }
            });
        }
        // Offers a mode switch: type 1 leaves speed mode, type 0 enters it.
        findViewById(R.id.ll_bottom_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSpeedScan)
                    showNoticeDialog(1, 0, "", "");
                else
                    showNoticeDialog(0, 0, "", "");
            }
        });
        if (findViewById(R.id.sto_top_back) != null) {
            findViewById(R.id.sto_top_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Position -1 makes modifyThreeCode change the current area rather than a single row.
        llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyThreeCode(null, -1);
            }
        });
    }

    /**
     * Uploads waybill-to-group pairs. The result is ignored and errors show no toast, so
     * completion neither waits for nor depends on it.
     */
    private void uploadDeliveryGroup(List<WaybillGroupBean> list) {
        Call call = ApiFactory.getApiService(HomeApi.class).uploadWaybillGroupInfo(ReqBodyWrapper.getReqBody(list));
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack() {
            @Override
            public void success(Object t) {
            }
        });

    }

    /**
     * Calls listenr.onHandler("0") once a usable token is cached. The JSON cached in
     * voice_token_info is reused unless it expires within 60 seconds. expireTime is in seconds, so
     * with now = 1,000 and expireTime = 1,050, 1,000 + 60 > 1,050 and a new token is fetched. A
     * failed or empty fetch never calls the listener, so voice input does not open.
     */
    private void getVoiceRecogToken(OnHandlerListenr listenr) {

        //缓存读取voicetoken
        String voiceTokenStr = SPUtils.getInstance(getApplicationContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(voiceTokenStr)) {
            AliyunVoiceToken voiceToken = JSON.parseObject(voiceTokenStr, AliyunVoiceToken.class);
            if ((System.currentTimeMillis() / 1000) + 60 > voiceToken.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(AliyunVoiceToken t) {
                        if (null != t) {
                            SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(t));

                            if (listenr != null) {
                                listenr.onHandler("0");
                            }
                        }
                    }
                });
            } else {
                if (listenr != null) {
                    listenr.onHandler("0");
                }
            }

        } else {
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                @Override
                public void success(AliyunVoiceToken t) {
                    if (null != t) {
                        SPUtils.getInstance(getApplicationContext()).put("voice_token_info", JSON.toJSONString(t));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns the list inside the launching intent, so the caller's own extras come back together
     * with scan_result_data.
     */
    private void finishScan(ArrayList<ScanDataTemp> scanDataTemps) {
        Intent data = getIntent();
        data.putParcelableArrayListExtra("scan_result_data", scanDataTemps);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * finishScan runs in onFinish, so the screen closes after the request whether it succeeds or
     * fails. The loading dialog is created, and the parent onFinish is called, only while the
     * screen is not finishing.
     */
    private void uploadPhone(List<MobileInfo> list, ArrayList<ScanDataTemp> scanDataTemps) {

        Map<String, Object> map = new HashMap<>();
        map.put("mobileInfo", list);
        Call call = ApiFactory.getApiService(BusinessApi.class).uploadPhone(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(ContextUtil.isFinishing(getContext()) ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String t) {

            }

            @Override
            public void onFinish() {
                if (!ContextUtil.isFinishing(getContext())) {
                    super.onFinish();
                }
                finishScan(scanDataTemps);
            }
        });
    }

    /**
     * Leaves at once when nothing was scanned. Otherwise it asks for confirmation, then deletes
     * the records this session wrote to the temp database.
     */
    @Override
    public void onBackPressed() {
        if (datas.isEmpty()) {
            finish();
        } else {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "\u63d0\u793a", "\u8fd4\u56de\u540e\u626b\u63cf\u6210\u529f\u7684\u6570\u636e\u5c06\u4e22\u5931\uff0c\u662f\u5426\u786e\u8ba4\u8fd4\u56de", "\u53d6\u6d88", null, "\u8fd4\u56de", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    //清空数据
                    clearTemp();
                    finish();
                }
            });
        }
    }

    //清空当次扫描数据
    private void clearTemp() {
        // Without an op code nothing was written to the temp database, so there is nothing to
        // delete.
        if (TextUtils.isEmpty(opCode)) {
            return;
        }
        for (ScanDataTemp temp : datas.values()) {
            // Ebay records are skipped because handleScanResult never persists them.
            if (temp == null || temp.getIsEbay()) {
                continue;
            }
            tempDbEngine.delete(opCode, temp.getWaybillNo());
        }
    }

    /**
     * Entry point for every decoded or spoken code. Checks run in this order: paused scanning, the
     * ScanUtils network rule, Bluetooth weight rules, duplicates in memory, then duplicates in the
     * temp database. Only then is the code accepted locally (no op code) or passed to
     * ScanCodeEngine, whose callbacks continue the flow.
     */
    public void scanSuccess(String result) {
        Long endTime = System.currentTimeMillis();
        // Interval since the previous call, logged with a running count. The stop check comes
        // after the count, so calls made while paused are counted too.
        Long use = endTime - initStartTime;
        index++;
        Log.e("ScanCommonActivity", "scan scanSuccess use time: " + use + " scan number=" + index);
        initStartTime = endTime;
        if (this.isScanStop()) return;
        if (ScanUtils.unUpLoadWithoutNet(opCode, getContext())) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "\u65e0\u7f51\u7edc\uff0c\u8bf7\u91cd\u8bd5", "\u786e\u5b9a");
            return;
        }
        // In Bluetooth weighing, a positive reading no larger than the scale maximum must be
        // present, or the code is refused with a failure sound.
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            if (TextUtils.isEmpty(weight)) {
                MyToastUtils.showErrorToast("\u84DD\u7259\u79F0\u91CD\u6253\u5F00\u6A21\u5F0F\uFF0C\u91CD\u91CF\u4E0D\u80FD\u4E3A\u7A7A");
                playFailureSound();
                return;
            }
            if (Double.parseDouble(weight) <= 0) {
                MyToastUtils.showErrorToast("\u91CD\u91CF\u4E0D\u80FD\u4E3A0");
                playFailureSound();
                return;
            }
            if (Double.parseDouble(weight) > bluetoothWeightManager.getMaxWeight()) {
                playFailureSound();
                MyToastUtils.showErrorToast("\u8D85\u51FA\u6700\u5927\u91CD\u91CF\u9650\u5236,\u4E0D\u5141\u8BB8\u5F55\u5165");
                return;
            }
        }
        // A repeat within 2,000 ms of the stored scan time is dropped without a message. A re-read
        // 1,500 ms later returns quietly; one 2,500 ms later shows the duplicate toast and plays
        // the failure sound.
        if (datas.containsKey(result)) {
            ScanDataTemp temp = datas.get(result);
            // 判断同单号扫描 时间间隔，并提示声音。
            if ((TimeSyncManager.getInstance(getContext()).getServerTime() - temp.getScanTime()) > 2000) {
                MyToastUtils.showErrorToast("\u5355\u53F7\u91CD\u590D");
                playFailureSound();
            }
            return;
        }
        // Waybills saved in an earlier session for the same op code also count as duplicates.
        if (!TextUtils.isEmpty(opCode) && tempDbEngine.contains(opCode, result)) {
            MyToastUtils.showErrorToast("\u5355\u53F7\u91CD\u590D");
            playFailureSound();
            return;
        }
        //不调用接口了,直接保存本地
        if (TextUtils.isEmpty(opCode)) {
            // Local mode checks only the waybill format rule, then sends the code straight to
            // handlerNext with ebay false.
            if (ScanRuleManager.getInstance().isWaybillCode(result)) {
                playSuccessSound();
                handlerNext(new ScanDataWrapper(result, ""), false);
            } else {
                MyToastUtils.showErrorToast("\u975E\u6CD5\u6761\u7801");
                playFailureSound();
            }
        } else {
            // Engine path, run on an IO thread and disposed with the activity lifecycle. The
            // compareAndSet admits one code at a time: while atomicBoolean is false, further codes
            // are dropped silently until it is set back to true.
            Observable.just(result).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (atomicBoolean.compareAndSet(true, false)) {
                        ScanDataWrapper wrapper = new ScanDataWrapper(s, opCode, "", TimeSyncManager.getInstance(getApplication()).getServerTime());
                        wrapper.nextCode = nextCode;
                        wrapper.transportNo = transportNo;
                        wrapper.issueType = issueTypeCode;
                        wrapper.refId = refId;
                        if (LoginUserManager.getInstance().getUser() != null) {
                            wrapper.userCode = LoginUserManager.getInstance().getUser().getCode();
                        } else {
                            wrapper.userCode = "";
                        }
                        wrapper.signType = signType;
                        startTime = System.currentTimeMillis();

                        // Dispatcher, third code and location travel with the wrapper as intercept
                        // parameters.
                        InterceptExtendBean extendBean = getInterceptExtend();
                        ScanCodeEngine.getInstance(getContext()).handlerScanCode(wrapper, ScanCommonActivity.this, extendBean);
                    }
                }
            });
        }
    }

    /**
     * Builds the intercept parameters sent with each scan. For op code 710 the current area's
     * segment wins over ownThreeCode, so a segment of "A1" and an ownThreeCode of "B2" sends "A1".
     * Location is always sent as "longitude,latitude" after CommonUtils formatting.
     */
    private InterceptExtendBean getInterceptExtend() {
        InterceptExtendBean extendBean = new InterceptExtendBean(scanCheckUnify(null));
        if (isDelivery()) {
            extendBean.dispatcherCode = employeeCode;
            if (currentAreaBean != null && !TextUtils.isEmpty(currentAreaBean.getSegment())) {
                extendBean.thirdSortationCode = currentAreaBean.getSegment();
            } else if (!TextUtils.isEmpty(ownThreeCode)) {
                extendBean.thirdSortationCode = ownThreeCode;
            }
            if (ListUtils.isNotEmpty(areaThirdCodeList))
                extendBean.areaThirdSortationCodeList = areaThirdCodeList;
            extendBean.dispatchModel = ScanHelper.getDeliveryWay(deliveryWay);
        }
        extendBean.location = CommonUtils.getLongitudeOrLatitude(longitude) + "," + CommonUtils.getLongitudeOrLatitude(latitude);
        return extendBean;
    }

    /**
     * Same checks and routing as scanSuccess(String). It also writes a watermarked photo from the
     * camera frame through createUpFile before handing the code on, so handleScanResult can attach
     * scanTempImageUrl to the new record. In local mode the file is written even when the format
     * check then fails.
     */
    public void scanSuccess(String result, Bitmap img) {
        if (this.isScanStop()) return;
        if (ScanUtils.unUpLoadWithoutNet(opCode, getContext())) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "\u65e0\u7f51\u7edc\uff0c\u8bf7\u91cd\u8bd5", "\u786e\u5b9a");
            return;
        }
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            if (TextUtils.isEmpty(weight)) {
                MyToastUtils.showErrorToast("\u84DD\u7259\u79F0\u91CD\u6253\u5F00\u6A21\u5F0F\uFF0C\u91CD\u91CF\u4E0D\u80FD\u4E3A\u7A7A");
                playFailureSound();
                return;
            }
            if (Double.parseDouble(weight) <= 0) {
                MyToastUtils.showErrorToast("\u91CD\u91CF\u4E0D\u80FD\u4E3A0");
                playFailureSound();
                return;
            }
            if (Double.parseDouble(weight) > bluetoothWeightManager.getMaxWeight()) {
                playFailureSound();
                MyToastUtils.showErrorToast("\u8D85\u51FA\u6700\u5927\u91CD\u91CF\u9650\u5236,\u4E0D\u5141\u8BB8\u5F55\u5165");
                return;
            }
        }
        if (datas.containsKey(result)) {
            ScanDataTemp temp = datas.get(result);
            // 判断同单号扫描 时间间隔，并提示声音。
            if ((TimeSyncManager.getInstance(getContext()).getServerTime() - temp.getScanTime()) > 2000) {
                MyToastUtils.showErrorToast("\u5355\u53F7\u91CD\u590D");
                playFailureSound();
            }
            return;
        }
        if (!TextUtils.isEmpty(opCode) && tempDbEngine.contains(opCode, result)) {
            MyToastUtils.showErrorToast("\u5355\u53F7\u91CD\u590D");
            playFailureSound();
            return;
        }
        //不调用接口了,直接保存本地
        if (TextUtils.isEmpty(opCode)) {
            createUpFile(img, result);
            if (ScanRuleManager.getInstance().isWaybillCode(result)) {
                playSuccessSound();
                handlerNext(new ScanDataWrapper(result, ""), false);
            } else {
                MyToastUtils.showErrorToast("\u975E\u6CD5\u6761\u7801");
                playFailureSound();
            }
        } else {
            Observable.just(result).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (atomicBoolean.compareAndSet(true, false)) {
                        // Runs on the IO thread before the engine call, so scanTempImageUrl is set
                        // by the time the record is stored.
                        createUpFile(img, s);

                        ScanDataWrapper wrapper = new ScanDataWrapper(s, opCode, "", TimeSyncManager.getInstance(getApplication()).getServerTime());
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
                        wrapper.signType = signType;
                        ScanCodeEngine.getInstance(getContext()).handlerScanCode(wrapper, ScanCommonActivity.this, getInterceptExtend());
                    }
                }
            });
        }
    }

    /**
     * 生成上传文件
     */
    private void createUpFile(Bitmap img, String result) {
        // Refreshes the location, then scales the frame to half size, so 1920 x 1080 becomes 960 x
        // 540. It draws a footer joined by ".&" (longitude,latitude to six decimals, server time,
        // waybill, company name, user code) and writes a JPEG at quality 90. scanTempImageUrl is
        // set before writing, so it names the file even if writing fails.
        LocationDetail detail = LocationUtil.getInstance().getLocationDetail();
        if (detail != null && !TextUtils.isEmpty(detail.getLatitude())) {
            latitude = detail.getLatitude();
            longitude = detail.getLongitude();
        }
        if (TextUtils.isEmpty(longitude)) {
            longitude = "0";
        }
        if (TextUtils.isEmpty(latitude)) {
            latitude = "0";
        }
        Bitmap sizeBitmap = null;
        Bitmap waterBitmap = null;
        FileOutputStream out = null;
        File picFile = ImageCofig.getImageFile(this);
        scanTempImageUrl = picFile.getAbsolutePath();
        File mFile = new File(scanTempImageUrl);
        long timeStamp = TimeSyncManager.getInstance(getContext()).getServerTime();
        try {
            out = new FileOutputStream(mFile);
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            sizeBitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
            StringBuilder sb = new StringBuilder();
            sb.append(CommonUtils.getFormatterNum(Double.parseDouble(longitude), 6) + "," + CommonUtils.getFormatterNum(Double.parseDouble(latitude), 6));
            sb.append(".&");
            sb.append(DateUtils.getStringByFormat(timeStamp, "yyyy-MM-dd HH:mm") + ".&");
            sb.append(result + ".&");
            if (user != null) {
                if (!TextUtils.isEmpty(user.getCompanyName())) {
                    sb.append(user.getCompanyName());
                    sb.append(".&");
                }
                if (!TextUtils.isEmpty(user.getCode())) {
                    sb.append(user.getCode());
                }

            }
            waterBitmap = WaterMakerUtils.drawTextToBottomCenter(getContext(), sizeBitmap, sb.toString(), 10, 10, Color.WHITE);
            waterBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (waterBitmap != null) {
                    waterBitmap.recycle();
                }
                if (img != null) {
                    img.recycle();
                }
                if (sizeBitmap != null) {
                    sizeBitmap.recycle();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Queues an upload only for records with a local image. The metadata joins the shared pending
     * list before the task starts. Its timestamp is the record's scan time, the same key the image
     * delete handler uses to drop a pending entry.
     */
    private void upLoadImageToOss(ScanDataTemp scanDataTemp) {
        if (scanDataTemp != null && !TextUtils.isEmpty(scanDataTemp.getImgUrl())) {
            ImageLocalInfo metadata = new ImageLocalInfo();
            metadata.setWaybillNo(scanDataTemp.getWaybillNo());
            metadata.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
            metadata.setOpCode(scanDataTemp.getOpCode());
            metadata.setUploadtype("scanPhoto");
            metadata.setSource("APP");
            String orgCode = "";
            if (LoginUserManager.getInstance().getUser() != null) {
                orgCode = LoginUserManager.getInstance().getUser().getCompanyCode();
            }
            metadata.setOrgCode(orgCode);
            metadata.setFromAppKey("sto_sxz_app");
            metadata.setTimestamp("" + scanDataTemp.getScanTime());
            String localImgUrl = scanDataTemp.getImgUrl();
            metadata.setImagePath(localImgUrl);
            metadata.setDeleteImageFile(false);
            metadata.setStatus(OssStatus.wait);
            // 加入待上传列表
            StoImageUploadThreadPool.metadataList.add(metadata);
            // 上传图片
            StoImageUploadThreadPool.getInstance().excute(new MyUploadImageRunnable(metadata));

        }
    }

    /**
     * Handles codes that ScanCodeEngine routes here. Receive op codes accept them as ebay records
     * only when mustEaby is set, and otherwise pause with a dialog. Op code 410 always accepts
     * them as ebay; 210 and 231 treat them as ordinary codes through next(). Other op codes defer
     * to the parent.
     */
    @Override
    public void ebay(ScanDataWrapper data) {
        // 揽件扫描中，客户类型都不匹配时，此单号是其他客户类型的，不接單，请选择正确的客户类型
        if (isReceiveOpCode()) {
            if (!mustEaby) {
                showPauseDialog("\u6b64\u5355\u53f7\u548c\u4f60\u9009\u62e9\u7684\u5ba2\u6237\u7c7b\u578b\u4e0d\u5339\u914d\uff0c\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u5ba2\u6237\u7c7b\u578b");
            } else {
                handlerNext(data, true);
            }
        } else if (TextUtils.equals("410", opCode)) {//问题件扫描
            handlerNext(data, true);
        } else if (TextUtils.equals("210", opCode) || TextUtils.equals("231", opCode)) {
            //发件扫描 直接进行下一步逻辑
            next(data);
        } else {
            super.ebay(data);
        }
    }

    /**
     * For op code 795, a repeat pauses scanning and asks the user. Both buttons resume scanning,
     * but only confirm continues through next(); other op codes use the parent's handling.
     */
    @Override
    public void repeat(ScanDataWrapper data) {
        if (TextUtils.equals(opCode, "795")) {//签收
            pauseScanCode();
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "\u63d0\u793a", "\u8BE5\u5355\u53F7\u91CD\u590D\uFF0C\u662F\u5426\u91CD\u65B0\u4E0A\u4F20", false, "\u53D6\u6D88", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    openScanCode();
                }
            }, "\u786E\u8BA4", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    openScanCode();
                    next(data);
                }
            });
        } else {
            super.repeat(data);
        }

    }

    /**
     * Per-op-code checks before a waybill is accepted. Receive codes with mustEaby are refused
     * here, because in that mode only ebay() accepts them. q_g_l_j needs a customs waybill; 710
     * runs checkFresh and continues. Receive codes then pass an asynchronous check, 720 goes
     * through the COD, freight-collect and handlerYZ steps, and delivery codes with sortation
     * content may show ErrorSortControl. Everything else goes straight to handlerNext.
     */
    @Override
    public void next(final ScanDataWrapper data) {
        if (isReceiveOpCode() && mustEaby) {
            showPauseDialog("\u6b64\u5355\u53f7\u548c\u4f60\u9009\u62e9\u7684\u5ba2\u6237\u7c7b\u578b\u4e0d\u5339\u914d\uff0c\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u5ba2\u6237\u7c7b\u578b");
            return;
        }
        if (TextUtils.equals("q_g_l_j", opCode)) {
            boolean customsBill = WayBillNoRuleUtils.isCustomsBill(data.waybillNo);
            if (!customsBill) {
                playFailureSound();
                MyToastUtils.showWarnToast("\u6e05\u5173\u63fd\u4ef6\uff0c\u53ea\u5f55\u516555\u548c7755\u5f00\u5934\u7684\u5355\u53f7");
                return;
            }
        }
        if (TextUtils.equals("710", opCode)) {
            checkFresh(data.waybillNo);
        }
        // Receive codes wait for checkPestilenceCanDelivery; if it fails, the code is dropped
        // silently. If it succeeds and mustCN is set, op code 120 also requires a weight, and the
        // waybill must be international with an order.
        if (isReceiveOpCode()) {//接单
            checkPestilenceCanDelivery(data.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                @Override
                public void check(boolean success) {
                    if (success) {
                        if (mustCN) {
                            if (TextUtils.isEmpty(weight) && TextUtils.equals(opCode, "120")) {
                                MyToastUtils.showWarnToast("\u8bf7\u5148\u586b\u5199\u91cd\u91cf");
                                playFailureSound();
                                return;
                            }
                            boolean internationBill = WayBillNoRuleUtils.isInternationBill(data.waybillNo);
                            if (internationBill) {
                                checkCN(data.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                                    @Override
                                    public void check(boolean success) {
                                        if (success) {//有CN订单，可以接单
                                            handlerNext(data, false);
                                        } else {
                                            showPauseDialog("\u65e0\u8ba2\u5355\uff0c\u4e0d\u5141\u8bb8\u63fd\u6536");
                                        }
                                    }
                                });
                            } else {
                                showPauseDialog("\u975e\u83dc\u9e1f\u56fd\u9645\u4ef6\uff0c\u4e0d\u5141\u8bb8\u63fd\u6536");
                            }
                        } else {
                            handlerNext(data, false);
                        }
                    }
                }
            });
        } else if (TextUtils.equals("720", opCode)) {//押证接单
            // A waybill confirmed as COD or freight collect pauses scanning with a dialog and is
            // not accepted. When the server check says no, it continues through handlerYZ.
            if (WayBillNoRuleUtils.checkCOD(data.waybillNo)) {//如果当前单号是COD则，单号进入拦截，通知上进行派件。
                checkCOD(data.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                    @Override
                    public void check(boolean success) {
                        if (success)
                            showPauseDialog("\u6ce8\u610f\u53d6\u51fa", "\u3010" + data.waybillNo + "\u3011\u9700\u4ee3\u6536\u8d27\u6b3e\uff0c\u8bf7\u4e0a\u95e8\u6d3e\u4ef6");
                        else
                            handlerYZ(data);
                    }
                });
            } else if (WayBillNoRuleUtils.checkFreightCollect(data.waybillNo)) {
                checkFreightCollect(data.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                    @Override
                    public void check(boolean success) {
                        if (success)
                            showPauseDialog("\u6ce8\u610f\u53d6\u51fa", "\u3010" + data.waybillNo + "\u3011\u4E3A\u5230\u4ED8\u8FD0\u8D39\uFF0C\u8BF7\u4E0A\u95E8\u6D3E\u4EF6");
                        else
                            handlerYZ(data);
                    }
                });
            } else {
                handlerYZ(data);
            }
        } else if (!TextUtils.isEmpty(data.sortationCodeContent) && isDelivery()) {
            SortationCodeContentBean sortationCodeContentBean = JSONObject.parseObject(data.sortationCodeContent, SortationCodeContentBean.class);
            if (sortationCodeContentBean.isHasTips()) {//弹出提示框
                new ErrorSortControl(
                        this,
                        opCode,
                        sortationCodeContentBean,
                        new ErrorSortControl.ErrorSortCallBack() {
                                @Override
                                public void getActionType(SortationCodeContentBean.OptionListBean optionItem) {
                                    openScanCode();
                                  // A null option becomes an empty string and falls to the default
                                  // branch, which accepts the waybill.
                                  switch (null == optionItem ? "" : optionItem.getValue()) {
                                        case "HELP_OTHERS_DISPATCH_TOAST":
                                            //代投提示
                                            data.changeDeliveryType = "1";
                                            handlerNext(data, false);
                                            MyToastUtils.showInfoToast("\u4EE3\u4ED6\u4EBA\u6D3E\u4EF6\u5DF2\u5F00\u542F\uFF0C\u4ECA\u65E5\u8FD0\u5355\u5C06\u5168\u90E8\u751F\u6548");
                                            break;
                                        case "IS_MINE_TOAST":
                                            //是自己的
                                            MyToastUtils.showInfoToast("\u8BF7\u7F51\u70B9\u5728\u7F51\u70B9\u7BA1\u5BB6-\u5458\u5DE5\u8D44\u6599\uFF08\u65B0\uFF09-\u4E09\u6BB5\u7801 \u8BBE\u7F6E\u4E09\u6BB5\u7801");
                                            handlerNext(data, false);
                                            break;
                                        case "HELP_OTHERS_DISPATCH":
                                            data.changeDeliveryType = "1";
                                            handlerNext(data, false);
                                            break;
                                        // These two options drop the waybill; scanning was already
                                        // reopened above.
                                        case "IS_NOT_MINE"://不是自己的
                                        case "REMOVE_BILL"://接受自拦截
                                            break;
                                        default://其他情况为继续扫描
                                            handlerNext(data, false);
                                            break;
                                    }
                                }
                            }
                ).handleErrorSort();
                pauseScanCode();
            } else {
                handlerNext(data, false);
            }
        } else {
            handlerNext(data, false);
        }
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String toast) {
        if (this.isScanStop()) return;
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "\u63d0\u793a",
                "\u3010" + waybillNo + "\u3011" + toast, false, "\u79FB\u9664\u5E76\u7EE7\u7EED", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    private void handlerYZ(ScanDataWrapper data) {
        // Last step for op code 720 before acceptance.
        User curUser = LoginUserManager.getInstance().getUser();
        String userCode = (curUser != null ? curUser.getCode() : "");
        // When the caller asks (is_check_delivery), looks for a 710 record of this user and
        // waybill in the last 4 hours (4 * 60 * 60 * 1000 = 14,400,000 ms). A match shows a
        // warning and the waybill is not taken; checkFresh and handlerNext do not run.
        if (isCheckDelivery) {//校验派件间隔时间
            Long startTime = TimeSyncManager.getInstance(getContext()).getServerTime() - (4 * 60 * 60 * 1000);
            ExpressDispatchDbEngine expressDispatchDbEngine = DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class);
            boolean isRepetition = expressDispatchDbEngine.contains("710", userCode, data.waybillNo, startTime);
            if (isRepetition) {//存在间隔小于4小时
                MyToastUtils.showWarnToast("\u3010" + data.waybillNo + "\u3011\u4E0D\u652F\u63014\u5C0F\u65F6\u5185\u91CD\u590D\u6D3E\u4EF6\uFF0C\u672C\u5355\u5C06\u4E0D\u63D0\u4EA4\u6D3E\u4EF6");
                return;
            }
        }
        checkFresh(data.waybillNo);
        handlerNext(data, false);
    }

    /**
     * Common acceptance step that chooses how the code reaches scanControlNext. With no control
     * for the op code, it goes through the phone lookup or directly. With a control and phone
     * scanning, it goes to checkAndPhone. In unified mode, a scanRemind flag sends it to the
     * control with a failed ControlResult carrying scanRemark; otherwise it goes straight on.
     * Outside unified mode, ScanControlManager.check decides.
     */
    private void handlerNext(ScanDataWrapper data, boolean ebay) {
        // Stored on the wrapper because handleScanResult relies on it: ebay records are never
        // written to the temp database.
        data.isEbay = ebay;
        //选择控件处理
        IScanControl currentScanControl = ScanControlManager.getInstance().getCurrentScanControl(opCode);
        if (null == currentScanControl) {
            if (isableScanPhone() && isScanPhone) {
                ScanControlManager.getInstance().getPhone(data, this, currentScanControl);
            } else {
                scanControlNext(data);
            }
            return;
        }
        if (isableScanPhone() && isScanPhone) {
            ScanControlManager.getInstance().checkAndPhone(data, this, currentScanControl);
        } else {
            if (scanCheckUnify(data)) {
                if (data.scanRemind) {
                    currentScanControl.handler(data, this, new ControlResult(false, data.scanRemark));
                } else {
                    scanControlNext(data);
                }
            } else {
                ScanControlManager.getInstance().check(data, this, currentScanControl);
            }
        }
    }

    /**
     * 手机扫码命令控制回调
     *
     * @param data
     */
    @Override
    public void scanControlNext(ScanDataWrapper data) {
        // The success sound and reopened scanning come first, so scanning resumes even when a
        // dialog follows.
        playSuccessSound();
        openScanCode();
        // For profiled issue parts, a dimensions dialog collects length, width and height, and
        // handleScanResult runs on submit. No second dialog is created while one is showing.
        if (isIssue() && isProfiledPart) {
            if (dialog == null || !dialog.isShow()) {
                createProfiledDialog(data);
            }
        } else {
            handleScanResult(data);
        }
    }

    /**
     * Builds and stores the record for an accepted code, updates the list, then starts follow-up
     * lookups. The varargs carry profiled-part dimensions in length, width, height order. A call
     * without them passes an empty array, so the size fields stay unset.
     */
    private void handleScanResult(ScanDataWrapper data, float... length) {
        long endScanTime = System.currentTimeMillis();
        // With feature bit 50, reports the processing time from startTime when it lies in (0,
        // 60,000] ms. For example, 850 ms during op code 710 is sent as "710_cost" in unified mode
        // and as "710_precost" otherwise.
        if (PdaUtils.isNewBitTrue(50)) {
            //统计从开始处理到处理完成的耗时(一分钟以内)
            HashMap<String, String> properties = new HashMap<>();
            if ((endScanTime - startTime) > 0 && (endScanTime - startTime) <= 1000 * 60) {
                if (scanCheckUnify(null)) {
                    properties.put(opCode + "_cost", String.valueOf((endScanTime - startTime)));
                } else {
                    properties.put(opCode + "_precost", String.valueOf((endScanTime - startTime)));
                }
                StatisticService.customEvent("scan_cost_time", properties);
            }
        }
        ScanDataTemp dataTemp = new ScanDataTemp();
        if (length != null && length.length == 3) {
            float len = length[0];
            float width = length[1];
            float height = length[2];
            dataTemp.setIssueLength(len + "");
            dataTemp.setIssueWidth(width + "");
            dataTemp.setIssueHeight(height + "");
        }
        dataTemp.setWaybillNo(data.waybillNo);
        dataTemp.setOpCode(opCode);
        // Scan time comes from the server clock, the same clock scanSuccess uses for its 2,000 ms
        // duplicate window.
        dataTemp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
        dataTemp.setInputWeight(weight);
        // 添加控件返回数据
        if (!TextUtils.isEmpty(data.directionKey)) {
            dataTemp.setDirectionKey(data.directionKey);
        }
        if (!TextUtils.isEmpty(data.changeDeliveryType)) {
            // ScanHelper decides whether this delivery type needs a replacement operation. If it
            // does, the replace code is cleared and op "1" is recorded.
            if (ScanHelper.needChangeDeliveryWay(data.changeDeliveryType)) {
                dataTemp.setReplaceDeliveryCode("");
                dataTemp.setReplaceOp("1");
            }
            dataTemp.setChangeDeliveryType(data.changeDeliveryType);
        }
        dataTemp.setInterceptSuccessTime(data.interceptSuccessTime);
        dataTemp.setInputWeight(weight);
        dataTemp.setIsEbay(data.isEbay);
        // A valid magicPhone marks the bean effective, so a later OCR result is not written over
        // this record.
        if (!TextUtils.isEmpty(data.magicPhone)) {
            if (RegexUtils.isMobileNo(data.magicPhone)) {
                scanWaybillAndPhoneBean.setEffective(true);
                statisticScanPhone();
            }
            dataTemp.setMagicPhone(data.magicPhone);
        }
        // An OCR phone read for this same waybill before the record existed is attached here with
        // source type "1".
        if (TextUtils.equals(data.waybillNo, scanWaybillAndPhoneBean.getWaybillNo()) && !TextUtils.isEmpty(scanWaybillAndPhoneBean.getPhone())) {
            dataTemp.setScanPhone(scanWaybillAndPhoneBean.getPhone());
            dataTemp.setPhoneSourceType("1");
            scanWaybillAndPhoneBean.setEffective(true);
        } else {
            scanWaybillAndPhoneBean.setEffective(false);
        }
        if (deliveryGroupOpen()) {
            dataTemp.setDeliveryGroup(tvDeliveryGroup.getText().toString());
        }
        // A selected area's segment becomes the replacement code, and a header area also sets op
        // "3". This runs after the changeDeliveryType step, so it overrides the code cleared
        // there.
        if (isDelivery() && currentAreaBean != null) {
            dataTemp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
            if (currentAreaBean.isHeader()) {
                dataTemp.setReplaceOp("3");
            }
        }

        //最新的在前
        keys.add(0, data.waybillNo);
        // keys and datas must change together, and notifyItemInserted(0) below relies on the new
        // key being at index 0.
        datas.put(data.waybillNo, dataTemp);

        // Persisted only with an op code, for non-ebay records and outside SMS mode. In
        // instant-photo normal mode, the saved frame is attached and queued for upload.
        // scanTempImageUrl is then cleared so the next record does not reuse the image.
        if (!TextUtils.isEmpty(opCode) && !data.isEbay && !isSmsOpCode()) {//获取手机号不做存储 非缺陷情况下保存到临时库
            if ((isSign() || isDelivery() || isReceiveOpCode()) && isTakePhoto && !isSpeedScan) {
                if (!TextUtils.isEmpty(scanTempImageUrl)) {//保存扫描时拍下的图片
                    dataTemp.setImgUrl(scanTempImageUrl);
                }
                upLoadImageToOss(dataTemp);
            }
            tempDbEngine.insert(dataTemp);
            scanTempImageUrl = "";
        }

        // 显示底部列表
        isBottomVisibility(true);
        // 处理状态
        if (isSignOrDispatch() && scanCheckUnify(data)) {
            if (!TextUtils.isEmpty(data.latestBillState)) {//有最新状态，就显示最新状态
                dataTemp.setIsStatusError(!data.latestBillState.contains("\u6D3E\u4EF6"));
                dataTemp.setWaybillNoLatestStatus(data.latestBillState);
            }
            if (!TextUtils.equals("1", data.waybillType) && !TextUtils.isEmpty(data.account) && Double.parseDouble(data.account) > 0) {
                dataTemp.setIsCod(true);
                dataTemp.setCodAmount(data.account);
            }
            if (!TextUtils.equals("2", data.waybillType) && !TextUtils.isEmpty(data.account) && Double.parseDouble(data.account) > 0) {
                dataTemp.setIsFreightCollect(true);
                dataTemp.setFreightCollectAmount(data.account);
            }
        }

        if (mBottomAdapter != null) {
            mBottomAdapter.notifyItemInserted(0);
        }
        if (bottom_rcv != null) {
            // Scrolls after 40 ms so the inserted row is laid out before the list jumps to it.
            bottom_rcv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_rcv.scrollToPosition(0);
                }
            }, 40);
        }
        checkOverTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
        // Follow-up work per mode. In Bluetooth weighing the weight is cleared, so the next code
        // needs a new reading. Store and SMS modes fetch the receiver phone, and sign and delivery
        // outside unified mode fetch status, freight collect and COD. Receive codes fetch status
        // only when neither bit 48 nor the province setting is on.
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            weight = "";
        } else if (isStore() || isSmsOpCode()) {
            queryPhoneFromOrder(dataTemp, mBottomAdapter);
        } else if (isSignOrDispatch() && !scanCheckUnify(data)) {
            queryLastStatus(opCode, dataTemp, mBottomAdapter);
            checkFreightCollect(dataTemp);
            checkCOD(dataTemp);
        } else if (isReceiveOpCode() && !PdaUtils.isNewBitTrue(48) && !scanCheckUnity) {
            queryLastStatus(opCode, dataTemp, mBottomAdapter);
        }
        // Issue scans with the photo switch on open the photo screen for this record; its images
        // arrive in onActivityResult under issuePhotoRequestCode.
        if (isIssue() && isIssueTakePhoto && !isSpeedScan) {
            signScanDataTemp = dataTemp;
            Intent intent = new Intent(getContext(), ProblemTakePhoneActivity.class);
            intent.putExtra("mini_photo_count", miniPhotoCount);
            intent.putExtra("waybill_no", data.waybillNo);
            intent.putExtra("request_tips", requestTips);
            intent.putExtra("time_stamp", dataTemp.getScanTime());
            startActivityForResult(intent, issuePhotoRequestCode);

        }
    }

    /**
     * True for op code 710 with groups enabled and a label other than the fixed no-group label, so
     * only a real choice is stamped on records.
     */
    private boolean deliveryGroupOpen() {
        return isDelivery() && !tvDeliveryGroup.getText().toString().equals("\u4E0D\u5206\u7EC4") && deliveryGroup;
    }

    /**
     * Runs only for op code 710. The session start is stored under init_server_time in the
     * business preferences; when it is missing the current time is used, so no dialog appears.
     * With a stored start t and a scan at t + 2,200,000 ms, the gap exceeds 2,100,000 and the
     * reminder opens. Both buttons store a new start, and confirm also returns the current list
     * and finishes.
     */
    private void checkOverTime(Long currentScanTime) {
        if (TextUtils.equals(opCode, "710")) {
            long key = SPUtils.getInstance(getApplicationContext(), "business").
                    getLong("init_server_time", TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
            Log.d("\u5230\u6D3E\u626B\u63CF==", key + "===" + currentScanTime);
            if ((currentScanTime - key) > TIME_OVERTIME) {
                new ScanDeliveryRemindDailog(this, new ScanDeliveryRemindDailog.OnFinishListener() {
                    @Override
                    public void onConfirm() {
                        StatisticUtils.clickStatistic("scan_delivery_timeout");
                        SPUtils.getInstance(getApplicationContext(), "business").put("init_server_time", TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                        ArrayList list = new ArrayList<>(datas.values());
                        Intent data = getIntent();
                        data.putParcelableArrayListExtra("scan_result_data", list);
                        setResult(RESULT_OK, data);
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
     * Rebinds the rows after the parent has updated the freight-collect flags.
     */
    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> temps) {
        super.handlerFreightCollect(temps);
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the rows after the parent has updated the COD flags.
     */
    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> temps) {
        super.handlerCOD(temps);
        mBottomAdapter.notifyDataSetChanged();
    }

    //获取拍照、手动输入结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the photo, manual-input and issue-photo screens; a cancelled result
        // changes nothing. For issue photos, the first image becomes the record's main image and
        // the full list is kept as well.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case takePhotoRequestCode://拍照
                String imgUrl = data.getStringExtra("sign_photo_link_key");
                if (signScanDataTemp != null) {
                    signScanDataTemp.setImgUrl(imgUrl);
                    mBottomAdapter.notifyDataSetChanged();
                }
                break;
            case inputRequestCode://手动输入
                ArrayList<ScanDataTemp> scans = data.getParcelableArrayListExtra("scan_result_data");
                if (scans != null && scans.size() > 0) {
                    setInputResult(scans);
                }
                break;
            case issuePhotoRequestCode:
                ArrayList<String> imageUrls = data.getStringArrayListExtra("image_arrys");
                if (signScanDataTemp != null) {
                    signScanDataTemp.setImgUrl(imageUrls.size() > 0 ? imageUrls.get(0) : "");
                    signScanDataTemp.setImageList(imageUrls);
                    mBottomAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Merges manually entered records. Filtering runs on an IO thread: each record gets the
     * current area. Records already shown, or with an op code already in the temp database, are
     * removed from scans itself, so insertAll stores only the new ones. The surviving map is
     * merged on the main thread.
     */
    private void setInputResult(ArrayList<ScanDataTemp> scans) {
        if (scans == null || scans.isEmpty()) {
            return;
        }
        CommonLoadingDialog dialog = new CommonLoadingDialog(getContext(), "\u6570\u636e\u8F7D\u5165\u4E2D");
        dialog.show();
        Observable.just(scans).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).
                map(new Function<ArrayList<ScanDataTemp>, HashMap<String, ScanDataTemp>>() {
                    @Override
                    public HashMap<String, ScanDataTemp> apply(ArrayList<ScanDataTemp> scanDataTemps) throws Exception {
                        HashMap<String, ScanDataTemp> hashMap = new HashMap<>();
                        for (Iterator<ScanDataTemp> it = scanDataTemps.iterator(); it.hasNext(); ) {
                            ScanDataTemp dataTemp = it.next();
                            if (isDelivery() && currentAreaBean != null) {
                                dataTemp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
                                if (currentAreaBean.isHeader()) {
                                    dataTemp.setReplaceOp("3");
                                }
                            }

                            // Without an op code, duplicates are checked against the on-screen
                            // list. With one, they are checked against both the on-screen list
                            // and the temp database.
                            if (TextUtils.isEmpty(opCode)) {//不调用接口的时候才判断重复
                                if (datas.containsKey(dataTemp.getWaybillNo())) {
                                    it.remove();
                                    continue;
                                }
                                hashMap.put(dataTemp.getWaybillNo(), dataTemp);
                            } else {
                                if (datas.containsKey(dataTemp.getWaybillNo()) || tempDbEngine.contains(dataTemp.getOpCode(), dataTemp.getWaybillNo())) {
                                    it.remove();
                                } else {
                                    hashMap.put(dataTemp.getWaybillNo(), dataTemp);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(opCode)) {
                            tempDbEngine.insertAll(scans);
                        }
                        return hashMap;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap<String, ScanDataTemp>>() {
            @Override
            public void accept(HashMap<String, ScanDataTemp> temps) throws Exception {
                // Manual entries are appended to the end of keys in HashMap order, unlike scans,
                // which go to the top.
                keys.addAll(temps.keySet());
                datas.putAll(temps);
                isBottomVisibility(true);
                mBottomAdapter.notifyDataSetChanged();
                checkOverTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                dialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (deliveryGroupDialog != null && deliveryGroupDialog.isShowing()) {
            // A missing tag is passed as -1.
            deliveryGroupDialog.getData((int) (tvDeliveryGroup.getTag() != null ? tvDeliveryGroup.getTag() : -1));
        }

        // Normal mode resumes the camera engine frozen in onPause.
        if (!isSpeedScan) {
            mScanController.active();
        }
    }

    //段码纠错上传
    private void addressRectifydd(String waybillNo, String threeCode) {
        // Requires the logged-in user captured in mUser. Sends the waybill with the new three code
        // plus site and user details, and shows a toast on success.
        Map<String, Object> map = new HashMap<>();
        if (mUser == null) {
            return;
        }
        map.put("billCode", waybillNo);
        map.put("deliverySiteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));
        map.put("deliveryThirdCode", CommonUtils.checkIsEmpty(threeCode));
        map.put("deliverySite", CommonUtils.checkIsEmpty(mUser.getCompanyName()));
        map.put("userName", CommonUtils.checkIsEmpty(mUser.getRealName()));
        map.put("userCode", CommonUtils.checkIsEmpty(mUser.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).addressRectifyAdd(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(String t) {
                MyToastUtils.showSuccessToast("\u6bb5\u7801\u66f4\u65b0\u6210\u529f");
            }
        });
    }

    /**
     * Edits a row's bag number or phone and writes the value back to the record at the captured
     * position. With isbg it edits the bag number; with a status TextView it edits scanPhone;
     * otherwise it edits receiverMobile. The text watcher is attached on focus gain and removed on
     * focus loss, so binding text into a row does not trigger it.
     */
    class PhoneFocusChangeListener implements View.OnFocusChangeListener {

        private EditText editText;
        private TextView textView;
        /**
         * Position at bind time. Every write checks keys.size() first, so a stale position after a
         * deletion does not throw.
         */
        private final int position;
        private boolean isbg;

        public PhoneFocusChangeListener(EditText editText, int position, boolean isbg) {
            this.editText = editText;
            this.position = position;
            this.isbg = isbg;
        }

        public PhoneFocusChangeListener(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        public PhoneFocusChangeListener(EditText editText, TextView textView, int position) {
            this.editText = editText;
            this.position = position;
            this.textView = textView;
        }

        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText == null) {
                    return;
                }
                String num = s.toString();
                // Bag numbers: an empty field clears the record, and below 12 characters nothing
                // happens. From 12 characters on, an invalid number is rejected and the field is
                // cleared.
                if (isbg) {
                    if (TextUtils.isEmpty(num)) {
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setLoopBagNo("");
                        }
                    } else {
                        if (s.length() < 12) {
                            return;
                        }
                        if (!ScanHelper.isBg(num)) {
                            MyToastUtils.showWarnToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5305\u53f7");
                            if (datas != null && keys.size() > position && keys.get(position) != null) {
                                datas.get(keys.get(position)).setLoopBagNo("");
                            }
                            editText.setText("");
                        } else {
                            if (datas != null && keys.size() > position && keys.get(position) != null) {
                                datas.get(keys.get(position)).setLoopBagNo(num);
                            }
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(num)) {
                        //清空
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            if (textView != null) {
                                datas.get(keys.get(position)).setScanPhone("");
                            } else
                                datas.get(keys.get(position)).setReceiverMobile("");
                        }
                        return;
                    }
                    // Phones are validated only once they reach 11 characters, so typing does not
                    // warn on every digit.
                    if (s.length() < 11) {
                        return;
                    }
                    if (!RegexUtils.isMobileNo(num)) {
                        MyToastUtils.showWarnToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                        return;
                    }
                    // With a status view, the number goes to scanPhone and the hint is cleared;
                    // without one, it goes to receiverMobile.
                    if (textView != null) {
                        textView.setText("");
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setScanPhone(num);
                        }
                    } else {
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setReceiverMobile(num);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus loss the whole value is validated again. An invalid phone is cleared unless
            // it contains '*', so a masked number stays; the status view then shows the completion
            // hint.
            if (hasFocus) {
                editText = (EditText) v;
                editText.addTextChangedListener(textWatcher);
            } else {
                String num = editText.getText().toString().trim();
                if (!isbg) {
                    if (!RegexUtils.isMobileNo(num)) {
                        if (!num.contains("*")) {
                            MyToastUtils.showWarnToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                            editText.setText("");
                        }
                        if (textView != null)
                            textView.setText("\u8BF7\u8865\u5168\u624B\u673A\u53F7");
                    } else {
                        if (textView != null)
                            textView.setText("");
                    }
                } else {
                    if (!ScanHelper.isBg(num)) {
                        MyToastUtils.showWarnToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5305\u53f7");
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setLoopBagNo("");
                        }
                        editText.setText("");
                    } else {
                        if (datas != null && keys.size() > position && keys.get(position) != null) {
                            datas.get(keys.get(position)).setLoopBagNo(num);
                        }
                    }
                }
                editText.removeTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * Renders datas in keys order. The item count is datas.size(), which matches keys as long as
     * both change together.
     */
    class MyAdapter extends RecyclerView.Adapter<ScanCommonActivity.Holder> {

        @NonNull
        @Override
        public ScanCommonActivity.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Log.d("===========1111", "onCreateViewHolder");
            return new ScanCommonActivity.Holder(LayoutInflater.from(
                    getContext()).inflate(R.layout.scan_recycle_item_common_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ScanCommonActivity.Holder holder, int position) {
            Log.d("===========1111", "onBindViewHolder");
            // The position is mapped to a waybill through keys; a missing record leaves the reused
            // row unchanged.
            String key = keys.get(position);
            ScanDataTemp data = datas.get(key);
            if (data == null) {
                return;
            }
            holder.llScanPhone.setVisibility(isableScanPhone() && isScanPhone ? View.VISIBLE : View.GONE);
            holder.llBg.setVisibility(isScanBg ? View.VISIBLE : View.GONE);
            // isvalidPhone and showTip decide whether the scanned phone or magicPhone is displayed
            // below.
            boolean isvalidPhone = ScanHelper.isEffectivePhone(data.getMagicPhone(), data.getScanPhone());
            boolean showTip = TextUtils.isEmpty(data.getMagicPhone()) && RegexUtils.isMobileNo(data.getScanPhone());
            String code = CommonUtils.checkIsEmpty(data.getLoopBagNo());
            holder.edBgNo.setText(code);
            if (deliveryGroup && !TextUtils.isEmpty(data.getDeliveryGroup())) {
                holder.tvDeliveryGroup.setText("\u6240\u5C5E\u5206\u7EC4\uFF1A" + CommonUtils.checkIsEmpty(data.getDeliveryGroup()));
                holder.tvDeliveryGroup.setVisibility(View.VISIBLE);
            } else {
                holder.tvDeliveryGroup.setVisibility(View.GONE);
            }
            String phone = (showTip || isvalidPhone) ? data.getScanPhone() : data.getMagicPhone();
            holder.edPhone.setText(CommonUtils.checkIsEmpty(phone));
            // Numbers count down from the top, so the newest row carries the highest number: with
            // 5 rows, position 0 shows 5.
            holder.tv_number.setText(String.valueOf(getItemCount() - (position)));
            holder.tv_waybillNo.setText(data.getWaybillNo());
            // New listeners are created on every bind, so each captures this row's position and
            // views.
            holder.edBgNo.setOnFocusChangeListener(new PhoneFocusChangeListener(holder.edBgNo, position, true));
            handleDeliveryThreeCode(holder, data, position);
            holder.edPhone.setOnFocusChangeListener(new PhoneFocusChangeListener(holder.edPhone, holder.tvStatus, position));
            holder.edPhone.setFocusableInTouchMode(true);
            String tip = "";
            //磁条号码合法时不可编辑, 号码不完整时给出tip提示
            if (RegexUtils.isMobileNo(data.getMagicPhone()) || RegexUtils.isMobileNo(data.getScanPhone())) {
                if (RegexUtils.isMobileNo(data.getMagicPhone())) {
                    tip = "";
                    holder.edPhone.setFocusable(false);
                    holder.edPhone.setFocusableInTouchMode(false);
                } else if (!RegexUtils.isMobileNo(data.getMagicPhone()) && RegexUtils.isMobileNo(data.getScanPhone())
                        && (TextUtils.isEmpty(data.getMagicPhone()) || isvalidPhone)
                ) {
                    tip = "";
                } else {
                    tip = "\u8bf7\u8865\u5168\u624b\u673a\u53f7";
                }
            } else {
                tip = "\u8bf7\u8865\u5168\u624b\u673a\u53f7";
            }
            holder.tvStatus.setText(tip);
            // Speed mode draws the list over the camera preview, so the text turns white.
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

            // Chooses the extra column per mode: weight entry for receive and q_g_l_j, receiver
            // phone for store and SMS, only the photo cell for sign and delivery, and nothing
            // otherwise.
            if ((isReceiveOpCode() || TextUtils.equals("q_g_l_j", opCode))) {
                holder.rl_add.setVisibility(View.VISIBLE);
                handlerWeight(holder, data, position, keys, datas);
            } else if (isStore() || isSmsOpCode()) {
                handlerPhone(holder, data, position, keys, datas);
            } else if (isSign() || isDelivery()) {
                holder.rl_add.setVisibility(View.VISIBLE);
            } else {
                holder.et_weight.setVisibility(View.GONE);
                holder.rl_add.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getDirectionKey())) {
                holder.interceptTag.setVisibility(View.VISIBLE);
                holder.interceptTag.setText(data.getDirectionKey());
            } else {
                holder.interceptTag.setVisibility(View.GONE);
            }
            if (isSignOrDispatch() || isReceiveOpCode()) {
                handlerStatus(holder, data);
            }
            // The photo cell shows the add button until an image URL exists, then the thumbnail.
            if (TextUtils.isEmpty(data.getImgUrl())) {
                holder.tvAddPic.setVisibility(View.VISIBLE);
                holder.ivSignPic.setVisibility(View.GONE);
            } else {
                holder.tvAddPic.setVisibility(View.GONE);
                holder.ivSignPic.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getApplication(), data.getImgUrl()), holder.ivSignPic);
            }
            holder.tvAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlerImage(holder, data);
                }
            });
            holder.ivSignPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(data.getImgUrl())) {
                        return;
                    }
                    ScanImageDialog dialog = new ScanImageDialog(getContext(), data);
                    dialog.show();
                    // Deleting clears the URL and calls the temp database delete for the record.
                    // In OSS mode it also removes pending uploads whose timestamp equals this
                    // record's scan time, the key set in upLoadImageToOss.
                    dialog.setOnFunctionListener(new ScanImageDialog.OnFunctionListener() {
                        @Override
                        public void delete() {
                            //删除图片
                            data.setImgUrl("");
                            ScanDataTempDbEngine.getInstance(getApplicationContext()).delete(data);
                            notifyDataSetChanged();
                            if (isOssPhotoUpload) {
                                List<ImageLocalInfo> olds = new ArrayList<>();
                                olds.addAll(StoImageUploadThreadPool.metadataList);
                                for (int i = 0; i < olds.size(); i++) {
                                    if (olds.get(i).getTimestamp().equals("" + data.getScanTime())) {
                                        StoImageUploadThreadPool.metadataList.remove(olds.get(i));
                                    }
                                }
                            }
                        }

                        @Override
                        public void again() {
                            //重新拍照
                            handlerImage(holder, data);
                        }
                    });
                }
            });
            // Removing a row removes the same key from keys and datas and deletes the persisted
            // record. The list is hidden when empty, except in delivery mode.
            holder.rl_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(),
                            "\u63d0\u793a", "\u60a8\u786e\u5b9a\u8981\u5220\u9664\u5417\uFF1F", "\u53d6\u6d88", null,
                            "\u786E\u5B9A", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    keys.remove(key);
                                    datas.remove(key);
                                    tempDbEngine.delete(data.getOpCode(), data.getWaybillNo());
                                    isBottomVisibility(!datas.isEmpty());
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
            long endSetDataTime = System.currentTimeMillis();
            long interval = scanResultStartTime;
        }

        /**
         * Both photo paths store the returned URL on the record and replace the record in the temp
         * database; the OSS path also passes the op code and scan time.
         */
        private void handlerImage(Holder holder, ScanDataTemp scanDataTemp) {
            StatisticUtils.clickStatistic("btn_x_add_picture");
            if (isOssPhotoUpload) {
                showDefaultPhotoDialogOss(opCode, scanDataTemp.getWaybillNo(), scanDataTemp.getScanTime(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String img_url) {
                        scanDataTemp.setImgUrl(img_url);
                        ScanDataTempDbEngine.getInstance(getApplicationContext()).replace(scanDataTemp);
                        notifyDataSetChanged();
                    }
                });
            } else {
                showDefaultPhotoDialog(scanDataTemp.getWaybillNo(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String img_url) {
                        scanDataTemp.setImgUrl(img_url);
                        ScanDataTempDbEngine.getInstance(getApplicationContext()).replace(scanDataTemp);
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
         * Shows the latest known status. In sign and delivery modes, an error status is drawn in
         * red and the freight-collect label follows the record's flag.
         */
        private void handlerStatus(Holder holder, ScanDataTemp temp) {
            holder.tv_status.setVisibility(View.VISIBLE);
            String latestStatus = TextUtils.isEmpty(temp.getWaybillNoLatestStatus()) ? "" : temp.getWaybillNoLatestStatus();
            holder.tv_status.setText("\u6700\u65B0\u72B6\u6001\uFF1A" + latestStatus);
            if (isSignOrDispatch()) {
                holder.tv_status.setTextColor(temp.getIsStatusError() ? getResources().getColor(R.color.color_FF6868) : getResources().getColor(R.color.color_999999));
                if (temp.getIsCod()) {
                    holder.labelCOD.setVisibility(View.GONE);
                } else {
                    holder.labelCOD.setVisibility(View.GONE);
                }
                if (temp.getIsFreightCollect()) {
                    holder.labelFreightCollect.setVisibility(View.VISIBLE);
                } else {
                    holder.labelFreightCollect.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Reuses the weight field for the receiver phone, limited to 11 numeric characters. The
         * listener has no status view, so it writes receiverMobile.
         */
        private void handlerPhone(Holder holder, ScanDataTemp data, int position, final ArrayList<String> keys, HashMap<String, ScanDataTemp> datas) {
            holder.et_weight.setVisibility(View.VISIBLE);
            holder.et_weight.setHint("\u6536\u4EF6\u4EBA\u624B\u673A\u53F7");
            holder.et_weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            holder.et_weight.setText(data.getReceiverMobile());
            holder.et_weight.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.et_weight.setOnFocusChangeListener(new PhoneFocusChangeListener(holder.et_weight, position));
        }

        /**
         * The weight field cannot be edited in place; a tap opens the weight dialog, and the
         * entered value is stored on this record.
         */
        private void handlerWeight(Holder holder, ScanDataTemp data, int position, final ArrayList<String> keys, HashMap<String, ScanDataTemp> datas) {
            holder.et_weight.setVisibility(View.VISIBLE);
            holder.et_weight.setText(data.getInputWeight());
            holder.et_weight.setFocusable(false);
            holder.et_weight.setTextIsSelectable(false);
            holder.et_weight.setCursorVisible(false);
            holder.et_weight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputWeight(new BaseWaybillNoHandleActivity.OnWeightCallBack() {
                        @Override
                        public void inputWeight(String weight) {
                            data.setInputWeight(weight);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * View references for one row of scan_recycle_item_common_layout.
     */
    class Holder extends RecyclerView.ViewHolder {
        public TextView tv_number;
        public TextView tvDeliveryGroup;
        public TextView tv_waybillNo;
        public TextView tvAddPic;
        public TextView tv_status;
        public ImageView ivSignPic;
        public EditText et_weight;
        public RelativeLayout rl_del;
        public RelativeLayout rl_add;
        public ImageView iv_del;
        public TextView labelFreightCollect;
        public TextView labelCOD;
        public TextView interceptTag;
        public View item_line;
        public EditText edPhone;
        public LinearLayout llScanPhone;
        public TextView tvStatus;
        public EditText edBgNo;
        public LinearLayout llBg;
        public TextView tvThreeCode;

        public Holder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tvDeliveryGroup = itemView.findViewById(R.id.tv_delivery_group);
            tv_waybillNo = itemView.findViewById(R.id.tv_waybillNo);
            tvAddPic = itemView.findViewById(R.id.tvAddPic);
            tv_status = itemView.findViewById(R.id.tv_status);
            labelCOD = itemView.findViewById(R.id.labelCOD);
            interceptTag = itemView.findViewById(R.id.interceptTag);
            labelFreightCollect = itemView.findViewById(R.id.labelFreightCollect);
            et_weight = itemView.findViewById(R.id.et_weight);
            rl_del = itemView.findViewById(R.id.rl_del);
            rl_add = itemView.findViewById(R.id.rl_add);
            iv_del = itemView.findViewById(R.id.iv_del);
            ivSignPic = itemView.findViewById(R.id.ivSignPic);
            item_line = itemView.findViewById(R.id.item_line);
            edPhone = itemView.findViewById(R.id.edPhone);
            llScanPhone = itemView.findViewById(R.id.llScanPhone);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            edBgNo = itemView.findViewById(R.id.edBgNo);
            llBg = itemView.findViewById(R.id.ll_bg);
            tvThreeCode = itemView.findViewById(R.id.tvThreeCode);
        }
    }

    /**
     * Connects the HSM camera and sets its iso-speed parameter to auto. If that throws, the
     * connection is released and the content frame's first child is replaced with a fresh speed
     * layout. The connection is then opened again.
     */
    private void initSpeedCamera() {
        HSMDecode.getInstance().getHsmDecoder().initCameraConnection();
        try {
            Camera cam = HSMDecoder.getInstance(this).getCamera();
            Camera.Parameters params = cam.getParameters();
            params.set("iso-speed", "auto");
            cam.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();

            HSMDecode.getInstance().getHsmDecoder().releaseCameraConnection();
            fl_content_scan.removeViewAt(0);
            View layout = View.inflate(getContext(), R.layout.speed_scan_view_layout, null);
            fl_content_scan.addView(layout, 0);
            HSMDecode.getInstance().getHsmDecoder().initCameraConnection();
        }
    }

    protected void isBottomVisibility(boolean visibility) {
        // Delivery mode keeps the list visible even when it is empty.
        if (visibility || isDelivery()) {//派件扫描始终显示单号列表
            ll_rcv.setVisibility(View.VISIBLE);
        } else {
            ll_rcv.setVisibility(View.GONE);
        }
    }

    private boolean isReceiveOpCode() {
        // Receive mode covers op codes 110 and 120 together.
        return TextUtils.equals("110", opCode) || TextUtils.equals("120", opCode);
    }

    //手机号场景
    private boolean isStore() {
        return TextUtils.equals("790", opCode);
    }

    //派件扫描
    private boolean isDelivery() {
        return TextUtils.equals("710", opCode);
    }

    //签收扫描
    private boolean isSign() {
        return TextUtils.equals("795", opCode);
    }

    //验证是否问题件扫描
    private boolean isIssue() {
        return TextUtils.equals("410", opCode);
    }

    //装车发件
    private boolean isSendCar() {
        return TextUtils.equals("231", opCode);
    }

    /**
     * Phone scanning needs both the isScanPhone() check and feature bit 40. Callers check the user
     * switch field isScanPhone separately.
     */
    public boolean isableScanPhone() {//收件人手机号权限
        return isScanPhone()
                && PdaUtils.isNewBitTrue(40);
    }

    /***
     * 是否走统一逻辑
     * @param data
     * @return
     */
    public boolean scanCheckUnify(ScanDataWrapper data) {
        //开关或省份配置开启时, 指定操作码走统一逻辑
        return (PdaUtils.isNewBitTrue(48) || scanCheckUnity) &&
                (opCode.equals("110") || opCode.equals("210") || opCode.equals("215") || opCode.equals("231") || opCode.equals("410") || opCode.equals("520")
                        || opCode.equals("710") || opCode.equals("795"));
    }

    private boolean isSmsOpCode() {
        return TextUtils.equals("sms_scan", opCode);
    }

    private boolean isSignOrDispatch() {
        return TextUtils.equals("795", opCode) || TextUtils.equals("710", opCode);
    }

    //派件列表三段码显示及修改
    private void handleDeliveryThreeCode(Holder holder, ScanDataTemp data, int position) {
        // Delivery rows show the three code for the chosen delivery type. The two fixed label
        // values compared below are drawn in blue, and any other code in dark grey.
        if (isDelivery() && deliveryType != null) {
            holder.tvThreeCode.setVisibility(isShowThreeCode() ? View.VISIBLE : View.GONE);
            holder.tvThreeCode.setText(ScanDeliveryHelper.getThreeCode(deliveryType, data));
            if (!TextUtils.equals("\u4fdd\u6301", ScanDeliveryHelper.getThreeCode(deliveryType, data))
                    && !TextUtils.equals("\u81ea\u52a8\u9009\u62e9", ScanDeliveryHelper.getThreeCode(deliveryType, data))) {
                holder.tvThreeCode.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.tvThreeCode.setTextColor(Color.parseColor("#0077FF"));
            }
            holder.tvThreeCode.setOnClickListener(v -> {
                //片区未加载过时先查询片区
                if (!isAdReady && (areaList == null || areaList.size() <= 0)) {
                    queryDeliveryArea(data, position);
                    return;
                }
                modifyThreeCode(data, position);
            });
        }
    }

    private void queryDeliveryArea(ScanDataTemp data, int position) {
        // Needs a user and an employee code. On a non-empty result, the list is stored and the
        // picker opens for the row. isAdReady is set in onFinish, after success or failure.
        if (mUser != null && !TextUtils.isEmpty(employeeCode)) {
            Map<String, Object> map = new HashMap<>();
            map.put("siteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));
            map.put("employeeCode", employeeCode);
            Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));
            HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(this)) {
                @Override
                public void success(List<DeliveryAreaBean> list) {
                    if (list != null && list.size() > 0) {
                        areaList = list;
                        modifyThreeCode(data, position);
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
     * 修改三段码, position为-1时修改当前片区
     */
    private void modifyThreeCode(ScanDataTemp data, int position) {
        // A leading header area is dropped from the per-row picker but kept when choosing the
        // current area: for [header, A, B], a row picks from [A, B] and position -1 from all
        // three. A row choice sets replaceOp "2" and may upload a correction. Position -1 replaces
        // currentAreaBean and the bar text. Nothing opens when areaList is empty.
        if (areaList != null && areaList.size() > 0) {
            List<DeliveryAreaBean> list = new ArrayList<>();
            if (areaList.get(0) != null && areaList.get(0).isHeader() && areaList.size() > 1) {
                list = areaList.subList(1, areaList.size());
            } else {
                list = areaList;
            }
            SelectDeliveryAreaDialog deliveryAreaDialog = new SelectDeliveryAreaDialog(getContext(), position == -1 ? areaList : list);
            deliveryAreaDialog.setOnResultListener(new SelectDeliveryAreaDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryAreaBean bean) {
                    deliveryAreaDialog.dismiss();
                    if (position != -1 && mBottomAdapter != null) {
                        data.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(bean.getSegment()));
                        data.setReplaceOp("2");
                        mBottomAdapter.notifyItemChanged(position);
                        if (needUpModifyCode()) {
                            addressRectifydd(data.getWaybillNo(), bean.getSegment());
                        }
                    } else {
                        currentAreaBean = bean;
                        tvArea.setText(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()) + " " + CommonUtils.checkIsEmpty(currentAreaBean.getAreaName()));
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            deliveryAreaDialog.show();
        }
    }

    private boolean needUpModifyCode() {
        // Corrections are uploaded only for SelectDeliveryType.OHTER_DELIVERY and STABE_DELIVERY.
        return deliveryType != null && (deliveryType.type == SelectDeliveryType.OHTER_DELIVERY.type
                || deliveryType.type == SelectDeliveryType.STABE_DELIVERY.type);
    }

    private boolean isShowThreeCode() {
        // The three-code column is hidden for OWN_DELIVERY and when no type was passed.
        return deliveryType != null && deliveryType.type != SelectDeliveryType.OWN_DELIVERY.type;
    }

    @Override
    protected void onPause() {
        // Speed mode detaches the result listener added in onStart; normal mode freezes the engine
        // resumed in onResume.
        super.onPause();
        if (isSpeedScan) {
            HSMDecoderManager.getInstance().removeResultListener(this);
        } else {
            mScanController.freeze();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        System.out.println("onStart");
        if (isSpeedScan) {
            HSMDecoderManager.getInstance().addResultListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isSpeedScan) {
            System.out.println("onStop");
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the upload countdown, cancels pending decoder re-enables, releases this mode's
        // engine and clears the in-memory lists. Records already in the temp database stay there.
        super.onDestroy();
        ImageUploadManager.getInstance().isCanCountDown = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!isSpeedScan) {
            mScanController.release();
        } else {
            HSMDecoderManager.getInstance().releaseCameraConnection();
            SPUtils.getInstance(getApplicationContext()).put("speed_activation", false);
        }

        if (datas != null && datas.size() > 0)
            datas.clear();
        if (keys != null && keys.size() > 0)
            keys.clear();
    }

    public void addOrcPlugin(ScanView.OcrPluginParams ocrPluginParams) {
        // Copies the given parameters into mOcrPluginParams and registers the plugin, region,
        // rotation and listener with the controller. A null argument leaves an empty holder and
        // registers nothing.
        mOcrPluginParams = new ScanView.OcrPluginParams();
        if (ocrPluginParams != null) {
            mOcrPluginParams.ocrPlugins = ocrPluginParams.ocrPlugins;
            mOcrPluginParams.listener = ocrPluginParams.listener;
            mOcrPluginParams.roi = ocrPluginParams.roi;
            mOcrPluginParams.rotation = ocrPluginParams.rotation;

            if (mScanController != null) {
                mScanController.addOrcPlugin(mOcrPluginParams.ocrPlugins, mOcrPluginParams.roi, mOcrPluginParams.rotation);
                mScanController.setOcrPluginListener(mOcrPluginParams.listener);
            }
        }
    }

    private void initScan() {
        // The scanner view goes in at index 0 of the content frame, beneath the other children.
        // Speed mode uses the HSM view and offers normal scanning as the switch target; normal
        // mode builds the controller view and offers AI scanning.
        if (isSpeedScan) {
            View speedView = View.inflate(getContext(), R.layout.speed_scan_view_layout, null);
            HSMDecoderManager.getInstance().initCameraConnection();
            decodeComponent = speedView.findViewById(R.id.hsm_decodeComponent);
            fl_content_scan.addView(speedView, 0);

            bottom_scan_icon.setImageResource(R.drawable.scan_gray);
            bottom_scan_text.setText("普通扫描");
            CameraManage.getInstance().setCameraManager(this);
        } else {
            view = View.inflate(getContext(), R.layout.normal_scan_view_layout, null);

            mScanFrame = view.findViewById(R.id.scan_frame);
            mScanArea = view.findViewById(R.id.scan_area);
            viewLeft = view.findViewById(R.id.view_left);
            viewRight = view.findViewById(R.id.view_right);

            fl_content_scan.addView(view, 0);
            ivSpeed.setVisibility(View.GONE);
            bottom_scan_icon.setImageResource(R.drawable.ai);
            bottom_scan_text.setText("AI扫描");
            initNormalScan();
            if (isableScanPhone() && isScanPhone) {
                statisticScanPhone();
            }
            openScanPhoneView(isableScanPhone() && isScanPhone);
        }
        setFullScreen(isSpeedScan);//全屏扫描
    }

    private void initScanPhone() {
        // Turns off barcode rotation and the ZBar plugin. OCR setup is deferred until the first
        // preview frame, when view sizes and the camera are available.
        mScanController.enableBarcodeRotate(false);
        mScanController.appendZBarPlugin(false);
        mScanController.setLifecycleListener(new ScanController.LifecycleListener() {
            @Override
            public void onPreviewFrameShow() {
                configOcrInit();
            }
        });
    }

    private void initOcr() {
        // Asks for region-of-interest images in the results; the second init argument is passed
        // through as given.
        ocr = new Ocr();
        Map params = new HashMap();
        params.put("roiImageOutput", 1);
        ocr.init(this, 2, params);
    }

    private void configOcrInit() {
        // Region of interest computed from the scan area relative to the camera and the preview. A
        // null result only shows a toast, and setup continues with a null region.
        float roi[] = ScanUtil.calcScanROI(mScanArea,
                mScanController.getBqcScanService().getCamera(),
                mScanFrame.getWidth(), mScanFrame.getHeight());

        if (roi == null) {
            Log.e("configOcr", "configOcr  null");
            MyToastUtils.showInfoToast("识别获取roi出错了, 异常");
        } else {
            Log.e("configOcr", "configOcr  " + roi[0] + roi[1] + roi[2] + roi[3]);
        }

        ScanView.OcrPluginParams ocrPluginParams = new ScanView.OcrPluginParams();
        ocrPluginParams.roi = roi;
        // The listener only logs the first result.
        ocrPluginParams.listener = new AiPluginListener<List<Algorithm.Result>>() {
            @Override
            public void onResult(List<Algorithm.Result> results) {
                if (results != null && !TextUtils.isEmpty(results.get(0).label)) {
                    Log.d("DemoScanViewActivity", "onResult -> " + results.get(0).label);
                    if (results.get(0).mRoiImage != null) {
                        Log.d("DemoScanViewActivity", "onResult RoiImage -> " + results.get(0).mRoiImage.getWidth() + " x " + results.get(0).mRoiImage.getHeight());
                    }
                }
            }
        };
        ocrPluginParams.ocrPlugins = new IOcrPlugin() {
            @Override
            public String name() {
                return "";
            }

            @Override
            public Object run(byte[] data, int width, int height, Map otherParams) {
                Log.d("DemoScanViewActivity", "##run start");
                float roi[] = (float[]) otherParams.get("roi");
                int rotation = (int) otherParams.get("rotation");

                boolean phoneswitch = false;
                long time3 = System.currentTimeMillis();

                List<Algorithm.Result> results = ocr.recognitionWaybillMobile(data, width, height, roi, rotation);

                long time4 = System.currentTimeMillis();

                if (results != null) {
                    mScanArea.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The read phone is written onto the last scanned waybill's record
                            // only while the bean is not effective. The bean always keeps the
                            // phone, so handleScanResult can attach it if that waybill's record
                            // does not exist yet.
                            if (!scanWaybillAndPhoneBean.isEffective()) {
                                if (datas.get(scanWaybillAndPhoneBean.getWaybillNo()) != null) {
                                    datas.get(scanWaybillAndPhoneBean.getWaybillNo()).setScanPhone(results.get(0).label.toString());
                                    datas.get(scanWaybillAndPhoneBean.getWaybillNo()).setPhoneSourceType("1");
                                    mBottomAdapter.notifyDataSetChanged();
                                }
                            }
                            scanWaybillAndPhoneBean.setPhone(results.get(0).label.toString());
                            MyToastUtils.showInfoToast(results.get(0).label.toString());
                        }
                    }, 10);
                    mScanController.activeOcrPlugin(false);
                    phoneswitch = true;
                }

                time2 = System.currentTimeMillis();

                if (time1 > 0 && ((time2 - time1) > 600) && !phoneswitch) {
                    mScanController.activeOcrPlugin(false);
                    time1 = 0;
                }

                return results;
            }
        };
        addOrcPlugin(ocrPluginParams);
        // The plugin is registered in the inactive state.
        mScanController.activeOcrPlugin(false);
    }

    private void initNormalScan() {
        // Normal-mode controller setup: the scan rectangle is recomputed from the scan area on
        // each request, vibration is off, and results arrive in the engine callback.
        mScanController.init(this, mScanFrame);
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                return ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(), mScanFrame.getWidth(), mScanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Timestamp held by this callback instance for the SCAN_GAP_TIME check.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult result) {
                scanResultStartTime = System.currentTimeMillis();
                if (result.maScanResults != null && result.maScanResults.length > 0) {
                    if (!TextUtils.isEmpty(result.maScanResults[0].text)) {
                        String sResult = result.maScanResults[0].text.trim();
                        long time = System.currentTimeMillis();
                        if (time - lastScanTimeStamp < SCAN_GAP_TIME) {
                            return;
                        }
                        lastScanTimeStamp = time;
                        // With the bag switch on and a waybill already scanned, a bag barcode is
                        // attached to that waybill's record instead of being treated as a new
                        // scan.
                        if (isScanBg && !TextUtils.isEmpty(scanWaybillAndPhoneBean.getWaybillNo()) && ScanHelper.isBg(sResult)) {
                            scanWaybillAndPhoneBean.setBgNo(sResult);
                            if (datas.get(scanWaybillAndPhoneBean.getWaybillNo()) != null) {
                                datas.get(scanWaybillAndPhoneBean.getWaybillNo()).setLoopBagNo(sResult);
                                mBottomAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A different waybill resets the OCR phone, so it is not attached to
                            // the wrong record.
                            if (isableScanPhone() && isScanPhone) {
                                if (TextUtils.isEmpty(sResult) || !TextUtils.equals(sResult, scanWaybillAndPhoneBean.getWaybillNo())) {
                                    scanWaybillAndPhoneBean.setPhone("");
                                    scanWaybillAndPhoneBean.setEffective(false);
                                }
                                statisticScanPhone();
                            }
                            // The camera frame is used only in instant-photo mode for sign,
                            // delivery and receive op codes.
                            if (result.surfaceBitmap != null &&
                                    (isSign() || isDelivery() || isReceiveOpCode()) && isTakePhoto) {
                                //拍照
                                scanSuccess(sResult, result.surfaceBitmap);

                            } else {
                                //直接扫描
                                scanSuccess(sResult);
                            }
                            // Stored after scanSuccess returns, so the bag number and OCR phone
                            // read next belong to this code.
                            scanWaybillAndPhoneBean.setWaybillNo(sResult);
                        }

                    }

                }
            }
        });
        // Barcodes only, with the controller's success interval set to 3.
        mScanController.setScanType(MaEngineType.BAR);
        mScanController.setScanSuccessInterval(3);

    }

    private void statisticScanPhone() {
        // The statistics event carries the user code, or an empty string when no user is logged
        // in.
        Map<String, String> properties = new WeakHashMap<>();
        properties.put("userCode", mUser != null ? mUser.getCode() : "");
        StatisticUtils.clickStatistic("scan_phone_key", properties);
    }

    //设置全屏扫描
    protected void setFullScreen(boolean isFullScreen) {
        // Speed mode hides the top frame and makes the list transparent with white headers over
        // the camera; normal mode restores the grey colours.
        if (isFullScreen) {
            fl.

                    setVisibility(View.GONE);
            ll_rcv.

                    setBackgroundResource(R.color.transparent);
            tvNumber.

                    setTextColor(getResources().

                            getColor(R.color.white));
            tvCode.

                    setTextColor(getResources().

                            getColor(R.color.white));
            tvWeight.

                    setTextColor(getResources().

                            getColor(R.color.white));
            tvOperate.

                    setTextColor(getResources().

                            getColor(R.color.white));
        } else {
            fl.setVisibility(View.VISIBLE);
            ll_rcv.

                    setBackgroundResource(R.color.bg_gray_color);
            tvNumber.

                    setTextColor(getResources().

                            getColor(R.color.color_666666));
            tvCode.

                    setTextColor(getResources().

                            getColor(R.color.color_666666));
            tvWeight.

                    setTextColor(getResources().

                            getColor(R.color.color_666666));
            tvOperate.

                    setTextColor(getResources().

                            getColor(R.color.color_666666));
        }
    }

    private void openScanPhoneView(boolean isScanPhone) {
    }

    private void showNoticeDialog(int type, int playType, String name, String waybillNo) {
        // Type 0 stores speed mode and type 1 normal mode. Both finish this screen, because
        // isSpeedScan is read only in init. Leaving speed mode also finishes the current
        // ScanSignActivity or ScanDeliveryActivity when the sign or delivery condition below
        // holds.
        switch (type) {
            case 0:
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "\u63D0\u793A", getResources().getString(R.string.change_ai_notice), "\u53D6\u6D88", null, "\u786E\u5B9A", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(true);
                        finish();
                    }
                });
                break;
            case 1:
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "\u63D0\u793A", getResources().getString(R.string.change_scan_notice), "\u53D6\u6D88", null, "\u786E\u5B9A", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        StoSpUtils.setIsSpeedScan(false);
                        finish();
                        if (((isSign() && PdaUtils.isNewBitTrue(53)) || (isDelivery() && DeliveryHelper.turnNewDeliveryScan()))
                                && (HttpManager.getInstance().currentActivity() instanceof ScanSignActivity || HttpManager.getInstance().currentActivity() instanceof ScanDeliveryActivity)) {
                            HttpManager.getInstance().currentActivity().finish();
                        }
                    }
                });
                break;
        }

    }

    /**
     * 定位功能
     */
    private void located() {
        // Once the location permission is granted, calls openGPSSEtting, starts a one-time fix and
        // copies whatever detail is available at that moment. createUpFile reads the detail again
        // whenever a photo is taken.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permissions) {
                LocationUtil.openGPSSEtting(ScanCommonActivity.this);
                LocationUtil.getInstance().startOnceLocation();
                LocationDetail detail = LocationUtil.getInstance().getLocationDetail();
                if (detail != null && !TextUtils.isEmpty(detail.getLatitude())) {
                    latitude = detail.getLatitude();
                    longitude = detail.getLongitude();
                }
            }
        }, "\u8BF7\u5141\u8BB8\u5F00\u542F\u5B9A\u4F4D\u6743\u9650", Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Current dimensions dialog; scanControlNext creates a new one only when this is null or not
     * showing.
     */
    private ProfiledPartDialog dialog;

    /**
     * 创建录入异形件弹窗
     *
     * @param data
     */
    private void createProfiledDialog(ScanDataWrapper data) {
        // On submit, the three dimensions go to handleScanResult in length, width, height order.
        dialog = new ProfiledPartDialog(this);
        dialog.setOnClickSubmit(new ProfiledPartDialog.OnClickSubmit() {
            @Override
            public void onSubmit(float length, float width, float height) {
                handleScanResult(data, length, width, height);
            }
        });
    }

    /**
     * Upload task for one image. Before starting the asynchronous put, it snapshots the whole
     * pending list as JSON under oss_image_warehouse in StoMmkv. Any exception is printed and the
     * task ends.
     */
    public static class MyUploadImageRunnable implements Runnable {

        private ImageLocalInfo imageLocalInfo;

        public MyUploadImageRunnable(ImageLocalInfo imageLocalInfo) {
            this.imageLocalInfo = imageLocalInfo;
        }

        @Override
        public void run() {
            try {
                List<ImageLocalInfo> olds = new ArrayList<>();
                olds.addAll(StoImageUploadThreadPool.metadataList);
                StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(olds));
                OSSManager.getInstance().asyncPutImage(imageLocalInfo, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

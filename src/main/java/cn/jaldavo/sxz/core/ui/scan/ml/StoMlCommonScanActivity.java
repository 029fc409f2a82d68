/*
 * Hosts a camera barcode scan screen that collects scanned waybill numbers into a list the user
 * can review before uploading. Results from the scan view, voice dictation and, for some operation
 * codes, a Bluetooth scale all feed this activity. The collected numbers are kept in three
 * structures that must stay in step: a map keyed by the scanned text for duplicate checks, a list
 * for counting, and the adapter that draws the rows. Every add or delete updates all three and
 * then calls refreshTvUpload. Camera and scan-line animation follow the lifecycle: onCreate builds
 * views and animators, onResume starts them and onPause stops them. Bottom-bar buttons open manual
 * input, voice input, the flash toggle and a dialog that switches scan mode and closes the page.
 */
package cn.jaldavo.sxz.core.ui.scan.ml;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.EasyPermissions;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.ui.scan.HSMDecode;
import cn.jaldavo.sxz.core.ui.scan.HandInputActivity;
import cn.jaldavo.sxz.core.utils.CameraManage;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoSpUtils;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sto.caltanor.mlbarcodescan.base.StoBaseScanView;
import com.sto.caltanor.mlbarcodescan.call.ScanResultCallback;
import com.sto.caltanor.mlbarcodescan.dto.ScanResultInfo;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

/**
 * 新版通用扫描页面
 * <p>
 * 使用：在onCreate方法中 setContentView(R.layout.activity_ml_scan_layout);
 * 在布局中需添加 StoBaseScanView 布局
 * <com.sto.caltanor.mlbarcodescan.base.StoBaseScanView
 * android:id="@+id/sto_ml_scan_view"
 * android:layout_width="match_parent"
 * android:layout_height="match_parent" />
 * <p>
 * 增加 setScanResultCallback 扫描结果返回的回调
 */
public class StoMlCommonScanActivity extends AppCompatActivity implements ScanResultCallback,
        View.OnClickListener {

    /**
     * Request code passed to EasyPermissions in checkAndReqPermission, so the permission result
     * can be matched to that request.
     */
    public static final int RC_PERM = 123;
    /* 声明接口变量 */
    private PermissionListener permissionListener;
    /**
     * Obtained from the application context when the activity is created, so it does not hold a
     * reference to this activity.
     */
    private ScanDataTempDbEngine tempDbEngine = ScanDataTempDbEngine.getInstance(SxzAppBaseWrapper.getApplication());
    private StoBaseScanView scanView;
    /* 标题 */
    private TitleLayout stoScanTitleLayout;
    private String opCode;
    private String title;
    /* 称重信息 */
    private String weight;
    /**
     * These three fields are filled together by checkAndReqPermission and hold the pending
     * request's permissions, tip and listener.
     */
    private String[] permissions;
    private String tip;
    private BluetoothWeightManager bluetoothWeightManager = BluetoothWeightManager.getInstance();
    /**
     * 上传按钮
     */
    private RoundText tvUpload;
    private TextView tvWeight;
    private SwitchButton sbScanPhone;
    private boolean isScanPhone;
    private TextView tvCode;
    private boolean mustEaby;
    private RecyclerView recyclerView;
    /**
     * Guard used by scanSuccess; true means no batch is being merged, and a batch that arrives
     * while it is false is dropped whole rather than queued.
     */
    AtomicBoolean atomicBoolean = new AtomicBoolean(true);
    /**
     * Keyed by the scanned text, so the same waybill number entering from camera or voice is added
     * only once.
     */
    private Map<String, ScanResultInfo> resultInfoMap = new ConcurrentHashMap<>();
    int index = 0;
    /**
     * Counted by refreshTvUpload; every add or removal here is paired with the same change to
     * resultInfoMap and the adapter.
     */
    List<ScanResultInfo> resultInfoList = new ArrayList<>();
    BaseQuickAdapter<ScanResultInfo, BaseViewHolder> baseQuickAdapter;
    private LinearLayout llScanPhone;
    private String groupName;
    private boolean isTakePhoto = false;
    private LinearLayout stoScanSignLayout;
    private SwitchButton scanTakePhoto;
    private TextView tvSwitchDesc;
    private String nextCode;
    private TextView tvNumber;
    private View scanTypeTitle;
    private String transportNo;
    private LinearLayout llBottomLight;
    private View mScanArea;
    private View mIvScanLine;
    private APTextureView mScanFrame;
    /**
     * Request code for HandInputActivity, started from the manual-input button.
     */
    public static final int inputRequestCode = 204;
    private FrameLayout flInput;
    private EditText mEtWaybillNo;
    private ImageView bottomScanIcon;
    private Context context;
    private RoundText tvSmsSend;
    private String issueTypeCode;
    private String requestTips;
    /**
     * Local record of the flash state; it flips on every tap of the light button, whether or not a
     * decoder received the toggle.
     */
    private boolean isFlashOn;
    private LinearLayout llBottomQrcode;
    private View viewRight;
    private View viewLeft;
    private RoundText electSignAction;
    private LinearLayout flTab;
    private LinearLayout llcheck;
    private FrameLayout flTitle;
    /**
     * Set once in initData from the operation code, a PDA permission bit and a saved preference;
     * it switches the upload label and shows or hides the SMS views.
     */
    private boolean isSendSms;
    AnimatorSet animatorSet;
    private String refId;
    private TextView scanWaybill;
    private ImageView bottomBqscanIcon;


    @Override
    public void setTheme(int resid) {
        // Ignores the requested resid and always applies sxzCoreAppTheme, so every theme set on
        // this activity becomes the core app theme.
        super.setTheme(R.style.sxzCoreAppTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Makes the status bar translucent before the layout is set, so the content can draw under
        // it.
        QMUIStatusBarHelper.translucent(this);
        //锁定竖屏
        if (getRequestedOrientation() != (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before initView, because every findViewById there reads this layout; initData
        // and initAnimation then depend on the views initView stored.
        setContentView(R.layout.activity_ml_scan_layout);
        opCode = getOpCode();
        initView();
        initData();
        initAnimation();
    }

    private View view = null;
    /**
     * Chooses which branch initView takes and which mode the ll_bottom_scan button offers to
     * switch to.
     */
    private boolean isSpeedScan = false;

    private void initView() {
        mEtWaybillNo = findViewById(R.id.sto_scan_text_waybillno);
        sbScanPhone = findViewById(R.id.sto_scan_phone);
        scanView = findViewById(R.id.sto_ml_scan_view);
        // Registers this activity so the scan view delivers results to scanSuccess and scanFailed.
        scanView.setScanResultCallback(this);
        recyclerView = findViewById(R.id.scan_rcv1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        flTab = findViewById(R.id.flTab);
        stoScanSignLayout = findViewById(R.id.sto_scan_ll_sign);
        llScanPhone = findViewById(R.id.ll_scan_phone);
        scanTakePhoto = findViewById(R.id.sto_scan_sb_sign);
        tvSwitchDesc = findViewById(R.id.tv_switch_desc);
        bottomBqscanIcon = findViewById(R.id.bottom_bqscan_icon);
        llBottomLight = findViewById(R.id.ll_bottom_light);
        llBottomQrcode = findViewById(R.id.ll_bottom_qrcode);
        llcheck = findViewById(R.id.sto_scan_ll_check);
        flInput = findViewById(R.id.sto_scan_fl_input);
        bottomScanIcon = findViewById(R.id.bottom_scan_icon);
        stoScanTitleLayout = findViewById(R.id.sto_scan_title_layout);
        tvNumber = findViewById(R.id.tvNumber);
        tvCode = findViewById(R.id.tvCode);
        tvOperate = findViewById(R.id.tvOperate);
        tvWeight = findViewById(R.id.tvWeight);
        tvWeight.setVisibility(View.GONE);
        tvSmsSend = findViewById(R.id.tvSmsSend);
        electSignAction = findViewById(R.id.electSignAction);
        tvUpload = findViewById(R.id.tvUpload);
        if (findViewById(R.id.sto_top_back) != null)
            findViewById(R.id.sto_top_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        scanWaybill = findViewById(R.id.sto_scan_waybill);
        // Speed-scan mode sets up the HSM decoder and camera manager; otherwise a normal scan
        // layout is inflated and its frame, area and side views are looked up from it.
        if (isSpeedScan) {
            View.inflate(context, R.layout.speed_scan_view_layout, null);
            bottomScanIcon.setImageResource(R.drawable.scan_gray);
            setSettings();
            CameraManage.getInstance().setCameraManager(this);

        } else {
            // Inflated with no parent, so it is not attached to the screen here; its child views
            // are reached through this view, not through the activity.
            view = View.inflate(context, R.layout.normal_new_scan_view_layout, null);
            mScanFrame = view.findViewById(R.id.scan_frame);
            mScanArea = view.findViewById(R.id.scan_area);
            viewLeft = view.findViewById(R.id.view_left);
            viewRight = view.findViewById(R.id.view_right);
            scanTypeTitle = view.findViewById(R.id.scanTypeTitle);
            // Looked up in the activity layout, not in the inflated view, and used as the target
            // of the scan-line animation.
            mIvScanLine = findViewById(R.id.iv_scan_line);
            bottomScanIcon.setImageResource(R.mipmap.img_scan_ai);
        }


    }

    //扫描配置
    public void setSettings() {
        // Registers this activity with the shared HSM decoder before decoding is turned on, since
        // enableDecoding is called on the decoder that setHsmDecoder attaches.
        HSMDecode.getInstance().setHsmDecoder(this);
        HSMDecode.getInstance().getHsmDecoder().enableDecoding(true);
    }

    private void initData() {
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        title = bundleWarp.getString("scan_title", "");
        weight = bundleWarp.getString("weight", "");
        nextCode = bundleWarp.getString("nextCode", "");
        transportNo = bundleWarp.getString("transportNo", "");
        issueTypeCode = bundleWarp.getString("issue_type_code", "");
        requestTips = bundleWarp.getString("request_tips", "");
        mustEaby = bundleWarp.getBoolean("must_ebay", false);
        // Replaces the opCode read from the scan engine in onCreate, so the intent's "opCode"
        // extra (or "" if absent) decides every later op check.
        opCode = bundleWarp.getString("opCode", "");
        // For arrive scans (520) the title is set to the arrival text and the phone-SMS switch row
        // is hidden.
        if (opCode.equals("520")) {
            stoScanTitleLayout.setTitle(getString(R.string.sto_scan_arrive_txt));
            llScanPhone.setVisibility(View.GONE);
        } else if (opCode.equals("795")) {
        } else if (opCode.equals("710")) {
        }
        // Example: with opCode "795", new bit 49 set and the saved "scan_sign_sms" true, this is
        // true; any other opCode makes it false whatever the preference holds.
        isSendSms = ableSendSms() && SPUtils.getInstance(context).getBoolean("scan_sign_sms", false);
        baseQuickAdapter =
                new BaseQuickAdapter<ScanResultInfo, BaseViewHolder>(R.layout.scan_new_item_common_layout) {
                    @Override
                    protected void convert(BaseViewHolder holder, ScanResultInfo resultInfo) {
                        // Position read when the row is bound; it fills the 1-based row number
                        // below and is captured by the delete action.
                        int position = holder.getAdapterPosition();

                        TextView textView = holder.getView(R.id.tv_waybillNo);
                        textView.setText(resultInfo.getScanResult());
                        TextView tvNumber = holder.getView(R.id.tv_number);
                        tvNumber.setText(String.valueOf(position + 1));
                        ImageView ivDel = holder.getView(R.id.iv_del);
                        ivDel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonAlertDialogUtils.showCommonAlertDialog(context, "提示",
                                        "您确定要删除吗？", "取消", null, "确定",
                                        new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                                // Deletes from the list, the map and the scan view's
                                                // own record, so the same number can be scanned and
                                                // added again later.
                                                resultInfoList.remove(resultInfo);
                                                resultInfoMap.remove(resultInfo.getScanResult());
                                                scanView.deleteWaybillNoItem(resultInfo.getScanResult());
                                                baseQuickAdapter.remove(position);
                                                refreshTvUpload();

                                            }
                                        });

                            }
                        });

                    }
                };
        // Attached here, after construction; scanSuccess and the voice handler add rows through
        // this adapter.
        recyclerView.setAdapter(baseQuickAdapter);

        setButtonOnClick();

    }


    private void initAnimation() {
        //设置扫描灯的动画,无限循环，透明度和偏移量同时进行
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mIvScanLine, "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
        // The six alpha keyframes 0,1,1,1,1,0 split 2000 ms into five 400 ms steps, so the line
        // fades in over 400 ms, stays opaque for 1200 ms and fades out over the last 400 ms.
        alpha.setDuration(2000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        float deta = 200;
        // Moves the scan line down by 200 dp converted to pixels, taking the same 2000 ms as the
        // fade so both loops stay in step.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mIvScanLine, "translationY", 0f, Utils.dip2px(getApplicationContext(), deta));
        translationY.setDuration(2000);
        translationY.setRepeatCount(ObjectAnimator.INFINITE);
        //设置动画插值器
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both animators play together but are not started here; onResume starts the set and
        // onPause pauses it.
        animatorSet = new AnimatorSet();
        animatorSet.play(alpha).with(translationY);

    }


    private void setButtonOnClick() {
        // Sign (795) and dispatch (710) scans show the take-photo-after-scan switch, restored from
        // the "sign_scan_choose_is_photo" preference.
        if (isSignOrDispatch()) {
            stoScanSignLayout.setVisibility(View.VISIBLE);
            tvSwitchDesc.setText("即扫即拍");
            isTakePhoto = SPUtils.getInstance(this).getBoolean("sign_scan_choose_is_photo", false);
            scanTakePhoto.setChecked(isTakePhoto);
            scanTakePhoto.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Records the click with the switch state as "1" or "0", then keeps the choice
                    // in memory and in the preference so it is restored next time.
                    Map<String, String> params = new HashMap<>();
                    params.put("switch", isChecked ? String.valueOf(1) : String.valueOf(0));
                    StatisticUtils.clickStatistic("cb_x_take_picture_after_scan", params);
                    isTakePhoto = isChecked;
                    SPUtils.getInstance(context).put("sign_scan_choose_is_photo", isChecked);
                }
            });
        }

        //展开/收起底部面板
        flTab.setOnClickListener(v -> {
            // Read before maxHeight flips; when expanding, the waybill view is shown only if
            // scanTypeTitle is not visible.
            int visibility = scanTypeTitle.getVisibility();
            maxHeight = !maxHeight;
            if (maxHeight) {
                llBottomQrcode.setVisibility(View.GONE);
                scanWaybill.setVisibility(View.GONE);
            } else {
                llBottomQrcode.setVisibility(View.VISIBLE);
                scanWaybill.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        //是否发短信

        sbScanPhone.setChecked(isSendSms);

        // Returns the panel to barcode mode: closes the keyboard, hides and pauses the scan line,
        // and hides the text input area.
        findViewById(R.id.ll_bottom_bq).setOnClickListener(v -> {
                    bottomBqscanIcon.setImageResource(R.mipmap.new_bq_scan);
                    llBottomLight.setVisibility(View.VISIBLE);
                    KeyboardUtils.close(this, mEtWaybillNo);
                    mIvScanLine.setVisibility(View.INVISIBLE);
                    animatorSet.pause();
                    scanWaybill.setVisibility(View.VISIBLE);
                    llcheck.setVisibility(View.VISIBLE);
                    flInput.setVisibility(View.GONE);
                }
        );
        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Manual input is refused in three cases: receive scans (110, 120) while the
                // Bluetooth scale is on, send-car scans (231) without PDA bit 15, and issue scans
                // (410) without bit 17.
                if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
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
                // Passes the current page settings on to the manual input screen, including
                // weight, which may have come from the Bluetooth scale after launch.
                Intent intent = new Intent(context, HandInputActivity.class);
                intent.putExtra("opCode", opCode);
                intent.putExtra("scan_title", title);
                intent.putExtra("weight", weight);
                intent.putExtra("must_ebay", mustEaby);
                intent.putExtra("nextCode", nextCode);
                intent.putExtra("delivery_group", groupName);
                intent.putExtra("transportNo", transportNo);
                intent.putExtra("issue_type_code", issueTypeCode);
                intent.putExtra("refId", refId);
                startActivityForResult(intent, inputRequestCode);
            }
        });
        findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decoder is toggled only in speed-scan mode when one exists; the local flag
                // flips in every case.
                if (isFlashOn) {
                    if (isSpeedScan && HSMDecode.getInstance().getHsmDecoder() != null)
                        HSMDecode.getInstance().getHsmDecoder().toggleFlash(false);
                    isFlashOn = false;
                } else {

                    if (isSpeedScan && HSMDecode.getInstance().getHsmDecoder() != null)
                        HSMDecode.getInstance().getHsmDecoder().toggleFlash(true);
                    isFlashOn = true;
                }
            }
        });

        findViewById(R.id.ll_bottom_microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Voice input runs in a set order: a valid speech token first, then the
                // record-audio permission, then the dictation dialog; a step that does not finish
                // stops the chain.
                getVoiceRecogToken(new OnHandlerListenr() {
                    @Override
                    public void onHandler(String result) {
                        checkAndReqPermission(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> list) {

                                // The token request and the permission check can finish after the
                                // user has left, so the dialog is not shown on a finishing
                                // activity.
                                if (ContextUtil.isFinishing(StoMlCommonScanActivity.this)) {
                                    return;
                                }
                                AudioSearchDialog alertDialog = new AudioSearchDialog(context);
                                alertDialog.setHintContent("请说出需要输入的运单号…");
                                alertDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                    @Override
                                    public void onComplete(String result) {
                                        // When this operation cannot be uploaded without a
                                        // network, a dialog is shown and the dictated number is
                                        // discarded.
                                        boolean noNetUnUpload = ScanUtils.unUpLoadWithoutNet(opCode, context);
                                        if (noNetUnUpload) {
                                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(context,
                                                    "无网络，请重试", "确定");
                                            return;
                                        }
                                        // Numbers already collected, whether scanned or dictated,
                                        // are ignored.
                                        if (resultInfoMap.get(result) != null) {
                                            return;
                                        }
                                        inputResultInfo = new ScanResultInfo();
                                        inputResultInfo.setScanResult(result);
                                        // Value type 7 marks the entry as dictated rather than
                                        // scanned by camera.
                                        inputResultInfo.setValueType(7);
                                        resultInfoMap.put(result,inputResultInfo);
                                        resultInfoList.add(inputResultInfo);
                                        baseQuickAdapter.addData(inputResultInfo);
                                        refreshTvUpload();
                                    }
                                });
                            }
                        }, "请给与录音权限", Manifest.permission.RECORD_AUDIO);


                    }
                });

            }
        });
        // The scale callback is registered only for receive scans with the Bluetooth scale on;
        // each reading overwrites the weight that came with the intent.
        if (isReceiveOpCode() && bluetoothWeightManager.isOpenBlueWeight()) {
            bluetoothWeightManager.setOnGetWeightCallBack(new BluetoothWeightManager.OnGetWeightCallBack() {
                @Override
                public void weight(String weight) {
                    StoMlCommonScanActivity.this.weight = weight;
                }

                @Override
                public void readError() {

                }

                @Override
                public void connectFail() {

                }

                @Override
                public void noScales() {

                }
            });
        }
        findViewById(R.id.ll_bottom_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers the opposite of the current mode: type 1 leaves speed scan,
                // type 0 enters it.
                if (isSpeedScan) showNoticeDialog(1, 0, "", "");
                else showNoticeDialog(0, 0, "", "");
            }
        });
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    //是否签收扫描
    private boolean isSign() {
        return TextUtils.equals("795", opCode);
    }

    //签收发短信权限 49
    public boolean ableSendSms() {
        // SMS after signing needs both a sign scan (795) and new PDA bit 49.
        return isSign() && PdaUtils.isNewBitTrue(49);
    }

    //是否问题件扫描
    private boolean isIssue() {
        return TextUtils.equals("410", opCode);
    }

    //是否装车发件扫描
    private boolean isSendCar() {
        return TextUtils.equals("231", opCode);
    }

    /**
     * Calls listener.onHandler("0") only once a speech token is stored and not within 60 seconds
     * of expiry; a missing or null token from the server means the listener is never called.
     */
    private void getVoiceRecogToken(OnHandlerListenr listener) {
        String voice_token_info = SPUtils.getInstance(context).getString("voice_token_info");
        if (!TextUtils.isEmpty(voice_token_info)) {
            AliyunVoiceToken tokens = JSON.parseObject(voice_token_info, AliyunVoiceToken.class);
            // Expiry is compared in seconds with a 60-second margin; for example, at 1000 s with
            // an expiry of 1050, 1060 > 1050, so a new token is fetched.
            if (System.currentTimeMillis() / 1000 + 60 > tokens.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                    @Override
                    public void success(AliyunVoiceToken aliyunTokens) {
                        if (aliyunTokens != null) {
                            SPUtils.getInstance(context).put("voice_token_info", JSON.toJSONString(aliyunTokens));
                            if (listener != null) {
                                listener.onHandler("0");
                            }
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onHandler("0");
                }
            }
        } else {
            // With no stored token the fetch works the same as the refresh above: save the JSON,
            // then notify the listener.
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(this)) {
                @Override
                public void success(AliyunVoiceToken voiceToken) {
                    if (voiceToken != null) {
                        SPUtils.getInstance(context).put("voice_token_info", JSON.toJSONString(voiceToken));

                        if (listener != null) {
                            listener.onHandler("0");
                        }
                    }
                }
            });
        }
    }

    private boolean isReceiveOpCode() {
        return TextUtils.equals("110", opCode) || TextUtils.equals("120", opCode);
    }

    /**
     * Only type is read: 0 confirms a switch to speed scan and 1 a switch back; confirming saves
     * the choice and finishes this activity, and other values show nothing.
     */
    private void showNoticeDialog(int type, int status, String name, String uploadStatus) {


        switch (type) {
            case 0: {
                CommonAlertDialogUtils.showCommonAlertDialog(this, "提示", getResources().getString(R.string.change_ai_notice), "取消",
                        null, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                StoSpUtils.setIsSpeedScan(true);
                                finish();
                            }
                        });

            }
            break;
            case 1: {
                CommonAlertDialogUtils.showCommonAlertDialog(this, "提示", getResources().getString(R.string.change_scan_notice), "取消",
                        null, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                StoSpUtils.setIsSpeedScan(false);
                                finish();
                            }
                        });
            }
            break;
        }
    }

    private boolean isSignOrDispatch() {
        return TextUtils.equals("795", opCode) || TextUtils.equals("710", opCode);
    }


    /**
     * Reads the operation code from the arrive-scan engine; initData later replaces it with the
     * intent value.
     */
    private String getOpCode() {
        return getScanDataEngine().getOpCode();
    }

    private IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, after onCreate has built both the scan view and
        // animatorSet.
        scanView.startCameraSource();
        animatorSet.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the page leaves the foreground and pauses the scan line so
        // it resumes where it stopped.
        scanView.stopCamera();
        animatorSet.pause();

    }


    @Override
    public void scanSuccess(Map<String, ScanResultInfo> list) {
        // A null or empty batch is ignored.
        if (list != null && list.size() > 0) {
            // Only one batch is merged at a time; if the flag is already false, this batch is
            // skipped entirely.
            if (atomicBoolean.compareAndSet(true, false)) {
                for (Map.Entry<String, ScanResultInfo> entry : list.entrySet()) {
                    ScanResultInfo resultInfo = entry.getValue();
                    String result = entry.getKey();
                    // Keys already in the map are skipped, so a waybill that stays in view across
                    // frames is added only once.
                    if (resultInfoMap.get(result) == null) {
                        resultInfoMap.put(result, resultInfo);
                        resultInfoList.add(resultInfo);
                        baseQuickAdapter.addData(resultInfo);
                        refreshTvUpload();
                    }
                    Log.e("scanSuccess", "scan result code is: " + entry.getKey()+" all scan size is " + list.size()+ " resultInfoList: " + resultInfoList.size());
                }
                // Releases the guard after the whole batch is merged so the next batch can be
                // accepted.
                atomicBoolean.compareAndSet(false, true);
            }
        }
    }

    @Override
    public void scanFailed(String error) {

    }

    private boolean maxHeight;
    private TextView tvOperate;
    private ScanResultInfo inputResultInfo = null;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvUpload) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the endless animators so they stop updating the scan-line view after the
        // activity is gone.
        animatorSet.cancel();
    }


    /**
     * Stores the listener, permissions and tip, then either reports success at once with the
     * requested list or asks EasyPermissions to request them with RC_PERM.
     */
    public void checkAndReqPermission(PermissionListener listener, String tip, String... perms) {

        /* 赋值 */
        this.permissionListener = listener;
        this.permissions = perms;
        this.tip = tip;

        /* 判断是否拥有某权限 */
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (listener != null) {
                /* 已具备权限，返回成功回调 */
                listener.requestSuccess(Arrays.asList(perms));
            }
        } else {
            /* 请求权限 */
            EasyPermissions.requestPermissions(this, tip, RC_PERM, perms);
        }
    }

    public void refreshTvUpload() {
        // An empty list gives 0, and so does a null one.
        int count = ListUtils.isEmpty(resultInfoList) ? 0 : resultInfoList.size();
        // The SMS flag picks the pattern before formatting; for example, with SMS on and 3 items
        // this shows "上传+短信(3)", otherwise "上传(3)".
        tvUpload.setText(String.format("上传" + (isSendSms ? "+短信(%d)" : "(%d)"), count));
        // The count is bolded and coloured through HTML, which Html.fromHtml below turns into
        // styled text.
        String scanNumberText = "包裹（已扫 <b><font color='#FF6F00'>" + count
                + "</font></b>）";
        tvCode.setText(Html.fromHtml(scanNumberText));
        // The SMS-send button and template row follow the same SMS flag as the upload label.
        findViewById(R.id.tvSmsSend).setVisibility(isSendSms ? View.VISIBLE : View.GONE);
        findViewById(R.id.llTemplate).setVisibility(isSendSms ? View.VISIBLE : View.GONE);
    }
}

/*
 * Returns a waybill number to the activity that started this full-screen screen, taken from a
 * camera barcode scan, the manual-entry dialog or the voice dialog. init reads the title and
 * take-photo flag from the intent and shows or hides the bottom entries to match. It then asks for
 * the camera permission, and only a granted request runs initScan to set up mScanController. The
 * lifecycle callbacks then drive the controller through active, freeze and release. Every input
 * ends in setScannerResult, which in take-photo mode checks the code against the waybill rules
 * before handleResult sets the result and finishes.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.scan.HSMDecode;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoSpUtils;
import cn.jaldavo.sxz.core.view.VoiceRecogDialog;
import cn.jaldavo.sxz.core.view.dialog.InputWaybillNoDialog;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.cainiao.wireless.sdk.router.util.StringUtil;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;

import java.util.List;

/**
 * 扫运单号界面
 */
public class ScanWayWillNoActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra key read in init; when true, codes must pass the waybill rule check, and the QR
     * entry replaces the AI-scan and microphone entries.
     */
    public static final String IS_TAKE_PHOTE = "is_take_phote";
    //是否来自拍照
    private boolean isFromTakePhote = false;
    /**
     * Torch state this screen last requested; each press of the light button sends the opposite
     * state to the scanner in use and flips this flag.
     */
    private boolean isFlashOn;
    /**
     * Loaded from preferences in init; when set, flash goes through the HSM decoder instead of
     * mScanController.
     */
    protected boolean isSpeedScan;
    private TextView scanInfo;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private LinearLayout mLlAiScan;
    private LinearLayout mLlQrcode;
    private LinearLayout mLlMicrophone;
    private ImageView topBack;
    private APTextureView mScanFrame;
    private View mScanArea;
    /**
     * Created with the activity, but it is bound to the camera only when initScan runs from the
     * permission callback.
     */
    private ScanController mScanController = new ScanController();
    private TextView tvInput;
    private ImageView mImgWriteIcon;

    @Override
    public int getLayoutId() {
        // The window is made full-screen while the layout id is supplied, so the preview can cover
        // the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_scan_way_will_no;

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The shared sound pool is obtained here with the application context, ahead of the
        // activity-context lookup used when a code is rejected.
        PlaySoundPool.getInstance(getApplicationContext());

        {
            mScanFrame = findViewById(R.id.scan_frame);
            mScanArea = findViewById(R.id.scan_area);
            topBack = (ImageView) findViewById(R.id.sto_top_back);
            tvTitle = findViewById(R.id.tvTitle);
            rlTitle = findViewById(R.id.rl_title);
            mLlAiScan = findViewById(R.id.ll_bottom_scan);
            mLlQrcode = findViewById(R.id.ll_bottom_qrcode);
            mLlMicrophone = findViewById(R.id.ll_bottom_microphone);
            tvInput = findViewById(R.id.bottom_write_text);
            scanInfo = findViewById(R.id.scanInfo);

            mImgWriteIcon = findViewById(R.id.bottom_write_icon);
        }
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        String title = bundleWarp.getString("title", "");
        // For the transport-task-sheet title the hint text under the scan frame is blanked.
        if (TextUtils.equals("扫描运输任务单", title)) {
            scanInfo.setText("");
        }

        // Missing extra defaults to false, giving the normal layout with AI scan and microphone
        // visible.
        isFromTakePhote = bundleWarp.getBoolean(IS_TAKE_PHOTE, false);
        //更多获取运单号
        mLlQrcode.setVisibility(isFromTakePhote ? View.VISIBLE : View.GONE);
        if (isFromTakePhote) {
            mLlAiScan.setVisibility(View.GONE);
            mLlMicrophone.setVisibility(View.GONE);
            tvInput.setText("手写");
        }

        // An empty or missing title falls back to the default waybill-scan heading.
        tvTitle.setText(TextUtils.isEmpty(title) ? "扫描运单号" : title);

        isSpeedScan = StoSpUtils.getIsSpeedScan();
        // The camera preview is set up only after CAMERA is granted; otherwise the given message
        // points the user to the app settings.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> perms) {
                initScan();
            }
        }, "请到应用设置中授予打开相机权限!", Manifest.permission.CAMERA);
    }


    @Override
    public void setListener() {
        super.setListener();
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.findViewById(R.id.ll_bottom_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_flash");
                if (isFlashOn) {
                    if (isSpeedScan) {
                        // If the HSM decoder is null, no flash call is made, yet isFlashOn is
                        // still flipped below.
                        if (HSMDecode.getInstance().getHsmDecoder() != null) {
                            HSMDecode.getInstance().getHsmDecoder().toggleFlash(false);
                        }
                    } else {
                        mScanController.turnFlash(false);
                    }

                    isFlashOn = false;
                } else {
                    if (isSpeedScan) {
                        if (HSMDecode.getInstance().getHsmDecoder() != null) {
                            HSMDecode.getInstance().getHsmDecoder().toggleFlash(true);
                        }
                    } else {
                        mScanController.turnFlash(true);
                    }

                    isFlashOn = true;
                }
            }
        });

        // Confirmed manual text goes through setScannerResult exactly like a scanned code, so the
        // take-photo rule check applies to it too.
        findViewById(R.id.ll_bottom_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手动输入
                InputWaybillNoDialog inputWaybillNoDialog = new InputWaybillNoDialog(ScanWayWillNoActivity.this, new InputWaybillNoDialog.OnFinishListener() {
                    @Override
                    public void onConfirm(String waybillNo) {
                        setScannerResult(waybillNo);
                    }

                });
                inputWaybillNoDialog.createDialog();
            }
        });


    }

    /**
     * Recognised speech is passed to setScannerResult like a scan; dismissing the dialog changes
     * nothing.
     */
    private void showVoiceRecogDialog() {
        new VoiceRecogDialog(this, new VoiceRecogDialog.OnRecogVoiceResultListener() {

            @Override
            public void onResult(String result) {
                setScannerResult(result);
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanController.active();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanController.freeze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanController.release();
    }

    private void initScan() {
        // Binds the controller to this activity and the texture view that shows the preview;
        // vibration on a successful decode is turned off.
        mScanController.init(this, mScanFrame);
        mScanController.setNeedVibrator(false);

        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // The controller calls this to learn which part of the preview to decode; ScanUtil
                // maps the on-screen mScanArea view into camera coordinates using the preview's
                // current width and height.
                Rect rect = ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(), mScanFrame.getWidth(), mScanFrame.getHeight());
                return rect;
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            //扫描间隔，防止重复扫码
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult scanResult) {
                // Only the first decoded symbol is used; null, empty or whitespace-only text is
                // ignored, and any other text is trimmed.
                if (scanResult.maScanResults != null && scanResult.maScanResults.length > 0) {
                    if (!StringUtil.isTrimEmptyOrNull(scanResult.maScanResults[0].text)) {
                        String scanResultData = scanResult.maScanResults[0].text.trim();

                        long now = System.currentTimeMillis();
                        long diff = now - lastScanTimeStamp;
                        // Results arriving fewer than SCAN_GAP_TIME milliseconds after the last
                        // accepted one are dropped. For example, if the last one was accepted at
                        // 1000 and a new one comes at 1002, the diff is 2, below 3, so it is
                        // discarded. One at 1003 is accepted and moves the stamp to 1003.
                        if (diff < SCAN_GAP_TIME) {
                            return;
                        }
                        lastScanTimeStamp = now;
                        StatisticUtils.customStatistic("sto_scan_success");
                        setScannerResult(scanResultData);
                    }
                }
            }

        });
        // Decoding is limited to bar codes, and the same gap is handed to the controller's own
        // success interval.
        mScanController.setScanType(MaEngineType.BAR);
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
    }


    private static final long SCAN_GAP_TIME = 3;

    private final static long SCAN_SAME_TIME = 1000;

    /**
     * Common sink for camera, manual and voice input. In take-photo mode, a code that
     * ScanRuleManager does not accept as a waybill shows a warning toast and the screen stays
     * open; accepted codes, and all codes in normal mode, reach handleResult.
     */
    public void setScannerResult(String scanResult) {
        if (isFromTakePhote) {
            if (!ScanRuleManager.getInstance().isWaybillCode(scanResult)) {
                MyToastUtils.showWarnToast("条码非法");
                return;
            }
        }

        if (isFromTakePhote) {
            if (ScanRuleManager.getInstance().isWaybillCode(scanResult)) {
                handleResult(scanResult);
            } else {
                PlaySoundPool.getInstance(ScanWayWillNoActivity.this).playCirculation(2, 1);
                MyToastUtils.showErrorToast("非法条码");
            }
        } else {
            handleResult(scanResult);
        }

    }

    /**
     * Hands the code back to the caller under "scan_result_data" with RESULT_OK and closes the
     * screen, so one accepted code ends the scan session.
     */
    private void handleResult(String scanResult) {
        Intent intent = new Intent();
        intent.putExtra("scan_result_data", scanResult);
        setResult(RESULT_OK, intent);
        finish();
    }

}

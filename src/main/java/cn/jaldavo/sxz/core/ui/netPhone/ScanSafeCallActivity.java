/*
 * A waybill scan screen that takes a barcode from the camera scan controller, or a number typed
 * into a numeric keyboard dialog, and hands either to ScanCodeEngine.handlerScanCode with this
 * activity. When next receives a wrapper with a non-empty waybill number, scanning pauses and the
 * app routes to "/sto/net/phone" with that number. The controller is activated in onResume, frozen
 * in onPause and released in onDestroy. Results closer together than 30 ms are dropped. The
 * buttons open manual input, open the call-history Flutter page, toggle the flash, or close the
 * screen.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.rule.ScanCodeEngine;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.BaseScanUiActivity;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.flutter.FlutterRouter;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.util.StringUtil;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;

/**
 * @des 安全通话扫码
 */
public class ScanSafeCallActivity extends BaseScanUiActivity implements View.OnClickListener {
    /**
     * Minimum milliseconds between accepted results, used both as the controller's success
     * interval and in the callback's own timestamp check.
     */
    private static final long SCAN_GAP_TIME = 30L;
    /**
     * Assigned only here, so the lifecycle null checks below always find an instance.
     */
    private ScanController mScanController = new ScanController();
    private APTextureView mScanFrame;
    private View mScanArea;
    private ImageView topBack;
    private FrameLayout flWrite, flHistory;
    private ImageView lighSwith;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_safephone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        PlaySoundPool.getInstance(getApplicationContext());
        mScanFrame = (APTextureView) findViewById(R.id.scan_frame);
        mScanArea = findViewById(R.id.scan_area);
        topBack = (ImageView) findViewById(R.id.sto_top_back);
        flWrite = (FrameLayout) findViewById(R.id.flWrite);
        flHistory = (FrameLayout) findViewById(R.id.flhistory);
        lighSwith = (ImageView) findViewById(R.id.lighSwith);
        setOnclick();
        initScan();
    }

    private void setOnclick() {
        flWrite.setOnClickListener(this);
        flHistory.setOnClickListener(this);
        lighSwith.setOnClickListener(this);
        topBack.setOnClickListener(this);
    }

    private void initScan() {
        mScanController.init(this, mScanFrame);
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // The controller asks for the scan rectangle on demand, which is computed from the
                // on-screen scan area, the camera and the frame's current size.
                return ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(), mScanFrame.getWidth(), mScanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Starts at callback creation, so a result arriving within 30 ms of setup is also
            // dropped.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult result) {
                // Results arriving while the base class reports scanning stopped are discarded.
                if (isScanStop()) {
                    return;
                }

                // Only the first result is used, and its text must be non-blank; it is trimmed
                // before use.
                if (result.maScanResults != null && result.maScanResults.length > 0 && !StringUtil.isTrimEmptyOrNull(result.maScanResults[0].text)) {
                    String text = result.maScanResults[0].text.trim();

                    long currentTimeMillis = System.currentTimeMillis();
                    // With the last accepted result at 1000 ms, a result at 1020 is dropped (20 <
                    // 30) and the timestamp stays; one at 1035 is accepted and becomes the new
                    // timestamp.
                    if (currentTimeMillis - lastScanTimeStamp < SCAN_GAP_TIME) {
                        return;
                    }
                    lastScanTimeStamp = currentTimeMillis;

                    StatisticUtils.customStatistic("sto_scan_success");
                    setScannerResult(text);
                }
            }
        });
        mScanController.setScanType(MaEngineType.BAR);
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
    }

    /**
     * @des 单号验证 成功后进行跳转
     */
    private void setScannerResult(String resultMessage) {
        // Scanned and typed numbers take this same path, with an empty string as the second
        // wrapper value.
        ScanDataWrapper scanDataWrapper = new ScanDataWrapper(resultMessage, "");
        ScanCodeEngine.getInstance(getContext()).handlerScanCode(scanDataWrapper, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens scanning that next paused before routing away, so returning to this screen scans
        // again.
        openScanCode();
        if (mScanController != null) {
            mScanController.active();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScanController != null) {
            mScanController.freeze();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScanController != null) {
            mScanController.release();
        }
    }

    @Override
    public void next(ScanDataWrapper scanDataWrapper) {
        super.next(scanDataWrapper);
        if (!TextUtils.isEmpty(scanDataWrapper.waybillNo)) {
            // Paused before routing so the camera stops delivering results while the next screen
            // opens.
            pauseScanCode();
            Router.getInstance().build("/sto/net/phone")
                    .paramString("waybillNo", scanDataWrapper.waybillNo)
                    .route();
        }
    }


    @Override
    public void interceptOfflineWaybill(String waybillNo, String containerNo) {

    }

    /**
     * Local flash state, off at start; each tap flips it and passes the new value to the
     * controller.
     */
    private boolean isFlashOn;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.flWrite) {
            writeWaybill();
        } else if (i == R.id.flhistory) {
            FlutterRouter.router(this, "netCallHistory");
        } else if (i == R.id.lighSwith) {
            isFlashOn = !isFlashOn;
            mScanController.turnFlash(isFlashOn);
        } else if (i == R.id.sto_top_back) {
            finish();
        }
    }

    /**
     * 手动输入的运单号
     */
    private void writeWaybill() {
        // A new keyboard dialog is built on every tap of the manual-input button.
        final KeyBoardHelper keyBoardHelper = new KeyBoardHelper(this, "输入运单号", false);
        keyBoardHelper.setNumType();
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {

            @Override
            protected void onScan() {
            }

            @Override
            protected void onConfirmClick(String value) {
                //运单号不为空时
                if (!TextUtils.isEmpty(value)) {
                    //判断运单号是否正确
                    if (!ScanRuleManager.getInstance().isWaybillCode(value)) {
                        // A value rejected by isWaybillCode shows a warning and leaves the dialog
                        // open for correction.
                        MyToastUtils.showWarnToast("请输入正确的运单号");
                        return;
                    }
                    // The dialog is hidden only after a valid number has been handed on.
                    setScannerResult(value);
                    keyBoardHelper.hideDialog();
                } else {
                    // Empty input warns and keeps the dialog open.
                    MyToastUtils.showWarnToast("请输入运单号");
                }
            }
        });
    }
}

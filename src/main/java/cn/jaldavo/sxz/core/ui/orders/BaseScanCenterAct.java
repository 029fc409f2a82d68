/*
 * Scan base screen: it wraps a camera scan controller so subclasses only implement scanSuccess.
 * init finds the views and configures the controller, and the lifecycle methods activate, freeze
 * and release it. Decoded QR text goes through the engine callback, which trims it, drops results
 * too close to the previous one and forwards the rest to scanSuccess only while isCanScan is true.
 * pauseScanCode and openScanCode toggle that flag alone; the camera keeps decoding.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.util.StringUtil;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;

/**
 * 类名称：BaseScanCenterAct
 * <p>
 * 描述: 扫码基类
 * 1.封装摄像头部分,方便扫码
 * <p>
 */
public abstract class BaseScanCenterAct extends SxzCoreThemeActivity {
    private static final long SCAN_GAP_TIME = 3L;
    private static final long SCAN_SAME_TIME = 1 * 1000; //毫秒
    private View mScanArea;
    private ScanController mScanController;
    private APTextureView mScanFrame;
    private TextView tvTitle;
    private ImageView topBack;
    private boolean isLightOn;
    /**
     * While false, decoded results are dropped in the engine callback instead of reaching
     * scanSuccess.
     */
    private boolean isCanScan = true;
    private ImageView ivLight;

    public BaseScanCenterAct() {
        // Created in the constructor so the controller exists before init and the lifecycle
        // methods use it.
        mScanController = new ScanController();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ivLight = (ImageView) findViewById(R.id.ivLight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        topBack = (ImageView) findViewById(R.id.sto_top_back);
        mScanFrame = (APTextureView) findViewById(R.id.scan_frame);
        mScanArea = findViewById(R.id.scan_area);
        // Must run after the lookups above, because initScan hands mScanFrame and mScanArea to the
        // controller.
        initScan();
    }

    @Override
    public void setListener() {
        ivLight.setOnClickListener(v -> isToggleLight());
        topBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 只是设置为不可扫码，并没有暂停扫码的动作
     *
     * @param isCanScan
     */
    public void setIsCanScan(boolean isCanScan) {
        this.isCanScan = isCanScan;
    }

    @Override
    protected void pauseScanCode() {
        setIsCanScan(false);
    }

    @Override
    protected void openScanCode() {
        setIsCanScan(true);
    }

    public void setTopTitle(int resId) {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(resId));
    }

    public void setTopTitle(String resId) {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Null or empty text shows an empty title.
        tvTitle.setText(TextUtils.isEmpty(resId) ? "" : resId);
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

    //初始化扫码SDK
    private void initScan() {
        mScanController.init(this, mScanFrame);
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // Computed each time it is asked for, from the scan area view, the camera and the
                // current frame size.
                return ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(), mScanFrame.getWidth(), mScanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Starts when the callback is created, so a result within SCAN_GAP_TIME milliseconds
            // of initScan is dropped.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult maScanResult) {
                //扫码结果回调
                if (maScanResult.maScanResults != null && maScanResult.maScanResults.length > 0) {
                    if (StringUtil.isTrimEmptyOrNull(maScanResult.maScanResults[0].text)) return;

                    String scanCode = maScanResult.maScanResults[0].text.trim();
                    long scanTimeStamp = System.currentTimeMillis();
                    long diff = scanTimeStamp - lastScanTimeStamp;
                    // With a gap of 3, a previous result at 1000 ms and a new one at 1002 ms give
                    // a diff of 2, so it is dropped; at 1003 ms it is accepted.
                    if (diff < SCAN_GAP_TIME) {
                        return;
                    }

                    // Updated before the isCanScan check, so results arriving while paused still
                    // move the timestamp forward.
                    lastScanTimeStamp = scanTimeStamp;
                    if (isCanScan) {
                        StatisticUtils.customStatistic("sto_scan_success");
                        scanSuccess(scanCode);
                    }
                }
            }
        });
        mScanController.setScanType(MaEngineType.QRCODE);// 设置扫码类型
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME); //设置间隔时间
    }

    /**
     * 处理扫描成功之后的逻辑
     */
    public abstract void scanSuccess(String data);

    /**
     * 开启关闭闪光灯
     */
    public void isToggleLight() {
        // Flash state and icon change together, so the icon always mirrors isLightOn, which starts
        // off.
        if (isLightOn) {
            mScanController.turnFlash(false);
            ivLight.setImageResource(R.mipmap.scan_light_black);
            isLightOn = false;
        } else {
            mScanController.turnFlash(true);
            ivLight.setImageResource(R.mipmap.scan_light_white);
            isLightOn = true;
        }
    }
}

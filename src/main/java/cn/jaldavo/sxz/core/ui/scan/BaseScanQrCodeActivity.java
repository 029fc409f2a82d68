/*
 * Runs a camera QR scan screen whose subclasses supply the tip text and title, and receive every
 * decoded string through scanSuccess. init binds the views, adds a title-bar "相册" (album) button
 * and configures the shared ScanController for QR codes only. A result arrives by one of two
 * routes: the controller's engine callback for live camera frames, or a picked photo file that
 * executorService decodes before scanSuccess is posted back to the UI thread. The lifecycle drives
 * the controller: onResume activates it, onPause freezes it and onDestroy releases it.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.QRCodeParseUtils;

import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseScanQrCodeActivity extends SxzCoreThemeActivity {

    private TitleLayout mTitleLayout;
    private APTextureView mScanFrame;
    private TextView mTvTips;
    private View mScanArea;

    /**
     * Created with the activity but not usable until initNormalScan calls init with this activity
     * and mScanFrame.
     */
    private ScanController mScanController = new ScanController();
    /**
     * Used in two ways: as a millisecond gap in the engine callback's own throttle, and as the
     * value handed to setScanSuccessInterval.
     */
    private static final long SCAN_GAP_TIME = 3L;



    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_scan_qrcode_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mTitleLayout = findViewById(R.id.title);
        mScanFrame = findViewById(R.id.scan_frame);
        mScanArea = findViewById(R.id.scan_area);
        mTvTips = findViewById(R.id.tv_bottom_tips);
        mTvTips.setText(supportTips());
        mTitleLayout.setTitle(supportTitle());
        // Opening the photo picker first asks for camera and storage read permission; only the
        // granted path, requestSuccess, leads to showBottomDialog.
        mTitleLayout.setRightTv("相册", getResources().getColor(R.color.color_FF6f00), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseScanQrCodeActivity.this.checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissions) {
                        showBottomDialog();
                    }
                },"请给与相机和存储权限",Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        initNormalScan();
    }

    private void showBottomDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File photoFile) {
                // A null file, for example when no photo is chosen, is ignored and scanSuccess is
                // not called.
                if (photoFile != null){
                    //解析相册二维码
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            //图片路径完成解析
                            String content = QRCodeParseUtils.syncDecodeQRCode(photoFile.getAbsolutePath());
                            //主线程上显示结果
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scanSuccess(content);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * A single worker thread, so photos picked in quick succession are decoded one at a time, in
     * the order they were picked.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();



    public abstract String supportTips();

    public abstract String supportTitle();

    /**
     * Receives either the trimmed text from the camera engine or whatever QRCodeParseUtils
     * returned for an album photo.
     */
    public abstract void scanSuccess(String scanCode);

    private void initNormalScan(){
        mScanController.init(this,mScanFrame);
        mScanController.setNeedVibrator(false);
        // The rect is recomputed on every call from mScanArea, the controller's current camera and
        // the frame's current width and height, so layout changes are picked up.
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                return ScanUtil.calcScanRect(mScanArea, mScanController.getBqcScanService().getCamera(),
                        mScanFrame.getWidth(), mScanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Starts at the callback's creation time, so a result that arrives within
            // SCAN_GAP_TIME of setup is dropped as well.
            private long lastScanTimeStamp = System.currentTimeMillis();
            @Override
            public void onResultMa(CNMaScanResult result) {
                // Only the first result of a frame is used; a null or empty array, or empty text,
                // is ignored.
                if (result.maScanResults != null && result.maScanResults.length > 0) {
                    if (TextUtils.isEmpty(result.maScanResults[0].text)){
                        return;
                    }
                    final String scanText = result.maScanResults[0].text.trim();
                    long currentTimeStamp = System.currentTimeMillis();
                    // Example: if the last accepted result came at 1000 ms, one at 1002 ms gives 2
                    // < 3 and is dropped, while one at 1003 ms is accepted. Only accepted results
                    // move the timestamp.
                    if (currentTimeStamp - lastScanTimeStamp < SCAN_GAP_TIME) {
                        return;
                    }
                    lastScanTimeStamp = currentTimeStamp;
                    Log.i("二维码扫描结果==",scanText);
                    scanSuccess(scanText);
                }
            }
        });
        mScanController.setScanType(MaEngineType.QRCODE);
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
    }



    /**
     * Lets a subclass freeze or resume the camera around its own work, for example while a dialog
     * is open.
     */
    public void stopScan(){
        mScanController.freeze();
    }

    public void startScan(){
        mScanController.active();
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

}

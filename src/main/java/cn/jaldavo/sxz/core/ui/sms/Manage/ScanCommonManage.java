/*
 * Wraps one ScanController so a screen can scan waybill barcodes and, optionally, read phone
 * numbers by OCR from the same camera preview. initNormalScan must run first. It binds the
 * controller to the texture view, supplies the scan rectangle and sends trimmed barcode text to
 * the shared ScanWaybillMobileResult callback. With isPhone it calls initScanPhone, which creates
 * the Ocr engine and defers plugin setup until the controller reports a preview frame. OCR results
 * come from a worker thread and are posted to the main-thread Handler before reaching the same
 * callback. The plugin is added switched off, so activeOcrPlugin(true) is needed before phone
 * numbers are reported.
 */
package cn.jaldavo.sxz.core.ui.sms.Manage;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.ui.sms.ScanWaybillMobileResult;

import com.cainiao.wireless.sdk.ai.xnn.Algorithm;
import com.cainiao.wireless.sdk.ai.xnn.Ocr;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ScanCommonManage {
    /**
     * Shared instance; volatile makes the double-checked locking in getDefault see a fully built
     * object across threads.
     */
    public static volatile ScanCommonManage scanCommonManage;

    /**
     * Creates the instance lazily on first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static ScanCommonManage getDefault() {

        if (scanCommonManage == null) {
            synchronized (ScanCommonManage.class) {
                if (scanCommonManage == null) {
                    scanCommonManage = new ScanCommonManage();
                }
            }
        }

        return scanCommonManage;
    }

    //通用扫描结果控制器
    private ScanController mScanController;
    //手机号扫描分析控制器
    private Ocr ocr = null;
    //扫描结果
    private ScanWaybillMobileResult scanResult;
    //主线程Handler对象
    private Handler mainThread;
    //当前添加的OCR插件参数
    private ScanView.OcrPluginParams mOcrPluginParams;

    public ScanCommonManage() {
        mScanController = new ScanController();
    }

    /**
     * 初始化扫描控制器ScanController
     *
     * @param context          上下文对象
     * @param mAPTextureView   扫描框对象
     * @param mScanArea        扫描区域对象
     * @param isPhone          宿主调用场景,
     *                         value=true，表示可以配置，并开启手机扫描，默认不开启
     * @param callbackListener ScanResultList扫描结果回调
     */
    public void initNormalScan(Context context
            , APTextureView mAPTextureView
            , View mScanArea
            , boolean isPhone
            , @Nullable ScanWaybillMobileResult callbackListener) {

        // The listener is set only when a listener is given. A later call with null keeps the
        // earlier listener. The main-thread Handler is always created.
        if (callbackListener != null) {
            scanResult = callbackListener;
        }
        // Recreated on each init; the OCR plugin posts its results through this Handler, so
        // initNormalScan must run before initScanPhone.
        mainThread = new Handler(Looper.getMainLooper());//获取主线程的Handler对象

        //初始化扫描控制器ScanController
        mScanController.init(context, mAPTextureView);
        mScanController.setNeedVibrator(false);  //配置是否需要震动反馈
        //设置扫描框扫描区域获取接口
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // Called by the controller whenever it needs the area, mapping the scan-area
                // view's current width and height against the camera into a Rect, so the area
                // follows layout changes.
                return ScanUtil.calcScanRect(mScanArea
                        , mScanController.getBqcScanService().getCamera()
                        , mScanArea.getWidth()
                        , mScanArea.getHeight());
            }
        });

        //扫描结果监听回调
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Time of the last accepted barcode, starting at callback creation, so a result within
            // SCAN_GAP_TIME of setup is dropped as well.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult cnMaScanResult) {
                // Only the first result's trimmed text is used; a null or empty array or empty
                // text is ignored without moving the timestamp.
                if (cnMaScanResult.maScanResults != null && cnMaScanResult.maScanResults.length > 0) {
                    if (!TextUtils.isEmpty(cnMaScanResult.maScanResults[0].text)) {
                        String result = cnMaScanResult.maScanResults[0].text.trim();
                        long curTimeStamp = System.currentTimeMillis();
                        // Drops reads closer than SCAN_GAP_TIME milliseconds to the last accepted
                        // one: accepted at 1000, a read at 1002 gives 2 < 3 and is dropped, a read
                        // at 1003 gives 3 and is passed on.
                        if ((curTimeStamp - lastScanTimeStamp) < SCAN_GAP_TIME)
                            return;
                        lastScanTimeStamp = curTimeStamp;
                        if (scanResult != null) {
                            scanResult.waybillScanResult(result);
                        }
                    }
                }
            }
        });

        //设置扫描类型
        mScanController.setScanType(MaEngineType.BAR);
        //设置扫描间隔
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);

        //开启手机码扫描
        if (isPhone)
            initScanPhone(mAPTextureView, mScanArea);

    }

    /**
     * 设置手机码扫描的功能控制器
     *
     * @param mAPTextureView ScanView-->APTextureView
     * @param mScanArea      扫描框
     */
    public void initScanPhone(APTextureView mAPTextureView, View mScanArea) {

        //初始化OCR识别
        initOcr();

        //OCR识别及回调监听
        mScanController.enableBarcodeRotate(false);//是否开启识别旋转图片识别扫描码
        //是否追加ZBar插件
        mScanController.appendZBarPlugin(false);

        mScanController.setLifecycleListener(new ScanController.LifecycleListener() {
            @Override
            public void onPreviewFrameShow() {
                // The ROI depends on the texture view's laid-out size and the open camera, so the
                // plugin is configured when a preview frame shows rather than inside
                // initScanPhone.
                configOcrInit(mAPTextureView, mScanArea);
            }
        });
    }

    /**
     * 初始化OCR识别插件
     */
    private void initOcr() {
        // The engine is used from the plugin's run method off the main thread and released in
        // release().
        ocr = new Ocr();
        Map<String, Object> cfg = new HashMap<>();
        // Asks the engine to return the cropped scan-area image, which the listener below logs as
        // mRoiImage.
        cfg.put("roiImageOutput", 1);//开启扫码区域图片传出
        ocr.init(AppBaseWrapper.getApplication().getApplicationContext(), 2, cfg);
    }

    /**
     * OCR初始化参数配置
     */
    private void configOcrInit(APTextureView mAPTextureView, View mScanArea) {

        //计算识别区域
        final float[] roi = ScanUtil.calcScanROI(
                mScanArea
                , mScanController.getBqcScanService().getCamera()
                , mAPTextureView.getWidth()
                , mAPTextureView.getHeight());

        // A null ROI only logs and shows a toast; setup still goes on with params.roi left null.
        if (roi == null) {
            Log.e("configOcr", "configOcr  null");
            MyToastUtils.showInfoToast("识别获取roi出错了, 异常");

        } else {
            Log.e("configOcr", "configOcr  " + roi[0] + roi[1] + roi[2] + roi[3]);
        }

        //region 配置参数，进行各OCR回调监听
        ScanView.OcrPluginParams params = new ScanView.OcrPluginParams();
        params.roi = roi;
        params.listener = new AiPluginListener<List<Algorithm.Result>>() {
            @Override
            public void onResult(List<Algorithm.Result> results) {
                // Only logs the first result's label and ROI image size; the phone callback is
                // driven from run below.
                if (results != null && !results.isEmpty() && !TextUtils.isEmpty(results.get(0).label)) {
                    Log.d("DemoScanViewActivity", "onResult -> " + results.get(0).label);
                    if (results.get(0).mRoiImage != null) {
                        Log.d("DemoScanViewActivity", "onResult RoiImage -> " + results.get(0).mRoiImage.getWidth()
                                + " x " + results.get(0).mRoiImage.getHeight());
                    }
                }
            }
        };

        params.ocrPlugins = new IOcrPlugin() {//核心扫描检测插件
            @Override
            public String name() {
                return "";
            }

            @Override
            public Object run(byte[] image, int width, int height, Map param) {
                Log.d("DemoScanViewActivity", "##run start");
                // Called off the main thread with the ROI and rotation in the param map; rotation
                // is unboxed from Integer, so a missing key throws a NullPointerException.
                float[] roi = (float[]) param.get("roi");
                int rotation = (Integer) param.get("rotation");
                long startTime = System.currentTimeMillis();
                final List results = ocr.recognitionWaybillMobile(image, width, height, roi, rotation);
                long endTime = System.currentTimeMillis();
                if (results != null && results.size() > 0) {
                    //当前是子线程里的代码，需要将扫描结果返回到主线程上
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scanResult != null) {
                                scanResult.phoneScanResult(((Algorithm.Result) results.get(0)).label.toString());
                            }
                        }
                    });
                    Log.d("DemoScanViewActivity", "##run cost -> " + (endTime - startTime));
                }
                // The recognition list is returned as is, including null or empty.
                return results;
            }
        };
        //endregion

        //添加OCR事件监听
        addOrcPlugin(params);

        //设置ORC是否启用
        mScanController.activeOcrPlugin(false);
    }

    /**
     * 添加OCR事件监听
     *
     * @param params
     */
    private void addOrcPlugin(ScanView.OcrPluginParams params) {
        // Copies the four fields into a fresh object kept in mOcrPluginParams, replacing any
        // earlier one, then registers plugin, ROI, rotation and listener; a null params leaves
        // that object empty and registers nothing.
        mOcrPluginParams = new ScanView.OcrPluginParams();
        if (params != null) {
            mOcrPluginParams.ocrPlugins = params.ocrPlugins;
            mOcrPluginParams.listener = params.listener;
            mOcrPluginParams.roi = params.roi;
            mOcrPluginParams.rotation = params.rotation;
            if (mScanController != null) {
                mScanController.addOrcPlugin(mOcrPluginParams.ocrPlugins, mOcrPluginParams.roi, mOcrPluginParams.rotation);
                mScanController.setOcrPluginListener(mOcrPluginParams.listener);
            }
        }
    }

    /**
     * 暂停扫描
     */
    public void freeze() {
        mScanController.freeze();
    }

    /**
     * 重新启动扫描
     */
    public void active() {
        mScanController.active();
    }

    /**
     * 释放实例
     */
    public void release() {
        // The OCR engine exists only after initScanPhone, hence the null check.
        mScanController.release();
        if (ocr != null)
            ocr.release();//释放图像内存
    }

    /**
     * 开启(关闭)闪光灯
     *
     * @param opened
     */
    public void turnFlash(boolean opened) {
        mScanController.turnFlash(opened);
    }

    /**
     * 是否启用OCR手机码分析
     *
     * @param active
     */
    public void activeOcrPlugin(boolean active) {
        // configOcrInit adds the plugin switched off, so true is needed here before
        // phoneScanResult fires; a call made before the first preview frame is overridden when
        // that setup later sets it to false.
        mScanController.activeOcrPlugin(active);
    }

    /**
     * Milliseconds, compared against System.currentTimeMillis differences in onResultMa and also
     * handed to setScanSuccessInterval.
     */
    private static final long SCAN_GAP_TIME = 3;


}

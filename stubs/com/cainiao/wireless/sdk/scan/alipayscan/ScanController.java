/*
 * Stand-in for the Cainiao scan SDK camera scan controller. There is no camera on the JVM: a
 * frame's decoded codes reach it through onFrameDecoded (the device's camera/engine side), and it
 * hands them on as the real controller does: only while active, only codes of the chosen type,
 * and not more often than the success interval (seconds).
 */
package com.cainiao.wireless.sdk.scan.alipayscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Vibrator;

import com.cainiao.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanController {
    private Context context;
    private APTextureView textureView;
    private boolean needVibrator = true;
    private GetRectInterface getRectInterface;
    private EngineCallback engineCallback;
    private LifecycleListener lifecycleListener;
    private MaEngineType scanType = MaEngineType.ALL;
    private long scanSuccessIntervalMs;
    private long lastSuccess;
    private boolean active;
    private boolean released;
    private boolean barcodeRotate = true;
    private boolean zbarPlugin = true;
    private IOcrPlugin ocrPlugin;
    private float[] ocrRoi;
    private int ocrRotation;
    private boolean ocrActive;
    @SuppressWarnings("rawtypes")
    private AiPluginListener ocrListener;
    private final BqcScanService bqcScanService = new BqcScanService();
    /** The controller that has the camera (the last one activated and not frozen). */
    private static ScanController cameraOwner;

    public interface GetRectInterface {
        Rect get();
    }

    public interface EngineCallback {
        void onResultMa(CNMaScanResult result);
    }

    public interface LifecycleListener {
        void onPreviewFrameShow();
    }

    /** The camera service; no camera can be opened on the JVM, so getCamera() gives null. */
    public static class BqcScanService {
        public Camera getCamera() {
            return null;
        }
    }

    public void init(Context context, APTextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        this.released = false;
    }

    public void setNeedVibrator(boolean needVibrator) {
        this.needVibrator = needVibrator;
    }

    public void setGetRectInterface(GetRectInterface getRectInterface) {
        this.getRectInterface = getRectInterface;
    }

    public void setEngineCallback(EngineCallback engineCallback) {
        this.engineCallback = engineCallback;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setScanType(MaEngineType scanType) {
        this.scanType = scanType;
    }

    /** Seconds between two delivered results. */
    public void setScanSuccessInterval(long seconds) {
        this.scanSuccessIntervalMs = seconds * 1000L;
    }

    public BqcScanService getBqcScanService() {
        return bqcScanService;
    }

    /** Starts (or resumes) the preview and decoding. */
    public void active() {
        if (released) {
            return;
        }
        boolean first = !active;
        active = true;
        cameraOwner = this;
        if (first && lifecycleListener != null) {
            lifecycleListener.onPreviewFrameShow();
        }
    }

    /** Pauses decoding; the preview stays. */
    public void freeze() {
        active = false;
        if (cameraOwner == this) {
            cameraOwner = null;
        }
    }

    public void release() {
        freeze();
        released = true;
    }

    public void turnFlash(boolean on) {
    }

    public void enableBarcodeRotate(boolean enable) {
        this.barcodeRotate = enable;
    }

    public void appendZBarPlugin(boolean append) {
        this.zbarPlugin = append;
    }

    public void addOrcPlugin(IOcrPlugin plugin, float[] roi, int rotation) {
        this.ocrPlugin = plugin;
        this.ocrRoi = roi;
        this.ocrRotation = rotation;
    }

    @SuppressWarnings("rawtypes")
    public void setOcrPluginListener(AiPluginListener listener) {
        this.ocrListener = listener;
    }

    public void activeOcrPlugin(boolean activeOcr) {
        this.ocrActive = activeOcr;
    }

    /** A frame seen by the camera goes to the controller that has it; false when none has. */
    public static boolean cameraFrame(Bitmap frame, CNMaScanResult.MaScanResult... codes) {
        ScanController owner = cameraOwner;
        return owner != null && owner.onFrameDecoded(frame, codes);
    }

    /**
     * One camera frame and the codes the engine decoded in it: delivered to the EngineCallback when
     * the controller is active, the codes are of the scan type and the interval has passed; the OCR
     * plugin, when active, runs on the frame's grey bytes. Returns whether the result was delivered.
     */
    @SuppressWarnings("unchecked")
    public boolean onFrameDecoded(Bitmap frame, CNMaScanResult.MaScanResult... codes) {
        if (!active || released) {
            return false;
        }
        if (ocrActive && ocrPlugin != null && frame != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("roi", ocrRoi);
            params.put("rotation", ocrRotation);
            Object out = ocrPlugin.run(grey(frame), frame.getWidth(), frame.getHeight(), params);
            if (out != null && ocrListener != null) {
                ocrListener.onResult(out);
            }
        }
        List<CNMaScanResult.MaScanResult> matching = new ArrayList<>();
        for (CNMaScanResult.MaScanResult code : codes) {
            if (scanType == MaEngineType.ALL || code.type == scanType) {
                matching.add(code);
            }
        }
        long now = System.currentTimeMillis();
        if (matching.isEmpty() || engineCallback == null || (lastSuccess != 0 && now - lastSuccess < scanSuccessIntervalMs)) {
            return false;
        }
        lastSuccess = now;
        if (needVibrator && context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
        CNMaScanResult result = new CNMaScanResult();
        result.maScanResults = matching.toArray(new CNMaScanResult.MaScanResult[0]);
        result.surfaceBitmap = frame;
        engineCallback.onResultMa(result);
        return true;
    }

    private static byte[] grey(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        byte[] y = new byte[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = frame.getPixel(i, j);
                y[j * w + i] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
            }
        }
        return y;
    }
}

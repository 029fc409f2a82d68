/*
 * Drives one camera for scanning through a single shared instance. init stores the context once
 * and ignores later calls, so get returns null before the first init. openDriver opens the camera,
 * binds the preview surface and picks the preview size that Decoder reads through
 * getCameraResolution; closeDriver releases the camera. The previewing flag makes start and stop
 * safe to repeat and gates focus, frame and photo requests, which do nothing unless the camera is
 * open and previewing.
 */
package cn.jaldavo.android.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开后置相机、按屏幕挑选预览尺寸、预览、对焦、取一帧预览、拍照和闪光灯。
 * 先 init(context)，再用 get() 取同一个实例。
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open opens the first back-facing camera and returns null when the device has
            // none; that null is turned into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("camera can not be opened");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            cameraResolution = bestPreviewSize(parameters);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            camera.setParameters(parameters);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Reset so that startPreview works again after a later openDriver.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first keeps a pending frame request from firing after
            // the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestAutoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(callback);
            } catch (RuntimeException e) {
                // 对焦失败时不影响预览
                e.printStackTrace();
            }
        }
    }

    /** 下一帧预览数据（NV21）交给 callback。 */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            // One-shot: the callback gets a single frame, so a scan loop must ask again for each
            // next frame.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void takePhoto(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null && previewing) {
            camera.takePicture(shutter, raw, jpeg);
            // Taking a picture stops the preview, so startPreview must run before any further
            // focus, frame or photo request takes effect.
            previewing = false;
        }
    }

    public void openLight() {
        // Torch mode keeps the flash lit until offLight switches it off.
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** 预览尺寸（横屏方向的宽、高），相机打开前为 null。 */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** 与屏幕宽高比最接近、且不超过屏幕像素数的预览尺寸。 */
    private Point bestPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Size current = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || screenShort == 0) {
            return new Point(current.width, current.height);
        }
        // Ratios divide the long side by the short side, so a landscape camera size is matched
        // against a portrait screen. For a 1080x1920 screen the ratio is 1.778 and the cap is
        // 2,073,600 pixels. 1920x1080 has diff 0 and wins; 1280x720 also has diff 0 but fewer
        // pixels; 1440x1080 has diff 0.444.
        float screenRatio = screenLong / (float) screenShort;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > screenLong * screenShort) {
                continue;
            }
            float diff = Math.abs(Math.max(size.width, size.height) / (float) Math.min(size.width, size.height) - screenRatio);
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // When every supported size exceeds the screen's pixel count, the camera's current size is
        // kept.
        if (best == null) {
            best = current;
        }
        return new Point(best.width, best.height);
    }
}

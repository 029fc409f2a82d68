/*
 * Runs a camera screen that takes one picture from the live preview, or lets the user pick one
 * from the gallery, then compresses it, uploads it and returns the resulting URLs to the calling
 * screen. When the preview surface exists, initCamera opens the camera, starts the preview and
 * requests autofocus. A shutter tap sets takePhoto and requests autofocus again. onAutoFocus then
 * asks for one preview frame, and only a frame that arrives while takePhoto is set is converted,
 * rotated and written to the cache directory. From there handlerPhoto compresses the file with
 * Luban and uploadPhoto sends it; a gallery pick reaches uploadPhoto through onActivityResult
 * instead. The camera is closed in onPause and reopened in onResume, either at once or from
 * surfaceCreated.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.image.utils.ImageCompressUtils;
import cn.jaldavo.android.image.utils.ImagePathUtils;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.utils.VoiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 拍照
 */
public class CommonTakePhotoActivity extends BaseScanPhotoActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private SurfaceView sfv;
    private ImageView ivTakePhote;

    /**
     * Whether the SurfaceView's surface currently exists; set in surfaceCreated and cleared in
     * surfaceDestroyed, it lets onResume decide between opening the camera at once and waiting for
     * the surface.
     */
    private boolean hasSurface = false;
    private ImageView imgPreview;
    /**
     * Raw NV21 bytes of the most recently captured preview frame, assigned in onPreviewFrame.
     */
    private byte[] temp;
    private View llNotice;
    private View ivBack;
    private int miniCount = 1;
    private ImageView ivLight;
    private TextView tvLight;
    /**
     * Torch state shown by the light button; boxed, starting at false, and flipped only through
     * setOpenLight.
     */
    private Boolean isOpenLight = false;
    /**
     * Becomes true once an upload has succeeded and a result has been set.
     */
    private boolean isChange = false;
    private View llLight;
    /**
     * One-shot capture flag: the shutter sets it, and the first preview frame delivered after
     * autofocus clears it and is saved, so frames requested by other autofocus calls are ignored.
     */
    private boolean takePhoto = false;
    VoiceHelper voiceHelper;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_take_photo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // CameraManager must be initialised here before any CameraManager.get() call in onResume
        // or initCamera.
        CameraManager.init(getApplicationContext());
        voiceHelper = new VoiceHelper(getApplication());
        sfv = (SurfaceView) findViewById(R.id.sfv);
        ivTakePhote = findViewById(R.id.iv_take_photo);
        imgPreview = findViewById(R.id.img_preview);
        llNotice = findViewById(R.id.ll_pick_photo);
        llLight = findViewById(R.id.ll_light);
        ivLight = findViewById(R.id.iv_light);
        tvLight = findViewById(R.id.tv_light);
        ivBack = findViewById(R.id.iv_back);
        setClickListener();
    }


    @Override
    public void onBackPressed() {
        clickBack();
    }

    private void clickBack() {
        finish();
    }

    /**
     * 点击事件
     */
    private void setClickListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        ivTakePhote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too quickly are dropped, so one burst of taps starts at most one
                // capture.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                voiceHelper.shootCameraSound();
                takePhoto = true;
                // No picture is taken here: this autofocus request leads to onAutoFocus, which
                // asks for a preview frame, and the flag set above makes that frame be saved.
                CameraManager.get().requestAutoFocus(CommonTakePhotoActivity.this);
            }
        });
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery picker opens only after write-storage permission is granted;
                // otherwise the given message is shown.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissionsGranted) {
                        pickPhotoImage();
                    }
                }, "请给与程序读写权限，否则无法正常允许！", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        llLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenLight(!isOpenLight);
            }
        });
    }

    /**
     * Keeps the icon, label colour and camera torch in step; the light button passes the negated
     * current state, so each tap toggles it.
     */
    private void setOpenLight(boolean b) {
        isOpenLight = b;
        ivLight.setBackgroundResource(isOpenLight ? R.mipmap.sign_light_on : R.mipmap.sign_light_off);
        tvLight.setTextColor(isOpenLight ? Color.parseColor("#FFC60B") : Color.WHITE);
        if (isOpenLight) {
            CameraManager.get().openLight();
        } else {
            CameraManager.get().offLight();
        }
    }

    /**
     * 打开相册
     */
    private void pickPhotoImage() {
        Intent getImage = new Intent();
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1001 is the one onActivityResult checks for.
        startActivityForResult(Intent.createChooser(getImage, "选择获取图片的方式"), 1001);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = sfv.getHolder();

        // After a pause the surface may still exist, so the camera is reopened directly; on first
        // start initCamera runs from surfaceCreated once the callback fires.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The camera is stopped and released on every pause and opened again in onResume through
        // initCamera.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceHelper.release();
        voiceHelper = null;
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        // Clears any capture still pending, so reopening the camera never saves a frame on its
        // own.
        takePhoto = false;
        try {
            // Order matters: the driver is bound to the surface before the preview starts, and
            // autofocus is requested only while the preview runs; either exception shows an error
            // toast and closes the screen.
            CameraManager.get().openDriver(surfaceHolder);
            CameraManager.get().startPreview();
            // This start-up autofocus also reaches onAutoFocus and requests a frame, but takePhoto
            // is false then, so that frame is dropped.
            CameraManager.get().requestAutoFocus(this);
        } catch (IOException ioe) {
            MyToastUtils.showErrorToast("摄像头没有打开，关闭重试！");
            finish();
        } catch (RuntimeException e) {
            MyToastUtils.showErrorToast("运行错误，关闭重试！");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The frame is requested whether or not focusing succeeded, so a failed focus still
        // produces a picture.
        CameraManager.get().requestPreviewFrame(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (takePhoto) {
                    // Cleared before processing so any further frame delivered to this callback is
                    // not saved a second time.
                    takePhoto = false;
                    Point cameraResolution = CameraManager.get().getCameraResolution();
                    // Preview bytes are raw NV21 at the camera resolution, which BitmapFactory
                    // cannot decode, so they are first encoded to a JPEG at quality 100 in memory.
                    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, cameraResolution.x, cameraResolution.y, null);
                    ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(new Rect(0, 0, cameraResolution.x, cameraResolution.y), 100, outputSteam);
                    byte[] buffer = outputSteam.toByteArray();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4, so a 1920x1080 frame takes
                    // about 4.1 MB rather than 8.3 MB.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
                    // Rotates by 90 degrees; a 1920x1080 frame becomes a 1080x1920 bitmap.
                    final Bitmap bitmap = adjustPhotoRotation(bmp, 90);
                    // The unrotated bitmap is recycled once the rotated copy exists.
                    bmp.recycle();
                    temp = data;

                    File photoFile;
                    try {
                        // A fixed file name in the app cache; any earlier capture is deleted
                        // first, so only the latest frame is kept there.
                        photoFile = new File(getCacheDir(), "temp.jpeg");
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }
                        FileOutputStream outputFile = new FileOutputStream(photoFile);
                        // Written at JPEG quality 60 before being handed on to the Luban
                        // compressor.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputFile);
                        outputFile.close();
                        handlerPhoto(photoFile);
                    } catch (Exception e) {
                        System.out.println("拍摄问题===" + e.getMessage() + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Rotates about the bitmap's centre with filtering through Bitmap.createBitmap, returns a new
     * bitmap and leaves the input untouched; it returns null if the copy runs out of memory.
     */
    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

        } catch (OutOfMemoryError ex) {
        }
        return null;
    }


    /**
     * Luban compresses the file asynchronously into the cache directory; files under 20 KB are
     * left uncompressed, and a successful result is passed to uploadPhoto.
     */
    private void handlerPhoto(File file) {
        final long time1 = System.currentTimeMillis();
        Log.d("=============", "" + System.currentTimeMillis());
        Luban.with(this)
                .load(file)
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression, which happens for an empty path or
                        // one ending in .gif in any letter case.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Names each output after the current milliseconds, so repeated captures
                        // do not overwrite one another in the cache.
                        return System.currentTimeMillis() + ".jpeg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.d("===============1", (System.currentTimeMillis() - time1) + "s");
                        uploadPhoto(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }


    private void uploadPhoto(final File file) {
        // The layout id serves as the request tag; the callback is given a loading dialog for the
        // duration of the request.
        CommonEngine.uploadFile(file, getLayoutId(), new StoResultCallBack<HashMap<String, String>>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(HashMap<String, String> data) {
                try {
                    // Succeeds only when both keys are present: the local file is deleted, and
                    // imgUrl and fullImgUrl are returned to the caller as image_url and
                    // all_image_url before the screen closes.
                    if (data != null && data.containsKey("imgUrl") && data.containsKey("fullImgUrl")) {
                        file.delete();
                        isChange = true;
                        MyToastUtils.showSuccessToast("上传成功");
                        Intent intent = new Intent();
                        intent.putExtra("image_url", data.get("imgUrl"));
                        intent.putExtra("all_image_url", data.get("fullImgUrl"));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                MyToastUtils.showErrorToast("上传图片失败");
            }

            @Override
            public void onFailure(String errcode, String message) {
                MyToastUtils.showErrorToast("上传图片失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only gallery results for request 1001 with data are handled; every result still reaches
        // the base class afterwards.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String imgPath;
            // Resolves the picked content URI to a file path; a null path skips compression and
            // upload.
            imgPath = ImagePathUtils.getPath(getContext(), uri);
            BitmapFactory.decodeFile(imgPath);
            if (imgPath != null) {
                ImageCompressUtils.compressPic(getApplication(), imgPath, new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null compressed file ends the flow without uploading.
                        if (file == null) {
                            return;
                        }
                        uploadPhoto(file);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

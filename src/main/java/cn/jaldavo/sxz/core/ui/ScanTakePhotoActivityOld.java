/*
 * Runs a camera screen that previews on a SurfaceView, refocuses on tap, and captures only after
 * the autofocus callback that follows a shutter press. The captured JPEG is rotated, stamped with
 * the server time, written to a cache file, then compressed with Luban and renamed after the
 * waybill. When COME_FROM_CAMERA is set, the result is queued for a background OSS upload.
 * Otherwise it is sent through CommonEngine.uploadFile. The resulting path or link is either
 * returned to the caller as the activity result or, in photo-sign mode, used to build and upload
 * one sign-in record. Opening and closing the camera follow onResume and onPause, coordinated with
 * the surface callbacks through the hasSurface flag.
 */
package cn.jaldavo.sxz.core.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.ui.scan.BaseWaybillNoHandleActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.scan.upload.UploadListener;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.alibaba.idst.nui.FileUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Implements SurfaceHolder.Callback so the camera is opened only once a drawing surface exists,
 * and Camera.AutoFocusCallback so a capture happens only after the focus request finishes.
 */
public class ScanTakePhotoActivityOld extends BaseWaybillNoHandleActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    /**
     * Intent extra keys. init reads the caller's inputs from them, and SIGN_PHOTO_LINK_KEY and
     * SIGN_PHOTO_SUCCESS_KEY are written back on the result intent.
     */
    public final static String WAYBILL_KEY = "Waybill_key";
    public final static String OPCODE = "OpCode";
    public final static String TIME_STAMP = "time_stamp";
    public final static String COME_FROM_CAMERA = "come_from_camera"; // 需要用到照片做oss
    public final static String SIGN_PHOTO_LINK_KEY = "sign_photo_link_key";
    public final static String SIGN_NAME_KEY = "sign_name_key";
    public final static String IS_TAKE_PHOTO_SIGN_KEY = "is_take_photo_sign_key";// 是不是通过拍照进行签收
    public final static String SIGN_PHOTO_SUCCESS_KEY = "sign_photo_success_key"; //  是否签收成功
    public final static String SIGN_PROXY_BUSINESSCODE = "sign_businessCode_key"; // 签收代理商业务员
    public final static String SIGN_PROXY_ADDRESS = "sign_address_key"; // 签收代理商网点
    public final static String SIGN_PROXY_SIGNTYPE = "sign_signtype_key"; // 签收代理商签收类型
    private SurfaceView sfv;
    private ImageView ivBack;
    private QMUIRoundButton tvWaybillNo;
    private LinearLayout llLight;
    private ImageView ivLight;
    private TextView tvLight;
    private ImageView ivTakePhoto;
    private ImageView ivTakePhotoSign; // 扫描单号图片签收


    private String signName = "";
    private String opCode;
    private long timestamp;
    /**
     * Selects the capture mode: 1280x720 with JPEG quality 95 and the OSS queue when true, or
     * 640x480 with quality 60 and a direct file upload when false.
     */
    private Boolean isComeCamera;
    private String waybill;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume checks it to decide whether to
     * open the camera at once or wait for the callback.
     */
    private boolean hasSurface = false;
    private boolean isOpenLight = false;
    /**
     * One-shot capture request. The shutter buttons set it, a tap on the preview clears it, and
     * onAutoFocus resets it before capturing so that a later focus does not take a second picture.
     */
    private boolean takePhoto = false;
    /**
     * Set on the upload thread to the path of the copied image. The back arrow returns it if it is
     * non-empty.
     */
    private String uploadImagePath;
    private CommonLoadingDialog dialog;
    /**
     * Both stay empty unless located() obtains a fix. uploadScanData joins them as
     * "longitude,latitude", so with no fix the value sent is just ",".
     */
    private String latitude = "";
    private String longitude = "";
    private boolean isTakePhotoSign; // 拍照签收
    private String businessCode;
    private String businessAddress;
    private String signType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_take_photo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CNStatistic.signStatisticHelper.addNode("scan_take_photo", false);
        // Requests location before the views are bound. The coordinates are read once, as soon as
        // the permission is granted.
        located();
        assignViews();
        // Must run before any CameraManager.get() call, because onResume and every click listener
        // depend on it.
        CameraManager.init(getApplicationContext());
        opCode = getIntent().getStringExtra(OPCODE);
        // Falls back to the current device time when the extra is absent. It is 0 only if the
        // caller passed 0 explicitly, and that case is replaced with server time further down.
        timestamp = getIntent().getLongExtra(TIME_STAMP, System.currentTimeMillis());
        isComeCamera = getIntent().getBooleanExtra(COME_FROM_CAMERA, false);
        waybill = getIntent().getStringExtra(WAYBILL_KEY);
        signName = getIntent().getStringExtra(SIGN_NAME_KEY);
        businessCode = getIntent().getStringExtra(SIGN_PROXY_BUSINESSCODE);
        businessAddress = getIntent().getStringExtra(SIGN_PROXY_ADDRESS);
        signType = getIntent().getStringExtra(SIGN_PROXY_SIGNTYPE);

        isTakePhotoSign = getIntent().getBooleanExtra(IS_TAKE_PHOTO_SIGN_KEY, false);
        // Only one of the two shutter buttons is visible. Both trigger the same capture, and
        // isTakePhotoSign decides at upload time whether a sign-in record is created.
        ivTakePhoto.setVisibility(isTakePhotoSign ? View.GONE : View.VISIBLE);
        ivTakePhotoSign.setVisibility(isTakePhotoSign ? View.VISIBLE : View.GONE);

        // Without a waybill the label is hidden, and the compressed file is later named after the
        // current millisecond instead.
        if (TextUtils.isEmpty(waybill)) {
            tvWaybillNo.setVisibility(View.GONE);
        } else {
            tvWaybillNo.setText("当前拍照面单  " + waybill);
        }
        if (timestamp == 0) {
            timestamp = TimeSyncManager.getInstance(getApplicationContext()).getServerTime();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 非标拍照签收: 返回也需要将上一页拍照图片传递过来
                if (!TextUtils.isEmpty(uploadImagePath)) {
                    // Reuses the launching intent as the result, so the caller gets its own extras
                    // back along with the image path.
                    Intent intent = getIntent();
                    intent.putExtra(SIGN_PHOTO_LINK_KEY, uploadImagePath);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        sfv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击surfaceview的时候需要重新聚焦
                takePhoto = false;
                CameraManager.get().requestAutoFocus(ScanTakePhotoActivityOld.this);
            }
        });
        llLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenLight(!isOpenLight);
            }
        });
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not capture here. It asks for a focus pass, and onAutoFocus takes the
                // picture when that pass reports back.
                takePhoto = true;
                CameraManager.get().requestAutoFocus(ScanTakePhotoActivityOld.this);
            }
        });
        ivTakePhotoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto = true;
                CameraManager.get().requestAutoFocus(ScanTakePhotoActivityOld.this);
            }
        });

    }

    private void assignViews() {
        sfv = (SurfaceView) findViewById(R.id.sfv);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvWaybillNo = (QMUIRoundButton) findViewById(R.id.tv_waybillNo);
        llLight = (LinearLayout) findViewById(R.id.ll_light);
        ivLight = (ImageView) findViewById(R.id.iv_light);
        tvLight = (TextView) findViewById(R.id.tv_light);
        ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        ivTakePhotoSign = findViewById(R.id.iv_take_photo_sign);

    }


    @Override
    public void interceptOfflineWaybill(String waybillNo, String msg) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Keeps the icon, the label color and the camera flash in step. onPause calls it with false so
     * the state shows off after the camera closes.
     */
    public void setOpenLight(boolean isOpenLight) {
        this.isOpenLight = isOpenLight;
        ivLight.setBackgroundResource(isOpenLight ? R.mipmap.sign_light_on : R.mipmap.sign_light_off);
        tvLight.setTextColor(this.isOpenLight ? Color.parseColor("#FFC60B") : Color.WHITE);
        if (this.isOpenLight) {
            CameraManager.get().openLight();
        } else {
            CameraManager.get().offLight();
        }
    }

    // 当activity在后台停止的时候,将相机关闭,activity可见的时候重新申明,hasSurface = true;
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = sfv.getHolder();
        // If the surface survived the pause, the camera is reopened immediately. Otherwise the
        // callback is registered and surfaceCreated opens the camera once the surface is ready.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        LocationUtil.openGPSSEtting(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Preview is stopped before the driver is closed. This releases the camera whenever the
        // screen leaves the foreground, and onResume reopens it.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        setOpenLight(false);
    }

    /**
     * 初始化屏幕,打开相机
     *
     * @param holder
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            // Opens the camera on the holder, starts the preview, then requests an initial focus.
            // takePhoto is normally false at that point, so this only sharpens the preview. Any IO
            // or runtime failure shows a toast and closes the screen.
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview();
            CameraManager.get().requestAutoFocus(ScanTakePhotoActivityOld.this);
        } catch (IOException e) {
            MyToastUtils.showErrorToast("摄像头没有打开，关闭重试！");
            finish();
        } catch (RuntimeException e) {
            MyToastUtils.showErrorToast("运行错误，关闭重试！");
            finish();
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag. The camera itself is released in onPause.
        hasSurface = false;
    }


    /**
     * 自动对焦
     *
     * @param success
     * @param camera
     */
    @Override
    public void onAutoFocus(boolean success, final Camera camera) {
        // Runs after every focus request, including taps and the initial one, but proceeds only
        // when a shutter press armed it. The success argument is not checked, so a failed focus
        // still captures.
        if (takePhoto) {
            takePhoto = false;
            playSuccessSound();
            // 照片质量控制
            try {
                Camera.Parameters parameters = camera.getParameters();
                // The chosen size depends on the mode. Any exception here is swallowed, so the
                // capture still goes ahead with the camera's previous parameters.
                if (isComeCamera) {
                    parameters.setPictureSize(1280, 720); //设置宽高
                } else {
                    parameters.setPictureSize(640, 480);
                }
                camera.setParameters(parameters);
            } catch (Exception e) {

            }

            CameraManager.get().takePhoto(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    dialog = new CommonLoadingDialog(getContext(), "图片处理中...");
                    dialog.show();
                    // The decoded frame is rotated 90 degrees about its centre. For example, a
                    // 1280x720 capture becomes a 720x1280 bitmap.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // 校正图片角度
                    Matrix m = new Matrix();
                    try {
                        m.setRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        long serverTime = TimeSyncManager.getInstance(getContext()).getServerTime();
                        // Stamps the server time, formatted to the minute, near the bottom centre
                        // of the rotated image.
                        Bitmap drawTextToLeftTop1 = WaterMakerUtils.drawTextToBottomCenter(getContext(), newBitmap, "拍摄于：" + DateUtils.getStringByFormat(serverTime, "yyyy-MM-dd HH:mm"), 8, 10, Color.WHITE);
                        // The two intermediate bitmaps are recycled once the watermarked copy
                        // exists. Only that copy is used afterwards.
                        newBitmap.recycle();
                        bitmap.recycle();
                        // Uses one fixed temp file, deleted first so that each capture overwrites
                        // the last. Luban writes its output under a separate name.
                        File file = new File(getCacheDir(), "temp.jpeg");
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        // Quality 95 for the OSS path and 60 otherwise. Either file then goes
                        // through Luban compression.
                        if (isComeCamera) {
                            drawTextToLeftTop1.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        } else {
                            //压缩裁剪,走luban 压缩 60
                            drawTextToLeftTop1.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        }
                        // 判断是添加到oss队列 还是 走原来的逻辑
                        handlerPhoto(file);
                        drawTextToLeftTop1.recycle();
                        fos.close();
                    } catch (Exception e) {
                        // Any failure while processing closes the loading dialog and shows a
                        // toast. The screen stays open so the user can shoot again.
                        hideLoading();
                        MyToastUtils.showErrorToast("拍照异常，请重试");
                    }
                }
            });
        }
    }

    /**
     * Dismisses only when a dialog exists and is showing, so the several callbacks that call it
     * can run in any order.
     */
    private void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Compresses the temp file into the cache dir. Per Luban's ignoreBy, files under 50 KB are
     * left uncompressed. Success routes the result by isComeCamera, while an error only hides the
     * loading dialog, with no message shown.
     */
    private void handlerPhoto(final File file) {
        // 进行luban压缩
        Luban.with(this)
                .load(file)
                .ignoreBy(50)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Skips compression for empty paths and for GIF files, judged
                        // case-insensitively by the extension.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // The output name is the waybill, for example 12345.jpeg, or the current
                        // milliseconds when there is no waybill. A later capture for the same
                        // waybill therefore replaces the earlier file.
                        if (TextUtils.isEmpty(waybill)) {
                            return System.currentTimeMillis() + ".jpeg";
                        } else {
                            return waybill + ".jpeg";
                        }
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File newFile) {
                        // The loading dialog is closed before the next stage, which shows its own
                        // dialog.
                        hideLoading();
                        if (isComeCamera) {
                            // 上传 oss
                            upLoadImageToOss(newFile);
                        } else {
                            uploadPhoto(newFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                }).launch();
    }


    private void uploadPhoto(final File file) {
        // Uploads under the "SCAN_SCOPE" scope with this activity's request id. The callback is
        // given its own new loading dialog.
        CommonEngine.uploadFile(true, "SCAN_SCOPE", getRequestId(), file, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(PictureBean pictureBean) {
                if (pictureBean != null) {
                    // The local file is deleted only after a non-null response. On a null response
                    // it stays, and a failure toast is shown.
                    file.delete();
                    String fileLink = pictureBean.getFileLink();
                    // In photo-sign mode the returned link goes straight into a sign-in upload.
                    // Otherwise it is handed back to the caller and the screen closes.
                    if (isTakePhotoSign) {
                        // 直接进行插库签收操作
                        uploadScanData(fileLink);
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra(SIGN_PHOTO_LINK_KEY, fileLink);
                        setResult(RESULT_OK, intent);
                        ScanTakePhotoActivityOld.this.finish();
                    }
                } else {
                    MyToastUtils.showErrorToast("上传图片失败");
                }
            }
        });
    }

    /**
     * Creates and uploads one sign-in record for the current waybill. It refuses when the same
     * operation code, user and waybill are already recorded within the last 24 hours. Otherwise it
     * shows a loading dialog, builds the record and uploads it asynchronously.
     */
    private void uploadScanData(String imgUrl) {
        ExpressSignInDbEngine signDbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
        // This local opCode comes from the sign-in db engine and hides the field read from the
        // intent. The field is only used in the OSS metadata.
        String opCode = signDbEngine.getOpCode();
        String userCode = LoginUserManager.getInstance().getUser().getCode();
        long beforeTime = TimeSyncManager.getInstance(getApplicationContext()).getBefore24Time();
        // 重复
        boolean isExist = signDbEngine.contains(opCode, userCode, waybill, beforeTime);
        if (isExist) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "重复单号,不允许录入", "我知道了");
            return;
        }
        dialog = new CommonLoadingDialog(getContext(), "签收数据上传中...");
        dialog.show();
        // The record carries the activity's timestamp, sign name and image link, the
        // "longitude,latitude" pair, and the proxy sign type, business code and address, each
        // passed through CommonUtils.checkIsEmpty.
        ExpressSignIn expressSignIn = ScanDataInsertHelper.getExpressSignIn(getApplicationContext(), waybill, timestamp, signName, imgUrl, "", longitude + "," + latitude, true, CommonUtils.checkIsEmpty(signType), CommonUtils.checkIsEmpty(businessCode), CommonUtils.checkIsEmpty(businessAddress),null);
        List list = new ArrayList();
        list.add(expressSignIn);
        new CommonScanDataUpload(getApplicationContext(), LoginUserManager.getInstance().getUser(), signDbEngine, list).uploadAsync(new UploadCallBack() {
            @Override
            public void finish() {
                hideLoading();
            }

            @Override
            public void success(List successList, List failList) {
            }

            @Override
            public void success(int successCout, int failCount) {
                // With 1 success and 0 failures, this shows the success toast and tracks a value
                // of 1. Whenever this callback runs, it posts the sign event, returns the link
                // with the success flag and closes the screen.
                if (failCount == 0) {
                    MyToastUtils.showSuccessToast("签收成功");
                } else {
                    MyToastUtils.showWarnToast("签收失败，请在草稿箱查看数据");
                }
                ToolServiceUtils.postEvent("Event_SignSuccess", null);
                // 签收埋点
                CNStatistic.track("795", "scan_take_photo", successCout - failCount, null);
                Intent intent = getIntent();
                intent.putExtra(SIGN_PHOTO_LINK_KEY, imgUrl);
                intent.putExtra(SIGN_PHOTO_SUCCESS_KEY, true);
                setResult(RESULT_OK, intent);
                ScanTakePhotoActivityOld.this.finish();
            }

            // Failure callbacks only show the message and keep the screen open, so the user can
            // retry.
            @Override
            public void failed(String message) {
                MyToastUtils.showErrorToast(message);
            }

            @Override
            public void failed(String code, String message) {
                MyToastUtils.showErrorToast(message);
            }

            @Override
            public void noNet() {
                hideLoading();
            }

            @Override
            public void noData() {
                hideLoading();
            }
        });
    }

    private void located() {
        // Asks for coarse location permission. On grant, it starts a one-shot fix and reads the
        // stored detail right away. If no detail with a latitude is available yet, the coordinates
        // stay empty.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permissions) {
                LocationUtil.getInstance().startOnceLocation();
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                    latitude = locationDetail.getLatitude();
                    longitude = locationDetail.getLongitude();
                }
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onBackPressed() {
        // The system back key always returns RESULT_CANCELED with no data. The on-screen back
        // arrow, by contrast, can return the uploaded image path.
        setResult(RESULT_CANCELED, null);//通过此方法可以将返回值传递到上一个页面。
        super.onBackPressed();
    }

    /**
     * Builds upload metadata with status wait and adds it to the shared metadataList before the
     * task runs. The pool task then moves the image and starts the OSS upload.
     */
    private void upLoadImageToOss(final File file) {
        final ImageLocalInfo info = new ImageLocalInfo();
        info.setWaybillNo(waybill);
        info.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
        info.setOpCode(opCode);
        info.setSource("APP");
        if (LoginUserManager.getInstance().getUser() != null) {
            info.setOrgCode(LoginUserManager.getInstance().getUser().getCompanyCode());
        }
        info.setFromAppKey("sto_sxz_app");
        info.setUploadtype("handPhoto");
        info.setTimestamp(timestamp + "");
        info.setImagePath(file.getPath());
        info.setDeleteImageFile(false);
        info.setStatus(OssStatus.wait);
        StoImageUploadThreadPool.metadataList.add(info);
        StoImageUploadThreadPool.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Assigned before the copy, so the back arrow can return this path even while
                    // the upload is still running.
                    uploadImagePath = ImageCofig.getImageFile(ScanTakePhotoActivityOld.this).getAbsolutePath();
                    FileUtil.copyFile(info.getImagePath(), uploadImagePath);
                    // 删除之前的压缩图片
                    FileUtil.deleteFile(info.getImagePath());
                    info.setImagePath(uploadImagePath);
                    // Saves the whole pending list as JSON under "oss_image_warehouse", so the
                    // queued entries are kept outside memory.
                    StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(StoImageUploadThreadPool.metadataList));
                    OSSManager.getInstance().asyncPutImage(info, new UploadListener() {
                        @Override
                        public void uploadComplete(ImageLocalInfo imageLocalInfo) {
                            // The value passed on here is the image path taken from the metadata,
                            // not a link returned by the server.
                            if (isTakePhotoSign) {
                                // 直接进行插库签收操作
                                uploadScanData(imageLocalInfo.getImagePath());
                            } else {
                                Intent intent = getIntent();
                                if (imageLocalInfo != null) {
                                    intent.putExtra(SIGN_PHOTO_LINK_KEY, imageLocalInfo.getImagePath());
                                }
                                setResult(RESULT_OK, intent);
                                ScanTakePhotoActivityOld.this.finish();
                            }
                        }

                        @Override
                        public void uploadFail(String id) {
                            // A failed upload only shows a warning. The screen stays open and
                            // nothing is returned to the caller.
                            MyToastUtils.showWarnToast("上传图片失败");
                        }

                        @Override
                        public void uploadProgress(int progress) {
                        }
                    });
                } catch (IOException e) {
                    // If copying fails, the exception is only printed. The upload is not started,
                    // and the loading dialog was already dismissed earlier.
                    e.printStackTrace();
                }

            }
        });
    }

}

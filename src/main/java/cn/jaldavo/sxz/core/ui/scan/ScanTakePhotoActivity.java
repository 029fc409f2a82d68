/*
 * Runs a camera screen that takes a photo of a parcel and, in sign mode, records a sign-in for its
 * waybill. The preview, the torch and autofocus go through the CameraManager singleton. A capture
 * button sets the takePhoto flag, and the next onAutoFocus callback then takes the picture. The
 * picture is rotated, stamped with a text watermark, written as a JPEG, compressed with Luban and
 * moved to an image path, and that path is queued on StoImageUploadThreadPool. The activity then
 * either returns the path to its caller or, when IS_TAKE_PHOTO_SIGN_KEY is set, builds one
 * ExpressSignIn record, uploads it and logs the outcome through saveBusinessLog.
 */
package cn.jaldavo.sxz.core.ui.scan;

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
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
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
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nui.FileUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ScanTakePhotoActivity extends BaseWaybillNoHandleActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    /**
     * Intent extra keys. init reads the inputs under these names, and the result intent carries
     * the photo path and the success flag back under SIGN_PHOTO_LINK_KEY and
     * SIGN_PHOTO_SUCCESS_KEY.
     */
    public static final String OPCODE = "OpCode";
    public static final String WAYBILL_KEY = "Waybill_key";
    public static final String TIME_STAMP = "time_stamp";
    public static final String SIGN_PHOTO_LINK_KEY = "sign_photo_link_key";
    public static final String SIGN_PHOTO_SUCCESS_KEY = "sign_photo_success_key";
    public static final String SIGN_PROXY_ADDRESS = "sign_address_key";
    public static final String SIGN_PROXY_BUSINESSCODE = "sign_businessCode_key";
    public static final String SIGN_PROXY_SIGNTYPE = "sign_signtype_key";
    public static final String SIGN_NAME_KEY = "sign_name_key";
    public static final String IS_TAKE_PHOTO_SIGN_KEY = "is_take_photo_sign_key";


    private User user;
    private LinearLayout llLight;
    private ImageView ivBack;
    private QMUIRoundButton tvWaybillNo;
    private SurfaceView sfv;
    private ImageView ivLight;
    private TextView tvLight;
    private ImageView ivTakePhoto;
    private ImageView ivTakePhotoSign;
    /**
     * Scan time written to both the sign-in record and the image metadata. It comes from the
     * TIME_STAMP extra, and init swaps in server time when that extra is 0.
     */
    private long timestamp;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera at once
     * when the surface already exists, instead of waiting for the callback.
     */
    private boolean hasSurface = false;
    private boolean isOpenLight = false;
    /**
     * One-shot flag read by onAutoFocus. The two capture buttons set it so the next focus result
     * takes a picture, and a tap on the preview clears it so focus runs without a capture.
     */
    private boolean takePhoto = false;
    private String opCode;
    private String waybill;
    private String signType;
    private String businessCode;
    private String businessAddress;
    private String signName = "";
    /**
     * Path of the moved image, set in upLoadImageToOss. The back arrow returns it to the caller
     * only when it is non-empty.
     */
    private String uploadImagePath;
    /**
     * Picks which capture button is visible and whether upLoadImageToOss also uploads a sign-in
     * record or only returns the photo path.
     */
    private boolean isTakePhotoSign;
    private CommonLoadingDialog dialog;
    /**
     * Start time passed in by the caller, 0 when the extra is absent. saveBusinessLog uses it for
     * the start time and the total duration.
     */
    Long originalStartTime = 0l;
    /**
     * When this is empty, saveBusinessLog returns without logging anything.
     */
    String signPersonTag = "";
    private Long uploadStartTime = 0l;

    /**
     * Coordinates taken from the last location fix. The capture path replaces empty values with
     * "0" so that Double.parseDouble does not throw while the watermark is built.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_take_photo;
    }

    private void assignViews() {
        // The user is read once here. The watermark and saveBusinessLog use this copy, while
        // uploadScanData and upLoadImageToOss read the current user again.
        user = LoginUserManager.getInstance().getUser();
        sfv = findViewById(R.id.sfv);
        ivBack = findViewById(R.id.iv_back);
        tvWaybillNo = findViewById(R.id.tv_waybillNo);
        llLight = findViewById(R.id.ll_light);
        ivLight = findViewById(R.id.iv_light);
        tvLight = findViewById(R.id.tv_light);
        ivTakePhoto = findViewById(R.id.iv_take_photo);
        ivTakePhotoSign = findViewById(R.id.iv_take_photo_sign);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CNStatistic.signStatisticHelper.addNode("scan_take_photo", false);
        // Location is requested first so a fix may be ready by capture time. CameraManager.init
        // must run before any CameraManager.get() call in the listeners or in onResume.
        located();
        assignViews();
        CameraManager.init(getApplicationContext());

        opCode = getIntent().getStringExtra(OPCODE);
        // The current-time default applies only when the extra is missing. An explicit 0 is
        // handled below with server time.
        timestamp = getIntent().getLongExtra(TIME_STAMP, System.currentTimeMillis());
        waybill = getIntent().getStringExtra(WAYBILL_KEY);
        signName = getIntent().getStringExtra(SIGN_NAME_KEY);
        businessCode = getIntent().getStringExtra(SIGN_PROXY_BUSINESSCODE);
        businessAddress = getIntent().getStringExtra(SIGN_PROXY_ADDRESS);
        signType = getIntent().getStringExtra(SIGN_PROXY_SIGNTYPE);

        isTakePhotoSign = getIntent().getBooleanExtra(IS_TAKE_PHOTO_SIGN_KEY, false);
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");

        // Only one of the two capture buttons is shown. Both run the same handler, and the mode
        // only matters once the image has been moved.
        ivTakePhoto.setVisibility(isTakePhotoSign ? View.GONE : View.VISIBLE);
        ivTakePhotoSign.setVisibility(isTakePhotoSign ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(waybill)) {
            tvWaybillNo.setVisibility(View.GONE);
        } else {
            tvWaybillNo.setText("当前拍照面单  " + waybill);
        }

        // A caller that passes TIME_STAMP as 0 gets the synchronized server time instead of a zero
        // scan time.
        if (timestamp == 0) {
            timestamp = TimeSyncManager.getInstance(getApplicationContext()).getServerTime();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow reports RESULT_OK with the photo path only after a photo has been
                // saved. Otherwise it finishes with whatever result was set earlier.
                if (!TextUtils.isEmpty(uploadImagePath)) {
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
                // A tap on the preview only refocuses. Clearing the flag stops the focus callback
                // from also taking a picture.
                takePhoto = false;
                CameraManager.get().requestAutoFocus(ScanTakePhotoActivity.this);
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
                // The capture happens in onAutoFocus, not here, so the picture is taken once the
                // focus attempt has finished.
                takePhoto = true;
                CameraManager.get().requestAutoFocus(ScanTakePhotoActivity.this);
            }
        });

        ivTakePhotoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto = true;
                CameraManager.get().requestAutoFocus(ScanTakePhotoActivity.this);
            }
        });
    }

    /**
     * Keeps the torch icon, the label colour and the real torch state in line. onPause calls this
     * with false, so the torch is off and the icon matches when the screen comes back.
     */
    public void setOpenLight(boolean openLight) {
        this.isOpenLight = openLight;
        ivLight.setBackgroundResource(isOpenLight ? R.mipmap.sign_light_on : R.mipmap.sign_light_off);
        tvLight.setTextColor(isOpenLight ? Color.parseColor("#FFC60B") : Color.WHITE);
        if (isOpenLight) {
            CameraManager.get().openLight();
        } else {
            CameraManager.get().offLight();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface survived the pause, the camera is reopened now. Otherwise surfaceCreated
        // opens it. SURFACE_TYPE_PUSH_BUFFERS is a legacy setting that older Android versions need
        // for a camera preview; newer ones ignore it.
        SurfaceHolder surfaceHolder = sfv.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        LocationUtil.openGPSSEtting(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped and released on every pause, and onResume reopens it through
        // initCamera.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        setOpenLight(false);
    }

    /**
     * Opens the camera, starts the preview and asks for a first focus with takePhoto false, so no
     * picture is taken. An IOException or RuntimeException from any step shows a toast and closes
     * the screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            CameraManager.get().startPreview();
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
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated create callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next onResume registers for a new surface instead of using the destroyed
        // one.
        hasSurface = false;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        // The flag is reset before shooting so a later focus callback cannot fire a second
        // capture. The focus result b is not checked, so the picture is taken even when focus
        // failed.
        if (takePhoto) {
            takePhoto = false;
            playSuccessSound();
            try {
                // Asks for a 1280x720 picture. If the device rejects that size, the exception is
                // swallowed and the capture goes ahead with the current size.
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPictureSize(1280, 720);
                camera.setParameters(parameters);
            } catch (Exception e) {
            }

            CameraManager.get().takePhoto(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The loading dialog stays up until compression succeeds or fails, or until an
                    // error in this callback hides it.
                    dialog = new CommonLoadingDialog(getContext(), "图片处理中...");
                    dialog.show();
                    LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                    if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                        latitude = locationDetail.getLatitude();
                        longitude = locationDetail.getLongitude();
                    }

                    // The JPEG bytes are decoded and turned 90 degrees about the centre. For
                    // example, a 1280x720 frame becomes a 720x1280 portrait bitmap.
                    Bitmap targetBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix mat = new Matrix();
                    try {
                        mat.setRotate(90, targetBitmap.getWidth() / 2, targetBitmap.getHeight() / 2);
                        Bitmap reBmp = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), mat, true);

                        // The watermark uses the current server time, not the timestamp field sent
                        // with the record.
                        long serverTime = TimeSyncManager.getInstance(getContext()).getServerTime();
                        if (TextUtils.isEmpty(longitude))
                            longitude = "0";
                        if (TextUtils.isEmpty(latitude))
                            latitude = "0";

                        // Watermark text: coordinates, time, signer, waybill, company and employee code
                        StringBuilder builder = new StringBuilder();
                        // Longitude comes first and latitude second, each formatted to 6 decimal
                        // places. Every segment except the last ends with the ".&" separator.
                        builder.append(CommonUtils.getFormatterNum(Double.parseDouble(longitude), 6) + "," + CommonUtils.getFormatterNum(Double.parseDouble(latitude), 6));
                        builder.append(".&");
                        builder.append("拍摄于：" + DateUtils.getStringByFormat(serverTime, "yyyy-MM-dd HH:mm") + ".&");
                        // The signer name, company name and employee code appear only when they
                        // are present. The employee code is added last, with no separator after
                        // it.
                        if (!TextUtils.isEmpty(signName)) {
                            builder.append(signName + ".&");
                        }
                        builder.append(waybill + ".&");
                        if (user != null) {
                            if (!TextUtils.isEmpty(user.getCompanyName())) {
                                builder.append(user.getCompanyName());
                                builder.append(".&");
                            }
                            if (!TextUtils.isEmpty(user.getCode())) {
                                builder.append(user.getCode());
                            }
                        }

                        Bitmap waterBp = WaterMakerUtils.drawTextToBottomCenter(getContext(),
                                reBmp,
                                builder.toString(),
                                8, 10,
                                Color.WHITE);

                        // The rotated and the decoded bitmaps are recycled once the watermarked
                        // bitmap has been drawn, which frees the two full-size frames.
                        reBmp.recycle();
                        targetBitmap.recycle();

                        // A single cache file, temp.jpeg, is reused for every shot. It is deleted
                        // first so an earlier shot cannot remain, then written at JPEG quality 95
                        // before Luban compresses it again.
                        File fastTempFile = new File(getCacheDir(), "temp.jpeg");
                        if (fastTempFile.exists()) {
                            fastTempFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(fastTempFile);
                        waterBp.compress(Bitmap.CompressFormat.JPEG, 95, fos);

                        // handlerPhoto only starts compression, which runs asynchronously. Its
                        // listener continues the flow.
                        handlerPhoto(fastTempFile);
                        waterBp.recycle();
                        fos.close();

                    } catch (Exception e) {
                        // Any failure in decoding, rotating, parsing coordinates or writing the
                        // file hides the dialog and shows a toast. The activity stays open so the
                        // user can shoot again.
                        hideLoading();
                        MyToastUtils.showErrorToast("拍照异常，请重试");
                    }
                }
            });

        }
    }

    private void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Luban compresses the file into the cache directory and leaves files under 50 KB
     * uncompressed. The filter skips empty paths and GIFs. The output is named after the waybill,
     * or after the current milliseconds when there is none. On success the file goes to
     * upLoadImageToOss; on error only the dialog is hidden, so the user can retry.
     */
    private void handlerPhoto(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(50)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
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
                    public void onSuccess(File file) {
                        // Marks the start of the upload phase. saveBusinessLog measures its cost
                        // from this moment.
                        uploadStartTime = System.currentTimeMillis();
                        hideLoading();
                        upLoadImageToOss(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                }).launch();
    }

    /**
     * Builds and uploads one sign-in record for the photo. The record's url is the image path
     * without its first 59 characters; for a shorter path, substring throws and the whole path is
     * kept.
     */
    private void uploadScanData(final String imgUrl) {
        String url;
        try {
            url = imgUrl.substring(59);
        } catch (Exception e) {
            url = imgUrl;
        }

        // The coordinates are read again because a location fix may have arrived after the photo
        // was taken.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        final ExpressSignInDbEngine scanDbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
        // Rejects a duplicate: the same op code, current user code and waybill found since
        // getBefore24Time. It then shows an alert and returns without uploading, though the image
        // has already been queued.
        boolean contains = scanDbEngine.contains(scanDbEngine.getOpCode(), LoginUserManager.getInstance().getUser().getCode(), waybill, TimeSyncManager.getInstance(getApplicationContext()).getBefore24Time());
        if (contains) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "重复单号,不允许录入", "我知道了");
            return;
        }
        dialog = new CommonLoadingDialog(getContext(), "签收数据上传中...");
        dialog.show();

        // Location is passed as one "longitude,latitude" string. checkIsEmpty is applied to the
        // optional sign type, business code and business address.
        final ExpressSignIn expressSignIn = ScanDataInsertHelper.getExpressSignIn(
                getApplicationContext(),
                waybill,
                timestamp,
                signName,
                url,
                "",
                longitude + "," + latitude, true,
                CommonUtils.checkIsEmpty(signType),
                CommonUtils.checkIsEmpty(businessCode),
                CommonUtils.checkIsEmpty(businessAddress),
                null);

        final List<ExpressSignIn> list = new ArrayList<>();
        list.add(expressSignIn);

        // The noData, noNet and finish callbacks only hide the dialog. Both failure callbacks log
        // status 0 with the message and show a toast, but keep the screen open. success(int, int)
        // logs status 1, returns the image path with the success flag and closes the screen.
        new CommonScanDataUpload(getApplicationContext(), LoginUserManager.getInstance().getUser(), scanDbEngine, list).uploadAsync(new UploadCallBack() {
            @Override
            public void noData() {
                hideLoading();
            }

            @Override
            public void noNet() {
                hideLoading();
            }

            @Override
            public void success(List successList, List failList) {
            }

            @Override
            public void failed(String code, String msg) {
                saveBusinessLog(list.size(), 0, code + ":" + msg);
                MyToastUtils.showErrorToast(msg);
            }

            @Override
            public void failed(String error) {
                saveBusinessLog(list.size(), 0, error);
                MyToastUtils.showErrorToast(error);
            }

            @Override
            public void success(int successedCount, int failCount) {
                saveBusinessLog(list.size(), 1, null);
                // A toast reports whether any record failed, but the screen closes either way.
                if (failCount == 0) {
                    MyToastUtils.showSuccessToast("签收成功");
                } else {
                    MyToastUtils.showWarnToast("签收失败，请在草稿箱查看数据");
                }
                ToolServiceUtils.postEvent("Event_SignSuccess", null);
                CNStatistic.track("795", "scan_take_photo", successedCount - failCount, null);

                Intent intent = getIntent();
                intent.putExtra(SIGN_PHOTO_LINK_KEY, imgUrl);
                intent.putExtra(SIGN_PHOTO_SUCCESS_KEY, true);
                setResult(RESULT_OK, intent);
                ScanTakePhotoActivity.this.finish();
            }

            // This finish belongs to UploadCallBack, not to the activity. That is why the success
            // path must call ScanTakePhotoActivity.this.finish() to close the screen.
            @Override
            public void finish() {
                hideLoading();
            }
        });
    }

    @Override
    public void interceptOfflineWaybill(String waybill, String remark) {
    }


    /**
     * Asks for the coarse location permission. When it is granted, a single location fix is
     * started, and the capture and upload steps later read it through getLocationDetail.
     */
    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantedPermission) {
                LocationUtil.getInstance().startOnceLocation();
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key always reports RESULT_CANCELED, even after a photo has been saved,
        // unlike the back arrow.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    /**
     * Fills the image metadata, copies the compressed file to the path from
     * ImageCofig.getImageFile, deletes the source and hands the metadata to the upload pool. The
     * image upload then runs in the background, apart from the sign-in record. Any exception is
     * only printed, and the screen stays open with no result set.
     */
    private void upLoadImageToOss(final File file) {
        try {
            final ImageLocalInfo localInfo = new ImageLocalInfo();
            localInfo.setWaybillNo(waybill);
            localInfo.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
            localInfo.setOpCode(opCode);
            localInfo.setSource("APP");
            if (LoginUserManager.getInstance().getUser() != null) {
                localInfo.setOrgCode(LoginUserManager.getInstance().getUser().getCompanyCode());
            }
            localInfo.setFromAppKey("sto_sxz_app");
            localInfo.setTimestamp(timestamp + "");
            localInfo.setImagePath(file.getPath());
            localInfo.setDeleteImageFile(false);
            localInfo.setStatus(OssStatus.wait);

            // The image is moved by copying then deleting, and the metadata path is updated so the
            // upload reads the copied file.
            uploadImagePath = ImageCofig.getImageFile(this).getAbsolutePath();
            FileUtil.copyFile(localInfo.getImagePath(), uploadImagePath);
            FileUtil.deleteFile(localInfo.getImagePath());

            localInfo.setImagePath(uploadImagePath);
            // The metadata is added to the shared static list before the task is submitted, so the
            // snapshot that the task saves includes this image.
            StoImageUploadThreadPool.metadataList.add(localInfo);
            StoImageUploadThreadPool.getInstance().excute(new MyUploadImageRunnable(localInfo));

            // In sign mode the screen stays open until the record upload ends. Otherwise it
            // returns the image path at once and closes.
            if (isTakePhotoSign) {
                uploadScanData(uploadImagePath);
            } else {
                Intent intent = getIntent();
                if (!TextUtils.isEmpty(uploadImagePath)) {
                    intent.putExtra(SIGN_PHOTO_LINK_KEY, uploadImagePath);
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Being a static nested class, the task holds no implicit reference to the activity, so it can
     * outlive the screen while queued in the pool.
     */
    public static class MyUploadImageRunnable implements Runnable {
        private ImageLocalInfo info;

        public MyUploadImageRunnable(ImageLocalInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            try {
                // Persist the pending image queue before starting the upload
                List<ImageLocalInfo> localInfoList = new ArrayList<>();
                // The whole pending queue, not only this image, is saved as JSON under
                // "oss_image_warehouse" before this image's put starts.
                localInfoList.addAll(StoImageUploadThreadPool.metadataList);
                StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(localInfoList));
                OSSManager.getInstance().asyncPutImage(info, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records timing and outcome for one upload, where status is 1 for success and 0 for failure.
     * For example, with originalStartTime 1000, uploadStartTime 5000 and an end time of 8000, cost
     * is 3000 ms and trailUseTime is 7000 ms.
     */
    public void saveBusinessLog(Integer uploadNumber, Integer status, String errorMsg) {
        if (TextUtils.isEmpty(signPersonTag))
            return;

        List<String> waybillNos = new ArrayList<>();
        waybillNos.add(waybill);

        Map<String, String> extParams = new HashMap<>();
        extParams.put("WAYBILL_NO_LIST_KEY", waybill);

        Long endTime = System.currentTimeMillis();
        Long cost = endTime - uploadStartTime;
        Long trailUseTime = endTime - originalStartTime;

        BusinessLogUploadDTO logUploadDTO = new BusinessLogUploadDTO();
        logUploadDTO.setTag(signPersonTag);
        logUploadDTO.setActionType("BIZ_HTTPS");

        logUploadDTO.setEmpCode(user.getCode());
        logUploadDTO.setOpCode(opCode);
        logUploadDTO.setUploadNumber(uploadNumber);
        logUploadDTO.setCost(cost);
        logUploadDTO.setStartTime(originalStartTime);
        logUploadDTO.setEndTime(endTime);
        logUploadDTO.setStatus(status);
        logUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
        logUploadDTO.setSystemType("Android");
        logUploadDTO.setTrailUseTime(trailUseTime);

        // The error text goes into the extra parameters only when it is non-empty. The map is then
        // serialised with fastjson.
        if (!TextUtils.isEmpty(errorMsg)) {
            extParams.put("EXTPARAM_EROR_MSG_KEY", errorMsg);
        }

        logUploadDTO.setExtParams(JSON.toJSONString(extParams));
        BusinessLogUtils.saveBizLog(logUploadDTO);
    }
}

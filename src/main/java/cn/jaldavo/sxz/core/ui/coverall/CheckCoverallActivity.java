/*
 * Captures a work-uniform check-in photo from the camera preview, stamps it with the on-screen
 * time and address panel, and submits it. The shutter sets a flag and asks for autofocus; the
 * focus callback consumes that flag and grabs one preview frame, which getImage converts, scales,
 * rotates, watermarks and saves to the cache directory on a background thread. Back on the main
 * thread the file is uploaded, and the returned path is sent with the location fields as the
 * check-in record. The camera opens only once the surface exists and is closed on each pause.
 */
package cn.jaldavo.sxz.core.ui.coverall;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.EasyPermissions;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.InspectionRes;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.VoiceHelper;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 工服拍照页面
 */

public class CheckCoverallActivity extends SxzCoreThemeActivity implements SurfaceHolder.Callback,  Camera.AutoFocusCallback {


    private SurfaceView sfv;
    private ImageView iv_take_photo;
    private TextView tv_again,tv_time_hour,tv_time_date,tv_time_week,tv_address;
    private LinearLayout ll_water,ll_light;
    /**
     * Tracks whether the preview surface is alive, so onResume and surfaceCreated open the camera
     * only when it is.
     */
    private boolean hasSurface=false;
    /**
     * Raw preview frame in NV21 format, held for getImage.
     */
    private byte[] temp;//存储图片数据
    /**
     * Set by the shutter and cleared in the next autofocus callback, so focus requests made when
     * the camera opens don't take a photo.
     */
    private boolean takePhoto=false;
    /**
     * Read from the "come_star" extra; when true, finishing the record upload also posts a
     * work-clothes event and the shared check flag is not raised.
     */
    private boolean is_come_star=false;

    /**
     * Filled by located(); latitude and longitude stay empty until a location with an address is
     * read.
     */
    private String address="";
    private String latitude="";
    private String longitude="";
    private VoiceHelper voiceHelper;


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_coverall;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        is_come_star=getIntent().getBooleanExtra("come_star",false);
        CameraManager.init(getApplicationContext());
        voiceHelper = new VoiceHelper(this.getApplication());
        initView();
        located();
        initListener();
        initData();
    }

    private void initView() {
        sfv=findViewById(R.id.sfv);
        iv_take_photo=findViewById(R.id.iv_take_photo);
        tv_again=findViewById(R.id.tv_again);
        tv_time_hour=findViewById(R.id.tv_time_hour);
        tv_time_date=findViewById(R.id.tv_time_date);
        tv_time_week=findViewById(R.id.tv_time_week);
        tv_address=findViewById(R.id.tv_address);
        ll_water=findViewById(R.id.ll_water);
    }

    private void initData() {
        tv_time_hour.setText(DateUtils.getCurrentDate("HH:mm"));
        tv_time_date.setText(DateUtils.getCurrentDate("yyyy.MM.dd"));
        tv_time_week.setText(DateUtils.DateToWeek(new Date()));
        // The shared static flag is raised on entry unless launched with come_star, and cleared
        // again when the shutter is pressed.
        if (!is_come_star) {
            ImageCofig.CHECK_CLOTH_IMAGE=true;
        }


    }

    private void initListener(){
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped.
                if(ViewClickUtils.isFastClick()){
                    return;
                }
                // A visible retake button means a photo has already been taken, so another shot
                // must wait for a retake.
                if (tv_again.getVisibility()==View.VISIBLE) {
                    MyToastUtils.showShortToast("请先点击重拍按钮");
                } else {
                    //拍照
                    voiceHelper.shootCameraSound();
                    takePhoto=true;
                    CameraManager.get().requestAutoFocus(CheckCoverallActivity.this);
                    ImageCofig.CHECK_CLOTH_IMAGE=false;

                }
            }
        });
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the preview that getImage stopped after saving, and hides the button so
                // the shutter works again.
                CameraManager.get().startPreview();
                tv_again.setVisibility(View.GONE);
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                located();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = sfv.getHolder();
        // After a pause the surface may still exist, so the camera is reopened directly; otherwise
        // surfaceCreated does it.
        if (hasSurface) {
            initCamera(holder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera on each pause; onResume reopens it.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound helper is released and dropped once the activity is gone.
        voiceHelper.release();
        voiceHelper = null;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // A failure to open or start the camera ends the activity with a toast.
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
    public void onAutoFocus(boolean success, Camera camera) {
        // Autofocus also runs when the camera opens; only a pending shutter request leads to a
        // frame grab, and the flag is cleared first so one tap yields one frame.
        if (takePhoto) {
            takePhoto=false;
            CameraManager.get().requestPreviewFrame(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, Camera camera) {
                    if (data!=null) {
                        temp=data;
                        //将得到的照片进行270°旋转，使其竖直，并进行缩放展示
                        getImage();
                    }

                }
            });
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    private void located() {
        // Without the permission the label says so, but the request below still runs and may
        // prompt for it.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            if (tv_address != null) {
                tv_address.setText("未开启地位权限");
            }
        }
        PermissionListener locationListener = new PermissionListener() {
            @Override
            public void requestSuccess(List<String> perms) {
                LocationUtil.openGPSSEtting(CheckCoverallActivity.this);
                // Reads the latest known location; when it has no address a new fix is started and
                // the label asks for a tap to retry, leaving latitude and longitude at their
                // earlier values.
                LocationDetail location = LocationUtil.getInstance().getLocationDetail();

                if (location!=null&&!TextUtils.isEmpty(location.getAddress())) {
                    address=location.getAddress();
                    latitude=location.getLatitude();
                    longitude=location.getLongitude();

                } else {
                    LocationUtil.getInstance().initLocation();
                    address="地址获取失败,点击重试";
                }
                if (tv_address!=null) {
                    tv_address.setText(address);
                }

            }
        };
        checkAndReqPermission(locationListener,"请允许开启定位权限", Manifest.permission.ACCESS_FINE_LOCATION);
    }





    private void getImage() {
        // Nothing to do without a captured frame or while the activity is closing.
        if (temp==null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        Observable.create((ObservableEmitter<File> emitter) -> {
            //得到正向预览尺寸，旋转90°后就是实际尺寸
            Point preSize = CameraManager.get().getCameraResolution();
            // The frame is wrapped as an NV21 image at the camera's preview resolution and
            // compressed to a full-quality JPEG so it can be decoded to a bitmap.
            YuvImage image = new YuvImage(temp, ImageFormat.NV21, preSize.x, preSize.y, null);
            //可以转换成bitmap，压缩，但是因为得到的是预览尺寸，所以保存到本地或者上传压缩率为100
            ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, preSize.x, preSize.y), 100, outputSteam);
            byte[] jpegData=outputSteam.toByteArray();
            //注意此处要加色彩空间
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel, half of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length,options);
            //预览框高度宽度适配
            float bh=QMUIDisplayHelper.getScreenWidth(getContext())*1280/(QMUIDisplayHelper.getScreenHeight(getContext())-QMUIDisplayHelper.dp2px(getContext(),98));
            Matrix matrix = new Matrix();
            Matrix wartermarkMatrix = new Matrix();
            try {
                //缩放
                matrix.postScale((float)1280 / decodedBitmap.getWidth(), bh/ decodedBitmap.getHeight());
                //旋转90度
                matrix.postRotate(-90f, decodedBitmap.getWidth() / 2, decodedBitmap.getHeight() / 2);
                Bitmap bm = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                //View转Bitmap，给图片加水印
                Bitmap viewBitmap = WaterMakerUtils.drawMeasureView(ll_water);
                //先把View进行缩放,不然内存不够
                wartermarkMatrix.postScale(0.5f, 0.5f);
                viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), wartermarkMatrix, true);
                Bitmap bitmapWaterMark = WaterMakerUtils.createWaterMaskLeftTop(getContext(), bm, viewBitmap,  0,0);
                decodedBitmap.recycle();
                bm.recycle();
                // A fixed cache file name is reused, so any earlier photo is replaced.
                File file = new File(getCacheDir(), ImageCofig.CHECK_CLOTH_IMAGE_NAME);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmapWaterMark.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                emitter.onNext(file);
                bitmapWaterMark.recycle();
                fileOutputStream.close();
                // The preview stays stopped after saving until the retake button restarts it.
                CameraManager.get().stopPreview();
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                try {
                    // The JPEG buffer is closed whether or not processing succeeded.
                    outputSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())//被观察者的线程在子线程
                .observeOn(AndroidSchedulers.mainThread())//观察者的线程设置在主线程
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                    @Override
                    public void onNext(File file) {
                        // Upload starts as soon as the file is emitted; onComplete then shows the
                        // retake button.
                        uploadCheckClothImage(file,getRequestId());
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure in the chain shows the retake button so another photo can be
                        // taken.
                        MyToastUtils.showErrorToast("拍照异常，请重试");
                        tv_again.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        tv_again.setVisibility(View.VISIBLE);
                    }
                });


    }

    /**
     * On a non-null result, deletes the local file and submits the record with the returned
     * relative path. Both failure callbacks show an error toast.
     */
    public void uploadCheckClothImage(File file, Object requestId) {
        StoResultCallBack<PictureBean> resultCallBack = new StoResultCallBack<PictureBean>() {
            @Override
            public void success(PictureBean obj) {

                if (obj != null) {
                    //删除此图片，上传成功也就不需要了
                    file.delete();
                    String relativePath = obj.getRelativePath();
                    Log.e("PRE","图片地址 ： "+relativePath);
                    uploadCoverallInfo(relativePath);

                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                MyToastUtils.showErrorToast(TextUtils.isEmpty(msg)?"照片上传失败，请重拍":msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast(TextUtils.isEmpty(msg)?"照片上传失败，请重拍":msg);
            }
        };
        CommonEngine.uploadPrivateFile(true, "APP_SCOPE", requestId, "clockIn", file, resultCallBack);
    }

    private void uploadCoverallInfo(String imgUrl) {
        HashMap<String, Object> map = new HashMap<>();
        // Status is always 2 for this record.
        map.put("status", 2);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("fileUrl", imgUrl);

        Call call = ApiFactory.getApiService(UserApi.class).saveCloth(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<InspectionRes>() {
            @Override
            public void success(InspectionRes obj) {
                if (obj!=null) {
                    // Only a true result closes the page; otherwise the server's message, or a
                    // fallback, is shown and the user stays to retry.
                    if (obj.getResult()){
                        MyToastUtils.showInfoToast("工服打卡成功");
                        finish();
                    }else {

                        MyToastUtils.showInfoToast(TextUtils.isEmpty(obj.getErrMsg())?"工服打卡失败":obj.getErrMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure alike, so the event is posted whatever the
                // outcome.
                if (is_come_star) {
                    EventBus.getDefault().post(new MessageEvent<Boolean>(EventConstant.EVENT_WORK_CLOTHES_CHECK));
                }
            }
        });

    }

    /**
     * Built on the first show and reused afterwards.
     */
    private QMUITipDialog uploadWaitDialog;
    private void showUploadWaitDialog() {
        if (uploadWaitDialog == null) {
            uploadWaitDialog = new QMUITipDialog.Builder(this)
                    .setTipWord("上传中，请稍后...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(true);
        }
        uploadWaitDialog.show();
    }

    private void hideUploadWaitDialog() {
        if (uploadWaitDialog != null && uploadWaitDialog.isShowing()) {
            uploadWaitDialog.dismiss();
        }
    }

}

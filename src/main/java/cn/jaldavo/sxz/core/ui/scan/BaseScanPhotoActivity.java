/*
 * Adds photo capture and upload for a waybill to scan screens, along two paths. On the plain path,
 * a gallery image is compressed and uploaded through CommonEngine, and the returned server link
 * goes to the GetImageListener. On the OSS path, a gallery image is compressed and then
 * watermarked with coordinates, time, waybill and user details. The result is copied to a backup
 * file and recorded in StoImageUploadThreadPool's metadata list, which is persisted before
 * OSSManager uploads it. On both paths, camera shots go to ScanTakePhotoActivity, and the link it
 * returns is passed straight to the listener. The listener, waybill code, timestamp and op code
 * are plain fields set before the picker opens and read when the result arrives, so a later
 * request overwrites an earlier pending one.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.image.utils.ImageCompressUtils;
import cn.jaldavo.android.image.utils.ImagePathUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OssStatus;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.scan.upload.UploadListener;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.WaterMakerUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.alibaba.idst.nui.FileUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * 添加拍照上传功能的包装类
 */
public abstract class BaseScanPhotoActivity extends SxzCoreThemeActivity {

    /**
     * Request codes, whose string forms also serve as the bottom-sheet item tags.
     */
    public static final int SCAN_PICK_PHOTO = 3003;
    public static final int SCAN_TAKE_PHOTO = 3004;
    /**
     * Used only for gallery picks on the OSS path, so their results reach onCompressListenerOss.
     */
    public static final int SCAN_TAKE_PHOTO_OSS = 3005;
    /**
     * A single slot: each dialog call or checkPickPhotoPermission replaces the listener of any
     * request still pending.
     */
    private GetImageListener getImageListener;
    /**
     * Set by checkPhotoPermissionOss and used in both the watermark text and the upload record; it
     * stays empty until that call.
     */
    private String waybillCode = "";
    private long timestamp;
    /**
     * A null or empty value falls back to "795" wherever it is used.
     */
    private String opCode;
    /**
     * Compression callback for the plain path: it uploads the compressed file under the
     * "SCAN_SCOPE" scope while showing a loading dialog.
     */
    private OnCompressListener onCompressListener = new OnCompressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(File file) {
            CommonEngine.uploadFile(true, "SCAN_SCOPE", getRequestId(), file, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {

                @Override
                public void success(PictureBean pictureBean) {
                    // The listener is called only when the response bean is not null, and it
                    // receives the file link.
                    if (pictureBean != null) {
                        String serverUrl = pictureBean.getFileLink();
                        if (getImageListener != null) {
                            getImageListener.getImage(serverUrl);
                        }
                    }
                }
            });
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    private OnCompressListener onCompressListenerOss = new OnCompressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(File file) {
            /**
             * 图片添加水印
             */
            Bitmap firstBitmap = null;
            Bitmap newBitmap = null;

            double lat;
            String lng;
            String picLatLng;

            try {
                String latitudeStr = "";
                String longitudeStr = "";
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                    latitudeStr = locationDetail.getLatitude();
                    longitudeStr = locationDetail.getLongitude();
                }
                // If either coordinate is missing, both become "0", so the parse below and the
                // watermark still work without a location fix.
                if (TextUtils.isEmpty(latitudeStr) || TextUtils.isEmpty(longitudeStr)) {
                    latitudeStr = "0";
                    longitudeStr = "0";
                }
                lat = Double.parseDouble(latitudeStr);
                lng = longitudeStr;

                firstBitmap = BitmapFactory.decodeFile(file.getPath());
                if (firstBitmap != null) {
                    StringBuilder sb = new StringBuilder();


                    // Longitude comes first, then latitude, each formatted to 6 decimals.
                    picLatLng = CommonUtils.getFormatterNum(Double.parseDouble(lng), 6) + "," + CommonUtils.getFormatterNum(lat, 6);
                    // Each watermark segment ends with ".&": coordinates, capture time, waybill
                    // code, then company name; the user code, when present, comes last without a
                    // separator.
                    sb.append(picLatLng).append(".&");
                    sb.append("拍摄于：" + DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm") + ".&");
                    // With an empty waybill code, this segment is just ".&".
                    String numberStr = waybillCode + ".&";
                    sb.append(numberStr);
                    User user = LoginUserManager.getInstance().getUser();
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getCompanyName())) {
                            sb.append(user.getCompanyName());
                            sb.append(".&");
                        }
                        if (!TextUtils.isEmpty(user.getCode())) {
                            sb.append(user.getCode());
                        }
                    }
                    newBitmap = WaterMakerUtils.drawTextToBottomCenter(getContext(), firstBitmap, sb.toString(), 18, 10, Color.WHITE);
                    // The fixed cache name means each watermarked photo overwrites the previous
                    // one. The compressed source is deleted once the watermarked copy is written;
                    // a small photo, handed on as it is from outside the cache dir, is kept.
                    File newFile = new File(getCacheDir(), "temp.jpeg");

                    FileOutputStream fos = new FileOutputStream(newFile);
                    // The watermarked copy is written as JPEG at quality 95.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    fos.close();
                    if (file.exists() && getCacheDir().equals(file.getParentFile())) {
                        file.delete();
                    }

                    // From here on the upload uses the watermarked copy. If decoding returns null,
                    // or marking or writing fails, the compressed file goes up without a watermark.
                    file = newFile;
                }

            } catch (Exception e) {
            } finally {
                // Both bitmaps are recycled whether marking succeeded or threw.
                if (firstBitmap != null) {
                    firstBitmap.recycle();
                }
                if (newBitmap != null) {
                    newBitmap.recycle();
                }
            }

            /**
             *  文件存储到oss
             */
            ImageLocalInfo imageLocalInfo = new ImageLocalInfo();
            imageLocalInfo.setWaybillNo(waybillCode);
            imageLocalInfo.setTerminalNo(SxzAppBaseWrapper.getSxzConfig().getOpTerminal());
            imageLocalInfo.setOpCode(TextUtils.isEmpty(opCode) ? "795" : opCode);
            imageLocalInfo.setSource("APP");
            if (LoginUserManager.getInstance().getUser() != null) {
                // If no user is logged in, the org code is left unset.
                imageLocalInfo.setOrgCode(LoginUserManager.getInstance().getUser().getCompanyCode());
            }
            imageLocalInfo.setFromAppKey("sto_sxz_app");
            // The timestamp passed to checkPhotoPermissionOss, sent as a decimal string; it is 0
            // if that method was never called.
            imageLocalInfo.setTimestamp(timestamp + "");
            imageLocalInfo.setImagePath(file.getPath());
            imageLocalInfo.setUploadtype("handPhoto");
            imageLocalInfo.setDeleteImageFile(false);
            imageLocalInfo.setStatus(OssStatus.wait);

            /**
             * 文件备份记录
             */
            String targetFilePath = ImageCofig.getImageFile(BaseScanPhotoActivity.this).getAbsolutePath();
            try {
                FileUtil.copyFile(imageLocalInfo.getImagePath(), targetFilePath);
                imageLocalInfo.setImagePath(targetFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Appended before the task is queued, so the snapshot saved inside the task includes
            // this record.
            StoImageUploadThreadPool.metadataList.add(imageLocalInfo);

            StoImageUploadThreadPool.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    // The whole metadata list is serialized to MMKV under "oss_image_warehouse"
                    // before the upload starts.
                    StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(StoImageUploadThreadPool.metadataList));
                    OSSManager.getInstance().asyncPutImage(imageLocalInfo, new UploadListener() {
                        @Override
                        public void uploadProgress(int progress) {

                        }

                        @Override
                        public void uploadComplete(ImageLocalInfo info) {
                            // Only completion reaches the listener, which gets the path held by
                            // the returned record; progress and failure are not passed on.
                            if (getImageListener != null) {
                                getImageListener.getImage(info.getImagePath());
                            }
                        }

                        @Override
                        public void uploadFail(String msg) {

                        }
                    });
                }
            });


        }

        @Override
        public void onError(Throwable e) {
        }
    };


    /**
     * Non-OSS sheet: each item's tag carries its request code, and the tapped tag goes to
     * checkPhotoPermission.
     */
    public void showDefaultPhotoDialog(final String code, GetImageListener getImageListener) {
        this.getImageListener = getImageListener;
        CommonBottomListSheetBuild listSheetBuild = new CommonBottomListSheetBuild(this);
        listSheetBuild.addItem("拍照", String.valueOf(SCAN_TAKE_PHOTO));
        listSheetBuild.addItem("从相册选择", String.valueOf(SCAN_PICK_PHOTO));
        listSheetBuild.setCancelText("取消");
        listSheetBuild.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                checkPhotoPermission(code, tag);
                dialog.dismiss();
            }
        });

        listSheetBuild.build().show();
    }


    /**
     * OSS sheet: the listener and op code are stored now; the waybill code and timestamp are
     * stored when an item is tapped.
     */
    public void showDefaultPhotoDialogOss(final String opCode, final String code, final long timesTamp, GetImageListener getImageListener) {
        this.getImageListener = getImageListener;
        this.opCode = opCode;
        CommonBottomListSheetBuild listSheetBuild = new CommonBottomListSheetBuild(this);
        listSheetBuild.addItem("拍照", String.valueOf(SCAN_TAKE_PHOTO));
        listSheetBuild.addItem("从相册选择", String.valueOf(SCAN_PICK_PHOTO));
        listSheetBuild.setCancelText("取消");
        listSheetBuild.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                checkPhotoPermissionOss(opCode, code, timesTamp, tag);
                dialog.dismiss();
            }
        });

        listSheetBuild.build().show();
    }


    public void checkPhotoPermissionOss(String opCode, String code, long timesTamp, String tag) {
        // Stored before the permission request, so the compression callback that runs after the
        // picker can read them.
        waybillCode = code;
        timestamp = timesTamp;
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> deniedPermissions) {
                // The camera screen gets the waybill, timestamp and op code (falling back to
                // "795"); a gallery pick uses the OSS request code.
                if (TextUtils.equals(tag, String.valueOf(SCAN_TAKE_PHOTO))) {
                    Intent intent = new Intent(getContext(), ScanTakePhotoActivity.class);
                    intent.putExtra("Waybill_key", code);
                    intent.putExtra("time_stamp", timesTamp);
                    intent.putExtra("OpCode", TextUtils.isEmpty(opCode) ? "795" : opCode);
                    startActivityForResult(intent, SCAN_TAKE_PHOTO);
                } else if (TextUtils.equals(tag, String.valueOf(SCAN_PICK_PHOTO))) {
                    pickPhoto(true);
                }
            }
        }, "请给与程序读写权限，否则无法正常允许！", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * This method does not set the listener, so results go to whichever listener was stored last.
     */
    public void checkPhotoPermission(final String code, final String tag) {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> deniedPermissions) {
                if (TextUtils.equals(tag, String.valueOf(SCAN_TAKE_PHOTO))) {
                    Intent intent = new Intent(getContext(), ScanTakePhotoActivity.class);
                    intent.putExtra("Waybill_key", code);
                    // The camera screen gets only the waybill code here.
                    startActivityForResult(intent, SCAN_TAKE_PHOTO);
                } else if (TextUtils.equals(tag, String.valueOf(SCAN_PICK_PHOTO))) {
                    pickPhoto(false);
                }
            }
        }, "请给与程序读写权限，否则无法正常允许！", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Gallery only, so only storage permission is requested; the result takes the plain upload
     * path.
     */
    public void checkPickPhotoPermission(GetImageListener getImageListener) {
        this.getImageListener = getImageListener;
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> deniedPermissions) {
                pickPhoto(false);
            }
        }, "请给与程序读写权限，否则无法正常允许！", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void pickPhoto(boolean isOssFile) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The flag chooses the request code, and onActivityResult uses that code to pick the plain
        // or the OSS compression listener.
        startActivityForResult(Intent.createChooser(intent, "选择获取图片的方式"), isOssFile ? SCAN_TAKE_PHOTO_OSS : SCAN_PICK_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; the superclass call below runs for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_PICK_PHOTO:
                    if (data != null) {
                        Uri imageUri = data.getData();
                        if (imageUri == null) {
                            return;
                        }
                        // A URI that cannot be resolved to a file path ends the flow silently.
                        String path = ImagePathUtils.getPath(getContext(), imageUri);
                        if (path != null) {
                            ImageCompressUtils.compressPic(getApplication(), path, onCompressListener);
                        }
                    }
                    break;
                case SCAN_TAKE_PHOTO:
                    // Both camera flows return here, and the link from the extra
                    // "sign_photo_link_key" goes straight to the listener with no further upload.
                    String photoLink = data.getStringExtra("sign_photo_link_key");
                    if (getImageListener != null) {
                        getImageListener.getImage(photoLink);
                    }
                    break;
                case SCAN_TAKE_PHOTO_OSS:
                    if (data != null) {
                        Uri imageUri = data.getData();
                        if (imageUri == null) {
                            return;
                        }
                        String path = ImagePathUtils.getPath(getContext(), imageUri);
                        if (path != null) {
                            ImageCompressUtils.compressPic(getApplication(), path, onCompressListenerOss);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before any upload this screen starts.
        super.onResume();
        //torken过期后重新申请
        OSSManager.getInstance().checkoutOssToken();
    }

    /**
     * Receives the server link on the plain path, the camera screen's link, or the record path
     * after an OSS upload.
     */
    public interface GetImageListener {
        void getImage(String imagePath);
    }

}

/*
 * Base activity that obtains an image link for a code and hands it to a GetImageListener. The link
 * comes either from the in-app camera screen or from a gallery file that is compressed and
 * uploaded. A bottom sheet offers the two sources, and a pick passes a camera and storage
 * permission check before the matching activity starts. Results return through onActivityResult,
 * which reads the listener and sheet set by showDefaultPhotoDialog, so that call must come first.
 * The class also sets the status bar mode on init and reports page appear and disappear to an
 * optional statistics service.
 */
package cn.jaldavo.sxz.core.ui.scan.dp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.image.utils.ImageCompressUtils;
import cn.jaldavo.android.image.utils.ImagePathUtils;
import cn.jaldavo.sxz.base.BaseActivity;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.cainiao.IStatisticService;
import cn.jaldavo.sxz.core.cainiao.ServiceUtil;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.ui.scan.ScanTakePhotoActivity;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public abstract class DpBaseScanPhotoActivity extends BaseActivity {
    /**
     * These request codes double as sheet item tags, stored as decimal strings and compared back
     * in checkPhotoPermission.
     */
    public static final int SCAN_PICK_PHOTO = 3003;
    public static final int SCAN_TAKE_PHOTO = 3004;
    /**
     * Set on each showDefaultPhotoDialog call and read when a link arrives; a later call replaces
     * the earlier listener.
     */
    private GetImageListener getImageListener;
    /**
     * Sheet closed once a link arrives; only the three-argument showDefaultPhotoDialog assigns it.
     */
    private QMUIBottomSheet dialog;

    protected void openScanCode() {

    }

    protected void pauseScanCode() {

    }

    public String getPath() {
        return StatisticUtils.getPath(this);
    }
    /**
     * 弹出拍照、从相册选取照片的选择框，获取照片地址
     *
     * @param getImageListener 照片地址回调
     */
    public void showDefaultPhotoDialog(String code, GetImageListener getImageListener) {
        // This variant closes the sheet as soon as an item is tapped, before the permission check
        // or any camera result.
        this.getImageListener = getImageListener;
        CommonBottomListSheetBuild build = new CommonBottomListSheetBuild(this);
        build.addItem("拍照", String.valueOf(SCAN_TAKE_PHOTO));
        build.addItem("从相册选择", String.valueOf(SCAN_PICK_PHOTO));
        build.setCancelText("取消");
        build.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            checkPhotoPermission(code, tag);
            dialog.dismiss();
        });
        QMUIBottomSheet dialog = build.build();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Unlike the two-argument form, the sheet stays open while the camera or gallery runs and is
     * kept in the field. It closes when a link arrives or the user dismisses it, and either way
     * dismissListener is called.
     */
    public void showDefaultPhotoDialog(String code, GetImageListener getImageListener, DismissListener dismissListener) {
        this.getImageListener = getImageListener;
        CommonBottomListSheetBuild build = new CommonBottomListSheetBuild(this);
        build.addItem("拍照", String.valueOf(SCAN_TAKE_PHOTO));
        build.addItem("从相册选择", String.valueOf(SCAN_PICK_PHOTO));
        build.setCancelText("取消");
        build.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            checkPhotoPermission(code, tag);
        });
        dialog = build.build();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissListener.onDismiss(dialog);
            }
        });
    }
    /**
     * The tag picks the source: 3004 opens ScanTakePhotoActivity with the code under
     * "Waybill_key", and 3003 opens the system picker. Any other tag does nothing, and nothing
     * happens at all unless the permission request succeeds.
     */
    public void checkPhotoPermission(String code, String tag) {
        checkAndReqPermission(new PermissionListener() {

            @Override
            public void requestSuccess(List<String> perms) {

                if (TextUtils.equals(tag, String.valueOf(SCAN_TAKE_PHOTO))) {
                    Intent intent = new Intent(getContext(),
                            ScanTakePhotoActivity.class);
                    intent.putExtra("Waybill_key", code);
                    startActivityForResult(intent, SCAN_TAKE_PHOTO);
                } else if (TextUtils.equals(tag, String.valueOf(SCAN_PICK_PHOTO))) {
                    pickPhoto();
                }
            }
        }, "请给与程序读写权限，否则无法正常允许！",
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * 从相册读取图片
     */
    private void pickPhoto() {
        // 打开系统文件管理器选择图片
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择获取图片的方式"), SCAN_PICK_PHOTO);
    }

    /**
     * Receives the compressed gallery image and uploads it. A failed compression does nothing, so
     * the listener is not called in that case.
     */
    private OnCompressListener onCompressListener = new OnCompressListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File file) {
            // Uploads through CommonEngine under a fixed scope name while a loading dialog shows.
            // A null response is dropped; otherwise its file link reaches the listener and the
            // sheet closes.
            CommonEngine.uploadFile(true, "SCAN_SCOPE", getRequestId(), file,
                    new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {

                        @Override
                        public void success(PictureBean data) {
                            if (data != null) {
                                String imgPath = data.getFileLink();
                                if (getImageListener != null) getImageListener.getImage(imgPath);
                                if (dialog != null) dialog.dismiss();
                            }
                        }
                    });
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_PICK_PHOTO) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // The content URI is turned into a file path first; if no path resolves, the
                    // pick is dropped.
                    String path = ImagePathUtils.getPath(getContext(), uri);
                    if (path != null) {
                        ImageCompressUtils.compressPic(getApplication(), path, onCompressListener);
                    }
                }
            } else if (requestCode == SCAN_TAKE_PHOTO) {
                // The camera screen returns a ready link, so this path skips compression and
                // upload.
                String imgPath = data.getStringExtra("sign_photo_link_key");
                if (getImageListener != null) getImageListener.getImage(imgPath);
                if (dialog != null) dialog.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface GetImageListener {
        void getImage(String imgUrl);
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //设置状态栏字体图标为深色，需要设置状态栏颜色为浅色才有效果
        if (isStatusBarLightMode()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics service may be absent, so each page event is guarded by a null check.
        IStatisticService statisticService = ServiceUtil.statisticService();
        if (null != statisticService) {
            statisticService.pageAppear(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        IStatisticService statisticService = ServiceUtil.statisticService();
        if (null != statisticService) {
            statisticService.pageDisAppear(this);
        }
    }

    /**
     * Subclasses may return false to make init pick QMUI's dark status bar mode.
     */
    public boolean isStatusBarLightMode() {
        return true;
    }
}

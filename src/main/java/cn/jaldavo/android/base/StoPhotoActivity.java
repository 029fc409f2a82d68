/*
 * Gets a photo file for the caller. showDefaultPhotoDialog or takePhotoWithFront stores an
 * OnPhotoFileListener, the permission check from StoPermissionActivity opens the camera or the
 * album, and onActivityResult turns the answer into a File. The camera writes into a file made
 * here under the cache dir and shared through FileProvider; the album answer is a content Uri that
 * ImagePathUtils turns into a path. All entry points share the listener field, so the latest call
 * decides who gets the file.
 */
package cn.jaldavo.android.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.image.utils.ImagePathUtils;

import java.io.File;

/**
 * Takes a photo with the camera or picks one from the album and hands the file to an
 * OnPhotoFileListener. Camera photos are written through the app's FileProvider
 * (package + ".fileprovider").
 */
public class StoPhotoActivity extends StoPermissionActivity {
    /**
     * These serve as request codes for startActivityForResult and, as text, as the item tags in
     * the sheet.
     */
    public static final int REQUEST_ALBUM = 3001;
    public static final int REQUEST_CAMERA = 3002;

    public interface OnPhotoFileListener {
        void photoFile(File file);
    }

    protected OnPhotoFileListener onPhotoFileListener;
    /**
     * The file handed to the camera app. It is kept from openCamera until onActivityResult, where
     * it is passed on only if it exists.
     */
    private File cameraFile;

    /**
     * A bottom sheet with 拍照 and 从相册选择.
     */
    public void showDefaultPhotoDialog(OnPhotoFileListener fileListener) {
        this.onPhotoFileListener = fileListener;
        CommonBottomListSheetBuild build = new CommonBottomListSheetBuild(this);
        build.addItem("拍照", String.valueOf(REQUEST_CAMERA));
        build.addItem("从相册选择", String.valueOf(REQUEST_ALBUM));
        build.setCancelText("取消");
        build.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            // The tag is the request code as text, set by addItem above, and checkPhotoPermission
            // maps it back to the camera or the album.
            checkPhotoPermission(tag);
            dialog.dismiss();
        });
        build.build().show();
    }

    /**
     * Takes a photo with the front camera.
     */
    public void takePhotoWithFront(OnPhotoFileListener fileListener) {
        this.onPhotoFileListener = fileListener;
        // Only CAMERA is requested; the camera writes to the app's cache dir through FileProvider.
        checkAndReqPermission(permissions -> openCamera(true), "请给与相机和存储权限", Manifest.permission.CAMERA);
    }

    /**
     * what: REQUEST_ALBUM or REQUEST_CAMERA as text.
     */
    protected void checkPhotoPermission(String what) {
        // Any other text does nothing, which leaves the listener set but never called.
        if (TextUtils.equals(what, String.valueOf(REQUEST_ALBUM))) {
            checkAndReqPermission(permissions -> openAlbum(), "请给与存储权限", Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (TextUtils.equals(what, String.valueOf(REQUEST_CAMERA))) {
            checkAndReqPermission(permissions -> openCamera(false), "请给与相机权限", Manifest.permission.CAMERA);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void openCamera(boolean front) {
        // Falls back to the internal cache when getExternalCacheDir returns null. Both dirs must
        // be covered by the FileProvider paths, or getUriForFile throws.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each shot gets a new file.
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to cameraFile through its content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (front) {
            // Several front-camera extras are set because camera apps differ in which hint, if
            // any, they read.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        // When no app handles the capture intent, this warns and stops instead of letting
        // startActivityForResult throw.
        if (intent.resolveActivity(getPackageManager()) == null) {
            MyToastUtils.showWarnToast("没有可用的相机");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and a missing listener, end here with no callback.
        if (resultCode != RESULT_OK || onPhotoFileListener == null) {
            return;
        }
        // exists() skips the callback when the camera wrote no file.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            onPhotoFileListener.photoFile(cameraFile);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // A Uri that cannot be turned into a path gives null and is dropped without notice.
            String path = ImagePathUtils.getPath(this, data.getData());
            if (path != null) {
                onPhotoFileListener.photoFile(new File(path));
            }
        }
    }
}

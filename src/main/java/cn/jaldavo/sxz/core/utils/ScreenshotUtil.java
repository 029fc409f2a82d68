/*
 * Saves screenshots of a window or a single view to the device gallery. The two capture methods
 * enable the view's drawing cache, read it as a bitmap and pass it to saveImageToGallery. That
 * method writes the bitmap as a JPEG into a "qrimage" folder under the app cache, inserts it into
 * the MediaStore images collection and broadcasts a media-scan request for the file. getDCIM
 * resolves a DCIM folder on external storage and returns "" when storage is not mounted or the
 * folder cannot be created.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {



    public static void saveScreenshotFromActivity(Activity activity) {
        // The decor view is the root of the whole window, so the capture includes everything the
        // activity draws.
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        Bitmap dBitmap = dView.getDrawingCache();
        // Saving has to happen while the cache is enabled, because destroyDrawingCache afterwards
        // releases the bitmap that was just read.
        saveImageToGallery(dBitmap, activity);
        dView.setDrawingCacheEnabled(false);
        dView.destroyDrawingCache();
    }

    public static void saveScreenshotFromView(View v, Activity activity) {
        v.setDrawingCacheEnabled(true);
        Bitmap dBitmap = v.getDrawingCache();
        saveImageToGallery(dBitmap, activity);
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
    }

    public static void saveImageToGallery(Bitmap bmp, Activity activity) {
        // 首先保存图片
        File appDir = new File(activity.getCacheDir(), "qrimage");
        // A single-level mkdir is enough, because the app cache directory itself already exists.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System
                .currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        // Write errors are only printed. Execution still goes on to the MediaStore insert and the
        // broadcast for the same path.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//输出格式有JPG PNG，以及质量
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = file.getAbsolutePath();
        try {
            // insertImage copies the file into the shared image store, using the file name as its
            // title.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        // 最后通知图库更新
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static String getDCIM() {
        File sdDir;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            return "";
        }
        String absolutePath = "";
        sdDir = Environment.getExternalStorageDirectory();

        // The lowercase "dcim" folder is preferred if it exists; otherwise "DCIM" is used and
        // created if it is missing.
        File file = new File(sdDir.getPath() + "/dcim/");
        if (file.exists()) {
            absolutePath = sdDir.getPath() + "/dcim/";
        } else {
            absolutePath = sdDir.getPath() + "/DCIM/";
            file = new File(absolutePath);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    return "";
                }
            }
        }
        return absolutePath;
    }
}

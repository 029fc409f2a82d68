/*
 * Adapts the photo-file callback into a success call that receives both an absolute path and a
 * file Uri.
 */
package cn.jaldavo.sxz.core.ui.orders.ebay;

import android.net.Uri;

import java.io.File;

import cn.jaldavo.android.base.StoPhotoActivity;

/**
 * 拍照/相册结果：把得到的图片文件交给 success(路径, 文件 Uri)
 */
public abstract class HandlePhoto implements StoPhotoActivity.OnPhotoFileListener {

    @Override
    public void photoFile(File file) {
        // A null file ends the call without calling success.
        if (file == null) {
            return;
        }
        success(file.getAbsolutePath(), Uri.fromFile(file));
    }

    public abstract void success(String filePath, Uri cropImageUri);
}

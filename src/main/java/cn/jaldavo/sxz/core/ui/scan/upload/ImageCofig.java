/*
 * Names the app-private folders where captured images are kept and gives a fresh file path in one
 * of them for each new image. getImageFile and getImageFileIssue differ only in the folder they
 * use. IMAGE_LOCAL_INFO_NAME also serves in the upload screen as the storage key for the pending
 * upload list.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class ImageCofig {

    // 保存路径
    public static final String IMAGE_LOCAL_INFO_NAME = "oss_image_warehouse";

    public static final String IMAGE_LOCAL_INFO_ISSUE_TYPE = "oss_image_issue";

    // 标识oss本地数据
    public static final String IMAGE_LOCAL_OSS_TOKEN = "oss_image_token";

    public static final String FROM_APP_KEY = "sto_sxz_app";

    // 保存路径
    public static File getImageFile(Context context) {
        // Any failure while creating the folder is swallowed and the path below is returned either
        // way; the image file itself is not created here, and each call gets a new random name.
        try{
            File dirs = new File(context.getFilesDir() + File.separator + IMAGE_LOCAL_INFO_NAME);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
        }catch (Exception e){

        }

        return new File(context.getFilesDir() + File.separator + IMAGE_LOCAL_INFO_NAME
                + File.separator + UUID.randomUUID() + ".jpeg");
    }

    // 保存路径
    public static File getImageFileIssue(Context context) {
        try{
            File dirs = new File(context.getFilesDir() + File.separator + IMAGE_LOCAL_INFO_ISSUE_TYPE);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
        }catch (Exception e){

        }

        return new File(context.getFilesDir() + File.separator + IMAGE_LOCAL_INFO_ISSUE_TYPE
                + File.separator + UUID.randomUUID() + ".jpeg");
    }

    public static final String OSS_SOURCE = "APP";

    public static Boolean CHECK_CLOTH_IMAGE = false;

    public static String CHECK_CLOTH_IMAGE_NAME = "checkCoverall.jpeg";

}

/*
 * Reads the uploaded-file address from the "cfg_filename" preferences store.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.constant.CoreSpConstant;

/**
 * 云配置中的地址，图片地址拼接沿用StoSpUtils
 */
public class CoreSpUtils extends StoSpUtils {

    /**
     * 文件上传地址(云配置img.upload.url)，未下发时为空
     */
    public static String getStoUploadUrl(Context context) {
        // When the key has never been written, the result is the empty string rather than null.
        return SPUtils.getInstance(context, "cfg_filename").getString(CoreSpConstant.FILE_UPLOAD_URL_CODE, "");
    }
}

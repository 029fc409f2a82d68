/*
 * Two static helpers: one returns the context's package name, the other deletes the file at a path
 * and returns Chinese text naming the path and saying whether it was missing, deleted or not
 * deleted.
 */
package com.velmetia.scanservice.activation;

import android.content.Context;

import java.io.File;

public class FileUtil2 {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 删除文件，返回结果说明
     */
    public static String deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path + " 不存在";
        }
        // File.delete returns false instead of throwing, so a failed delete yields the failure
        // text and not an exception.
        return file.delete() ? path + " 已删除" : path + " 删除失败";
    }
}

/*
 * Every delete runs even after one fails, because results are combined with the
 * non-short-circuiting &=. A single failure makes the result false without skipping the rest.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用数据：缓存目录、files 目录、应用数据目录下的激活文件（IdentityClient.bin、anchoring-0、storage-0）
 * 以及传入的其他目录。全部删除成功时返回 true。
 */
public class DataCleanManager {

    public static boolean cleanApplicationData(Context context, String... filepath) {
        boolean success = deleteChildren(context.getCacheDir());
        success &= deleteChildren(context.getFilesDir());
        File dataDir = new File("data/data/" + context.getPackageName());
        for (String name : new String[]{"IdentityClient.bin", "anchoring-0", "storage-0"}) {
            File file = new File(dataDir, name);
            // A missing file counts as success. Only an existing file that cannot be deleted makes
            // the result false.
            if (file.exists()) {
                success &= file.delete();
            }
        }
        if (filepath != null) {
            for (String path : filepath) {
                if (path != null) {
                    success &= deleteChildren(new File(path));
                }
            }
        }
        return success;
    }

    /**
     * Empties dir but keeps dir itself. A null or missing dir counts as success.
     */
    private static boolean deleteChildren(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subdirectories are emptied first because File.delete fails on a non-empty
                    // directory.
                    success &= deleteChildren(child);
                }
                success &= child.delete();
            }
        }
        return success;
    }
}

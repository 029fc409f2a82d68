/*
 * Deletes the app's internal cache directory tree and, while external storage is mounted, its
 * external cache directory tree, depth-first; the cache directories themselves are removed too.
 */
package com.velmetia.scanservice.activation;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    public static void clearCache(Context context) {
        //清除内部缓存
        deleteRecursively(context.getCacheDir());
        //清除外部缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Children go before their parent because File.delete fails on a non-empty directory. The
     * first failure stops the walk and returns false, leaving later entries in place. A null file
     * counts as success, which covers getExternalCacheDir returning null.
     */
    private static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                int length = children.length;
                for (int i = 0; i < length; i++) {
                    if (!deleteRecursively(new File(file, children[i]))) {
                        return false;
                    }
                }
            }
        }
        if (file == null) {
            return true;
        }
        return file.delete();
    }

}

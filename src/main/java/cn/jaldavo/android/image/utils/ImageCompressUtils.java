package cn.jaldavo.android.image.utils;

import android.content.Context;
import android.text.TextUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Compresses a photo (not gifs, not files under 100 KB) into the cache dir with Luban.
 */
public class ImageCompressUtils {

    public static void compressPic(Context context, String path, OnCompressListener listener) {
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(context.getCacheDir().getAbsolutePath())
                .filter(p -> !(TextUtils.isEmpty(p) || p.toLowerCase().endsWith(".gif")))
                .setRenameListener(filePath -> System.currentTimeMillis() + ".jpg")
                .setCompressListener(listener)
                .launch();
    }
}

/*
 * Stand-in for com.alibaba.idst.nui.CommonUtils (Alibaba NUI speech SDK): the model work directory
 * and the copy of the SDK's model assets into it. The stand-in ships no model, so there is nothing
 * to copy and the copy reports success only when the directory can be made.
 */
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/asr_my";
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}

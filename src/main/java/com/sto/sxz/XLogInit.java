package com.sto.sxz;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

/**
 * xlog初始化
 */
public class XLogInit {

    /**
     * @param logDir     日志文件目录
     * @param level      日志级别(Xlog.LEVEL_*)
     * @param namePrefix 日志文件名前缀
     */
    public static void initXLog(String logDir, int level, String namePrefix) {
        Xlog.appenderOpen(level, Xlog.AppednerModeAsync, logDir, logDir, namePrefix, 0, "");
        Log.setLogImp(new Xlog());
    }
}

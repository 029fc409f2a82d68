package com.sto.sxz.constant;

import android.os.Environment;

/**
 * xlog日志常量
 */
public class XlogConstant {
    /**
     * 日志根目录，其下每天一个目录(yyyyMMdd)
     */
    public static final String LOGFILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sto/sxz/xlog/";
}

/*
 * run() goes through each day directory under the xlog root and uploads each non-empty .xlog file.
 * It deletes a file only when the upload succeeded and its directory is not named with today's
 * yyyyMMdd date. If setUser has not been called, run returns without uploading.
 */
package com.sto.sxz.thread;

import cn.jaldavo.db.table.User;

import com.sto.sxz.constant.XlogConstant;
import com.sto.sxz.oss.OssUploadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传xlog日志文件(埋点、业务日志)到OSS，上传成功的往日文件删除；当天的文件仍会写入，保留，下次整份再传
 */
public class EventLogFileUploadRunnable implements Runnable {
    private static User user;

    public static void setUser(User loginUser) {
        user = loginUser;
    }

    @Override
    public void run() {
        // Read once, so a concurrent setUser cannot switch users partway through one run.
        User current = user;
        File root = new File(XlogConstant.LOGFILE_DIR);
        File[] dayDirs = root.listFiles();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (current == null || dayDirs == null) {
            return;
        }
        for (File dayDir : dayDirs) {
            File[] logFiles = dayDir.listFiles();
            if (logFiles == null) {
                continue;
            }
            for (File logFile : logFiles) {
                if (!logFile.isFile() || !logFile.getName().endsWith(".xlog") || logFile.length() == 0) {
                    continue;
                }
                // Example: user code 1001, day directory D and file a.xlog give the key
                // sxz/xlog/1001/D/a.xlog, and uploading again writes to that same key.
                String objectKey = "sxz/xlog/" + current.getCode() + "/" + dayDir.getName() + "/" + logFile.getName();
                // && runs the upload first, so today's file is sent but kept. A failed upload also
                // keeps the file for the next run.
                if (OssUploadUtils.uploadFile(objectKey, logFile.getAbsolutePath()) && !dayDir.getName().equals(today)) {
                    logFile.delete();
                }
            }
        }
    }
}

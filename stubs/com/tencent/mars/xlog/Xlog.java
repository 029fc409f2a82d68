/*
 * Stand-in for com.tencent.mars.xlog.Xlog (Tencent Mars xlog, not served): the file appender.
 * appenderOpen names the log directory and file prefix; lines are written as plain text to
 * <logDir>/<prefix>_<yyyyMMdd>.xlog (the real appender compresses them). appenderClose ends the
 * file until the next appenderOpen.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_ERROR = 4;
    public static final int AppednerModeAsync = 0;

    private static int level = LEVEL_INFO;
    private static String logDir;
    private static String namePrefix;
    private static Writer writer;

    /**
     * In this stub mode, cacheDir, cacheDays and pubKey are ignored. Mars xlog uses them for
     * synchronous or asynchronous writing, its cache directory, how long cached logs are kept, and
     * log encryption.
     */
    public static synchronized void appenderOpen(int logLevel, int mode, String cacheDir, String dir, String prefix, int cacheDays, String pubKey) {
        closeWriter();
        level = logLevel;
        logDir = dir;
        namePrefix = prefix;
    }

    private static synchronized void write(int lineLevel, String tag, String msg) {
        if (logDir == null || lineLevel < level) {
            return;
        }
        try {
            if (writer == null) {
                File dir = new File(logDir);
                dir.mkdirs();
                String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
                writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.write("[" + (lineLevel == LEVEL_ERROR ? "E" : "I") + "][" + time + "][" + tag + "] " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed", e);
        }
    }

    private static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    @Override
    public void logI(String tag, String msg) {
        write(LEVEL_INFO, tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        closeWriter();
        synchronized (Xlog.class) {
            logDir = null;
        }
    }
}

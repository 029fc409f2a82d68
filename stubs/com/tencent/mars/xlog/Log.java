/*
 * Stand-in for com.tencent.mars.xlog.Log (Tencent Mars xlog, not served): each line goes to
 * android.util.Log and, once an Xlog appender is opened and set with setLogImp, to its log file.
 * Only the members the app calls.
 */
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void logI(String tag, String msg);

        void logE(String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg == null ? "null" : msg);
        if (logImp != null) {
            logImp.logI(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
        if (logImp != null) {
            logImp.logE(tag, msg);
        }
    }

    public static void appenderFlushSync(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }
}

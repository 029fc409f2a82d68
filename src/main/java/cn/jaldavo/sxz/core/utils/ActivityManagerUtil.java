/*
 * Keeps an ordered list of live activities, so callers can get the one added last or finish all of
 * them and end the process. The list is in insertion order and depends on callers pairing
 * activityIn with activityPop.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * activity管理
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil mManagerUtil;
    private LinkedList<Activity> mList = new LinkedList<Activity>();


    public static ActivityManagerUtil getInstance() {
        // Created on the first call and returned on every later call.
        if (mManagerUtil == null) {
            mManagerUtil = new ActivityManagerUtil();
        }
        return mManagerUtil;
    }

    public Activity getTopActivity() {
        if (mList.size() > 0) {
            return mList.getLast();
        }
        return null;
    }

    public void activityIn(Activity activity) {
        mList.add(activity);
    }

    public void activityPop(Activity activity) {
        mList.remove(activity);
    }

    public void finishAllActivity() {
        try {
            for (Activity activity : mList) {
                activity.finish();
            }
            //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

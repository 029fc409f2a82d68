/*
 * Thin wrappers over the Umeng MobclickAgent for activity session hooks, named page start and end
 * tracking, and custom events; biz has an empty body and reports nothing.
 */
package cn.jaldavo.sxz.base.utils.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticLibService {
    /**
     * 页面启动时调用
     */
    public static void pageAppear(Activity activity) {
        // Meant for the activity's resume step, paired with pageDisAppear in its pause step, so
        // the agent can measure the session.
        MobclickAgent.onResume(activity);
    }

    /**
     * 页面结束时调用
     */
    public static void pageDisAppear(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * 统计业务事件，当前不上报
     */
    public static void biz(String bizToken, Map<String, String> parameters) {
    }

    /**
     * 统计自定义事件
     */
    public static void customEvent(Context context, String eventName, Map<String, String> parameters) {
        MobclickAgent.onEvent(context, eventName, parameters);
    }

    /**
     * 统计页面进入
     */
    public static void pageAppear(Activity activity, String pageName, Map<String, String> pageParams) {
        // An empty or null page name is skipped; the same name should reach pageDisAppear so the
        // start and end pair up.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }


    /**
     * 统计页面离开
     */
    public static void pageDisAppear(Activity activity, String pageName, Map<String, String> pageParams) {
        // Mirrors pageAppear: the end is recorded only for a non-empty name.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }
}

/*
 * Forwards page, fragment-page and click events to MobclickAgent analytics through static methods,
 * and a caller pairs each appear call with the matching disappear call for the same activity or
 * page name. Custom events have the logged-in user's code and real name merged into their
 * parameters before sending. Click and custom events are reported against the application object
 * from SxzAppBaseWrapper, not a passed-in context.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticService {


    /**
     * Pair with pageDisAppear(activity) using the same activity, typically from onResume and
     * onPause.
     */
    public static void pageAppear(Activity activity) {
        MobclickAgent.onResume(activity);
    }


    public static void pageDisAppear(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Pass the same name to fragmentDisAppear so the page start and end can be matched.
     */
    public static void fragmentAppear(String currPageName) {
        MobclickAgent.onPageStart(currPageName);
    }

    public static void fragmentDisAppear(String currPageName) {
        MobclickAgent.onPageEnd(currPageName);
    }


    /**
     * A null map sends the bare event; otherwise the map's entries go along as event attributes.
     */
    public static void click(String eventId, Map<String, String> pageInfo) {
        if (pageInfo == null) {
            MobclickAgent.onEvent(SxzAppBaseWrapper.getApplication(), eventId);
        } else {
            MobclickAgent.onEvent(SxzAppBaseWrapper.getApplication(), eventId, pageInfo);
        }
    }

    public static void biz(String eventId, Map<String, String> pageInfo) {
    }

    /**
     * A null map is replaced by a new empty one, while a passed-in map is changed in place, so the
     * caller sees the two user keys afterwards. With no logged-in user only the caller's params
     * are sent; e.g. customEvent("x", null) with a user logged in sends just sto_user_code and
     * sto_user_name.
     */
    public static void customEvent(String eventId, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        User user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            params.put("sto_user_code", user.getCode());
            params.put("sto_user_name", user.getRealName());
        }
        MobclickAgent.onEvent(SxzAppBaseWrapper.getApplication(), eventId, params);
    }

    public static void pageAppear(Activity activity, String currPageName, Map<String, String> pageInfo) {
        // A null or empty page name records nothing.
        if (!TextUtils.isEmpty(currPageName)) {
            MobclickAgent.onPageStart(currPageName);
        }
    }

    public static void pageDisAppear(Activity activity, String currPageName, Map<String, String> pageInfo) {
        if (!TextUtils.isEmpty(currPageName)) {
            MobclickAgent.onPageEnd(currPageName);
        }
    }

}

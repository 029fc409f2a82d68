/*
 * Static shortcuts over StatisticService for click and custom events, plus a helper that reads the
 * route path from an object's @Route annotation.
 */
package cn.jaldavo.sxz.core.utils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Map;

public class StatisticUtils {

    public static String getPath(Object object) {
        // object must not be null, since getClass is called on it.
        Route annotation = object.getClass().getAnnotation(Route.class);
        String path = "";
        if (annotation != null) {
            path = annotation.path();
        }
        // Both a missing annotation and a null path give "".
        return path != null ? path : "";
    }

    public static void clickStatistic(String eventId, Map<String, String> pageInfo) {
        StatisticService.click(eventId, pageInfo);
    }

    public static void clickStatistic(String eventId) {
        StatisticService.click(eventId, null);
    }

    public static void customStatistic(String eventId) {
        // Passing null lets customEvent build a fresh map holding only the user fields.
        StatisticService.customEvent(eventId, null);
    }

    public static void customStatistic(String eventId, Map<String, String> params) {
        StatisticService.customEvent(eventId, params);
    }
}

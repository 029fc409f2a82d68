/*
 * Holds page-name constants and opens a Flutter page by name in OwnFlutterBoostActivity on the
 * shared cached engine, passing optional arguments.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import android.app.Activity;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.HashMap;

public class FlutterRouter {

   /**
    * Same value as FlutterHelper.FLUTTER_ENGINE.
    */
   public static final  String QULITY_CENTER = "qulitycenter";

   /**
    * NATIVE_QR_SCAN and NET_WAYBILL_DETAIL match the page names that FlutterHelper's delegate
    * routes to native screens.
    */
   public static final  String NATIVE_QR_SCAN = "qrScanPage";

   public static final  String NET_WAYBILL_DETAIL = "call_detail";

   public static final  String NETCALL_HISTORY = "netCallHistory";

   public static final  String CREATE_QUOATE = "quotationPage";



    /**
     * FlutterRouter 是flutter_boost与flutter中页面数据传递的类
     */
    public static void router(Activity activity, String pageName) {
        router(activity, pageName, null);

    }

    public static void router(Activity activity, String pageName, HashMap<String, Object> map) {
        // A null map is replaced with an empty one, so the page always receives a parameter map.
        if (null == map) {
            map = new HashMap<>();
        }

        // Keeps the shared engine alive after this page closes.
        Intent intent = new FlutterBoostActivity
                .CachedEngineIntentBuilder(OwnFlutterBoostActivity.class)
                .destroyEngineWithActivity(false)
                .url(pageName)
                .urlParams(map)
                .build(activity);

        activity.startActivity(intent);
    }
}

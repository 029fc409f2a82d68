/*
 * Forwards custom analytics events to the Umeng agent. track goes through StatisticLibService with
 * a count and an optional source added, and customEvent calls the agent directly with the
 * application context.
 */
package cn.jaldavo.sxz.base.utils.statistic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.sxz.base.SxzAppBaseWrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CNStatisticUtils {
    private static String TAG = "CNStatisticUtils";

    

    public static void track(Context context, String source, String eventCode, int size, Map<String,String> param) {

        try {
            // A size of zero or less logs a warning and sends nothing.
            if(size<=0) {
                Log.w(TAG,"cainiao track failed, no success data");
                return;
            }

            if(param==null) {
                // A non-null map from the caller is changed in place: source and count are written
                // into it.
                param = new HashMap<>();
            }

            if(!TextUtils.isEmpty(source))
                param.put("source",source);

            // The size is sent as text, e.g. 3 becomes "3", overwriting any "count" key already
            // present.
            param.put("count", String.valueOf(size));

            StatisticLibService.customEvent(context,eventCode,param);
        }catch (Exception e){
        }

    }

    public static void customEvent(String event, Map<String, String> params) {
        // A null map is replaced by an empty one before it is passed to the agent.
        if(params == null){
            params = new HashMap<>();
        }
        MobclickAgent.onEvent(SxzAppBaseWrapper.getApplication(),event,params);
    }

}

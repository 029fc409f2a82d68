/*
 * Writes one page event as a JSON line to the xlog log under the SXZ_PAGE_EVENT_TAG tag, starting
 * from either an Activity or a Fragment. Each method resolves the page name through
 * PageConvertUtil and skips untracked pages. It then fills a PageEventTrackerDTO with the event
 * name from PageEventEnum, the caller's value, the current time and the logged-in user's code.
 */
package cn.jaldavo.sxz.core.utils.log;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.tracker.event.PageEventTrackerDTO;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

public class PageEventTrackerUtils {


    /**
     * Unlike convertTrackerPage, this reads the user's code without a null check. It needs
     * LoginUserManager to hold a user whenever the page is tracked.
     */
    public static void eventTracker(Activity activity, PageEventEnum pageEventEnum,String value){
        String trackerTag =PageConvertUtil.activityConvertTrackerTag(activity);
        if(!TextUtils.isEmpty(trackerTag)){
            String eventName = PageEventEnum.getBizPageEventName(pageEventEnum);
            PageEventTrackerDTO pageEventTrackerDTO = new PageEventTrackerDTO();
            pageEventTrackerDTO.setPageName(trackerTag);
            pageEventTrackerDTO.setEventName(eventName);
            pageEventTrackerDTO.setEventTime(System.currentTimeMillis());
            pageEventTrackerDTO.setEventValue(value);
            pageEventTrackerDTO.setSystemType("Android");
            pageEventTrackerDTO.setUserId(LoginUserManager.getInstance().getUser().getCode());
            // The event is only written to the log, not stored or returned. The fully qualified
            // Log and the imported Log are the same class.
            com.tencent.mars.xlog.Log.i("SXZ_PAGE_EVENT_TAG", JSON.toJSONString(pageEventTrackerDTO));
        }
    }

    /**
     * Fragment counterpart of eventTracker, with the same need for a logged-in user. value is
     * passed through unchanged.
     */
    public static void eventTrackerByFrament(Fragment fragment, PageEventEnum pageEventEnum,String value){
        String trackerTag =PageConvertUtil.fragmentConvertTrackerTag(fragment);
        if(!TextUtils.isEmpty(trackerTag)){
            String eventName = PageEventEnum.getBizPageEventName(pageEventEnum);
            PageEventTrackerDTO pageEventTrackerDTO = new PageEventTrackerDTO();
            pageEventTrackerDTO.setPageName(trackerTag);
            pageEventTrackerDTO.setEventName(eventName);
            pageEventTrackerDTO.setEventTime(System.currentTimeMillis());
            pageEventTrackerDTO.setEventValue(value);
            pageEventTrackerDTO.setSystemType("Android");
            pageEventTrackerDTO.setUserId(LoginUserManager.getInstance().getUser().getCode());

            Log.i("SXZ_PAGE_EVENT_TAG", JSON.toJSONString(pageEventTrackerDTO));
        }
    }

}

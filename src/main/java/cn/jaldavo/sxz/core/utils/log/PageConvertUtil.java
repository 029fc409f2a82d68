/*
 * Maps the Activity or Fragment being shown to a page name from PageViewEnum; that name keys
 * page-view records and tags page events. convertTrackerPage resolves the activity's name and,
 * when a user is logged in, puts a PageViewTrackerDTO stamped with the current time into the
 * caller's map. PageEventTrackerUtils uses the same two lookup methods. Pages not covered by the
 * instanceof chains map to the empty string, and every caller shown checks TextUtils.isEmpty and
 * then skips tracking.
 */
package cn.jaldavo.sxz.core.utils.log;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.tracker.PageViewEnum;
import cn.jaldavo.sxz.core.tracker.page.PageViewTrackerDTO;
import cn.jaldavo.sxz.core.ui.DiscoverFragment;
import cn.jaldavo.sxz.core.ui.MessageFragment;
import cn.jaldavo.sxz.core.ui.SxzHomeFragment;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryDetailsActivity;
import cn.jaldavo.sxz.core.ui.netPhone.CallNetphoneActivity;
import cn.jaldavo.sxz.core.ui.netPhone.NetPhoneActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.NewScanSignActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.smart.NewSimpleScanActivity;
import cn.jaldavo.sxz.core.ui.signLocation.last.SignPersonActivityLast;
import cn.jaldavo.sxz.core.ui.sms.SendSmsScanActivity;
import cn.jaldavo.sxz.core.ui.sms.SmsHandWriteActivity;
import cn.jaldavo.sxz.core.ui.sms.SmsHomeActivity;
import cn.jaldavo.sxz.core.ui.sms.SmsRechargeActivity;
import cn.jaldavo.sxz.core.ui.sms.SmsTempletActivity;
import cn.jaldavo.sxz.core.ui.user.person.PersonalCenterFragment;

import java.util.Map;

public class PageConvertUtil {


    /**
     * Changes and returns the same map that was passed in. Entries are keyed by page name, so
     * opening the same page again replaces its earlier record and start time instead of adding a
     * second one. Nothing is put for an untracked activity or when LoginUserManager returns no
     * user.
     */
    public static Map<String, PageViewTrackerDTO> convertTrackerPage(Activity activity, Map<String, PageViewTrackerDTO> mPageTrackerMap){
        String trackerTag = activityConvertTrackerTag(activity);
        User user = LoginUserManager.getInstance().getUser();
        if(!TextUtils.isEmpty(trackerTag) && user != null){
            PageViewTrackerDTO pageViewTrackerDTO = new PageViewTrackerDTO();
            pageViewTrackerDTO.setPageName(trackerTag);
            // Wall-clock epoch milliseconds, taken at the moment this call runs.
            pageViewTrackerDTO.setPageStartTime(System.currentTimeMillis());
            pageViewTrackerDTO.setSystemType("Android");
            // The user's code identifies who viewed the page.
            pageViewTrackerDTO.setUserId(user.getCode());
            mPageTrackerMap.put(trackerTag, pageViewTrackerDTO);
        }
        return mPageTrackerMap;
    }


    /**
     * Checks run in the listed order and the first match wins. If a listed activity class extends
     * another listed one, the branch order decides its name, so take care when adding entries. A
     * null activity matches no branch.
     */
    public static String activityConvertTrackerTag(Activity activity){
        if(activity instanceof SmsHomeActivity){
           return PageViewEnum.getBizPageName(PageViewEnum.SMS_INTERNET_PHONE_PAGE);

        } else if(activity instanceof NewScanSignActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.SCAN_WAYBILL_SIGN_PAGE);

        } else if(activity instanceof SendSmsScanActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.SMS_SEND_DELIVERY_LIST_PAGE);

        } else if(activity instanceof  ScanSignPhotoActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.SMS_SEND_TAKE_PHOTO_SIGN_PAGE);

        } else if(activity instanceof SmsRechargeActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.SMS_CHARGE_PAGE);

        } else if(activity instanceof SmsTempletActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.SMS_SELECT_MODULE_PAGE);

        } else if(activity instanceof SignPersonActivityLast){
            return PageViewEnum.getBizPageName(PageViewEnum.SIGN_PERSON_PAGE);

        } else if(activity instanceof DeliveryActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.DELIVERY_LIST_PAGE);

        } else if(activity instanceof DeliveryDetailsActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.WAYBILL_NO_DETAIL_PAGE);

        } else if(activity instanceof SmsHandWriteActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.INPUT_MOBILE_NO_PAGE);

        } else if(activity instanceof NewSimpleScanActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.NEW_SIMPLE_SCAN);

        } else if(activity instanceof CallNetphoneActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.NETWORK_CALL_PHONE_PAGE);

        } else if(activity instanceof NetPhoneActivity){
            return PageViewEnum.getBizPageName(PageViewEnum.NETWORK_PHONE_PAGE);

        }
        // The empty string, not null, marks an untracked page, so callers can test it with
        // TextUtils.isEmpty.
        return  "";
    }


    /**
     * Same scheme for the home-screen fragments. Four fragment types map to their page names;
     * anything else, including null, returns "".
     */
    public static String fragmentConvertTrackerTag(Fragment fragment) {
        if(fragment instanceof MessageFragment){
            return PageViewEnum.getBizPageName(PageViewEnum.SXZ_HOME_MESSAGE_PAGE);

        }else if(fragment instanceof DiscoverFragment){
            return PageViewEnum.getBizPageName(PageViewEnum.SXZ_HOME_DISCOVER_PAGE);
        }else if(fragment instanceof PersonalCenterFragment){
            return PageViewEnum.getBizPageName(PageViewEnum.SXZ_HOME_PERSONAL_PAGE);

        }else if(fragment instanceof SxzHomeFragment){
            return PageViewEnum.getBizPageName(PageViewEnum.SXZ_HOME_PAGE);

        }
        return  "";
    }
}

/*
 * Decides how to place a call for one waybill phone record by choosing exactly one callback, or
 * none, on a MagicCallHandleCallback. The choice rests on the call type ("1" safe, "2" network, as
 * tested by NetCallHelper) and on the record's phone type, safety mark, waybill type and
 * transfer-failure type. The CallType constants hold the call-type strings that these checks
 * compare against.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.text.TextUtils;

import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.utils.CommonUtils;

public class MagicCallHandle {

    /**
     * Branches are tested in order and the first match wins, so a failed safe-number transfer
     * takes precedence over every phone-type rule. A network call on a waybill of type "1" goes
     * direct even if its phone type would otherwise ask for completion. magicPhone must be
     * non-null, because getPhoneType is read before any null check.
     */
    public static void handle(NetCallOrderInfo.MagicPhoneBean magicPhone, String callType, MagicCallHandleCallback callback) {


        String phoneType = magicPhone.getPhoneType();

        // turnSafeNumFail is true when transFailType is "1" or "2".
        if (NetCallHelper.isSafeCall(callType) && NetCallHelper.turnSafeNumFail(magicPhone)) {

            // showModei ends up true only when callType appears in the comma-separated
            // disableCallButton value. For example, "1,2" with callType "2" gives true; "1" with
            // callType "2" gives false; null or empty gives false.
            String disableCallButton = magicPhone.getDisableCallButton();
            boolean showModei = true;
            if (!TextUtils.isEmpty(disableCallButton) && disableCallButton.contains(",")) {
                String[] disableCallButtons = disableCallButton.split(",");
                showModei = false;
                for (int i = 0; i < disableCallButtons.length; i++) {
                    if (callType.equals(disableCallButtons[i])) {
                        showModei = true;
                        break;
                    }
                }
            } else if (!(disableCallButton != null && disableCallButton.equals(callType))) {
                // Without a comma, the whole string must equal callType to keep showModei true.
                showModei = false;
            }

            callback.turnSafeNumberFail(magicPhone, showModei);

        } else if (NetCallHelper.isNetCall(callType) && TextUtils.equals("1", magicPhone.getWaybillType())) {
            // A blank full phone is rebuilt from its three parts; start "138", middle "0000" and
            // end "5678" give "1380000".
            String phone = TextUtils.isEmpty(magicPhone.getPhone()) ? magicPhone.getMagicPhoneStart() + magicPhone.getMagicPhoneMiddle() + magicPhone.getMagicPhoneEnd() : magicPhone.getPhone();
            callback.directCall(CommonUtils.checkIsEmpty(phone));
        } else if (TextUtils.equals("ORDER_REAL", phoneType) || TextUtils.equals("REAL", phoneType) || TextUtils.equals("VIRTUAL", phoneType) || (TextUtils.equals("SAFE_NO", phoneType) && TextUtils.equals("0", magicPhone.getSafetyMark()))) {
            // These types mirror the direct-call rule in NetCallHelper.canDirectCall, except for
            // the waybill-type check.
            callback.directCall(CommonUtils.checkIsEmpty(magicPhone.getPhone()));
        } else if (TextUtils.equals("SAFE_NO", magicPhone.getPhoneType()) && TextUtils.equals("1", magicPhone.getSafetyMark())) {
            // A safety-marked SAFE_NO number is acted on only for safe calls; for other call types
            // no callback fires.
            if (NetCallHelper.isSafeCall(callType)) {
                callback.modifyOrCompleteMobolie(CommonUtils.checkIsEmpty(magicPhone.getPhone()), false);

            }
        } else if (TextUtils.equals("ORIGINAL", phoneType)) {
            // needRemind true asks the receiver to treat this as a modify; false means complete.
            callback.modifyOrCompleteMobolie(CommonUtils.checkIsEmpty(magicPhone.getPhone()), true);

        } else if (TextUtils.equals("MAGIC_MIRROR", phoneType)) {
            // Any phone type not matched above produces no callback at all.
            callback.modifyOrCompleteMobolie(CommonUtils.checkIsEmpty(magicPhone.getPhone()), false);
        }

    }


    /**
     * safaCall and netCall equal the strings that NetCallHelper.isSafeCall and isNetCall test for.
     */
    public interface CallType {
        String ordinaryCall = "普通呼叫";
        int DIRECT_CALL = 1;//直拨
        int MODIFYORCOMPLETE_CALL = 2;//修改或补全
        int COMPLETE_CALL = 3;//补全

        String safaCall = "1";
        String netCall = "2";

    }

    /**
     * handle invokes at most one of these methods per call.
     */
    public interface MagicCallHandleCallback {

        /**
         * showModei is true when the current call type is listed in the record's disableCallButton
         * value.
         */
        void turnSafeNumberFail(NetCallOrderInfo.MagicPhoneBean magicPhone, boolean showModei);

        void directCall(String phone);

        /**
         * @param phone
         * @param needRemind true modify   else: complete
         */
        void modifyOrCompleteMobolie(String phone, boolean needRemind);
    }

}

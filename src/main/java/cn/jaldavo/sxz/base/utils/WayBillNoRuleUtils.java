/*
 * Classifies waybill and transport task numbers by prefix and length rules; every method returns
 * false for empty input except checkThreeCode, which accepts it.
 */
package cn.jaldavo.sxz.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class WayBillNoRuleUtils {

    //判断是否为代收货款
    public static boolean checkCOD(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)){
            return false;
        }
        // Example: a 12-character number starting "11" is cash on delivery, while the same prefix
        // at 13 characters is not.
        return (waybillNo.startsWith("11") && waybillNo.length() == 12)
                || (waybillNo.startsWith("3") && waybillNo.length() == 13)
                || (waybillNo.startsWith("77620") && waybillNo.length() == 15)
                || (waybillNo.startsWith("773") && waybillNo.length() == 15);
    }

    //判断是否为运费到付
    public static boolean checkFreightCollect(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)){
            return false;
        }
        // The "773" branch has no length check, so any number with that prefix matches;
        // 15-character ones also pass checkCOD.
        return (waybillNo.startsWith("588") && waybillNo.length() == 12)
                || (waybillNo.startsWith("77621") && waybillNo.length() == 15)
                || waybillNo.startsWith("773");
    }

    /**
     * 运输任务号的正则表达式
     */
    private static final String TRANSPORT_TASK_NO_RULE = "^([5,6](\\d{10}))|(8[1-9])(\\d{9})|(90[2-9](\\d{8}))$";

    /**
     * matches() requires the whole string to fit one alternative of the pattern, each of them 11
     * characters long, e.g. "81" followed by nine digits.
     */
    public static boolean isTransportTaskNo(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)){
            return false;
        }
        return Pattern.compile(TRANSPORT_TASK_NO_RULE).matcher(waybillNo).matches();

    }

    //检查是否符合3段码的规则，为空时视为符合
    public static boolean checkThreeCode(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)){
            return true;
        }
        // Any three-character string passes, digits or not; of longer or shorter values only
        // "0000" is accepted.
        if (waybillNo.length() == 3) {
            return true;
        }

        return TextUtils.equals(waybillNo,"0000");
    }

    /**
     * 当运单号以55或7755开头，属于报关件
     */
    public static boolean isCustomsBill(String waybillNo) {
        // Every number isInternationBill accepts also starts with "7755", so it is a customs bill
        // here as well.
        return !TextUtils.isEmpty(waybillNo) && (waybillNo.startsWith("55") || waybillNo.startsWith("7755"));
    }

    public static boolean isInternationBill(String waybillNo) {
        return !TextUtils.isEmpty(waybillNo) && (waybillNo.startsWith("77550") || waybillNo.startsWith("77560"));

    }
    public static boolean isFresh(String waybillNo) {
        // Both the "77626" prefix and a length of exactly 15 are needed.
        return !TextUtils.isEmpty(waybillNo) && waybillNo.startsWith("77626") && waybillNo.length() == 15;
    }

}

/*
 * Turns a successful scan of a waybill type into one named statistics event, adding the count and
 * the source to the given map. Sign types also read and restart the shared CNSignStatisticHelper
 * timer.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CNStatistic {
    private static String TAG = "CNStatistic";
    /**
     * Shared by every caller, so addNode calls made anywhere feed the time reported with the next
     * sign event.
     */
    public static CNSignStatisticHelper signStatisticHelper = new CNSignStatisticHelper();

    /**
     * The passed map is changed when it is not null. A count of zero or less sends nothing, a type
     * that matches no branch sends nothing, and any exception, such as one from a null
     * wayBillType, is caught with no event.
     */
    public static void track(String wayBillType, String wayBillNo, int num, Map<String, String> keyValues) {
        try {
            if (num <= 0) {
                Log.w(TAG, "cainiao track failed, no success data");
                return;
            }
            if (keyValues == null) {
                keyValues = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(wayBillNo)) {
                keyValues.put("source", wayBillNo);
            }
            keyValues.put("count", String.valueOf(num));

            // For sign types the waybill argument doubles as the source passed to end, so
            // "upload_scan_data_engine" yields cost_time 0 and a null sign_chain.
            if (wayBillType.equals("795") ||
                    wayBillType.equals("889")) {
                //统计签收的时候， 应该重新计算一次 时间
                CNSignStatisticHelper.Node node = signStatisticHelper.end(wayBillNo);
                keyValues.put("cost_time", String.valueOf(node.timestamp));
                keyValues.put("sign_chain", node.nodeName);
                StatisticService.customEvent("sign_success", keyValues);

            } else if (wayBillType.equals("120") ||
                    wayBillType.equals("110") ||
                    wayBillType.equals("ebay_receive") ||
                    wayBillType.equals("k_a_l_j") || wayBillType.equals("887") || wayBillType.equals("q_g_l_j")) {
                StatisticService.customEvent("receive_success", keyValues);
            } else if (wayBillType.equals("710") || wayBillType.equals("p_c_p_j")
                    || wayBillType.equals("888")) {
                StatisticService.customEvent("delivery_success", keyValues);
            } else if (wayBillType.equals("410")
                    || wayBillType.equals("ebay_issue")) {
                StatisticService.customEvent("issue_success", keyValues);
            } else if (wayBillType.equals("210") || wayBillType.equals("ebay_bag_send")
                    || wayBillType.equals("310") || wayBillType.equals("220")) {
                StatisticService.customEvent("send_success", keyValues);
            } else if (wayBillType.equals("520") || wayBillType.equals("330")) {
                StatisticService.customEvent("arrive_success", keyValues);
            } else if (wayBillType.equals("790")) {
                StatisticService.customEvent("store_sign_success", keyValues);
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Static lookups that turn server codes and Chinese category names into display labels or drawable
 * ids for bill and message lists. Each method is a plain switch on its string argument. Unknown
 * pay codes give an empty string, while unknown bill and message categories fall back to a default
 * icon.
 */
package cn.jaldavo.sxz.core.ui.user.tools;

import android.content.Context;

import cn.jaldavo.sxz.core.R;

import java.util.HashMap;
import java.util.Map;

public class ConstUtils {


    /**
     * Matching is exact, and a null code throws NullPointerException, as any switch on a null
     * String does. For example, "201" gives 余额支付 and "999" gives "".
     */
    public static String getPayType(String code) {
        switch (code) {
            case "101":
                return "支付宝APP";
            case "103":
                return "支付宝转账";
            case "102":
                return "支付宝二维码支付";
            case "104":
                return "支付宝条码支付";
            case "301":
                return "现金";
            case "201":
                return "余额支付";
            case "401":
                return "系统";
            case "501":
                return "银联云闪付";
            case "601":
                return "招商银行扫一扫";
            case "subsidyfirst":
                return "招行新用户推广奖励";
            case "cmbEncourage":
                return "招行推广奖励";
            case "directSubsidy":
                return "派费直达";
            case "star":
                return "星激励补贴-税后";
            default:
                return "";
        }
    }

    /**
     * A null argument throws. "红包" and "补贴" share one icon, and anything unmatched, such as "退款",
     * gets bills_subsidy.
     */
    public static int getBillFilter(String potency) {

        switch (potency) {
            case "充值":
                return R.mipmap.bills_recharge;
            case "提现":
                return R.mipmap.bills_postal;
            case "派费":
                return R.mipmap.bills_dispatch;
            //电子面单
            case "电子面单":
                return R.mipmap.popup_bills_electronic_surface;
            case "揽件":
                return R.mipmap.bills_express;
            //通信费
            case "通信":
                return R.mipmap.bills_message;
            //红包
            case "红包":
                return R.mipmap.popup_bills_subsidy_other;
            //补贴
            case "补贴":
                return R.mipmap.popup_bills_subsidy_other;
            //网点充值
            case "网点充值":
                return R.mipmap.popup_shop;
            default:
                return R.mipmap.bills_subsidy;
        }
    }


    /**
     * A null type throws; any unmatched type, including an empty string, gets message_other.
     */
    public static int getMessageType(String type) {
        switch (type) {
            case "疑难件":
                return R.mipmap.message_difficult;
            case "理赔件":
                return R.mipmap.message_claim;
            case "改收件信息":
                return R.mipmap.message_receiving;
            case "备案":
                return R.mipmap.message_filing;
            case "服务质量":
                return R.mipmap.message_service;
            case "拦截件":
                return R.mipmap.message_intercept;
            case "费用问题":
                return R.mipmap.message_cost;
            case "留仓件":
                return R.mipmap.message_warehouse;
            default:
                return R.mipmap.message_other;
        }
    }


    /**
     * 充值总金额统计
     *
     * @param context
     * @param money
     */
    public static void totalDeposit(Context context, String money) {
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
    }

    /**
     * 提现总金额统计
     *
     * @param context
     * @param money
     */
    public static void totalWithdraw(Context context, String money) {
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
    }


}

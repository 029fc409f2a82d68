/*
 * Converts message templates between bracketed Chinese placeholders and ${...} tokens, and maps
 * message icon codes to drawables. replaceMesTemplate and getTemplateMes reverse each other for
 * the six sender and receiver fields (name, address, phone).
 */
package cn.jaldavo.sxz.core.ui.leaveMessage;

import android.text.TextUtils;

import cn.jaldavo.sxz.core.R;

public class LeaveMessageHelper {

    /**
     * For example, "【收件人姓名】你好" becomes "${receiverName}你好". The "\\$" in each replacement is
     * needed because a bare $ in a replaceAll replacement refers to a capture group. Null or empty
     * input returns "".
     */
    public static String replaceMesTemplate(String s) {

        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.replaceAll("\\【发件人姓名\\】", "\\${senderName}")
                .replaceAll("\\【发件人地址\\】", "\\${senderAddr}")
                .replaceAll("\\【发件人电话\\】", "\\${senderPhone}")
                .replaceAll("\\【收件人姓名\\】", "\\${receiverName}")
                .replaceAll("\\【收件人地址\\】", "\\${receiverAddr}")
                .replaceAll("\\【收件人电话\\】", "\\${receiverPhone}");
    }

    /**
     * The reverse mapping: for example, "${senderPhone}" becomes "【发件人电话】". Tokens not in the six
     * listed stay unchanged, and null or empty input returns "".
     */
    public static String getTemplateMes(String s) {

        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.replaceAll("\\$\\{senderName\\}", "【发件人姓名】")
                .replaceAll("\\$\\{senderAddr\\}", "【发件人地址】")
                .replaceAll("\\$\\{senderPhone\\}", "【发件人电话】")
                .replaceAll("\\$\\{receiverName\\}", "【收件人姓名】")
                .replaceAll("\\$\\{receiverAddr\\}", "【收件人地址】")
                .replaceAll("\\$\\{receiverPhone\\}", "【收件人电话】");
    }


    /**
     * Codes "100001" through "100009" map to ic_ly_01 through ic_ly_09; any other code, including
     * null, falls back to ic_ly_09.
     */
    public static int getIcon(String iconCode) {

        if (TextUtils.equals(iconCode, "100001")) {
            return R.drawable.ic_ly_01;
        } else if (TextUtils.equals(iconCode, "100002")) {
            return R.drawable.ic_ly_02;
        } else if (TextUtils.equals(iconCode, "100003")) {
            return R.drawable.ic_ly_03;
        } else if (TextUtils.equals(iconCode, "100004")) {
            return R.drawable.ic_ly_04;
        } else if (TextUtils.equals(iconCode, "100005")) {
            return R.drawable.ic_ly_05;
        } else if (TextUtils.equals(iconCode, "100006")) {
            return R.drawable.ic_ly_06;
        } else if (TextUtils.equals(iconCode, "100007")) {
            return R.drawable.ic_ly_07;
        } else if (TextUtils.equals(iconCode, "100008")) {
            return R.drawable.ic_ly_08;
        } else if (TextUtils.equals(iconCode, "100009")) {
            return R.drawable.ic_ly_09;
        }
        return R.drawable.ic_ly_09;
    }

}

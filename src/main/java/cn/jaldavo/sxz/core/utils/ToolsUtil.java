/*
 * Helpers for bag waybill-number checks, for building the shared EBayEntity record from the
 * logged-in user, for formatting the current time and for masking phone numbers.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.bean.EBayEntity;
import cn.jaldavo.sxz.base.data.LoginUserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolsUtil {

    /**
     * Replacement pattern for getPhoneFormartNum: group 1 is the first three digits and group 2
     * the last four, so 13812345678 becomes "138 **** 5678".
     */
    public static final String PHONE_REGEX_FORMAT1 = "$1 **** $2";

    /**
     * True for 13 characters starting with "GJ"; isEBayBagBill applies the same test at 23
     * characters. A null argument throws.
     */
    public static boolean inputBagIsEBayBagBill(String waybillNo) {
        return waybillNo.length() == 13 && waybillNo.startsWith("GJ");
    }

    /**
     * Expects a logged-in user, since every user field is read without a null check.
     */
    public static EBayEntity getCommonEayEntity(String opCode) {
        EBayEntity eayEntity = new EBayEntity();

        User user = LoginUserManager.getInstance().getUser();

        eayEntity.setOrgCode(user.getCompanyCode());
        eayEntity.setDeviceType("Android");
        // The employee code is the company code followed by the user code, so "100" and "25" give
        // "100200"-style concatenation: "10025".
        eayEntity.setEmpCode(user.getCompanyCode() + user.getCode());

        eayEntity.setOpUserCode(user.getCode());
        eayEntity.setOpOrgCode(user.getCompanyCode());
        eayEntity.setOpTerminal(DeviceIdHelper.getInstance().getDeviceId());

        eayEntity.setOpTime(getCurrentTime());
        eayEntity.setOpCode(opCode);
        eayEntity.setEmpName(user.getRealName());

        String scanRole = user.getScanRole();
        String orgType = "";
        // Scan role "0" or "1" maps to 网点, "2" to 中心 and "3" to 航空; any other value, including
        // null, leaves the org type empty.
        if (!"0".equals(scanRole) && !"1".equals(scanRole)) {
            if ("2".equals(scanRole)) {
                orgType = "中心";
            } else if ("3".equals(scanRole)) {
                orgType = "航空";
            }
        } else
            orgType = "网点";
        eayEntity.setOrgType(orgType);
        eayEntity.setOrgName(user.getCompanyName());
        Log.i("PRETTY_LOGGER", GsonUtils.toJson(eayEntity));
        return eayEntity;
    }

    /**
     * @return 获取当前时间
     */
    public static String getCurrentTime() {
        // Builds a new formatter on each call using the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    public static boolean isEBayBagBill(String waybillNo) {
        return waybillNo.length() == 23 && waybillNo.startsWith("GJ");
    }

    /**
     * Only the exact code "1002" counts as a privacy rule; null gives false.
     */
    public static boolean isPrivacyRule(String ruleCode) {
        if (TextUtils.equals("1002", ruleCode))
            return true;
        return false;
    }

    public static String getPhoneFormartNum(String phone) {
        return getPhoneFormartNum(phone, PHONE_REGEX_FORMAT1);
    }

    public static String getPhoneFormartNum(String phone, String regex) {
        if (TextUtils.isEmpty(phone))
            return "";
        // Every run of eleven digits is rewritten, keeping three leading and four trailing digits.
        // Text with no such run comes back unchanged.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", regex);
        return phone;
    }
}

package cn.jaldavo.sxz.waybill;

import android.text.TextUtils;

/**
 * The number check that ProcessScanCode applies after a waybill or bag rule that asks for it
 * (the "CheckYes" rules): the rule has already matched the length, this checks the number itself.
 */
public class WaybillNoHelper {

    /**
     * A waybill number passes when it is made of digits only.
     */
    public boolean checkWaybillNo(String code) {
        return isDigits(code);
    }

    /**
     * A bag number passes when it is made of digits only.
     */
    public boolean checkBagNo(String code) {
        return isDigits(code);
    }

    private static boolean isDigits(String code) {
        return !TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code);
    }
}

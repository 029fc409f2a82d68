/*
 * Classifies scanned codes as waybill, bag or vehicle-seal numbers using regular expressions that
 * arrive as an encrypted rule list. refreshScanRule decrypts the list, parses it into ScanRuleBean
 * and joins each rule type's patterns with "|" into one alternation string per category, held in
 * static fields. The text comes from shared preferences or, when nothing is stored, from a bundled
 * asset, and each is* check reloads it when its string is empty. getExTypeFromCode maps a code to
 * its type value by trying the waybill rules, then the seal rules, then the bag rules.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.text.TextUtils;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.AesUtil;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.ScanRuleBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanRuleManager {
    private static ScanRuleManager mgr;
    /**
     * Key passed to AesUtil.decrypt for the downloaded and cached rule text.
     */
    private static final String KEY = "REPLACE_WITH_KEY";

    /**
     * Static, so the patterns are shared by all callers and replaced together by refreshScanRule.
     */
    private static String waybillCodeRegular = ""; // 运单号的规则集合,以"|"分隔
    private static String waybillCodeCheckRegular = ""; //运单号需要检查的规则集合,以"|"分隔
    private static String carSealRegular = ""; // 车辆封签的规则集合,以"|"分隔

    private static String bagCodeRegular = ""; // 包袋号的规则集合,以"|"分隔
    private static String bagCodeCheckRegular = ""; // 包袋号的需要查询的规则集合,以"|"分隔


    private ScanRuleManager() {
        // Loads the cached rules at first use, so the first check does not start with empty
        // patterns.
        refreshFromCache();
    }

    public static ScanRuleManager getInstance() {
        if (mgr == null)
            mgr = new ScanRuleManager();
        return mgr;
    }

    /**
     * Order matters: a code matching both waybill and bag rules is reported as "10", and a code
     * matching none also gets "10".
     */
    public String getExTypeFromCode(String code) {
        String exType = "10"; //默认是快件
        if (isWaybillCode(code)) {
            exType = "10"; //快件
        } else if (isCarSealCode(code)) {
            exType = "40"; //车辆签封
        } else if (isBagCode(code)) {
            exType = "20"; //包袋
        }
        return exType;
    }

    private void refreshFromCache() {
        SPUtils sp = SPUtils.getInstance(SxzAppBaseWrapper.getApplication(), ScanRuleDownload.SP_SCAN_NAME);
        String rule = sp.getString(ScanRuleDownload.SP_SCAN_KEY);
        // An empty stored value falls back to rule_cache.txt in the assets; if that is empty too,
        // nothing changes.
        if (TextUtils.isEmpty(rule)) {
            rule = getRuleCacheFromAssets();
        }
        if (!TextUtils.isEmpty(rule)) {
            refreshScanRule(rule);
        }
    }

    public void refreshScanRule(String rule) {
        try {
            //解密 并转成ScanRuleBean对象
            String decrypt = AesUtil.decrypt(rule, KEY);
            ScanRuleBean scanRuleBean = GsonUtils.fromJson(decrypt, ScanRuleBean.class);
            // A null bean or an empty list returns before any field is assigned, and an exception
            // also skips the assignments, so the previous patterns stay in effect.
            if (null == scanRuleBean) return;
            List<ScanRuleBean.DataBean> barcodeRuleDTOList = scanRuleBean.getData();
            if (null == barcodeRuleDTOList || barcodeRuleDTOList.isEmpty()) return;
            StringBuilder waybillCodeStringBuilder = new StringBuilder();
            StringBuilder waybillCodeCheckStringBuilder = new StringBuilder();
            StringBuilder carSealCodeStringBuilder = new StringBuilder();
            StringBuilder bagCodeStringBuilder = new StringBuilder();
            StringBuilder bagCodeCheckStringBuilder = new StringBuilder();
            for (ScanRuleBean.DataBean dataBean : barcodeRuleDTOList) {
                String codeRegular = dataBean.getCodeRegular();
                // Type 3 feeds the plain bag patterns, 2 the bag patterns that need a query and 5
                // the vehicle seals; any other type is dropped. Example: rules "A" and "B", both
                // type 1, give waybillCodeRegular "A|B|".
                switch (dataBean.getRuleType()) {
                    case 1://运单无需校验
                        waybillCodeStringBuilder.append(codeRegular).append("|");
                        break;
                    case 0://运单需要检查
                        waybillCodeCheckStringBuilder.append(codeRegular).append("|");
                        break;
                    case 3:
                        bagCodeStringBuilder.append(codeRegular).append("|");
                        break;
                    case 2:
                        bagCodeCheckStringBuilder.append(codeRegular).append("|");
                        break;
                    case 5:
                        carSealCodeStringBuilder.append(codeRegular).append("|");
                        break;
                }
            }
            // All five strings are replaced together, so a type missing from the new list leaves
            // its category empty.
            waybillCodeRegular = waybillCodeStringBuilder.toString();
            waybillCodeCheckRegular = waybillCodeCheckStringBuilder.toString();
            carSealRegular = carSealCodeStringBuilder.toString();
            bagCodeRegular = bagCodeStringBuilder.toString();
            bagCodeCheckRegular = bagCodeCheckStringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRuleCacheFromAssets() {
        String rule = "";
        try {
            InputStream inputStream = SxzAppBaseWrapper.getApplication().getAssets().open("rule_cache.txt");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int i;
            byte[] buffer = new byte[2048];
            // Copies the asset in 2048-byte chunks until read returns -1; toString then decodes
            // with the platform default charset.
            while ((i = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, i);
            }
            rule = outputStream.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rule;
    }

    // -------------------具体运单的判断------------------开始---------------------

    /**
     * 是否是运单号
     *
     * @param code 判定码
     * @return 运单号true, 否则false
     */
    public boolean isWaybillCode(String code) {
        return isWaybillCheckNo(code) || isWaybillCheckYes(code);
    }

    /**
     * 是否是运单号
     *
     * @param code 判定码
     * @return 运单号true, 否则false
     */
    public boolean isWaybillCheckNo(String code) {
        // An empty set triggers a reload from preferences or assets on every call until rules are
        // present.
        if (waybillCodeRegular.isEmpty()) {
            refreshFromCache();
        }
        return matching(code, waybillCodeRegular);
    }

    /**
     * 需要检查的运单号
     *
     * @param code 判定码
     * @return 需要检查的运单号true, 否则false
     */
    public boolean isWaybillCheckYes(String code) {
        if (waybillCodeCheckRegular.isEmpty()) {
            refreshFromCache();
        }
        return matching(code, waybillCodeCheckRegular);
    }

    /**
     * 是否是车辆号
     *
     * @param code 判定码
     * @return 车辆封签true, 否则false
     */
    public boolean isCarSealCode(String code) {
        if (carSealRegular.isEmpty()) {
            refreshFromCache();
        }
        return matching(code, carSealRegular);
    }

    /**
     * 是否是EBAY单
     *
     * @param code 判定码
     * @return EBAY单true, 否则false
     */
    public boolean isEBayBill(String code) {
        // Only lengths 15, 18 or 28 with a prefix of e, E, OE or OS qualify, for example a
        // 15-character code starting "OS"; no downloaded rule is consulted.
        if (!TextUtils.isEmpty(code) && (code.length() == 15 || code.length() == 18 || code.length() == 28)) {
            if (code.startsWith("e") || code.startsWith("E") || code.startsWith("OE") || code.startsWith("OS")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是包袋
     *
     * @param code 判定码
     * @return 包袋true, 否则false
     */
    public boolean isBagCode(String code) {
        return isBagCodeCheckNo(code) || isBagCodeCheckYes(code);
    }

    /**
     * 是否是包袋
     *
     * @param code 判定码
     * @return 包袋true, 否则false
     */
    public boolean isBagCodeCheckNo(String code) {
        // Codes holding anything other than digits are rejected before the patterns are consulted;
        // an empty string passes this check because the pattern allows zero digits.
        if (!Pattern.compile("[0-9]*").matcher(code).matches()) {
            return false;
        }
        if (bagCodeRegular.isEmpty()) {
            refreshFromCache();
        }
        return matching(code, bagCodeRegular);
    }

    /**
     * 是否是需要查询的包袋
     *
     * @param code 判定码
     * @return 需要查询的包袋true, 否则false
     */
    public boolean isBagCodeCheckYes(String code) {
        if (!Pattern.compile("[0-9]*").matcher(code).matches()) {
            return false;
        }
        if (bagCodeCheckRegular.isEmpty()) {
            refreshFromCache();
        }
        return matching(code, bagCodeCheckRegular);
    }

    /**
     * 正则匹配
     */
    public boolean matching(String code, String rule) {
        // matches() requires the whole code to fit one alternative, not just a substring. A null
        // code, or a rule string that is not a valid regex, throws inside the try, so the result
        // stays false. The pattern is compiled anew on each call.
        boolean result = false;
        try {
            Pattern wordPattern
                    = Pattern.compile(rule);
            Matcher match = wordPattern
                    .matcher(code);
            if (match.matches()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Runs double arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal
 * text, so add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004. It also formats numbers with
 * thousands grouping.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额精确计算
 */
public class BigDecimalUtils {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 千分位格式，最多两位小数，如 12345.6 → 12,345.6；无法解析时原样返回
     */
    public static String formatMicrometer(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        try {
            // DecimalFormat rounds HALF_EVEN, so "1.005" becomes "1" and "1234.567" becomes
            // "1,234.57".
            return new DecimalFormat("#,##0.##").format(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}

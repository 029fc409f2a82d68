/* Stand-in for the Cainiao router SDK's string helper (vendor code, not served). */
package com.cainiao.wireless.sdk.router.util;

public class StringUtil {
    public static boolean isTrimEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}

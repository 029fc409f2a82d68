package cn.jaldavo.android.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers, e-mail addresses and other patterns.
 */
public class RegexUtils {
    private static final String REGEX_MOBILE = "^1\\d{10}$";
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    public static boolean isMobileNo(String input) {
        return isMatch(REGEX_MOBILE, input);
    }

    public static boolean isEmail(String input) {
        return isMatch(REGEX_EMAIL, input);
    }

    public static boolean isMatch(String regex, String input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}

package cn.jaldavo.android.bloom.utils;

/**
 * String checks used by the encoders.
 */
public class StringUtils {

    /**
     * True when the text is not empty and holds digits only.
     */
    public static boolean isNumeric(CharSequence cs) {
        if (cs == null || cs.length() == 0) {
            return false;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

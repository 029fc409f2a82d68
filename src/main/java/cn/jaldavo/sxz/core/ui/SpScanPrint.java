/*
 * Stores and reads one boolean scan-print flag in a named preferences file.
 */
package cn.jaldavo.sxz.core.ui;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

public class SpScanPrint {

    public static final String SP_NAME = "SCAN_PRINT";
    public static final String SCAN_PRINT_TYPE = "type";

    public static void putType(boolean type) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(),  SP_NAME).put(SCAN_PRINT_TYPE, type);
    }

    public static boolean getType() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(),SP_NAME).getBoolean(SCAN_PRINT_TYPE);
    }

    /**
     * Removes every key in this preferences file, not only the type flag.
     */
    public static void clear(){
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).clear();
    }
}

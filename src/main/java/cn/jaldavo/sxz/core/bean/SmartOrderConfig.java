/*
 * Stores smart-order options as bit flags packed into one int in shared preferences under a single
 * key, defaulting to 0 when nothing is saved. Each public method reads the stored int afresh
 * through getConfig and combines it with the given mask. Methods that change settings write the
 * whole int back through saveSmartOrderConfig. For example, add(printWithLogo) on a stored 1 saves
 * 1 | 4 = 5, and delete(printNoticeReceiver) then saves 5 & ~1 = 4.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

public class SmartOrderConfig {

    public static final String SMART_ASYN_RECEIVE = "smart_asyn_receive";
    public static final String SMART_PRINT_MODEL = "smart_print_model";
    public static final String SMART_SAFE_PHONE = "smart_safe_phone";
    public static final String SMART_LOGO_PRINT = "smart_print_logo";

    private static final String SMART_ORDER_SETTING_KEY = "smart_order_setting_key";


    //                  十六进制 //二进制
    public final static int printNoticeReceiver = 0x00000001;//1     0000 0000 0000 0001
    public final static int printNoticeSender = 0x00000002;//2      0000 0000 0000 0010
    public final static int printWithLogo = 0x00000004;//4          0000 0000 0000 0100
    public final static int syncReceiveExpress = 0x00000008;//8    0000 0000 0000 1000
    public final static int printSafeCode = 0x00000010;//16        0000 0000 0001 0000
    public final static int printType = 0x00000020;//32            0000 0000 0010 0000


    /**
     * 直接设置权限 全部覆盖
     */
    public static void setPermission(int permission) {
        getConfig();
        saveSmartOrderConfig(permission);
    }

    /**
     * 添加权限用位或
     */
    public static void add(int permission) {
        int config = getConfig();
        saveSmartOrderConfig(config | permission);
    }

    /**
     * 删除权限
     */
    public static void delete(int permission) {
        int config = getConfig();
        // 按位与上权限的取反 1&~1=0   01 & 10 = 00
        int i = config & ~permission;
        saveSmartOrderConfig(i);
    }

    /**
     * 判断是否有特定权限
     * 掩码，将config 通过掩码获取到想要的节点，对比
     */
    public static boolean isAllow(int permission) {
        int config = getConfig();
        // With a combined mask every bit must be set: on a stored 5, isAllow(1 | 4) gives 5 & 5 =
        // 5 and is true, while on a stored 4 it gives 4 and is false.
        int i = config & permission;//1&1=1  0&1=0
        return i == permission;//掩码的特点是只保留了需要保留的位，其他的都清零
    }

    public static boolean isNotAllow(int permission) {
        int config = getConfig();
        // Unlike isAllow, this is true only when none of the mask's bits are set: on a stored 4,
        // isNotAllow(1 | 4) gives 4, not 0, so it is false.
        int temp = permission & config;//掩码
        return temp == 0;//掩码的特点是只保留了需要保留的位，其他的都清零
    }

    /**
     * 判断是否只拥有目标权限
     */
    public static boolean isOnlyAllow(int permission) {
        int config = getConfig();
        // Compares the whole stored int, so any extra bit makes it false, such as a stored 1 | 4
        // against a mask of 1.
        return config == permission;
    }

    private static int getConfig() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication()).getInt(SMART_ORDER_SETTING_KEY,0x00000000);
    }

    private static void saveSmartOrderConfig(int config) {
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put(SMART_ORDER_SETTING_KEY,config);

    }

    public static boolean getPrintConfig(String printConfigKey, int configId) {
        // The result comes only from isAllow on configId.
        return isAllow(configId);
    }
}

/*
 * Two of the arrays are built at class load from RealnameIdCardTypeEnum. As a result, CARD_TYPE
 * and CARD_TYPE_CODE line up by index with the enum's declaration order.
 */
package cn.jaldavo.sxz.core.constant;

import android.os.Environment;

import cn.jaldavo.sxz.core.ui.orders.RealnameIdCardTypeEnum;

/**
 * 通用常量
 */
public class Constants {

    /**
     * 证件类型名称，与 CARD_TYPE_CODE 一一对应（见 RealnameIdCardTypeEnum）
     */
    public static final String[] CARD_TYPE = cardTypes(false);

    public static final String[] CARD_TYPE_CODE = cardTypes(true);

    /**
     * 离线时签收人最多查询条数
     */
    public static final Integer DELIVERY_OFFLINE_QUERY_SIZE = 100;

    /**
     * 预加载任务的默认延迟（毫秒）
     */
    public static final Long DEFAULT_SEQUENCE_DELAYTIME = 3000L;

    /**
     * 缓存文件目录
     */
    public static final String CACHE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sto/sxz/cache/";

    /**
     * Copies each enum value's code when code is true, else its name, into a new array of equal
     * length. For example, the third enum value fills index 2 of both arrays.
     */
    private static String[] cardTypes(boolean code) {
        RealnameIdCardTypeEnum[] values = RealnameIdCardTypeEnum.values();
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = code ? values[i].getCode() : values[i].getName();
        }
        return out;
    }
}

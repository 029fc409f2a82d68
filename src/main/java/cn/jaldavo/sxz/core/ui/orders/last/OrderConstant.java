/*
 * String constants for order filtering: the key under which a filter parameter is passed, and four
 * filter codes "0" to "3", each named by its Javadoc.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

public class OrderConstant {

    /**
     * 筛选参数
     */
    public static final String FILTER_PARAM = "filter_param";

    /**
     * 未结束
     */
    public static final String UNFINISHED = "0";
    /**
     * 仅显示未打印
     */
    public static final String UN_PRINT = "2";
    /**
     * 二小时内
     */
    public static final String TWO_HOUR = "1";
    /**
     * 已结束
     */
    public static final String FINISHED = "3";
}

package cn.jaldavo.sxz.core.utils;

/**
 * eBay订单扫描数据，公共字段沿用ToolsUtil.getCommonEayEntity
 */
public class HandlerEbayOrder extends ToolsUtil {
}

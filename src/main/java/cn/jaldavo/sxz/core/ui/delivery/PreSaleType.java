/*
 * Status text constants for pre-sale parcels, one per balance-payment state.
 */
package cn.jaldavo.sxz.core.ui.delivery;

/**
 * 预售件类型
 */
public interface PreSaleType {
    String PRE_NO_PAY = "未支付尾款";
    String PRE_PAY = "已支付尾款";
}

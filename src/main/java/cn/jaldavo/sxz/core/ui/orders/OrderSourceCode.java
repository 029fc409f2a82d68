/*
 * Source code strings for order channels; keys shared with OrderSource hold codes here and labels
 * there.
 */
package cn.jaldavo.sxz.core.ui.orders;

public interface OrderSourceCode {
    String EBAY = "EBAY";
    String WX_ONLINE = "WECHAT_V2";
    String PDD = "PDDSJ";
    String MGJ = "mogujie";
    String WPH = "WPH";

    String ALIPAY_MINI_ONLINE = "ALIPAYMINIAPP";
    String ALIPAY_APP_ONLINE = "AliPay";
    String SXZ = "SXZ";

}

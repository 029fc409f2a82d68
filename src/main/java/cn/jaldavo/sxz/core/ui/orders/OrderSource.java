/*
 * Display labels for order source channels, keyed by short names; several keys reappear in
 * OrderSourceCode with code values.
 */
package cn.jaldavo.sxz.core.ui.orders;

public interface OrderSource {
    String KDN = "快递鸟逆向退货";
    String KDZS = "快递助手";
    String EBAY = "EBAY";
    String SHENGXIAN = "生鲜";
    String KS = "快手逆向";
    String WX_ONLINE = "WECHAT_V2";
    String PDD = "拼多多散件";
    String MGJ = "蘑菇街";
    String WPH = "唯品会";

    String SXZ = "申行者";
    String ALIPAY_ONLINE_NAME = "支付宝小程序";
    String WX_ONLINE_NAME = "微信小程序";
}

/*
 * Each action's code equals its constant name, so name() and getCode() give the same text. Only
 * the code has a getter; the display name is stored but not exposed.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * 订单详情操作按钮，code 为服务端下发的按钮编码
 */
public enum OrderActionEnum {
    CANCLE("CANCLE", "取消订单"),
    SEE_SHEET("SEE_SHEET", "查看面单"),
    AGAIN("AGAIN", "再来一单"),
    RETURN("RETURN", "转单"),
    WRITE_NUM("WRITE_NUM", "填写单号"),
    EDIT("EDIT", "修改订单"),
    SEARCH_CLOSE("SEARCH_CLOSE", "查看原因"),
    CREATE_ORDER("CREATE_ORDER", "下单"),
    DELAY_CHECK_WEIGHT("DELAY_CHECK_WEIGHT", "延迟核重");

    private final String code;
    private final String name;

    OrderActionEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Maps each sign status to its string code, "0" to "3". Only the code can be read, because name
 * has no getter.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * 商家客户签约状态
 */
public enum BusinessCustomerSignStatusEnum {
    WAITING("0", "待签约"),
    ACCEPT("1", "已签约"),
    FAILED("2", "已拒绝"),
    BREAK_OFF("3", "已解约");

    private final String code;
    private final String name;

    BusinessCustomerSignStatusEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}

/*
 * A single waybill type with code "0"; its label is stored, but no getter exposes it.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * 商家客户运单类型
 */
public enum BusinessCustomerWaybillTypeEnum {
    NOSHARING("0", "不共享运单");

    private final String code;
    private final String name;

    BusinessCustomerWaybillTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}

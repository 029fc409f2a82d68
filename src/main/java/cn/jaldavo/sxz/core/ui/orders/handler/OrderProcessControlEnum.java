/*
 * Pairs each order-process control step with a server code string and a display name, and looks up
 * names by code.
 */
package cn.jaldavo.sxz.core.ui.orders.handler;

/**
 * Description : 工单流程控制枚举
 */
public enum OrderProcessControlEnum {


    PICK_CODE("F1001", "取件码校验"),
    ALTER_WEIGHT("F1002", "强制核重"),
    WAIT_PAY("F1003", "支付状态校验"),
    DELAY_WEIGHT("F1009", "先回单后核重");
    private String code;
    private String name;

    OrderProcessControlEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and returns the first name whose code matches. An
     * unknown code gives null, and so does a null argument, since equals(null) is false.
     */
    public static String getNameByCode(String code) {
        OrderProcessControlEnum[] values = OrderProcessControlEnum.values();
        for (OrderProcessControlEnum value : values) {
            if (value.getCode().equals(code)) {
                return value.getName();
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this changes the code for every user of the
     * constant and for later getNameByCode lookups.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Fixed list of goods types, each pairing a display name with the code string sent for it.
 */
package cn.jaldavo.sxz.core.ui.orders.handler;

/**
 * 物品类型：名称与编码（编码 1~5 与 SendUtils.getGoodsType 一致），最后一项为自定义输入的类型
 */
public enum GoodsTypeEnum {
    DAILY("日用品", "1"),
    FOOD("食品", "2"),
    FILE("文件", "3"),
    CLOTHES("衣服", "4"),
    DIGITAL("数码产品", "5"),
    /**
     * Code 6 is the custom-input type; codes are fixed strings, so compare them as text, not as
     * numbers.
     */
    ADDBANKCARD("其他", "6");

    private final String name;
    private final String code;

    GoodsTypeEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

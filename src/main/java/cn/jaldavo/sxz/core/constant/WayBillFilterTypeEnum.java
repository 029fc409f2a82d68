/*
 * Gives each waybill filter type string a numeric code from 1 to 8 and a Chinese label, and looks
 * up a code from a type string.
 */
package cn.jaldavo.sxz.core.constant;

public enum WayBillFilterTypeEnum {
    LJ("LJ", 1,"拦截件"),
    AXPS_PQDL("AXPS_PQDL",2,"按需配送"),
    DS("DS",3, "代收"),
    DF("DF", 4,"到付"),
    YS_ZCJ("YS_ZCJ", 5,"预售暂存"),
    PAID("PAID", 6,"已赔付拦截"),
    MARKET_REVERSE("MARKET_REVERSE", 7,"市场逆向"),
    LOSS_STORE("LOSS_STORE",8, "遗失暂存");

    String filterType;
    Integer code;
    String message;
    WayBillFilterTypeEnum(String filterType, Integer code, String message) {
        this.filterType = filterType;
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getFilterType() {
        return filterType;
    }

    /**
     * Scans the constants in declaration order and returns the code of the first case-insensitive
     * match, so "df" gives 4. An unknown name falls back to 1, the same code as LJ, and a null
     * name throws NullPointerException.
     */
    public  Integer getFilterType(String name) {
        Integer code = 1;
        for(WayBillFilterTypeEnum wbfte : WayBillFilterTypeEnum.values()) {
            if(name.equalsIgnoreCase(wbfte.getFilterType())) {
                code = wbfte.getCode();
                break;
            }
        }
        return code;
    }
}

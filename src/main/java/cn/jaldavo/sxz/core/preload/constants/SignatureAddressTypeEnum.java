/*
 * Pairs each signer address type with a string code and a display description.
 */
package cn.jaldavo.sxz.core.preload.constants;

/**
 * 签收人地址类型(本地缓存的ADDRESS_TYPE)
 */
public enum SignatureAddressTypeEnum {
    HOME("1", "本人及家庭签收"),
    EXCEPTION("2", "代收点签收");

    private final String code;
    private final String desc;

    SignatureAddressTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * No code-to-constant lookup exists here, so callers compare getCode() themselves.
     */
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
